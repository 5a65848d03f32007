/*
 * Converts one string argument, idConfig, between a Bundle and a typed object. fromBundle reads
 * the key "idConfig" and toBundle writes it back under the same key, so a value survives a round
 * trip. When the key is absent, the field keeps its default of a single space rather than failing.
 * Builder gives a mutable way to make a copy or a fresh instance, and equals, hashCode and
 * toString all read the value through getIdConfig.
 */
package com.lorvidex.eventlive.modules.ideabox.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class IdeaBoxFragmentArgs {
  @NonNull
  private String idConfig = " ";

  private IdeaBoxFragmentArgs() {
  }

  @NonNull
  public static IdeaBoxFragmentArgs fromBundle(Bundle bundle) {
    IdeaBoxFragmentArgs __result = new IdeaBoxFragmentArgs();
    // Points the bundle at this class's loader so any parcelled contents are unmarshalled with the
    // app's classes.
    bundle.setClassLoader(IdeaBoxFragmentArgs.class.getClassLoader());
    // An absent key is allowed and leaves the default, but a key that is present with a null value
    // is rejected below.
    if(bundle.containsKey("idConfig")) {
      String idConfig;
      idConfig = bundle.getString("idConfig");
      if(idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      __result.idConfig = idConfig;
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
    __result.putString("idConfig", idConfig);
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
    IdeaBoxFragmentArgs that = (IdeaBoxFragmentArgs) object;
    // The null-safe comparison covers null, although the checks in fromBundle and setIdConfig keep
    // idConfig non-null.
    if (getIdConfig() != null ? !getIdConfig().equals(that.getIdConfig()) : that.getIdConfig() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With idConfig "a" (hash 97), the result is 31 * 1 + 97 = 128.
    result = 31 * result + (getIdConfig() != null ? getIdConfig().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "IdeaBoxFragmentArgs{"
        + "idConfig=" + getIdConfig()
        + "}";
  }

  public static class Builder {
    @NonNull
    private String idConfig = " ";

    public Builder(IdeaBoxFragmentArgs original) {
      // Copies the current value so the builder can change it without touching original; a null
      // original throws NullPointerException.
      this.idConfig = original.idConfig;
    }

    public Builder() {
    }

    @NonNull
    public IdeaBoxFragmentArgs build() {
      IdeaBoxFragmentArgs result = new IdeaBoxFragmentArgs();
      result.idConfig = idConfig;
      return result;
    }

    @NonNull
    public Builder setIdConfig(@NonNull String idConfig) {
      if(idConfig == null) {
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
