/*
 * Carries the three string arguments of the generic list screen to and from an Android Bundle.
 * fromBundle validates each key and builds an instance, and toBundle writes the same keys back.
 * Builder starts from three strings or an existing instance, lets setters replace values, and
 * produces a new instance with build. Instances are never changed after creation, so equals and
 * hashCode compare the three strings.
 */
package com.lorvidex.eventlive.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Arguments for the generic list screen: title, idConfig and objects are required and never null.
 */
public class GenericFragmentArgs {
  @NonNull
  private String title;

  @NonNull
  private String idConfig;

  @NonNull
  private String objects;

  /**
   * The constructor is private, so fromBundle and Builder.build are the only ways to get an
   * instance, and both fill all three fields.
   */
  private GenericFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static GenericFragmentArgs fromBundle(Bundle bundle) {
    GenericFragmentArgs __result = new GenericFragmentArgs();
    // The class loader is set before any read, so values in the Bundle unparcel with the app's
    // classes.
    bundle.setClassLoader(GenericFragmentArgs.class.getClassLoader());
    // A missing key and a key stored with a null value both throw, but with different messages.
    // This lets a caller tell a forgotten argument from one passed as null.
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
    // The keys are checked in order (title, idConfig, objects), so a Bundle missing several keys
    // reports only the first one.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // toBundle writes the same three keys that fromBundle reads, so fromBundle(toBundle()) gives
    // an equal object.
    Bundle __result = new Bundle();
    __result.putString("title", this.title);
    __result.putString("idConfig", this.idConfig);
    __result.putString("objects", this.objects);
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
    GenericFragmentArgs that = (GenericFragmentArgs) object;
    // Each field is compared in a null-tolerant way, so two instances holding the same strings are
    // equal whatever their source.
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
      return false;
    }
    if (objects != null ? !objects.equals(that.objects) : that.objects != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each field is folded in as result = 31 * result + hash. For title "a", idConfig "b" and
    // objects "c" this gives 31+97 = 128, then 31*128+98 = 4066, then 31*4066+99 = 126145.
    int result = 1;
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
    result = 31 * result + (objects != null ? objects.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "GenericFragmentArgs{"
        + "title=" + title
        + ", idConfig=" + idConfig
        + ", objects=" + objects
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
     * The fields are copied without checks, because the original already passed them through
     * fromBundle or build.
     */
    public Builder(@NonNull GenericFragmentArgs original) {
      this.title = original.title;
      this.idConfig = original.idConfig;
      this.objects = original.objects;
    }

    /**
     * Each argument is checked in turn, so with all three null the exception names title.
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
    public GenericFragmentArgs build() {
      // build runs no checks of its own; every value reached this Builder through a checking
      // constructor or setter, or from an existing instance.
      GenericFragmentArgs result = new GenericFragmentArgs();
      result.title = this.title;
      result.idConfig = this.idConfig;
      result.objects = this.objects;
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
  }
}
