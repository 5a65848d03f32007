/*
 * Builds a NavDirections action with id R.id.action_myMapWizeFragment_self that carries two
 * strings. actionMyMapWizeFragmentSelf requires idConfig, and the chained setters can replace it
 * or set idPlace. getArguments packs both under the same "idConfig" and "idPlace" keys that
 * MyMapWizeFragmentArgs.fromBundle reads. Two actions are equal when both arguments and the action
 * id match.
 */
package com.lorvidex.eventlive.modules.mapwize.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.MainNavDirections;
import com.lorvidex.eventlive.R;

public class MyMapWizeFragmentDirections extends MainNavDirections {
  @NonNull
  public static ActionMyMapWizeFragmentSelf actionMyMapWizeFragmentSelf(@NonNull String idConfig) {
    return new ActionMyMapWizeFragmentSelf(idConfig);
  }

  public static class ActionMyMapWizeFragmentSelf implements NavDirections {
    @NonNull
    private String idPlace = " ";
    @NonNull
    private String idConfig;

    public ActionMyMapWizeFragmentSelf(@NonNull String idConfig) {
      if(idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
    }

    @NonNull
    public ActionMyMapWizeFragmentSelf setIdConfig(@NonNull String idConfig) {
      if(idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @NonNull
    public ActionMyMapWizeFragmentSelf setIdPlace(@NonNull String idPlace) {
      if(idPlace == null) {
        throw new IllegalArgumentException("Argument \"idPlace\" is marked as non-null but was passed a null value.");
      }
      this.idPlace = idPlace;
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is made on each call, so setter changes show up only in bundles fetched
      // afterwards.
      Bundle __result = new Bundle();
      __result.putString("idConfig", idConfig);
      __result.putString("idPlace", idPlace);
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_myMapWizeFragment_self;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMyMapWizeFragmentSelf that = (ActionMyMapWizeFragmentSelf) object;
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      if (idPlace != null ? !idPlace.equals(that.idPlace) : that.idPlace != null) {
        return false;
      }
      // getActionId returns a constant, so this check never fails between two instances of this
      // class, and equality rests on the two arguments.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      result = 31 * result + (idPlace != null ? idPlace.hashCode() : 0);
      // Adds the action id last: 31 * (31 * (31 + h(idConfig)) + h(idPlace)) + actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMyMapWizeFragmentSelf(actionId=" + getActionId() + "){"
          + "idConfig=" + idConfig
          + ", idPlace=" + idPlace
          + "}";
    }
  }
}
