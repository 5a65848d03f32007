/*
 * Converts one required string argument, idConfig, between a Bundle and a typed object. fromBundle
 * throws IllegalArgumentException when the "idConfig" key is missing or holds null, so an instance
 * it returns carries a value. toBundle writes that value back under the same key. Builder starts
 * either from a string, which is null-checked, or from an existing instance, and setIdConfig can
 * replace the value before build.
 */
package com.lorvidex.eventlive.modules.myday.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class MyDayFragmentArgs {
  @NonNull
  private String idConfig;

  private MyDayFragmentArgs() {
  }

  @NonNull
  public static MyDayFragmentArgs fromBundle(Bundle bundle) {
    MyDayFragmentArgs __result = new MyDayFragmentArgs();
    // Lets the bundle unmarshal any parcelled contents with the app's class loader before the key
    // is read.
    bundle.setClassLoader(MyDayFragmentArgs.class.getClassLoader());
    if(bundle.containsKey("idConfig")) {
      String idConfig;
      idConfig = bundle.getString("idConfig");
      if(idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      __result.idConfig = idConfig;
    } else {
      // A bundle without the key cannot produce an instance at all.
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
    // Uses the same key that fromBundle reads, so fromBundle(args.toBundle()) equals args.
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
    MyDayFragmentArgs that = (MyDayFragmentArgs) object;
    if (getIdConfig() != null ? !getIdConfig().equals(that.getIdConfig()) : that.getIdConfig() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For idConfig "a" (hash 97), this gives 31 * 1 + 97 = 128, the same as an IdeaBoxFragmentArgs
    // holding "a", though equals still differs by class.
    result = 31 * result + (getIdConfig() != null ? getIdConfig().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MyDayFragmentArgs{"
        + "idConfig=" + getIdConfig()
        + "}";
  }

  public static class Builder {
    @NonNull
    private String idConfig;

    /**
     * A null original throws NullPointerException; otherwise build returns an equal copy until
     * setIdConfig is called.
     */
    public Builder(MyDayFragmentArgs original) {
      this.idConfig = original.idConfig;
    }

    /**
     * The null check here means build cannot produce an instance with a null idConfig.
     */
    public Builder(@NonNull String idConfig) {
      if(idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
    }

    @NonNull
    public MyDayFragmentArgs build() {
      MyDayFragmentArgs result = new MyDayFragmentArgs();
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
