/*
 * Carries the single required userId of the appointment request screen to and from a Bundle.
 * fromBundle throws when the key is absent or holds null, so every instance has a userId.
 */
package com.lorvidex.eventlive.modules.appointment.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Arguments for the appointment request screen: userId is required and never null.
 */
public class AskAppointmentFragmentArgs {
  @NonNull
  private String userId;

  private AskAppointmentFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AskAppointmentFragmentArgs fromBundle(Bundle bundle) {
    AskAppointmentFragmentArgs __result = new AskAppointmentFragmentArgs();
    bundle.setClassLoader(AskAppointmentFragmentArgs.class.getClassLoader());
    // A missing key and a null value throw different messages, so the two cases can be told apart
    // in a crash.
    if (bundle.containsKey("userId")) {
      __result.userId = bundle.getString("userId");
      if (__result.userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
    }
    else {
      throw new IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getUserId() {
    return userId;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("userId", this.userId);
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
    AskAppointmentFragmentArgs that = (AskAppointmentFragmentArgs) object;
    if (userId != null ? !userId.equals(that.userId) : that.userId != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With one field the hash is 31 + userId.hashCode(); for userId "a" that is 31+97 = 128.
    result = 31 * result + (userId != null ? userId.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AskAppointmentFragmentArgs{"
        + "userId=" + userId
        + "}";
  }

  public static class Builder {
    @NonNull
    private String userId;

    /**
     * The original's userId is copied without a check, since it was already checked when that
     * instance was made.
     */
    public Builder(@NonNull AskAppointmentFragmentArgs original) {
      this.userId = original.userId;
    }

    /**
     * The null check runs before the assignment, so a Builder is never left holding a null userId.
     */
    public Builder(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.userId = userId;
    }

    @NonNull
    public AskAppointmentFragmentArgs build() {
      AskAppointmentFragmentArgs result = new AskAppointmentFragmentArgs();
      result.userId = this.userId;
      return result;
    }

    @NonNull
    public Builder setUserId(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.userId = userId;
      return this;
    }

    @NonNull
    public String getUserId() {
      return userId;
    }
  }
}
