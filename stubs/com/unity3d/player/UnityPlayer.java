// Stand-in for Unity's engine class, which a Unity build brings: it holds only what the plug-in
// reads. Unity's player activity sets currentActivity; here a test or the example sets it.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's real UnityPlayer is a view class with static methods such as UnitySendMessage; this stub
 * has only the field.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
