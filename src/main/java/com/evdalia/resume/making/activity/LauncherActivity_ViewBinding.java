package com.evdalia.resume.making.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.b.a;

import com.evdalia.resume.making.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    /**
     * Binds splash_container by id. The field must stay non-private for this assignment to
     * compile.
     */
    public LauncherActivity_ViewBinding(LauncherActivity launcherActivity, View view) {
        launcherActivity.mSplashContainer = a.c(view, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }
}
