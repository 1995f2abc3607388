/*
 * Stand-in for the Unity engine's UnityPlayer, which Unity brings on the phone. It holds the
 * activity that the game runs in and prints each message sent to the game instead of passing it to
 * a C# script.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    /** The activity that Unity's player runs in; set by UnityPlayerActivity.onCreate. */
    public static Activity currentActivity;

    /** Sends message to methodName of gameObject in the game; here, one line to standard output. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + methodName + " " + message);
    }
}
