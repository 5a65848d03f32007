/*
 * Builds a navigation request that carries one idConfig string. The static factory creates an
 * ActionStatsRdvFragmentSelf, which reports R.id.action_statsRdvFragment_self as its action id. It
 * puts idConfig into the arguments Bundle under the "idConfig" key that
 * StatsRdvFragmentArgs.fromBundle reads. The setter returns the same instance, so calls can be
 * chained before the request is handed to navigation.
 */
package com.lorvidex.eventlive.modules.statsrdv.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.MainNavDirections;
import com.lorvidex.eventlive.R;

public class StatsRdvFragmentDirections extends MainNavDirections {
  @NonNull
  public static ActionStatsRdvFragmentSelf actionStatsRdvFragmentSelf(@NonNull String idConfig) {
    return new ActionStatsRdvFragmentSelf(idConfig);
  }

  public static class ActionStatsRdvFragmentSelf implements NavDirections {
    @NonNull
    private String idConfig;

    public ActionStatsRdvFragmentSelf(@NonNull String idConfig) {
      this.idConfig = idConfig;
      if (this.idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
    }

    /**
     * Null is rejected here as in the constructor, so getArguments never writes a null idConfig.
     */
    @NonNull
    public ActionStatsRdvFragmentSelf setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is made on each call, so editing the returned Bundle does not change this
      // action.
      Bundle __outArgs = new Bundle();
      __outArgs.putString("idConfig", this.idConfig);
      return __outArgs;
    }

    @Override
    public int getActionId() {
      return R.id.action_statsRdvFragment_self;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionStatsRdvFragmentSelf that = (ActionStatsRdvFragmentSelf) object;
      if (this.idConfig != null ? !this.idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      // The action id is a constant, so in practice idConfig alone decides equality between two
      // instances.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      // For idConfig "a" (hash 97) the first step gives 128, and this step gives 31 * 128 +
      // actionId, that is 3968 + actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionStatsRdvFragmentSelf(actionId=" + getActionId() + "){"
          + "idConfig=" + idConfig
          + "}";
    }
  }
}
