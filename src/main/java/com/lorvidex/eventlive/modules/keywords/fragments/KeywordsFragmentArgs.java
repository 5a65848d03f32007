/*
 * Carries the keywords screen's required userId and title to and from a Bundle. fromBundle checks
 * userId first and then title, throwing on an absent key or a null value. Builder starts from both
 * strings or from an existing instance, and build copies them into a new object.
 */
package com.lorvidex.eventlive.modules.keywords.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Arguments for the keywords screen: userId and title are required and never null.
 */
public class KeywordsFragmentArgs {
  @NonNull
  private String userId;

  @NonNull
  private String title;

  private KeywordsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static KeywordsFragmentArgs fromBundle(Bundle bundle) {
    KeywordsFragmentArgs __result = new KeywordsFragmentArgs();
    bundle.setClassLoader(KeywordsFragmentArgs.class.getClassLoader());
    // userId is read before title, so a Bundle missing both reports userId.
    if (bundle.containsKey("userId")) {
      __result.userId = bundle.getString("userId");
      if (__result.userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
    }
    else {
      throw new IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("title")) {
      __result.title = bundle.getString("title");
      if (__result.title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
    }
    else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getUserId() {
    return userId;
  }

  @NonNull
  public String getTitle() {
    return title;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The keys written here are the ones fromBundle reads, so the round trip keeps both values.
    __result.putString("userId", this.userId);
    __result.putString("title", this.title);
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
    KeywordsFragmentArgs that = (KeywordsFragmentArgs) object;
    if (userId != null ? !userId.equals(that.userId) : that.userId != null) {
      return false;
    }
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // userId is folded in before title, so swapping the two values changes the hash. For userId
    // "a" and title "b" the result is 31*128+98 = 4066, but for "b" and "a" it is 31*129+97 =
    // 4096.
    result = 31 * result + (userId != null ? userId.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "KeywordsFragmentArgs{"
        + "userId=" + userId
        + ", title=" + title
        + "}";
  }

  public static class Builder {
    @NonNull
    private String userId;

    @NonNull
    private String title;

    /**
     * Both values are copied unchecked from an instance that already holds non-null strings.
     */
    public Builder(@NonNull KeywordsFragmentArgs original) {
      this.userId = original.userId;
      this.title = original.title;
    }

    /**
     * userId is checked and stored before title is checked, so with both null the exception names
     * userId.
     */
    public Builder(@NonNull String userId, @NonNull String title) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.userId = userId;
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
    }

    @NonNull
    public KeywordsFragmentArgs build() {
      KeywordsFragmentArgs result = new KeywordsFragmentArgs();
      result.userId = this.userId;
      result.title = this.title;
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
    public Builder setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      return this;
    }

    @NonNull
    public String getUserId() {
      return userId;
    }

    @NonNull
    public String getTitle() {
      return title;
    }
  }
}
