/*
 * Holds one custom permission name as a constant for code.
 */
package com.ixdania.cartoon;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ixdania.cartoon.permission.JPUSH_MESSAGE";
    }
}
