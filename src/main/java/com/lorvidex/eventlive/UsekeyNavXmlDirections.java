/*
 * Provides two navigation requests that take no arguments, each tied to one global action id. The
 * static factories just return a new instance, and navigation code then reads getActionId and an
 * empty Bundle from getArguments. Equality and hashing depend only on the class and the action id,
 * so any two instances of the same class are interchangeable.
 */
package com.lorvidex.eventlive;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

public class UsekeyNavXmlDirections {
    @NonNull
    public static UsekeyNavXmlDirections.ActionGlobalUsekeyListApp actionGlobalUsekeyListApp() {
        return new UsekeyNavXmlDirections.ActionGlobalUsekeyListApp();
    }

    @NonNull
    public static UsekeyNavXmlDirections.ActionGlobalUsekeyAddAppByCode actionGlobalUsekeyAddAppByCode() {
        return new UsekeyNavXmlDirections.ActionGlobalUsekeyAddAppByCode();
    }

    /**
     * It carries no arguments, so its action id is the only thing that distinguishes it.
     */
    public static class ActionGlobalUsekeyAddAppByCode implements NavDirections {
        @Override
        public int getActionId() {
            return R.id.action_global_usekeyAddAppByCode;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // A fresh empty Bundle is returned on each call, since there is nothing to pass.
            return new Bundle();
        }

        public boolean equals(Object object) {
            if (this == object) {
                // An exact class match is required, and because the id is fixed per class, any two
                // instances of this class compare equal.
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                UsekeyNavXmlDirections.ActionGlobalUsekeyAddAppByCode that = (UsekeyNavXmlDirections.ActionGlobalUsekeyAddAppByCode) object;
                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        public int hashCode() {
            // Starting at 1 gives a hash of 31 plus the action id.
            int result = 1;
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalUsekeyAddAppByCode(actionId=" + this.getActionId() + "){}";
        }
    }

    /**
     * It has the same shape as the class above and differs only in the action id it returns.
     */
    public static class ActionGlobalUsekeyListApp implements NavDirections {
        @Override
        public int getActionId() {
            return R.id.action_global_usekeyListApp;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return new Bundle();
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                UsekeyNavXmlDirections.ActionGlobalUsekeyListApp that = (UsekeyNavXmlDirections.ActionGlobalUsekeyListApp) object;
                return this.getActionId() == that.getActionId();
            } else {
                return false;
            }
        }

        public int hashCode() {
            int result = 1;
            result = 31 * result + this.getActionId();
            return result;
        }

        public String toString() {
            return "ActionGlobalUsekeyListApp(actionId=" + this.getActionId() + "){}";
        }
    }
}
