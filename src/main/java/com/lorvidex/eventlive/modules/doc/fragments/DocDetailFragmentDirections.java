/*
 * Provides one navigation action, built by actionDocDetailFragmentSelf, as a NavDirections value
 * that pairs an R action id with a Bundle holding idConfig and docId. Both strings are required
 * and are checked for null in the constructor and in each setter, so getArguments never writes a
 * null. The keys match the ones DocDetailFragmentArgs.fromBundle expects, so the receiving side
 * can rebuild its arguments from the bundle.
 */
package com.lorvidex.eventlive.modules.doc.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.MainNavDirections;
import com.lorvidex.eventlive.R;

@SuppressWarnings("dst")
public class DocDetailFragmentDirections extends MainNavDirections {
  @SuppressWarnings("unused")
  @NonNull
  public static ActionDocDetailFragmentSelf actionDocDetailFragmentSelf(
      @NonNull String idConfig, @NonNull String docId) {
    return new ActionDocDetailFragmentSelf(idConfig, docId);
  }

  @SuppressWarnings("unused")
  public static class ActionDocDetailFragmentSelf implements NavDirections {
    /**
     * Checks run in parameter order, so passing two nulls reports idConfig.
     */
    public ActionDocDetailFragmentSelf(@NonNull String idConfig, @NonNull String docId) {
      this.idConfig = idConfig;
      if (this.idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.docId = docId;
      if (this.docId == null) {
        throw new IllegalArgumentException("Argument \"docId\" is marked as non-null but was passed a null value.");
      }
    }

    @SuppressWarnings("unused")
    
    @NonNull
    public ActionDocDetailFragmentSelf setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @SuppressWarnings("unused")
    
    @NonNull
    public ActionDocDetailFragmentSelf setDocId(@NonNull String docId) {
      if (docId == null) {
        throw new IllegalArgumentException("Argument \"docId\" is marked as non-null but was passed a null value.");
      }
      this.docId = docId;
      return this;
    }

    @NonNull
    private String idConfig;
    @NonNull
    private String docId;

    @Override
    public int getActionId() {
      return R.id.action_docDetailFragment_self;
    }

    
    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, holding both keys, so later setter calls show up in
      // the next call.
      Bundle __result = new Bundle();
      __result.putString("idConfig", this.idConfig);
      __result.putString("docId", this.docId);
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
      ActionDocDetailFragmentSelf that = (ActionDocDetailFragmentSelf) object;
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      if (docId != null ? !docId.equals(that.docId) : that.docId != null) {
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
      __result = 31 * __result + (docId != null ? docId.hashCode() : 0);
      // For idConfig "a" and docId "b" the string terms give 4066, so the result is 4066*31 +
      // actionId = 126046 + actionId.
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "ActionDocDetailFragmentSelf(actionId=" + getActionId() + "){"
          + "idConfig=" + idConfig
          + ", docId=" + docId
          + "}";
    }
  }
}
