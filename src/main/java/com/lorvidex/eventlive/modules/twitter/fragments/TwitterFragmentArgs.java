/*
 * Wraps the single required hashtag string passed to a destination in a Bundle. fromBundle reads
 * it from the "hashtag" key and toBundle writes it back there, so converting back and forth gives
 * an equal object. Instances come from fromBundle or from the Builder, and both reject null.
 * equals, hashCode and toString depend only on hashtag.
 */
package com.lorvidex.eventlive.modules.twitter.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class TwitterFragmentArgs {
  @NonNull
  private String hashtag;

  private TwitterFragmentArgs() {
  }

  @NonNull
  public static TwitterFragmentArgs fromBundle(Bundle bundle) {
    TwitterFragmentArgs __result = new TwitterFragmentArgs();
    // Assigns the class loader before reading so any unparcelling of the bundle uses this app's
    // classes.
    bundle.setClassLoader(TwitterFragmentArgs.class.getClassLoader());
    // The key must be present and map to a non-null string; otherwise IllegalArgumentException is
    // thrown and no instance is returned.
    if (bundle.containsKey("hashtag")) {
      String hashtag;
      hashtag = bundle.getString("hashtag");
      if (hashtag == null) {
        throw new IllegalArgumentException("Argument \"hashtag\" is marked as non-null but was passed a null value.");
      }
      __result.hashtag = hashtag;
    } else {
      throw new IllegalArgumentException("Required argument \"hashtag\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getHashtag() {
    return hashtag;
  }

  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    __result.putString("hashtag", this.hashtag);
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
    TwitterFragmentArgs that = (TwitterFragmentArgs) object;
    if (this.hashtag != null ? !this.hashtag.equals(that.hashtag) : that.hashtag != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With hashtag "ab" (hash 3105) the result is 31 + 3105 = 3136; a null field would give 31.
    result = 31 * result + (hashtag != null ? hashtag.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TwitterFragmentArgs{"
        + "hashtag=" + hashtag
        + "}";
  }

  public static class Builder {
    @NonNull
    private String hashtag;

    /**
     * Copies an existing instance's hashtag so it can be changed through setHashtag and rebuilt,
     * leaving the source object as it was.
     */
    public Builder(TwitterFragmentArgs original) {
      this.hashtag = original.hashtag;
    }

    public Builder(@NonNull String hashtag) {
      this.hashtag = hashtag;
      if (this.hashtag == null) {
        throw new IllegalArgumentException("Argument \"hashtag\" is marked as non-null but was passed a null value.");
      }
    }

    @NonNull
    public TwitterFragmentArgs build() {
      // Every call creates a separate object holding the builder's current hashtag.
      TwitterFragmentArgs result = new TwitterFragmentArgs();
      result.hashtag = this.hashtag;
      return result;
    }

    @NonNull
    public Builder setHashtag(@NonNull String hashtag) {
      if (hashtag == null) {
        throw new IllegalArgumentException("Argument \"hashtag\" is marked as non-null but was passed a null value.");
      }
      this.hashtag = hashtag;
      return this;
    }

    @NonNull
    public String getHashtag() {
      return hashtag;
    }
  }
}
