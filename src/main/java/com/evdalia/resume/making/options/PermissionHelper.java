/*
 * Wraps one PermissionRequest: each given permission is added to it, and its onGranted answer is
 * passed on only when all is true.
 */
package com.evdalia.resume.making.options;

import android.app.Activity;

import java.util.List;

import support.permission.request.PermissionRequest;

/**
 * Asks for permissions and reports only when every one of them is granted.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        PermissionRequest request = PermissionRequest.with(activity);
        for (String permission : permissions) {
            request.permission(permission);
        }
        request.request(new support.permission.request.PermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // A partial grant, where all is false, calls nothing back, so the caller hears
                // nothing and its action does not run.
                if (all) {
                    callback.onGranted();
                }
            }
        });
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
