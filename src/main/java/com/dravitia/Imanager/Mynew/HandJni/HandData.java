/*
 * Exposes two static native methods that return strings, and loads the Imanager native library
 * when the class is initialized.
 */
package com.dravitia.Imanager.Mynew.HandJni;

public class HandData
{
    public static native String getURLFromJni(int times);

    public static native String getKFromJni();

    static {
        System.loadLibrary("Imanager");
    }
}
