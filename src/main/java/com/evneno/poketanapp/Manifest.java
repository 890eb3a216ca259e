/*
 * Holds the C2D_MESSAGE permission name as a constant that code can reference.
 */
package com.evneno.poketanapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evneno.poketanapp.permission.C2D_MESSAGE";
    }
}
