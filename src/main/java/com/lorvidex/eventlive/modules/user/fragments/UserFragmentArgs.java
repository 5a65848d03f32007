/*
 * Holds two arguments, a required userId string and an optional editMode flag, and converts them
 * to and from a Bundle. fromBundle rejects a Bundle that lacks userId or carries a null one, while
 * editMode falls back to false when its key is absent. toBundle always writes both keys. Instances
 * come only from fromBundle or the nested Builder, and every path that sets userId checks it for
 * null, so a built instance never has a null userId.
 */
package com.lorvidex.eventlive.modules.user.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class UserFragmentArgs {
    /**
     * Has no default: userId must come from the Bundle or a Builder, unlike editMode.
     */
    @NonNull
    private String userId;
    private boolean editMode = false;

    private UserFragmentArgs() {
    }

    @NonNull
    public static UserFragmentArgs fromBundle(Bundle bundle) {
        UserFragmentArgs __result = new UserFragmentArgs();
        bundle.setClassLoader(UserFragmentArgs.class.getClassLoader());
        // userId is mandatory, so a missing key throws just as a null value does, and no instance
        // exists without it.
        if (bundle.containsKey("userId")) {
            String userId = bundle.getString("userId");
            if (userId == null) {
                throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
            }

            __result.userId = userId;
        } else {
            throw new IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue");
        }

        // Optional: when the key is absent editMode keeps false, and getBoolean is read only when
        // the key exists.
        if (bundle.containsKey("editMode")) {
            __result.editMode = bundle.getBoolean("editMode");
        }

        return __result;
    }

    @NonNull
    public String getUserId() {
        return this.userId;
    }

    public boolean getEditMode() {
        return this.editMode;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        __result.putString("userId", this.userId);
        // Writes both keys even when editMode is false, so a round trip through fromBundle
        // restores identical values.
        __result.putBoolean("editMode", this.editMode);
        return __result;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            UserFragmentArgs that = (UserFragmentArgs)object;
            if (this.userId != null) {
                if (!this.userId.equals(that.userId)) {
                    return false;
                }
            } else if (that.userId != null) {
                return false;
            }

            return this.editMode == that.editMode;
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.userId != null ? this.userId.hashCode() : 0);
        // Booleans fold in as 1 or 0; for example, a userId hash h with editMode true gives
        // 31*(31+h)+1.
        result = 31 * result + (this.editMode ? 1 : 0);
        return result;
    }

    public String toString() {
        return "UserFragmentArgs{userId=" + this.userId + ", editMode=" + this.editMode + "}";
    }

    public static class Builder {
        @NonNull
        private String userId;
        private boolean editMode = false;

        /**
         * Copy constructor; since there is no no-argument Builder, every Builder starts out
         * holding a userId.
         */
        public Builder(UserFragmentArgs original) {
            this.userId = original.userId;
            this.editMode = original.editMode;
        }

        /**
         * Checks for null here too, so build() cannot produce an instance without a userId.
         */
        public Builder(@NonNull String userId) {
            if (userId == null) {
                throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
            } else {
                this.userId = userId;
            }
        }

        @NonNull
        public UserFragmentArgs build() {
            UserFragmentArgs result = new UserFragmentArgs();
            result.userId = this.userId;
            result.editMode = this.editMode;
            return result;
        }

        @NonNull
        public UserFragmentArgs.Builder setUserId(@NonNull String userId) {
            if (userId == null) {
                throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
            } else {
                this.userId = userId;
                return this;
            }
        }

        @NonNull
        public UserFragmentArgs.Builder setEditMode(boolean editMode) {
            this.editMode = editMode;
            return this;
        }

        @NonNull
        public String getUserId() {
            return this.userId;
        }

        public boolean getEditMode() {
            return this.editMode;
        }
    }
}
