/*
 * Converts two string arguments between a Bundle and a typed object: idConfig is required, and
 * idPlace is optional with a single-space default. fromBundle throws IllegalArgumentException when
 * "idConfig" is missing or when either key holds null. toBundle writes both keys back, so the
 * result reads back to an equal object. Builder requires idConfig up front through its string
 * constructor, or copies both values from an existing instance, and then lets either value be
 * replaced before build.
 */
package com.lorvidex.eventlive.modules.mapwize.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class MyMapWizeFragmentArgs {
  @NonNull
  private String idConfig;
  @NonNull
  private String idPlace = " ";

  private MyMapWizeFragmentArgs() {
  }

  @NonNull
  public static MyMapWizeFragmentArgs fromBundle(Bundle bundle) {
    MyMapWizeFragmentArgs __result = new MyMapWizeFragmentArgs();
    bundle.setClassLoader(MyMapWizeFragmentArgs.class.getClassLoader());
    if(bundle.containsKey("idConfig")) {
      String idConfig;
      idConfig = bundle.getString("idConfig");
      if(idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      __result.idConfig = idConfig;
    } else {
      // Unlike idPlace, a missing idConfig is an error rather than a fall-back to a default.
      throw new IllegalArgumentException("Required argument \"idConfig\" is missing and does not have an android:defaultValue");
    }
    // Optional: without the key, idPlace stays " ", but a key that is present with a null value
    // throws.
    if(bundle.containsKey("idPlace")) {
      String idPlace;
      idPlace = bundle.getString("idPlace");
      if(idPlace == null) {
        throw new IllegalArgumentException("Argument \"idPlace\" is marked as non-null but was passed a null value.");
      }
      __result.idPlace = idPlace;
    }
    return __result;
  }

  @NonNull
  public String getIdConfig() {
    return idConfig;
  }

  @NonNull
  public String getIdPlace() {
    return idPlace;
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Both keys are always written, so idPlace is passed on as " " even when it was never set.
    __result.putString("idConfig", idConfig);
    __result.putString("idPlace", idPlace);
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
    MyMapWizeFragmentArgs that = (MyMapWizeFragmentArgs) object;
    if (getIdConfig() != null ? !getIdConfig().equals(that.getIdConfig()) : that.getIdConfig() != null) {
      return false;
    }
    // Both fields must match, so a differing idPlace alone makes two instances unequal.
    if (getIdPlace() != null ? !getIdPlace().equals(that.getIdPlace()) : that.getIdPlace() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getIdConfig() != null ? getIdConfig().hashCode() : 0);
    // Folds the two hashes as 31 * (31 + h(idConfig)) + h(idPlace); for "a" and "b" (97 and 98),
    // that is 31 * 128 + 98 = 4066.
    result = 31 * result + (getIdPlace() != null ? getIdPlace().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MyMapWizeFragmentArgs{"
        + "idConfig=" + getIdConfig()
        + ", idPlace=" + getIdPlace()
        + "}";
  }

  public static class Builder {
    @NonNull
    private String idPlace = " ";
    @NonNull
    private String idConfig;

    /**
     * Copies both values, so calling build without any setter returns an object equal to original;
     * a null original throws NullPointerException.
     */
    public Builder(MyMapWizeFragmentArgs original) {
      this.idConfig = original.idConfig;
      this.idPlace = original.idPlace;
    }

    /**
     * The only way to start from scratch, which ensures idConfig is set before build; idPlace
     * keeps its single-space default.
     */
    public Builder(@NonNull String idConfig) {
      if(idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
    }

    @NonNull
    public MyMapWizeFragmentArgs build() {
      // Goes through the private constructor, which only this class and its nested Builder can
      // reach.
      MyMapWizeFragmentArgs result = new MyMapWizeFragmentArgs();
      result.idConfig = idConfig;
      result.idPlace = idPlace;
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
    public Builder setIdPlace(@NonNull String idPlace) {
      if(idPlace == null) {
        throw new IllegalArgumentException("Argument \"idPlace\" is marked as non-null but was passed a null value.");
      }
      this.idPlace = idPlace;
      return this;
    }

    @NonNull
    public String getIdConfig() {
      return idConfig;
    }

    @NonNull
    public String getIdPlace() {
      return idPlace;
    }
  }
}
