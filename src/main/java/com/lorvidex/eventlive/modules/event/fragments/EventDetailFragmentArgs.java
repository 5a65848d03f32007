/*
 * Carries one required string, eventId, from the caller to a fragment through a Bundle. fromBundle
 * reads and checks the "eventId" key, and toBundle writes it back under the same key, so a round
 * trip gives an equal instance. The nested Builder either starts from a string or copies an
 * existing instance, lets eventId be replaced, and builds a new instance. Equality and hashing
 * depend only on eventId.
 */
package com.lorvidex.eventlive.modules.event.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class EventDetailFragmentArgs {
  @NonNull
  private String eventId;

  /**
   * Private, so every instance comes from fromBundle or Builder.build, and both of them set
   * eventId.
   */
  private EventDetailFragmentArgs() {
  }

  @NonNull
  public static EventDetailFragmentArgs fromBundle(Bundle bundle) {
    EventDetailFragmentArgs result = new EventDetailFragmentArgs();
    bundle.setClassLoader(EventDetailFragmentArgs.class.getClassLoader());
    // containsKey is checked first because getString returns null both for a missing key and for a
    // stored null, and each case needs its own error message.
    if (bundle.containsKey("eventId")) {
      result.eventId = bundle.getString("eventId");
      if (result.eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @NonNull
  public String getEventId() {
    return eventId;
  }

  @NonNull
  public Bundle toBundle() {
    Bundle result = new Bundle();
    result.putString("eventId", this.eventId);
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
    EventDetailFragmentArgs that = (EventDetailFragmentArgs)object;
    if (eventId != null ? !eventId.equals(that.eventId) : that.eventId != null) {
        return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: eventId "a" (String hash 97) gives 31 * 1 + 97 = 128, and any equal instance hashes
    // the same.
    int result = 1;
    result = 31 * result + (eventId != null ? eventId.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EventDetailFragmentArgs{"
        + "eventId=" + eventId
        + "}";
  }

  public static class Builder {
    @NonNull
    private String eventId;

    /**
     * Copies eventId without a null check, so a Builder copied from an instance made by fromBundle
     * or build keeps a non-null value.
     */
    public Builder(EventDetailFragmentArgs original) {
      this.eventId = original.eventId;
    }

    public Builder(@NonNull String eventId) {
      if (eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
      this.eventId = eventId;
    }

    @NonNull
    public EventDetailFragmentArgs build() {
      EventDetailFragmentArgs result = new EventDetailFragmentArgs();
      result.eventId = this.eventId;
      return result;
    }

    @NonNull
    public Builder setEventId(@NonNull String eventId) {
      if (eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
      this.eventId = eventId;
      return this;
    }

    @NonNull
    public String getEventId() {
      return eventId;
    }
  }
}
