/*
 * Creates a navigation request holding a hashtag string, with action id
 * R.id.action_twitterFragment_reload. The factory and the setter both reject null. getArguments
 * places the value under the "hashtag" key, the key TwitterFragmentArgs.fromBundle reads. The
 * setter returns the same object for chaining before it is passed to navigation.
 */
package com.lorvidex.eventlive.modules.twitter.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.MainNavDirections;
import com.lorvidex.eventlive.R;

public class TwitterFragmentDirections extends MainNavDirections {
  @NonNull
  public static ActionTwitterFragmentReload actionTwitterFragmentReload(@NonNull String hashtag) {
    return new ActionTwitterFragmentReload(hashtag);
  }

  public static class ActionTwitterFragmentReload implements NavDirections {
    @NonNull
    private String hashtag;

    public ActionTwitterFragmentReload(@NonNull String hashtag) {
      this.hashtag = hashtag;
      if (this.hashtag == null) {
        throw new IllegalArgumentException("Argument \"hashtag\" is marked as non-null but was passed a null value.");
      }
    }

    @NonNull
    public ActionTwitterFragmentReload setHashtag(@NonNull String hashtag) {
      if (hashtag == null) {
        throw new IllegalArgumentException("Argument \"hashtag\" is marked as non-null but was passed a null value.");
      }
      this.hashtag = hashtag;
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, so a caller changing it does not alter this request.
      Bundle __outArgs = new Bundle();
      __outArgs.putString("hashtag", this.hashtag);
      return __outArgs;
    }

    @Override
    public int getActionId() {
      return R.id.action_twitterFragment_reload;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionTwitterFragmentReload that = (ActionTwitterFragmentReload) object;
      if (this.hashtag != null ? !this.hashtag.equals(that.hashtag) : that.hashtag != null) {
        return false;
      }
      // The action id never differs between instances of this class, so equality comes down to
      // hashtag.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (hashtag != null ? hashtag.hashCode() : 0);
      // With hashtag "ab" (hash 3105) the value is 31 * (31 + 3105) + actionId, that is 97216 +
      // actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTwitterFragmentReload(actionId=" + getActionId() + "){"
          + "hashtag=" + hashtag
          + "}";
    }
  }
}
