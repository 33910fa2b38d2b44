/*
 * Previews one saved picture by path and deletes it on request. The opener calls launcher.start,
 * which stores its callback in the static deleteCallback before the screen starts, and
 * deletePicture reads that field later, so start must come first. The field is cleared in
 * onDestroy only when the screen is really finishing.
 */
package com.evdalia.resume.making.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.base2.BaseActivity;
import com.evdalia.resume.making.view.AnyCallback;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;

/**
 * Shows one saved image full-screen. "删除" deletes the file, tells the opener through its
 * callback and closes.
 */
public final class PicturePreviewActivity extends BaseActivity {

    public static final Launcher launcher = new Launcher();

    /**
     * The opener's callback for the preview on screen; an intent cannot carry it.
     */
    private static AnyCallback deleteCallback;

    private String path;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    protected void initView() {
        // The path comes only from the "path" extra set in Launcher.start; both Glide and
        // deletePicture use it.
        path = getIntent().getStringExtra("path");
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("预览");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("删除", R.id.top_bar_right_text).setOnClickListener(v -> deletePicture());
        Glide.with(this).load(path).into((ImageView) findViewById(R.id.iv_picture));
    }

    private void deletePicture() {
        new File(path).delete();
        // The callback is optional: with a null one the file is still deleted and the screen still
        // closes.
        if (deleteCallback != null) {
            deleteCallback.onBack();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // A destroy for recreation, such as a rotation, keeps the callback, so the rebuilt screen
        // can still report a delete.
        if (isFinishing()) {
            deleteCallback = null;
        }
        super.onDestroy();
    }

    public static final class Launcher {
        private Launcher() {
        }

        public void start(Activity activity, String path, AnyCallback callback) {
            deleteCallback = callback;
            Intent intent = new Intent(activity, PicturePreviewActivity.class);
            intent.putExtra("path", path);
            activity.startActivity(intent);
        }
    }
}
