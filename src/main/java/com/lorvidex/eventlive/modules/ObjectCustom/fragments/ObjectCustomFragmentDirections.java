/*
 * Builds the navigation action that reopens the object-custom screen on itself, carrying the
 * customId, customType and editMode that ObjectCustomFragmentArgs reads. The static factory takes
 * the two required strings, chainable setters adjust the values, and a navigation controller reads
 * getActionId and getArguments to perform the move. The action object is mutable, and its equals
 * and hashCode depend on the current field values.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.MainNavDirections;
import com.lorvidex.eventlive.R;

public class ObjectCustomFragmentDirections extends MainNavDirections {
  @NonNull
  public static ActionObjectCustomFragmentSelf actionObjectCustomFragmentSelf(
      @NonNull String customId, @NonNull String customType) {
    // Delegates to the constructor, so a null argument throws IllegalArgumentException here rather
    // than at navigation time.
    return new ActionObjectCustomFragmentSelf(customId, customType);
  }

  public static class ActionObjectCustomFragmentSelf implements NavDirections {
    @NonNull
    private String customId;

    @NonNull
    private String customType;

    /**
     * Goes into the Bundle as false unless setEditMode is called.
     */
    private boolean editMode = false;

    @SuppressWarnings("unchecked")
    public ActionObjectCustomFragmentSelf(@NonNull String customId, @NonNull String customType) {
      this.customId = customId;
      if (this.customId == null) {
        throw new IllegalArgumentException("Argument \"customId\" is marked as non-null but was passed a null value.");
      }
      this.customType = customType;
      if (this.customType == null) {
        throw new IllegalArgumentException("Argument \"customType\" is marked as non-null but was passed a null value.");
      }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionObjectCustomFragmentSelf setCustomId(@NonNull String customId) {
      if (customId == null) {
        throw new IllegalArgumentException("Argument \"customId\" is marked as non-null but was passed a null value.");
      }
      this.customId = customId;
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionObjectCustomFragmentSelf setCustomType(@NonNull String customType) {
      if (customType == null) {
        throw new IllegalArgumentException("Argument \"customType\" is marked as non-null but was passed a null value.");
      }
      this.customType = customType;
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionObjectCustomFragmentSelf setEditMode(boolean editMode) {
      this.editMode = editMode;
      return this;
    }

    @Override
    public int getActionId() {
      // Resource id of the action in the navigation graph; the same value for every instance.
      return R.id.action_objectCustomFragment_self;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Uses the exact keys that ObjectCustomFragmentArgs.fromBundle looks up, and always writes
      // editMode, so the receiver gets the sender's value rather than its own default.
      Bundle __result = new Bundle();
      __result.putString("customId", this.customId);
      __result.putString("customType", this.customType);
      __result.putBoolean("editMode", this.editMode);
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
      ActionObjectCustomFragmentSelf that = (ActionObjectCustomFragmentSelf) object;
      if (customId != null ? !customId.equals(that.customId) : that.customId != null) {
        return false;
      }
      if (customType != null ? !customType.equals(that.customType) : that.customType != null) {
        return false;
      }
      if (editMode != that.editMode) {
        return false;
      }
      // Compares the action id as well, matching hashCode, which mixes it in after the arguments.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (customId != null ? customId.hashCode() : 0);
      result = 31 * result + (customType != null ? customType.hashCode() : 0);
      result = 31 * result + (editMode ? 1 : 0);
      // Because setters change the fields, the hash changes after any setter call, so an instance
      // should not be changed while it is used as a hash key.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionObjectCustomFragmentSelf(actionId=" + getActionId() + "){"
          + "customId=" + customId
          + ", customType=" + customType
          + ", editMode=" + editMode
          + "}";
    }
  }
}
