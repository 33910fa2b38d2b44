package com.evdalia.resume.making.loginAndVip.ui;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;

// Finishes the calling activity once the login screen returns an OK result
final class LoginResultCallback<O> implements ActivityResultCallback<ActivityResult> {
    final ComponentActivity activity;

    LoginResultCallback(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // A cancelled or other result leaves the calling activity open.
        if (result.getResultCode() == Activity.RESULT_OK) {
            this.activity.finish();
        }
    }
}
