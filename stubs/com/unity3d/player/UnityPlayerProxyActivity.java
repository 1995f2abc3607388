/*
 * Stand-in for the Unity engine's proxy activity, which starts the game on the phone; here a plain
 * activity that shows nothing.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerProxyActivity extends Activity {
}
