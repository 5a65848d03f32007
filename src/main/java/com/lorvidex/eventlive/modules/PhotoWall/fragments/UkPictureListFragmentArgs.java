/*
 * Carries the picture list screen's title and optional eventId to and from a Bundle. title must be
 * present and non-null. eventId falls back to a single space when its key is absent, so both
 * fields are always non-null strings.
 */
package com.lorvidex.eventlive.modules.PhotoWall.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Arguments for the picture list screen. title is required; eventId is optional and defaults to a single
 * space (all pictures).
 */
public class UkPictureListFragmentArgs {
  @NonNull
  private String title;

  /**
   * The default is a one-character string " ", not an empty string or null. A reader that tests
   * for a missing event must compare against this value.
   */
  @NonNull
  private String eventId = " ";

  private UkPictureListFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static UkPictureListFragmentArgs fromBundle(Bundle bundle) {
    UkPictureListFragmentArgs __result = new UkPictureListFragmentArgs();
    bundle.setClassLoader(UkPictureListFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("title")) {
      __result.title = bundle.getString("title");
      if (__result.title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
    }
    else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    // An absent eventId keeps " ", while a key stored with null throws.
    if (bundle.containsKey("eventId")) {
      __result.eventId = bundle.getString("eventId");
      if (__result.eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
    }
    return __result;
  }

  @NonNull
  public String getTitle() {
    return title;
  }

  @NonNull
  public String getEventId() {
    return eventId;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("title", this.title);
    __result.putString("eventId", this.eventId);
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
    UkPictureListFragmentArgs that = (UkPictureListFragmentArgs) object;
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if (eventId != null ? !eventId.equals(that.eventId) : that.eventId != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // With title "a" and the default eventId " " (hash 32), the result is 31*(31+97)+32 = 4000.
    int result = 1;
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (eventId != null ? eventId.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UkPictureListFragmentArgs{"
        + "title=" + title
        + ", eventId=" + eventId
        + "}";
  }

  public static class Builder {
    @NonNull
    private String title;

    @NonNull
    private String eventId = " ";

    public Builder(@NonNull UkPictureListFragmentArgs original) {
      this.title = original.title;
      this.eventId = original.eventId;
    }

    /**
     * Only title is required here, and eventId starts as " " until setEventId replaces it.
     */
    public Builder(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
    }

    @NonNull
    public UkPictureListFragmentArgs build() {
      UkPictureListFragmentArgs result = new UkPictureListFragmentArgs();
      result.title = this.title;
      result.eventId = this.eventId;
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

    /**
     * An empty string is accepted here and is kept as is; only null is refused.
     */
    @NonNull
    public Builder setEventId(@NonNull String eventId) {
      if (eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
      this.eventId = eventId;
      return this;
    }

    @NonNull
    public String getTitle() {
      return title;
    }

    @NonNull
    public String getEventId() {
      return eventId;
    }
  }
}
