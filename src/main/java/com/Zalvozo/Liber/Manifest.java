package com.Zalvozo.Liber;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.unity3d.player.MenuCmn.permission.C2D_MESSAGE";
    }
}
