// Replacement for the unserved runtime-permission helper (support.permission.request): asks for
// permissions through the activity's ActivityResultRegistry and answers a PermissionCallback.
// MANAGE_EXTERNAL_STORAGE is granted on API 30+ when the app is the external storage manager; no
// dialog can grant it, only the settings page (openSettings). Below API 30 it stands for
// WRITE_EXTERNAL_STORAGE, which also grants reading.
package support.permission.request;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionRequest {
    /**
     * The request code openSettings starts the settings page with.
     */
    private static final int SETTINGS_REQUEST_CODE = 1025;

    private static final AtomicInteger nextKey = new AtomicInteger();

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * activity must be an androidx ComponentActivity.
     */
    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permission(String permission) {
        permissions.add(permission);
        return this;
    }

    /**
     * Answers at once when every permission is granted; otherwise after the system dialog.
     * onGranted gets the granted ones (if any), onDenied the denied ones (if any).
     */
    public void request(PermissionCallback callback) {
        List<String> asked = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission) && !isSpecial(permission)) {
                asked.add(systemName(permission));
            }
        }
        if (asked.isEmpty()) {
            answer(callback, Collections.emptyMap());
            return;
        }
        String key = "support.permission.request#" + nextKey.getAndIncrement();
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.get(0).unregister();
                    answer(callback, result);
                }));
        launcher.get(0).launch(asked.toArray(new String[0]));
    }

    private void answer(PermissionCallback callback, Map<String, Boolean> result) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (Boolean.TRUE.equals(result.get(systemName(permission))) || isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, systemName(permission));
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    /**
     * Opens this app's system settings page; the result comes back with request code 1025.
     */
    public static void openSettings(Activity activity, String permission) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    public static boolean isGranted(Context context, String permission) {
        if (isSpecial(permission)) {
            // The same check as Environment.isExternalStorageManager(), which looks up the primary
            // external storage itself (a lookup Robolectric leaves empty).
            return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
        }
        return ContextCompat.checkSelfPermission(context, systemName(permission)) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isSpecial(String permission) {
        return Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 30;
    }

    private static String systemName(String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT < 30) {
            return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return permission;
    }
}
