/*
 * Binds LauncherActivity's splash container. The constructor finds the required view by id and
 * casts it to FrameLayout; unbind clears that field and the target.
 */
package com.evdalia.resume.making.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdalia.resume.making.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity launcherActivity, View view) {
        this.target = launcherActivity;
        launcherActivity.mSplashContainer = Utils.findRequiredViewAsType(view, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Because target is set to null, a second unbind does nothing.
        if (target != null) {
            target.mSplashContainer = null;
            target = null;
        }
    }
}
