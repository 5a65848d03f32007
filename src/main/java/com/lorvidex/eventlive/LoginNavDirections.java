/*
 * Builds the navigation request that opens a list screen through one global action id, and carries
 * that screen's arguments. A caller starts with the static factory, which takes the three required
 * strings, then may chain setters for the four optional values before handing the object to
 * navigation code, which reads getActionId and getArguments. All values live in private fields of
 * the action object until getArguments copies them into a fresh Bundle under fixed keys. Every
 * string argument is checked for null at each entry point that sets it.
 */
package com.lorvidex.eventlive;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

public class LoginNavDirections {
    @NonNull
    public static ActionGlobalObjectCustomListFragment actionGlobalObjectCustomListFragment(@NonNull String title, @NonNull String idConfig, @NonNull String objects) {
        return new ActionGlobalObjectCustomListFragment(title, idConfig, objects);
    }

    /**
     * Instances are mutable: each setter changes the state that equals and hashCode read.
     */
    public static class ActionGlobalObjectCustomListFragment implements NavDirections {
        @NonNull
        private String title;
        @NonNull
        private String idConfig;
        @NonNull
        private String objects;
        /**
         * This is the value sent under the "filter" key when setFilter is never called.
         */
        @NonNull
        private String filter = "true";
        /**
         * The default here and for groupFilter is a single space, not an empty string, and
         * receivers see that space unless a setter replaces it.
         */
        @NonNull
        private String information = " ";
        /**
         * This is sent as false unless setSelectMode(true) is called.
         */
        private boolean selectMode = false;
        @NonNull
        private String groupFilter = " ";

        /**
         * Each field is assigned before it is checked, and the checks run in the order title,
         * idConfig, objects, so when several are null the exception names title; on any throw no
         * reference to the object escapes.
         */
        public ActionGlobalObjectCustomListFragment(@NonNull String title, @NonNull String idConfig, @NonNull String objects) {
            this.title = title;
            if (this.title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            } else {
                this.idConfig = idConfig;
                if (this.idConfig == null) {
                    throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
                } else {
                    this.objects = objects;
                    if (this.objects == null) {
                        throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
                    }
                }
            }
        }

        @NonNull
        public LoginNavDirections.ActionGlobalObjectCustomListFragment setTitle(@NonNull String title) {
            // The check comes before the assignment, so a rejected null leaves the earlier title
            // in place; returning this lets calls chain, e.g.
            // actionGlobalObjectCustomListFragment(t, id, o).setFilter(f).setSelectMode(true).
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            } else {
                this.title = title;
                return this;
            }
        }

        @NonNull
        public LoginNavDirections.ActionGlobalObjectCustomListFragment setIdConfig(@NonNull String idConfig) {
            if (idConfig == null) {
                throw new IllegalArgumentException("Argument \"idConfig\" is marked as non-null but was passed a null value.");
            } else {
                this.idConfig = idConfig;
                return this;
            }
        }

        @NonNull
        public LoginNavDirections.ActionGlobalObjectCustomListFragment setObjects(@NonNull String objects) {
            if (objects == null) {
                throw new IllegalArgumentException("Argument \"objects\" is marked as non-null but was passed a null value.");
            } else {
                this.objects = objects;
                return this;
            }
        }

        /**
         * Same contract as setTitle: a null throws and keeps the old value.
         */
        @NonNull
        public LoginNavDirections.ActionGlobalObjectCustomListFragment setFilter(@NonNull String filter) {
            if (filter == null) {
                throw new IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.");
            } else {
                this.filter = filter;
                return this;
            }
        }

        @NonNull
        public LoginNavDirections.ActionGlobalObjectCustomListFragment setInformation(@NonNull String information) {
            if (information == null) {
                throw new IllegalArgumentException("Argument \"information\" is marked as non-null but was passed a null value.");
            } else {
                this.information = information;
                return this;
            }
        }

        @NonNull
        public LoginNavDirections.ActionGlobalObjectCustomListFragment setSelectMode(boolean selectMode) {
            // A primitive cannot be null, so unlike the string setters this one has nothing to
            // reject.
            this.selectMode = selectMode;
            return this;
        }

        @NonNull
        public LoginNavDirections.ActionGlobalObjectCustomListFragment setGroupFilter(@NonNull String groupFilter) {
            if (groupFilter == null) {
                throw new IllegalArgumentException("Argument \"groupFilter\" is marked as non-null but was passed a null value.");
            } else {
                this.groupFilter = groupFilter;
                return this;
            }
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // A new Bundle is built on each call, so editing it does not alter this object; all
            // seven keys are always written, defaults included, e.g. a fresh object yields
            // filter="true", information=" ", selectMode=false, groupFilter=" ". Changing a key
            // string here changes what the receiving side must look up.
            Bundle __outBundle = new Bundle();
            __outBundle.putString("title", this.title);
            __outBundle.putString("idConfig", this.idConfig);
            __outBundle.putString("objects", this.objects);
            __outBundle.putString("filter", this.filter);
            __outBundle.putString("information", this.information);
            __outBundle.putBoolean("selectMode", this.selectMode);
            __outBundle.putString("groupFilter", this.groupFilter);
            return __outBundle;
        }

        @Override
        public int getActionId() {
            // This id identifies the navigation action, and equals and hashCode include it.
            return R.id.action_global_objectCustomListFragment;
        }

        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                LoginNavDirections.ActionGlobalObjectCustomListFragment that = (LoginNavDirections.ActionGlobalObjectCustomListFragment) object;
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

                if (this.objects != null) {
                    if (!this.objects.equals(that.objects)) {
                        return false;
                    }
                } else if (that.objects != null) {
                    return false;
                }

                if (this.filter != null) {
                    if (!this.filter.equals(that.filter)) {
                        return false;
                    }
                } else if (that.filter != null) {
                    return false;
                }

                if (this.information != null) {
                    if (!this.information.equals(that.information)) {
                        return false;
                    }
                } else if (that.information != null) {
                    return false;
                }

                if (this.selectMode != that.selectMode) {
                    return false;
                } else {
                    if (this.groupFilter != null) {
                        if (!this.groupFilter.equals(that.groupFilter)) {
                            return false;
                        }
                    } else if (that.groupFilter != null) {
                        return false;
                    }

                    return this.getActionId() == that.getActionId();
                }
            } else {
                return false;
            }
        }

        /**
         * Folds the fields in the same order as equals, using the 31-multiplier pattern from a
         * start of 1, so equal objects hash alike; selectMode adds 1 or 0, so when only selectMode
         * differs the two hashes differ by 31 × 31 = 961, wrapped in int arithmetic.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.title != null ? this.title.hashCode() : 0);
            result = 31 * result + (this.idConfig != null ? this.idConfig.hashCode() : 0);
            result = 31 * result + (this.objects != null ? this.objects.hashCode() : 0);
            result = 31 * result + (this.filter != null ? this.filter.hashCode() : 0);
            result = 31 * result + (this.information != null ? this.information.hashCode() : 0);
            result = 31 * result + (this.selectMode ? 1 : 0);
            result = 31 * result + (this.groupFilter != null ? this.groupFilter.hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        /**
         * Prints the action id and every argument for logging; strings are shown raw, so the
         * single-space defaults look blank.
         */
        public String toString() {
            return "ActionGlobalObjectCustomListFragment(actionId=" + this.getActionId() + "){title=" + this.title + ", idConfig=" + this.idConfig + ", objects=" + this.objects + ", filter=" + this.filter + ", information=" + this.information + ", selectMode=" + this.selectMode + ", groupFilter=" + this.groupFilter + "}";
        }
    }
}
