/*
 * Holds the one required string argument idConfig, read from a Bundle by fromBundle and written
 * back by toBundle under the same "idConfig" key, so a round trip gives an equal object. The
 * private constructor leaves fromBundle and the nested Builder as the ways to get an instance, and
 * both reject null. equals, hashCode and toString all depend on that single field.
 */
package com.lorvidex.eventlive.modules.statsrdv.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class StatsRdvFragmentArgs {
  @NonNull
  private String idConfig;

  private StatsRdvFragmentArgs() {
  }

  @NonNull
  public static StatsRdvFragmentArgs fromBundle(Bundle bundle) {
    StatsRdvFragmentArgs __result = new StatsRdvFragmentArgs();
    // Sets the class loader the bundle uses when it unparcels its contents, before any key is
    // read.
    bundle.setClassLoader(StatsRdvFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null both throw IllegalArgumentException, so the sender
    // must put a non-null string under "idConfig".
    if (bundle.containsKey("idConfig")) {
      String idConfig;
      idConfig = bundle.getString("idConfig");
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      __result.idConfig = idConfig;
    } else {
      throw new IllegalArgumentException("Required argument \"idConfig\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getIdConfig() {
    return idConfig;
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("idConfig", this.idConfig);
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
    StatsRdvFragmentArgs that = (StatsRdvFragmentArgs) object;
    if (this.idConfig != null ? !this.idConfig.equals(that.idConfig) : that.idConfig != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For idConfig "a" (hash 97) this gives 31 * 1 + 97 = 128; a null field would give 31.
    result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "StatsRdvFragmentArgs{"
        + "idConfig=" + idConfig
        + "}";
  }

  public static class Builder {
    @NonNull
    private String idConfig;

    /**
     * Copies the field from an existing instance so a caller can change it with setIdConfig and
     * build a new object while the original stays as it was.
     */
    public Builder(StatsRdvFragmentArgs original) {
      this.idConfig = original.idConfig;
    }

    public Builder(@NonNull String idConfig) {
      this.idConfig = idConfig;
      if (this.idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
    }

    @NonNull
    public StatsRdvFragmentArgs build() {
      // Each call returns a new instance, so later setter calls on this builder do not change
      // objects already built.
      StatsRdvFragmentArgs result = new StatsRdvFragmentArgs();
      result.idConfig = this.idConfig;
      return result;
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
    public String getIdConfig() {
      return idConfig;
    }
  }
}
