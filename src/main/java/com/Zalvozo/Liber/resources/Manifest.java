/*
 * Holds one permission name as a compile-time string constant.
 */
package com.Zalvozo.Liber.resources;

public final class Manifest { 

	public static final class permission {
		public static final String C2D_MESSAGE="com.unity3d.player.permission.C2D_MESSAGE";
	}
}
