/*
 * Holds one permission name constant scoped to the com.fx16 package.
 */
package com.fx16;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fx16.permission.C2D_MESSAGE";
    }
}
