/*
 * Builds the navigation request that reopens the event detail screen for a different eventId. The
 * static factory returns an ActionEventDetailFragmentSelf, which rejects a null eventId and
 * reports the action's resource id. On each getArguments call it packs eventId into a new Bundle
 * under the same "eventId" key that EventDetailFragmentArgs.fromBundle reads.
 */
package com.lorvidex.eventlive.modules.event.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.MainNavDirections;
import com.lorvidex.eventlive.R;

public class EventDetailFragmentDirections extends MainNavDirections {
  @NonNull
  public static ActionEventDetailFragmentSelf actionEventDetailFragmentSelf(
      @NonNull String eventId) {
    return new ActionEventDetailFragmentSelf(eventId);
  }

  /**
   * Mutable: setEventId changes this instance in place and returns it, so calls can be chained
   * after the factory.
   */
  public static class ActionEventDetailFragmentSelf implements NavDirections {
    @NonNull
    private String eventId;

    public ActionEventDetailFragmentSelf(@NonNull String eventId) {
      if (eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
      this.eventId = eventId;
    }

    @NonNull
    public ActionEventDetailFragmentSelf setEventId(@NonNull String eventId) {
      if (eventId == null) {
        throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
      }
      this.eventId = eventId;
      return this;
    }

    @Override
    public int getActionId() {
      return R.id.action_eventDetailFragment_self;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle on every call, so changing a returned bundle does not affect this action or
      // later bundles.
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
      ActionEventDetailFragmentSelf that = (ActionEventDetailFragmentSelf)object;
      if (eventId != null ? !eventId.equals(that.eventId) : that.eventId != null) {
          return false;
      }
      // The action id is also part of identity, which matches hashCode, where it is mixed in last.
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (eventId != null ? eventId.hashCode() : 0);
      // With equal eventIds, two hashes can differ only through this term.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionEventDetailFragmentSelf(actionId=" + getActionId() + "){"
          + "eventId=" + eventId
          + "}";
    }
  }
}
