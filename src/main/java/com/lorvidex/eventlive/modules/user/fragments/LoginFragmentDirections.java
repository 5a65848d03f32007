/*
 * Builds the two navigation actions offered here as androidx NavDirections objects, each reporting
 * a fixed resource ID through getActionId and its arguments through getArguments. The static
 * factories return fresh, mutable instances. ActionLoginFragmentToRegisterFragment carries one
 * String argument, userType, which defaults to a single space and can be replaced through a
 * chained setter before the action is used. ActionLoginFragmentSelf carries no arguments. For
 * both, equals and hashCode combine the argument values with the action ID, so two separately
 * built actions with equal arguments are interchangeable; anything else comes from
 * LoginNavDirections.
 */
package com.lorvidex.eventlive.modules.user.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lorvidex.eventlive.LoginNavDirections;
import com.lorvidex.eventlive.R;

public class LoginFragmentDirections extends LoginNavDirections {
    /**
     * Returns a new instance on each call, so setting userType on one action never changes another
     * caller's action.
     */
    @NonNull
    public static ActionLoginFragmentToRegisterFragment actionLoginFragmentToRegisterFragment() {
        return new ActionLoginFragmentToRegisterFragment();
    }

    @NonNull
    public static ActionLoginFragmentSelf actionLoginFragmentSelf() {
        return new ActionLoginFragmentSelf();
    }

    public static class ActionLoginFragmentToRegisterFragment implements NavDirections {
        /**
         * A single space is what getArguments sends if setUserType is never called.
         */
        @NonNull
        private String userType = " ";

        @NonNull
        public ActionLoginFragmentToRegisterFragment setUserType(@NonNull String userType) {
            // Explicit check because @NonNull is only an annotation; without it a null would be
            // stored and later written into the Bundle.
            if (userType == null) {
                throw new IllegalArgumentException("Argument \"userType\" is marked as non-null but was passed a null value.");
            } else {
                this.userType = userType;
                return this;
            }
        }

        @Override
        public int getActionId() {
            return R.id.action_loginFragment_to_registerFragment;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Builds a new Bundle on each call and always includes the userType key, the same key
            // RegisterFragmentArgs.fromBundle reads.
            Bundle __result = new Bundle();
            __result.putString("userType", this.userType);
            return __result;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                LoginFragmentDirections.ActionLoginFragmentToRegisterFragment that = (LoginFragmentDirections.ActionLoginFragmentToRegisterFragment)object;
                // setUserType rejects null and the field starts non-null, so with the shown code
                // this comparison always ends in String.equals.
                if (this.userType != null) {
                    if (!this.userType.equals(that.userType)) {
                        return false;
                    }
                } else if (that.userType != null) {
                    return false;
                }

                // The action ID is constant for the class, so once classes and userType match this
                // check also passes.
                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Hash starts at 1 and multiplies by 31 before adding userType's hash (0 for null),
            // then the action ID, covering the same fields as equals.
            result = 31 * result + (this.userType != null ? this.userType.hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionLoginFragmentToRegisterFragment(actionId=" + this.getActionId() + "){userType=" + this.userType + "}";
        }
    }

    /**
     * Has no arguments, so getArguments returns an empty Bundle and all instances compare equal.
     */
    public static class ActionLoginFragmentSelf implements NavDirections {
        @Override
        public int getActionId() {
            return R.id.action_loginFragment_self;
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
                LoginFragmentDirections.ActionLoginFragmentSelf that = (LoginFragmentDirections.ActionLoginFragmentSelf)object;
                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int result = 1;
            // With no arguments the hash is 31 + the action ID, the same for every instance.
            result = 31 * result + this.getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionLoginFragmentSelf(actionId=" + this.getActionId() + "){}";
        }
    }
}
