/*
 * Holds the four string arguments of the event list screen: title, idConfig, objects and an
 * optional groupFilter. fromBundle checks each key in a fixed order and throws
 * IllegalArgumentException at the first required key that is missing or at any null value.
 * toBundle writes all four back under the same keys, so a round trip yields an equal instance. The
 * nested Builder starts either from the three required values or from an existing instance, takes
 * changes through chained setters, and copies its fields into a new instance on build.
 */
package com.lorvidex.eventlive.modules.event.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class EventListFragmentArgs {
  @NonNull
  private String title;

  @NonNull
  private String idConfig;

  @NonNull
  private String objects;

  /**
   * A single-space string, not null, is used when the bundle has no "groupFilter" key, so the
   * field keeps its non-null contract.
   */
  @NonNull
  private String groupFilter = " ";

  /**
   * Private, so every instance goes through fromBundle or Builder.build.
   */
  private EventListFragmentArgs() {
  }

  @NonNull
  public static EventListFragmentArgs fromBundle(Bundle bundle) {
    EventListFragmentArgs result = new EventListFragmentArgs();
    bundle.setClassLoader(EventListFragmentArgs.class.getClassLoader());
    // Checks run in the order title, idConfig, objects, groupFilter, so when several are faulty
    // the exception names the first one in that order.
    if (bundle.containsKey("title")) {
      result.title = bundle.getString("title");
      if (result.title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("idConfig")) {
      result.idConfig = bundle.getString("idConfig");
      if (result.idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"idConfig\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("objects")) {
      result.objects = bundle.getString("objects");
      if (result.objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"objects\" is missing and does not have an android:defaultValue");
    }
    // Only groupFilter may be absent, and then the single-space default from the field initializer
    // stays. If the key is present but holds null, the call still fails.
    if (bundle.containsKey("groupFilter")) {
      result.groupFilter = bundle.getString("groupFilter");
      if (result.groupFilter == null) {
        throw new IllegalArgumentException("Argument \"groupFilter\" is marked as non-null but was passed a null value.");
      }
    }
    return result;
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

  @NonNull
  public String getGroupFilter() {
    return groupFilter;
  }

  @NonNull
  public Bundle toBundle() {
    // groupFilter is always written, even when it holds the default, so fromBundle on the result
    // finds the key and reads back the same value.
    Bundle result = new Bundle();
    result.putString("title", this.title);
    result.putString("idConfig", this.idConfig);
    result.putString("objects", this.objects);
    result.putString("groupFilter", this.groupFilter);
    return result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    EventListFragmentArgs that = (EventListFragmentArgs)object;
    // Compares each field by value in the same order as hashCode, so equal instances always
    // produce equal hashes.
    if (title != null ? !title.equals(that.title) : that.title != null) {
        return false;
    }
    if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
    }
    if (objects != null ? !objects.equals(that.objects) : that.objects != null) {
        return false;
    }
    if (groupFilter != null ? !groupFilter.equals(that.groupFilter) : that.groupFilter != null) {
        return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Fields are mixed in declaration order, so reordering these lines changes the hash values.
    // For example, a title of "a" gives 31 * 1 + 97 = 128 before idConfig is mixed in.
    int result = 1;
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
    result = 31 * result + (objects != null ? objects.hashCode() : 0);
    result = 31 * result + (groupFilter != null ? groupFilter.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EventListFragmentArgs{"
        + "title=" + title
        + ", idConfig=" + idConfig
        + ", objects=" + objects
        + ", groupFilter=" + groupFilter
        + "}";
  }

  public static class Builder {
    @NonNull
    private String title;

    @NonNull
    private String idConfig;

    @NonNull
    private String objects;

    /**
     * Same single-space default as the outer class, so a Builder made with the three-argument
     * constructor builds with groupFilter " " unless setGroupFilter is called.
     */
    @NonNull
    private String groupFilter = " ";

    /**
     * Copies all four fields, including a groupFilter that differs from the default.
     */
    public Builder(EventListFragmentArgs original) {
      this.title = original.title;
      this.idConfig = original.idConfig;
      this.objects = original.objects;
      this.groupFilter = original.groupFilter;
    }

    /**
     * Each argument is checked just before it is stored, so if both title and idConfig are null
     * the exception names title.
     */
    public Builder(@NonNull String title, @NonNull String idConfig, @NonNull String objects) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      if (objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
      this.objects = objects;
    }

    @NonNull
    public EventListFragmentArgs build() {
      // Copies the Builder's current values into a new instance. The Builder stays usable, and
      // later setter calls do not change instances that were already built.
      EventListFragmentArgs result = new EventListFragmentArgs();
      result.title = this.title;
      result.idConfig = this.idConfig;
      result.objects = this.objects;
      result.groupFilter = this.groupFilter;
      return result;
    }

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

    @NonNull
    public String getGroupFilter() {
      return groupFilter;
    }
  }
}
