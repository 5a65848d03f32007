/*
 * Builds the navigation request that reloads the event list screen with a new title, idConfig,
 * objects and optional groupFilter. The static factory takes the three required strings. Setters
 * on the returned ActionGenericFragmentReload change fields in place and return the same object
 * for chaining. getArguments writes the four values under the keys that
 * EventListFragmentArgs.fromBundle reads, so the receiving screen gets them back through its own
 * checks.
 */
package com.lorvidex.eventlive.modules.event.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.MainNavDirections;
import com.lorvidex.eventlive.R;

public class EventListFragmentDirections extends MainNavDirections {
  @NonNull
  public static ActionGenericFragmentReload actionGenericFragmentReload(@NonNull String title,
      @NonNull String idConfig, @NonNull String objects) {
    return new ActionGenericFragmentReload(title, idConfig, objects);
  }

  /**
   * The four strings and the action id together define identity, because equals and hashCode both
   * use all five.
   */
  public static class ActionGenericFragmentReload implements NavDirections {
    @NonNull
    private String title;

    @NonNull
    private String idConfig;

    @NonNull
    private String objects;

    /**
     * Single-space default, the same as EventListFragmentArgs, so a reload without setGroupFilter
     * sends " " instead of leaving the key out.
     */
    @NonNull
    private String groupFilter = " ";

    /**
     * Each argument is stored right after its own null check, so a failure reports the first null
     * in the order title, idConfig, objects.
     */
    public ActionGenericFragmentReload(@NonNull String title, @NonNull String idConfig,
        @NonNull String objects) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      if (objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
      this.objects = objects;
    }

    @NonNull
    public ActionGenericFragmentReload setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      return this;
    }

    @NonNull
    public ActionGenericFragmentReload setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @NonNull
    public ActionGenericFragmentReload setObjects(@NonNull String objects) {
      if (objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
      this.objects = objects;
      return this;
    }

    /**
     * groupFilter is the only value that can be set solely here, since the factory takes just the
     * three required strings.
     */
    @NonNull
    public ActionGenericFragmentReload setGroupFilter(@NonNull String groupFilter) {
      if (groupFilter == null) {
        throw new IllegalArgumentException("Argument \"groupFilter\" is marked as non-null but was passed a null value.");
      }
      this.groupFilter = groupFilter;
      return this;
    }

    @Override
    public int getActionId() {
      // This resource id identifies the navigation action, and it is returned alongside the bundle
      // from getArguments.
      return R.id.action_genericFragment_reload;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle on every call, so edits to a returned bundle do not touch this action.
      // groupFilter is always included, even at its default.
      Bundle result = new Bundle();
      result.putString("title", this.title);
      result.putString("idConfig", this.idConfig);
      result.putString("objects", this.objects);
      result.putString("groupFilter", this.groupFilter);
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
      ActionGenericFragmentReload that = (ActionGenericFragmentReload)object;
      // Strings are compared by value, in the same field order that hashCode uses.
      if (title != null ? !title.equals(that.title) : that.title != null) {
          return false;
      }
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
          return false;
      }
      if (objects != null ? !objects.equals(that.objects) : that.objects != null) {
          return false;
      }
      if (groupFilter != null ? !groupFilter.equals(that.groupFilter) : that.groupFilter != null) {
          return false;
      }
      // The action id is compared last, after the string checks.
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (title != null ? title.hashCode() : 0);
      result = 31 * result + (idConfig != null ? idConfig.hashCode() : 0);
      result = 31 * result + (objects != null ? objects.hashCode() : 0);
      result = 31 * result + (groupFilter != null ? groupFilter.hashCode() : 0);
      // The action id is mixed in after the four strings, so with equal strings two hashes can
      // differ only through this term.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGenericFragmentReload(actionId=" + getActionId() + "){"
          + "title=" + title
          + ", idConfig=" + idConfig
          + ", objects=" + objects
          + ", groupFilter=" + groupFilter
          + "}";
    }
  }
}
