/*
 * STAND-IN for com.sec.android.OpenApi, outside code that can't be had here.
 * init only records that it ran.
 */
package com.sec.android;

import android.content.Context;

public class OpenApi {
    public static int initCount = 0;

    public static void init(Context context) {
        initCount++;
    }
}
