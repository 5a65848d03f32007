/*
 * Holds the single userType argument, stored under the key "userType" in a Bundle and defaulting
 * to a single space. fromBundle restores it from an incoming Bundle and toBundle writes it back
 * out. The nested Builder lets callers assemble an instance without the private constructor.
 * Instances expose no setters once built, and equality and hashing depend only on userType.
 */
package com.lorvidex.eventlive.modules.user.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class RegisterFragmentArgs {
    @NonNull
    private String userType = " ";

    /**
     * Private, so fromBundle and Builder.build are the only places that create instances and set
     * userType.
     */
    private RegisterFragmentArgs() {
    }

    @NonNull
    public static RegisterFragmentArgs fromBundle(Bundle bundle) {
        RegisterFragmentArgs __result = new RegisterFragmentArgs();
        // Set before any read so parcelled values in the Bundle unpack with this class's loader.
        bundle.setClassLoader(RegisterFragmentArgs.class.getClassLoader());
        // A missing key is allowed and keeps the single-space default; a key that is present but
        // maps to null is rejected rather than stored.
        if (bundle.containsKey("userType")) {
            String userType = bundle.getString("userType");
            if (userType == null) {
                throw new IllegalArgumentException("Argument \"userType\" is marked as non-null but was passed a null value.");
            }

            __result.userType = userType;
        }

        return __result;
    }

    @NonNull
    public String getUserType() {
        return this.userType;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        __result.putString("userType", this.userType);
        return __result;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            RegisterFragmentArgs that = (RegisterFragmentArgs)object;
            if (this.userType != null) {
                if (!this.userType.equals(that.userType)) {
                    return false;
                }
            } else if (that.userType != null) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.userType != null ? this.userType.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "RegisterFragmentArgs{userType=" + this.userType + "}";
    }

    public static class Builder {
        @NonNull
        private String userType = " ";

        public Builder() {
        }

        /**
         * Copies an existing instance so one value can change: new
         * Builder(args).setUserType(x).build() yields a new object while args keeps its old
         * userType.
         */
        public Builder(RegisterFragmentArgs original) {
            this.userType = original.userType;
        }

        @NonNull
        public RegisterFragmentArgs build() {
            // Each build returns a new object, so later setter calls on this Builder do not alter
            // instances already built.
            RegisterFragmentArgs result = new RegisterFragmentArgs();
            result.userType = this.userType;
            return result;
        }

        @NonNull
        public RegisterFragmentArgs.Builder setUserType(@NonNull String userType) {
            if (userType == null) {
                throw new IllegalArgumentException("Argument \"userType\" is marked as non-null but was passed a null value.");
            } else {
                this.userType = userType;
                return this;
            }
        }

        @NonNull
        public String getUserType() {
            return this.userType;
        }
    }
}
