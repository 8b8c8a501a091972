/*
 * Checks a set of runtime permissions and asks for the tracked ones that are not granted, in a
 * single request with code 1002. checkPermissions must run first: it stores the activity and fills
 * the three result fields that requestMissingPermissions reads.
 */
package com.dravitia.Imanager.h.crypto;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检测
 */
public class PermissionChecker {
    String tag = "Before_Start_tag";
    /**
     * These stay 0 until checkPermissions sets them, and 0 equals PERMISSION_GRANTED, so reading
     * them earlier would request nothing.
     */
    int foregroundServicePermission;
    int wifiStatePermission;
    int internetPermission;
    int granted = PackageManager.PERMISSION_GRANTED;
    Activity myActivity;
    public void checkPermissions(Activity activity, Context context) {
        myActivity = activity;
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            foregroundServicePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE);
            wifiStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE);
            internetPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET);
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

        requestMissingPermissions();

    }

    /**
     * Each of the three permissions is added only when its stored result differs from
     * PERMISSION_GRANTED. An empty list skips the request. The user's answer arrives in the
     * activity's onRequestPermissionsResult with code 1002, not here.
     */
    private void requestMissingPermissions() {
        List<String> requestPermissions = new ArrayList<>();

        if (foregroundServicePermission == granted) {
            Log.e(tag, "已有静默运行service权限");
        } else {
            requestPermissions.add(Manifest.permission.FOREGROUND_SERVICE);
        }

        if (wifiStatePermission == granted) {
            Log.e(tag, "已有wifi权限");
        } else {
            requestPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        }

        if (internetPermission == granted) {
            Log.e(tag, "已有网络权限");
        } else {
            requestPermissions.add(Manifest.permission.INTERNET);
        }

        if (requestPermissions.isEmpty()) {
            Log.e(tag, "以获取所有权限，不用再次申请");
        } else {
            // toArray with a sized array gives a String[] in list order, e.g. just
            // ACCESS_WIFI_STATE when only that one is missing.
            ActivityCompat.requestPermissions(myActivity, requestPermissions.toArray(new String[requestPermissions.size()]), 1002);
        }
    }
}
