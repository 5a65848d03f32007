/*
 * Builds the reload navigation action whose arguments match what ObjectCustomListFragmentArgs
 * reads. title, idConfig and objects are required, and selectMode, information, filter and
 * groupFilter start at the same defaults as there. The static factory passes the three required
 * strings to the constructor, chainable setters change any field, and a navigation controller uses
 * getActionId and getArguments. The action is mutable, so its equals and hashCode follow the
 * current field values.
 */
package com.lorvidex.eventlive.modules.ObjectCustom.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.MainNavDirections;
import com.lorvidex.eventlive.R;

public class ObjectCustomListFragmentDirections extends MainNavDirections {
  @NonNull
  public static ActionGenericFragmentReload actionGenericFragmentReload(@NonNull String title,
      @NonNull String idConfig, @NonNull String objects) {
    // Null checks happen in the constructor, so a null required string throws
    // IllegalArgumentException at creation rather than when navigating.
    return new ActionGenericFragmentReload(title, idConfig, objects);
  }

  public static class ActionGenericFragmentReload implements NavDirections {
    @NonNull
    private String title;

    @NonNull
    private String idConfig;

    @NonNull
    private String objects;

    /**
     * Sent as false unless setSelectMode is called.
     */
    private boolean selectMode = false;

    /**
     * These defaults are the same as in ObjectCustomListFragmentArgs, so leaving them unset gives
     * the receiver the same values it would fall back to.
     */
    @NonNull
    private String information = " ";

    @NonNull
    private String filter = "true";

    @NonNull
    private String groupFilter = " ";

    @SuppressWarnings("unchecked")
    public ActionGenericFragmentReload(@NonNull String title, @NonNull String idConfig,
        @NonNull String objects) {
      // Each field is assigned and then checked, in the order title, idConfig, objects; the first
      // null stops construction with an exception naming that argument.
      this.title = title;
      if (this.title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      if (this.idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.objects = objects;
      if (this.objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
    }

    /**
     * Returns this for chaining, e.g. actionGenericFragmentReload(t, id,
     * o).setSelectMode(true).setFilter(f); a null argument throws and leaves the old value.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGenericFragmentReload setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.title = title;
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGenericFragmentReload setIdConfig(@NonNull String idConfig) {
      if (idConfig == null) {
        throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
      }
      this.idConfig = idConfig;
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGenericFragmentReload setObjects(@NonNull String objects) {
      if (objects == null) {
        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
      }
      this.objects = objects;
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGenericFragmentReload setSelectMode(boolean selectMode) {
      this.selectMode = selectMode;
      return this;
    }

    /**
     * Null is refused even though information has a default; to restore it, pass the single-space
     * string.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGenericFragmentReload setInformation(@NonNull String information) {
      if (information == null) {
        throw new IllegalArgumentException("Argument \"information\" is marked as non-null but was passed a null value.");
      }
      this.information = information;
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGenericFragmentReload setFilter(@NonNull String filter) {
      if (filter == null) {
        throw new IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.");
      }
      this.filter = filter;
      return this;
    }

    @SuppressWarnings("unchecked")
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
      // Resource id of the reload action in the navigation graph, the same for every instance.
      return R.id.action_genericFragment_reload;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Writes all seven keys under the names ObjectCustomListFragmentArgs.fromBundle expects, so
      // optional values, defaults included, are always sent explicitly.
      Bundle __result = new Bundle();
      __result.putString("title", this.title);
      __result.putString("idConfig", this.idConfig);
      __result.putString("objects", this.objects);
      __result.putBoolean("selectMode", this.selectMode);
      __result.putString("information", this.information);
      __result.putString("filter", this.filter);
      __result.putString("groupFilter", this.groupFilter);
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
      ActionGenericFragmentReload that = (ActionGenericFragmentReload) object;
      if (title != null ? !title.equals(that.title) : that.title != null) {
        return false;
      }
      if (idConfig != null ? !idConfig.equals(that.idConfig) : that.idConfig != null) {
        return false;
      }
      if (objects != null ? !objects.equals(that.objects) : that.objects != null) {
        return false;
      }
      if (selectMode != that.selectMode) {
        return false;
      }
      if (information != null ? !information.equals(that.information) : that.information != null) {
        return false;
      }
      if (filter != null ? !filter.equals(that.filter) : that.filter != null) {
        return false;
      }
      if (groupFilter != null ? !groupFilter.equals(that.groupFilter) : that.groupFilter != null) {
        return false;
      }
      // Compares the action id last, in line with hashCode, which folds it in after the seven
      // arguments.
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
      result = 31 * result + (selectMode ? 1 : 0);
      result = 31 * result + (information != null ? information.hashCode() : 0);
      result = 31 * result + (filter != null ? filter.hashCode() : 0);
      result = 31 * result + (groupFilter != null ? groupFilter.hashCode() : 0);
      // The hash changes whenever a setter changes a field, so an instance should not be changed
      // while it is stored as a hash key.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Puts the action id first, so log output tells this action apart from an args object
      // holding the same values.
      return "ActionGenericFragmentReload(actionId=" + getActionId() + "){"
          + "title=" + title
          + ", idConfig=" + idConfig
          + ", objects=" + objects
          + ", selectMode=" + selectMode
          + ", information=" + information
          + ", filter=" + filter
          + ", groupFilter=" + groupFilter
          + "}";
    }
  }
}
