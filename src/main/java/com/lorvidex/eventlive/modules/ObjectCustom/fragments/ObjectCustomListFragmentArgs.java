/*
 * Holds the arguments of the object-list screen: three required strings (title, idConfig,
 * objects), a selectMode flag defaulting to false, and three optional strings with preset
 * defaults. information and groupFilter default to a single space, and filter defaults to the text
 * "true". fromBundle checks and unpacks a Bundle, toBundle writes all seven keys back, and Builder
 * assembles or edits an instance without one. The private constructor leaves fromBundle and
 * Builder.build as the only ways to get an instance, and both reject null for every string field.
 * equals, hashCode and toString cover all seven fields.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class ObjectCustomListFragmentArgs {
  @NonNull
  private String title;

  @NonNull
  private String idConfig;

  @NonNull
  private String objects;

  /**
   * Absent key in the Bundle leaves this false.
   */
  private boolean selectMode = false;

  /**
   * Kept when the Bundle lacks "information"; a Bundle that holds the key with a null value throws
   * instead of falling back.
   */
  @NonNull
  private String information = " ";

  /**
   * Default of the literal text "true", replaced only by a present, non-null "filter" value.
   */
  @NonNull
  private String filter = "true";

  @NonNull
  private String groupFilter = " ";

  private ObjectCustomListFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ObjectCustomListFragmentArgs fromBundle(Bundle bundle) {
    ObjectCustomListFragmentArgs __result = new ObjectCustomListFragmentArgs();
    // Set before any get call, so values unmarshalled from the Bundle resolve through this class's
    // loader.
    bundle.setClassLoader(ObjectCustomListFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("title")) {
      __result.title = bundle.getString("title");
      if (__result.title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
    }
    else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("idConfig")) {
      __result.idConfig = bundle.getString("idConfig");
      if (__result.idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
    }
    else {
      throw new IllegalArgumentException("Required argument \"idConfig\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("objects")) {
      __result.objects = bundle.getString("objects");
      if (__result.objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
    }
    else {
      throw new IllegalArgumentException("Required argument \"objects\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("selectMode")) {
      __result.selectMode = bundle.getBoolean("selectMode");
    }
    // Optional strings differ from required ones only when the key is missing: absence keeps the
    // field default, but a present key with a null value still throws.
    if (bundle.containsKey("information")) {
      __result.information = bundle.getString("information");
      if (__result.information == null) {
        throw new IllegalArgumentException("Argument \"information\" is marked as non-null but was passed a null value.");
      }
    }
    if (bundle.containsKey("filter")) {
      __result.filter = bundle.getString("filter");
      if (__result.filter == null) {
        throw new IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.");
      }
    }
    if (bundle.containsKey("groupFilter")) {
      __result.groupFilter = bundle.getString("groupFilter");
      if (__result.groupFilter == null) {
        throw new IllegalArgumentException("Argument \"groupFilter\" is marked as non-null but was passed a null value.");
      }
    }
    return __result;
  }

  @NonNull
  public String getTitle() {
    return title;
  }

  @NonNull
  public String getIdConfig() {
    return idConfig;
  }

  @NonNull
  public String getObjects() {
    return objects;
  }

  public boolean getSelectMode() {
    return selectMode;
  }

  @NonNull
  public String getInformation() {
    return information;
  }

  @NonNull
  public String getFilter() {
    return filter;
  }

  @NonNull
  public String getGroupFilter() {
    return groupFilter;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Writes the defaults too, so fromBundle(toBundle()) gives an equal instance and the receiver
    // never falls back to its own defaults.
    Bundle __result = new Bundle();
    __result.putString("title", this.title);
    __result.putString("idConfig", this.idConfig);
    __result.putString("objects", this.objects);
    __result.putBoolean("selectMode", this.selectMode);
    __result.putString("information", this.information);
    __result.putString("filter", this.filter);
    __result.putString("groupFilter", this.groupFilter);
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
    // Compares fields in declaration order, and any difference returns false, including in a
    // defaulted string: an instance left at filter "true" differs from one whose filter was set to
    // anything else.
    ObjectCustomListFragmentArgs that = (ObjectCustomListFragmentArgs) object;
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
      return false;
    }
    if (objects != null ? !objects.equals(that.objects) : that.objects != null) {
      return false;
    }
    if (selectMode != that.selectMode) {
      return false;
    }
    if (information != null ? !information.equals(that.information) : that.information != null) {
      return false;
    }
    if (filter != null ? !filter.equals(that.filter) : that.filter != null) {
      return false;
    }
    if (groupFilter != null ? !groupFilter.equals(that.groupFilter) : that.groupFilter != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds seven fields with multiplier 31, with selectMode counting as 1 or 0; int overflow
    // wraps silently, so the value carries no ordering meaning.
    int result = 1;
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
    result = 31 * result + (objects != null ? objects.hashCode() : 0);
    result = 31 * result + (selectMode ? 1 : 0);
    result = 31 * result + (information != null ? information.hashCode() : 0);
    result = 31 * result + (filter != null ? filter.hashCode() : 0);
    result = 31 * result + (groupFilter != null ? groupFilter.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ObjectCustomListFragmentArgs{"
        + "title=" + title
        + ", idConfig=" + idConfig
        + ", objects=" + objects
        + ", selectMode=" + selectMode
        + ", information=" + information
        + ", filter=" + filter
        + ", groupFilter=" + groupFilter
        + "}";
  }

  /**
   * Mirrors the outer fields with the same defaults, so a Builder made from the three required
   * strings and built at once equals fromBundle on a Bundle holding only those three keys.
   */
  public static class Builder {
    @NonNull
    private String title;

    @NonNull
    private String idConfig;

    @NonNull
    private String objects;

    private boolean selectMode = false;

    @NonNull
    private String information = " ";

    @NonNull
    private String filter = "true";

    @NonNull
    private String groupFilter = " ";

    /**
     * Copies all seven fields without checks, relying on the original having passed fromBundle or
     * build.
     */
    public Builder(@NonNull ObjectCustomListFragmentArgs original) {
      this.title = original.title;
      this.idConfig = original.idConfig;
      this.objects = original.objects;
      this.selectMode = original.selectMode;
      this.information = original.information;
      this.filter = original.filter;
      this.groupFilter = original.groupFilter;
    }

    /**
     * Takes only the three required strings; the other four start at the defaults declared above.
     */
    public Builder(@NonNull String title, @NonNull String idConfig, @NonNull String objects) {
      this.title = title;
      if (this.title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      if (this.idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.objects = objects;
      if (this.objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
    }

    @NonNull
    public ObjectCustomListFragmentArgs build() {
      // Produces a fresh instance on each call while the Builder keeps its state, so one Builder
      // can build several variants in sequence.
      ObjectCustomListFragmentArgs result = new ObjectCustomListFragmentArgs();
      result.title = this.title;
      result.idConfig = this.idConfig;
      result.objects = this.objects;
      result.selectMode = this.selectMode;
      result.information = this.information;
      result.filter = this.filter;
      result.groupFilter = this.groupFilter;
      return result;
    }

    /**
     * Every string setter rejects null before assigning, so a failed call leaves the earlier value
     * in place.
     */
    @NonNull
    public Builder setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      return this;
    }

    @NonNull
    public Builder setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @NonNull
    public Builder setObjects(@NonNull String objects) {
      if (objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
      this.objects = objects;
      return this;
    }

    @NonNull
    public Builder setSelectMode(boolean selectMode) {
      this.selectMode = selectMode;
      return this;
    }

    /**
     * Null is refused even though information has a default; to go back to the default, pass the
     * single-space string explicitly.
     */
    @NonNull
    public Builder setInformation(@NonNull String information) {
      if (information == null) {
        throw new IllegalArgumentException("Argument \"information\" is marked as non-null but was passed a null value.");
      }
      this.information = information;
      return this;
    }

    @NonNull
    public Builder setFilter(@NonNull String filter) {
      if (filter == null) {
        throw new IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.");
      }
      this.filter = filter;
      return this;
    }

    @NonNull
    public Builder setGroupFilter(@NonNull String groupFilter) {
      if (groupFilter == null) {
        throw new IllegalArgumentException("Argument \"groupFilter\" is marked as non-null but was passed a null value.");
      }
      this.groupFilter = groupFilter;
      return this;
    }

    @NonNull
    public String getTitle() {
      return title;
    }

    @NonNull
    public String getIdConfig() {
      return idConfig;
    }

    @NonNull
    public String getObjects() {
      return objects;
    }

    public boolean getSelectMode() {
      return selectMode;
    }

    @NonNull
    public String getInformation() {
      return information;
    }

    @NonNull
    public String getFilter() {
      return filter;
    }

    @NonNull
    public String getGroupFilter() {
      return groupFilter;
    }
  }
}
