/*
 * Builds a NavDirections action with id R.id.action_myDayFragment_self that carries one required
 * string, idConfig. The static factory and the setter both reject null. getArguments writes the
 * value under "idConfig", the key that MyDayFragmentArgs.fromBundle requires. Equality and hashing
 * combine the argument with the fixed action id.
 */
package com.lorvidex.eventlive.modules.myday.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.MainNavDirections;
import com.lorvidex.eventlive.R;

public class MyDayFragmentDirections extends MainNavDirections {
  @NonNull
  public static ActionMyDayFragmentSelf actionMyDayFragmentSelf(@NonNull String idConfig) {
    return new ActionMyDayFragmentSelf(idConfig);
  }

  public static class ActionMyDayFragmentSelf implements NavDirections {
    @NonNull
    private String idConfig;

    public ActionMyDayFragmentSelf(@NonNull String idConfig) {
      if(idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
    }

    @NonNull
    public ActionMyDayFragmentSelf setIdConfig(@NonNull String idConfig) {
      if(idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is made on every call, so it reflects the current idConfig.
      Bundle __result = new Bundle();
      __result.putString("idConfig", idConfig);
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_myDayFragment_self;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMyDayFragmentSelf that = (ActionMyDayFragmentSelf) object;
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      // getActionId returns a constant, so this check never fails between two instances of this
      // class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      // For idConfig "a", the result is 31 * (31 + 97) + actionId, that is, 3968 plus the resource
      // id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMyDayFragmentSelf(actionId=" + getActionId() + "){"
          + "idConfig=" + idConfig
          + "}";
    }
  }
}
