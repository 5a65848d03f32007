/*
 * Holds permission name strings as constants in a nested permission class.
 */
package com.lorvidex.eventlive;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorvidex.capindustrie.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.lorvidex.eventlive.capindustrie.permission.MAPS_RECEIVE";
    }
}
