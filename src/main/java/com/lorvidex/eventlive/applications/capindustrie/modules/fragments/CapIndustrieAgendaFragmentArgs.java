/*
 * Holds the single id argument of the agenda detail screen and moves it to and from a Bundle.
 * fromBundle reads and checks the id, toBundle writes it under the same "id" key, and Builder
 * makes or changes an instance from code. Equality, hashing and text all rest on id alone.
 */
package com.lorvidex.eventlive.applications.capindustrie.modules.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Arguments for the agenda detail screen: id is required and never null.
 */
public class CapIndustrieAgendaFragmentArgs {
  @NonNull
  private String id;

  private CapIndustrieAgendaFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CapIndustrieAgendaFragmentArgs fromBundle(Bundle bundle) {
    CapIndustrieAgendaFragmentArgs __result = new CapIndustrieAgendaFragmentArgs();
    bundle.setClassLoader(CapIndustrieAgendaFragmentArgs.class.getClassLoader());
    // A missing key and a key mapped to null both throw IllegalArgumentException, so any instance
    // returned from here holds a non-null id.
    if (bundle.containsKey("id")) {
      __result.id = bundle.getString("id");
      if (__result.id == null) {
        throw new IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.");
      }
    }
    else {
      throw new IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getId() {
    return id;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("id", this.id);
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
    CapIndustrieAgendaFragmentArgs that = (CapIndustrieAgendaFragmentArgs) object;
    // Two instances are equal when their ids are equal. Classes are compared exactly, so an
    // instance of a subclass never equals one of this class.
    if (id != null ? !id.equals(that.id) : that.id != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: id "a" hashes to 31 * 1 + 97 = 128, so equal ids always give equal hashes.
    result = 31 * result + (id != null ? id.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CapIndustrieAgendaFragmentArgs{"
        + "id=" + id
        + "}";
  }

  public static class Builder {
    @NonNull
    private String id;

    /**
     * Copies id without a null check. The constructor is private, so the original came from
     * fromBundle or build, and both of those checked the id.
     */
    public Builder(@NonNull CapIndustrieAgendaFragmentArgs original) {
      this.id = original.id;
    }

    public Builder(@NonNull String id) {
      if (id == null) {
        throw new IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.");
      }
      this.id = id;
    }

    @NonNull
    public CapIndustrieAgendaFragmentArgs build() {
      CapIndustrieAgendaFragmentArgs result = new CapIndustrieAgendaFragmentArgs();
      result.id = this.id;
      return result;
    }

    @NonNull
    public Builder setId(@NonNull String id) {
      if (id == null) {
        throw new IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.");
      }
      this.id = id;
      return this;
    }

    @NonNull
    public String getId() {
      return id;
    }
  }
}
