/*
 * Holds the default MMKV store; it is null until TaltevoApp.onCreate assigns it.
 */
package com.taltevo.android.app.mmkv;

import com.tencent.mmkv.MMKV;

/** The app's general key-value store; set up by TaltevoApp. */
public class AppMMKV {
    public static MMKV mMMKV;
}
