/*
 * Holds permission name strings as compile-time constants, nested under a permission class for
 * lookup.
 */
package com.xy.skinspecialist;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "io.rong.app.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "io.rong.app.permission.MIPUSH_RECEIVE";

    }
}
