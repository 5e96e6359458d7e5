/*
 * STAND-IN for Unity's UnityPlayer: the engine that hosts this code is not rebuilt here.
 * UnitySendMessage logs each message and keeps it, as "gameObject/method/message",
 * for the start example and the tests to read.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", gameObject + "." + method + "(" + message + ")");
        messages.add(gameObject + "/" + method + "/" + message);
    }
}
