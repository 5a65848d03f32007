/*
 * Carries four string arguments, title, idConfig, states and groupFilter, between a Bundle and
 * typed getters. Each field defaults to a single space. fromBundle replaces only the fields whose
 * keys are present and throws if a present key maps to null, and toBundle writes all four back.
 * The nested Builder starts from the defaults or from an existing instance and uses null-checked
 * setters, so a built instance holds four non-null strings. Equality and hashing cover the four
 * fields in declaration order.
 */
package com.lorvidex.eventlive.modules.user.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class UsersListFragmentArgs {
    /**
     * Every default is a single space, so a Bundle with none of the four keys yields an instance
     * whose getters each return that space.
     */
    @NonNull
    private String title = " ";
    @NonNull
    private String idConfig = " ";
    @NonNull
    private String states = " ";
    @NonNull
    private String groupFilter = " ";

    /**
     * Private, so only fromBundle and Builder.build create instances.
     */
    private UsersListFragmentArgs() {
    }

    @NonNull
    public static UsersListFragmentArgs fromBundle(Bundle bundle) {
        UsersListFragmentArgs __result = new UsersListFragmentArgs();
        // Set before any read so parcelled values in the Bundle unpack with this class's loader.
        bundle.setClassLoader(UsersListFragmentArgs.class.getClassLoader());
        // Each key is handled on its own: a Bundle holding only title=Members gives title
        // "Members" and leaves the other three at a single space.
        if (bundle.containsKey("title")) {
            String title = bundle.getString("title");
            // A key that is present with a null value is an error, not a reason to fall back to
            // the default.
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }

            __result.title = title;
        }

        // Same rule as title: an absent key keeps the default and a null value throws.
        if (bundle.containsKey("idConfig")) {
            String idConfig = bundle.getString("idConfig");
            if (idConfig == null) {
                throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
            }

            __result.idConfig = idConfig;
        }

        if (bundle.containsKey("states")) {
            String states = bundle.getString("states");
            if (states == null) {
                throw new IllegalArgumentException("Argument \"states\" is marked as non-null but was passed a null value.");
            }

            __result.states = states;
        }

        // Checked last, so a null groupFilter throws after the earlier fields were read, and the
        // partly filled __result is discarded.
        if (bundle.containsKey("groupFilter")) {
            String groupFilter = bundle.getString("groupFilter");
            if (groupFilter == null) {
                throw new IllegalArgumentException("Argument \"groupFilter\" is marked as non-null but was passed a null value.");
            }

            __result.groupFilter = groupFilter;
        }

        return __result;
    }

    @NonNull
    public String getTitle() {
        return this.title;
    }

    @NonNull
    public String getIdConfig() {
        return this.idConfig;
    }

    @NonNull
    public String getStates() {
        return this.states;
    }

    @NonNull
    public String getGroupFilter() {
        return this.groupFilter;
    }

    @NonNull
    public Bundle toBundle() {
        // Writes all four keys, including untouched defaults, so fromBundle(toBundle()) rebuilds
        // an equal instance.
        Bundle __result = new Bundle();
        __result.putString("title", this.title);
        __result.putString("idConfig", this.idConfig);
        __result.putString("states", this.states);
        __result.putString("groupFilter", this.groupFilter);
        return __result;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            UsersListFragmentArgs that = (UsersListFragmentArgs)object;
            // Fields are compared one at a time in declaration order, and the first mismatch
            // returns false.
            if (this.title != null) {
                if (!this.title.equals(that.title)) {
                    return false;
                }
            } else if (that.title != null) {
                return false;
            }

            if (this.idConfig != null) {
                if (!this.idConfig.equals(that.idConfig)) {
                    return false;
                }
            } else if (that.idConfig != null) {
                return false;
            }

            if (this.states != null) {
                if (!this.states.equals(that.states)) {
                    return false;
                }
            } else if (that.states != null) {
                return false;
            }

            if (this.groupFilter != null) {
                if (!this.groupFilter.equals(that.groupFilter)) {
                    return false;
                }
            } else if (that.groupFilter != null) {
                return false;
            }

            // Reached only when all four strings match; no action ID is involved because this
            // class is not a NavDirections.
            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = 1;
        // Folds the four hashes in the order equals checks them; any reordering changes the hash
        // values but keeps them consistent with equals.
        result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
        result = 31 * result + (this.idConfig != null ? this.idConfig.hashCode() : 0);
        result = 31 * result + (this.states != null ? this.states.hashCode() : 0);
        result = 31 * result + (this.groupFilter != null ? this.groupFilter.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "UsersListFragmentArgs{title=" + this.title + ", idConfig=" + this.idConfig + ", states=" + this.states + ", groupFilter=" + this.groupFilter + "}";
    }

    /**
     * The Builder defaults mirror the outer class, so new Builder().build() equals fromBundle
     * applied to an empty Bundle.
     */
    public static class Builder {
        @NonNull
        private String title = " ";
        @NonNull
        private String idConfig = " ";
        @NonNull
        private String states = " ";
        @NonNull
        private String groupFilter = " ";

        public Builder() {
        }

        /**
         * Copies all four values so callers can change one, as in new
         * Builder(args).setStates(s).build(), without altering args.
         */
        public Builder(UsersListFragmentArgs original) {
            this.title = original.title;
            this.idConfig = original.idConfig;
            this.states = original.states;
            this.groupFilter = original.groupFilter;
        }

        @NonNull
        public UsersListFragmentArgs build() {
            // Each build returns a new object, so later setter calls on the Builder do not affect
            // instances already built.
            UsersListFragmentArgs result = new UsersListFragmentArgs();
            result.title = this.title;
            result.idConfig = this.idConfig;
            result.states = this.states;
            result.groupFilter = this.groupFilter;
            return result;
        }

        @NonNull
        public UsersListFragmentArgs.Builder setTitle(@NonNull String title) {
            // Null is rejected at runtime because @NonNull alone does not stop it, which keeps the
            // Builder under the same non-null rule fromBundle enforces.
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            } else {
                this.title = title;
                return this;
            }
        }

        @NonNull
        public UsersListFragmentArgs.Builder setIdConfig(@NonNull String idConfig) {
            if (idConfig == null) {
                throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
            } else {
                this.idConfig = idConfig;
                return this;
            }
        }

        @NonNull
        public UsersListFragmentArgs.Builder setStates(@NonNull String states) {
            if (states == null) {
                throw new IllegalArgumentException("Argument \"states\" is marked as non-null but was passed a null value.");
            } else {
                this.states = states;
                return this;
            }
        }

        @NonNull
        public UsersListFragmentArgs.Builder setGroupFilter(@NonNull String groupFilter) {
            if (groupFilter == null) {
                throw new IllegalArgumentException("Argument \"groupFilter\" is marked as non-null but was passed a null value.");
            } else {
                this.groupFilter = groupFilter;
                return this;
            }
        }

        /**
         * The getters report the Builder's current values, whether defaults, copied from an
         * original, or set through a setter.
         */
        @NonNull
        public String getTitle() {
            return this.title;
        }

        @NonNull
        public String getIdConfig() {
            return this.idConfig;
        }

        @NonNull
        public String getStates() {
            return this.states;
        }

        @NonNull
        public String getGroupFilter() {
            return this.groupFilter;
        }
    }
}
