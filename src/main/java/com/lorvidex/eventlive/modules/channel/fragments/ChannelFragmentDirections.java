/*
 * Supplies two navigation actions as NavDirections values, each pairing an action id from R with
 * the argument Bundle that goes with it. actionChannelFragmentSelf carries a channelId and an
 * optional type, defaulting to "private", under the same keys that ChannelFragmentArgs.fromBundle
 * reads, so the receiving side can rebuild its arguments from getArguments().
 * actionChannelFragmentPop carries no arguments, so only its action id matters.
 */
package com.lorvidex.eventlive.modules.channel.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.MainNavDirections;
import com.lorvidex.eventlive.R;

@SuppressWarnings("dst")
public class ChannelFragmentDirections extends MainNavDirections {
  @SuppressWarnings("unused")
  @NonNull
  public static ActionChannelFragmentSelf actionChannelFragmentSelf(
      @NonNull String channelId) {
    return new ActionChannelFragmentSelf(channelId);
  }

  @SuppressWarnings("unused")
  @NonNull
  public static ActionChannelFragmentPop actionChannelFragmentPop() {
    return new ActionChannelFragmentPop();
  }

  @SuppressWarnings("unused")
  public static class ActionChannelFragmentSelf implements NavDirections {
    /**
     * The constructor and both setters reject null, and type starts non-null, so getArguments
     * never writes a null value.
     */
    public ActionChannelFragmentSelf(@NonNull String channelId) {
      this.channelId = channelId;
      if (this.channelId == null) {
        throw new IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.");
      }
    }

    @SuppressWarnings("unused")
    
    @NonNull
    public ActionChannelFragmentSelf setChannelId(@NonNull String channelId) {
      if (channelId == null) {
        throw new IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.");
      }
      this.channelId = channelId;
      return this;
    }

    @SuppressWarnings("unused")
    
    @NonNull
    public ActionChannelFragmentSelf setType(@NonNull String type) {
      if (type == null) {
        throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
      }
      this.type = type;
      return this;
    }

    @NonNull
    private String channelId;
    /**
     * Same default as ChannelFragmentArgs, so leaving setType uncalled gives the receiver the same
     * type as a bundle that lacks the key.
     */
    @NonNull
    private String type = "private";

    @Override
    public int getActionId() {
      return R.id.action_channelFragment_self;
    }

    
    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so edits to the returned bundle don't reach this
      // action, and setter calls made later show up in the next call.
      Bundle __result = new Bundle();
      __result.putString("channelId", this.channelId);
      __result.putString("type", this.type);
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
      ActionChannelFragmentSelf that = (ActionChannelFragmentSelf) object;
      if (channelId != null ? !channelId.equals(that.channelId) : that.channelId != null) {
        return false;
      }
      if (type != null ? !type.equals(that.type) : that.type != null) {
        return false;
      }
      // The action id is part of equality, so equal arguments alone are not enough for two actions
      // to compare equal.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      __result = 31 * __result + (channelId != null ? channelId.hashCode() : 0);
      __result = 31 * __result + (type != null ? type.hashCode() : 0);
      // The action id is folded in last, after both strings, in the same order that equals checks
      // them.
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "ActionChannelFragmentSelf(actionId=" + getActionId() + "){"
          + "channelId=" + channelId
          + ", type=" + type
          + "}";
    }
  }

  @SuppressWarnings("unused")
  public static class ActionChannelFragmentPop implements NavDirections {
    @Override
    public int getActionId() {
      return R.id.action_channelFragment_pop;
    }

    
    @Override
    @NonNull
    public Bundle getArguments() {
      // Returns an empty bundle rather than null, because the result is declared non-null.
      Bundle __result = new Bundle();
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
      ActionChannelFragmentPop that = (ActionChannelFragmentPop) object;
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int __result = 1;
      // With a single term the hash works out to 31 + the action id.
      __result = 31 * __result + getActionId();
      return __result;
    }

    @Override
    public String toString() {
      return "ActionChannelFragmentPop(actionId=" + getActionId() + "){"
          + "}";
    }
  }
}
