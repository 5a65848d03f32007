/*
 * Builds the two navigation actions offered here as NavDirections objects:
 * ActionRegisterFragmentSelf, which carries a userType argument, and ActionRegisterFragmentPop,
 * which carries none. Each static factory returns a new, mutable instance. The userType of
 * ActionRegisterFragmentSelf starts as a single space and can be replaced through a chained setter
 * before the action is used. getActionId supplies a fixed resource ID and getArguments the Bundle,
 * while equals and hashCode combine the argument values with that ID. Anything else comes from
 * LoginNavDirections.
 */
package com.lorvidex.eventlive.modules.user.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.LoginNavDirections;
import com.lorvidex.eventlive.R;

public class RegisterFragmentDirections extends LoginNavDirections {
    @NonNull
    public static ActionRegisterFragmentPop actionRegisterFragmentPop() {
        return new ActionRegisterFragmentPop();
    }

    /**
     * The factory takes no argument; userType is supplied afterwards through setUserType or left
     * at its default.
     */
    @NonNull
    public static ActionRegisterFragmentSelf actionRegisterFragmentSelf() {
        return new ActionRegisterFragmentSelf();
    }

    public static class ActionRegisterFragmentSelf implements NavDirections {
        /**
         * A single space is written into the Bundle unchanged if setUserType is never called.
         */
        @NonNull
        private String userType = " ";

        @NonNull
        public ActionRegisterFragmentSelf setUserType(@NonNull String userType) {
            // Rejects null at runtime because Java does not enforce @NonNull; a null in the Bundle
            // would make RegisterFragmentArgs.fromBundle throw.
            if (userType == null) {
                throw new IllegalArgumentException("Argument \"userType\" is marked as non-null but was passed a null value.");
            } else {
                this.userType = userType;
                return this;
            }
        }

        @Override
        public int getActionId() {
            return R.id.action_registerFragment_self;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Always writes userType under the key RegisterFragmentArgs reads, so a reader of this
            // Bundle never falls back to its own default.
            Bundle __result = new Bundle();
            __result.putString("userType", this.userType);
            return __result;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                RegisterFragmentDirections.ActionRegisterFragmentSelf that = (RegisterFragmentDirections.ActionRegisterFragmentSelf)object;
                if (this.userType != null) {
                    if (!this.userType.equals(that.userType)) {
                        return false;
                    }
                } else if (that.userType != null) {
                    return false;
                }

                // Reached only after userType matched; the ID is fixed for the class, so matching
                // class and userType mean equal actions.
                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Folds userType's hash and then the action ID, using multiplier 31 from a seed of 1,
            // covering the same fields equals compares.
            result = 31 * result + (this.userType != null ? this.userType.hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionRegisterFragmentSelf(actionId=" + this.getActionId() + "){userType=" + this.userType + "}";
        }
    }

    /**
     * Has no arguments: getArguments returns an empty Bundle and all instances compare equal.
     */
    public static class ActionRegisterFragmentPop implements NavDirections {
        @Override
        public int getActionId() {
            return R.id.action_registerFragment_pop;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            return __result;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                RegisterFragmentDirections.ActionRegisterFragmentPop that = (RegisterFragmentDirections.ActionRegisterFragmentPop)object;
                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = 1;
            // The hash is 31 + the action ID, identical for every instance.
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionRegisterFragmentPop(actionId=" + this.getActionId() + "){}";
        }
    }
}
