/*
 * Holds one constant: the app's custom permission name string.
 */
package com.zentetec.app;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.zentetec.app.permission.C2D_MESSAGE";
    }
}
