/*
 * Provides one navigation action, created by actionDocFragmentSelf, as a NavDirections value that
 * pairs an R action id with an argument Bundle. It carries a required idConfig and an optional
 * parentId that stays a single space unless setParentId replaces it, written under the keys
 * DocListFragmentArgs reads and with the same default. The constructor and both setters reject
 * null, so getArguments never writes a null value.
 */
package com.lorvidex.eventlive.modules.doc.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.MainNavDirections;
import com.lorvidex.eventlive.R;

@SuppressWarnings("dst")
public class DocListFragmentDirections extends MainNavDirections {
  @SuppressWarnings("unused")
  @NonNull
  public static ActionDocFragmentSelf actionDocFragmentSelf(@NonNull String idConfig) {
    return new ActionDocFragmentSelf(idConfig);
  }

  @SuppressWarnings("unused")
  public static class ActionDocFragmentSelf implements NavDirections {
    public ActionDocFragmentSelf(@NonNull String idConfig) {
      this.idConfig = idConfig;
      if (this.idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
    }

    @SuppressWarnings("unused")
    
    @NonNull
    public ActionDocFragmentSelf setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @SuppressWarnings("unused")
    
    @NonNull
    public ActionDocFragmentSelf setParentId(@NonNull String parentId) {
      if (parentId == null) {
        throw new IllegalArgumentException("Argument \"parentId\" is marked as non-null but was passed a null value.");
      }
      this.parentId = parentId;
      return this;
    }

    @NonNull
    private String idConfig;
    /**
     * Matches the DocListFragmentArgs default, so leaving setParentId uncalled gives the same
     * parentId as a bundle that lacks the key.
     */
    @NonNull
    private String parentId = " ";

    @Override
    public int getActionId() {
      return R.id.action_docFragment_self;
    }

    
    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle holding both keys is built on every call, so later setter calls are reflected
      // next time.
      Bundle __result = new Bundle();
      __result.putString("idConfig", this.idConfig);
      __result.putString("parentId", this.parentId);
      return __result;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionDocFragmentSelf that = (ActionDocFragmentSelf) object;
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      if (parentId != null ? !parentId.equals(that.parentId) : that.parentId != null) {
        return false;
      }
      // The action id takes part in equality alongside both strings.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      __result = 31 * __result + (idConfig != null ? idConfig.hashCode() : 0);
      __result = 31 * __result + (parentId != null ? parentId.hashCode() : 0);
      // The action id is folded in last, in the same order that equals checks the fields.
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "ActionDocFragmentSelf(actionId=" + getActionId() + "){"
          + "idConfig=" + idConfig
          + ", parentId=" + parentId
          + "}";
    }
  }
}
