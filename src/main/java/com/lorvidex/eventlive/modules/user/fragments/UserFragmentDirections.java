/*
 * Provides a single navigation action as a NavDirections object whose Bundle carries userId and
 * editMode. The static factory requires userId. editMode stays false until setEditMode is chained
 * on. The Bundle keys match the ones UserFragmentArgs.fromBundle reads. equals and hashCode cover
 * both arguments and the action ID, and anything else comes from MainNavDirections.
 */
package com.lorvidex.eventlive.modules.user.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.MainNavDirections;
import com.lorvidex.eventlive.R;

public class UserFragmentDirections extends MainNavDirections {
    @NonNull
    public static ActionUserFragmentSelf actionUserFragmentSelf(@NonNull String userId) {
        return new ActionUserFragmentSelf(userId);
    }

    public static class ActionUserFragmentSelf implements NavDirections {
        @NonNull
        private String userId;
        private boolean editMode = false;

        /**
         * The constructor is the only way to create the action and it rejects null, so userId is
         * set before getArguments can run.
         */
        public ActionUserFragmentSelf(@NonNull String userId) {
            if (userId == null) {
                throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
            } else {
                this.userId = userId;
            }
        }

        @NonNull
        public ActionUserFragmentSelf setUserId(@NonNull String userId) {
            if (userId == null) {
                throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
            } else {
                this.userId = userId;
                return this;
            }
        }

        /**
         * Chaining, as in actionUserFragmentSelf(id).setEditMode(true), makes the Bundle carry
         * true; without it the Bundle holds false.
         */
        @NonNull
        public ActionUserFragmentSelf setEditMode(boolean editMode) {
            this.editMode = editMode;
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_userFragment_self;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Always writes both keys; because userId is present, the required-key check in
            // UserFragmentArgs.fromBundle passes.
            Bundle __result = new Bundle();
            __result.putString("userId", this.userId);
            __result.putBoolean("editMode", this.editMode);
            return __result;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                UserFragmentDirections.ActionUserFragmentSelf that = (UserFragmentDirections.ActionUserFragmentSelf)object;
                if (this.userId != null) {
                    if (!this.userId.equals(that.userId)) {
                        return false;
                    }
                } else if (that.userId != null) {
                    return false;
                }

                // Checked after userId; a mismatch in either field makes the actions unequal even
                // though the ID is the same.
                if (this.editMode != that.editMode) {
                    return false;
                } else {
                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.userId != null ? this.userId.hashCode() : 0);
            result = 31 * result + (this.editMode ? 1 : 0);
            // The action ID is folded in last, after userId's hash and editMode as 1 or 0.
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionUserFragmentSelf(actionId=" + this.getActionId() + "){userId=" + this.userId + ", editMode=" + this.editMode + "}";
        }
    }
}
