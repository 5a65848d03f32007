/*
 * Carries the three navigation arguments of the object-custom screen: two required strings and an
 * editMode flag that defaults to false. fromBundle checks and unpacks a Bundle, toBundle writes
 * the same three keys back, and Builder creates or edits an instance without a Bundle. The
 * constructor is private, so instances come only from fromBundle or Builder.build, and both paths
 * reject null for the two strings. equals, hashCode and toString cover all three fields.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class ObjectCustomFragmentArgs {
  @NonNull
  private String customId;

  @NonNull
  private String customType;

  /**
   * Stays false unless the Bundle holds "editMode" or a Builder sets it.
   */
  private boolean editMode = false;

  private ObjectCustomFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ObjectCustomFragmentArgs fromBundle(Bundle bundle) {
    ObjectCustomFragmentArgs __result = new ObjectCustomFragmentArgs();
    // Sets the loader before any read, so values unmarshalled from the Bundle resolve through this
    // class's loader.
    bundle.setClassLoader(ObjectCustomFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("customId")) {
      __result.customId = bundle.getString("customId");
      if (__result.customId == null) {
        throw new IllegalArgumentException("Argument \"customId\" is marked as non-null but was passed a null value.");
      }
    }
    else {
      throw new IllegalArgumentException("Required argument \"customId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("customType")) {
      __result.customType = bundle.getString("customType");
      if (__result.customType == null) {
        throw new IllegalArgumentException("Argument \"customType\" is marked as non-null but was passed a null value.");
      }
    }
    else {
      throw new IllegalArgumentException("Required argument \"customType\" is missing and does not have an android:defaultValue");
    }
    // Optional key: when it is absent, the false default from the field stays in place.
    if (bundle.containsKey("editMode")) {
      __result.editMode = bundle.getBoolean("editMode");
    }
    return __result;
  }

  @NonNull
  public String getCustomId() {
    return customId;
  }

  @NonNull
  public String getCustomType() {
    return customType;
  }

  public boolean getEditMode() {
    return editMode;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes every key, including editMode at its default, so fromBundle on this output yields an
    // equal instance.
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
    ObjectCustomFragmentArgs that = (ObjectCustomFragmentArgs) object;
    if (customId != null ? !customId.equals(that.customId) : that.customId != null) {
      return false;
    }
    if (customType != null ? !customType.equals(that.customType) : that.customType != null) {
      return false;
    }
    if (editMode != that.editMode) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the fields with multiplier 31; for customId "a" (97), customType "b" (98) and editMode
    // true: 31+97=128, then 3968+98=4066, then 126046+1=126047.
    int result = 1;
    result = 31 * result + (customId != null ? customId.hashCode() : 0);
    result = 31 * result + (customType != null ? customType.hashCode() : 0);
    result = 31 * result + (editMode ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ObjectCustomFragmentArgs{"
        + "customId=" + customId
        + ", customType=" + customType
        + ", editMode=" + editMode
        + "}";
  }

  public static class Builder {
    @NonNull
    private String customId;

    @NonNull
    private String customType;

    private boolean editMode = false;

    /**
     * Copies without null checks, relying on the original having come through fromBundle or build,
     * which already reject null strings.
     */
    public Builder(@NonNull ObjectCustomFragmentArgs original) {
      this.customId = original.customId;
      this.customType = original.customType;
      this.editMode = original.editMode;
    }

    /**
     * Checks both required strings here, so a Builder never holds null in them; editMode starts
     * false.
     */
    public Builder(@NonNull String customId, @NonNull String customType) {
      this.customId = customId;
      if (this.customId == null) {
        throw new IllegalArgumentException("Argument \"customId\" is marked as non-null but was passed a null value.");
      }
      this.customType = customType;
      if (this.customType == null) {
        throw new IllegalArgumentException("Argument \"customType\" is marked as non-null but was passed a null value.");
      }
    }

    @NonNull
    public ObjectCustomFragmentArgs build() {
      // Returns a new instance on each call, so later setter calls on the Builder leave instances
      // already built unchanged.
      ObjectCustomFragmentArgs result = new ObjectCustomFragmentArgs();
      result.customId = this.customId;
      result.customType = this.customType;
      result.editMode = this.editMode;
      return result;
    }

    @NonNull
    public Builder setCustomId(@NonNull String customId) {
      if (customId == null) {
        throw new IllegalArgumentException("Argument \"customId\" is marked as non-null but was passed a null value.");
      }
      this.customId = customId;
      return this;
    }

    @NonNull
    public Builder setCustomType(@NonNull String customType) {
      if (customType == null) {
        throw new IllegalArgumentException("Argument \"customType\" is marked as non-null but was passed a null value.");
      }
      this.customType = customType;
      return this;
    }

    @NonNull
    public Builder setEditMode(boolean editMode) {
      this.editMode = editMode;
      return this;
    }

    @NonNull
    public String getCustomId() {
      return customId;
    }

    @NonNull
    public String getCustomType() {
      return customType;
    }

    public boolean getEditMode() {
      return editMode;
    }
  }
}
