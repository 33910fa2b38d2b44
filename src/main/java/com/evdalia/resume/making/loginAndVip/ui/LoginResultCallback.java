package com.evdalia.resume.making.loginAndVip.ui;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.Intrinsics;

// Finishes the calling activity once the login screen returns an OK result
final class LoginResultCallback<O> implements ActivityResultCallback<ActivityResult> {
    final ComponentActivity activity;

    LoginResultCallback(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Intrinsics.checkNotNullExpressionValue(result, "it");
        // -1 is RESULT_OK. A cancelled or other result leaves the calling activity open.
        if (result.getResultCode() == -1) {
            this.activity.finish();
        }
    }
}
