/*
 * Stores one boolean in a private SharedPreferences file whose name is built from the package
 * name. The writer and the reader build that name the same way, so they see the same value, and a
 * value never written reads as true.
 */
package com.ZallaLix.messironaldoneymarcalling.MaterialIntro;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the intro is still to be shown. The flag reads true until it is set.
 */
public class FirstLaunchChecker {
    public static final String KEY_FIRST_LAUNCH = "KEY_FIRST_LAUNCH";

    public static void PutSharedPrefForLauncher(final Context context, boolean firstLaunch) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_sharedLauncher.xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_FIRST_LAUNCH, firstLaunch);
        // commit writes to disk before it returns, so a read right after it sees the new value;
        // its boolean result is not checked.
        editor.commit();
    }

    public static boolean GetSharedPrefForLauncher(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_sharedLauncher.xml", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }
}
