package com.evdalia.resume.making;

import android.app.Application;

import org.litepal.LitePal;

import java.io.File;

/**
 * Application: keeps the one instance for getContext and opens the database once. The ad config,
 * backend address and saved user are set up by LauncherActivity.
 */
public class App extends Application {

    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
    }

    /**
     * 裁剪后头像所在的文件夹
     */
    public String getImgPath() {
        return getDir("img");
    }

    /**
     * 保存的简历图片所在的文件夹
     */
    public String getSavePath() {
        return getDir("resume");
    }

    /**
     * A folder under the app's external files folder (its internal files folder when there is no
     * external storage), created on first use.
     */
    private String getDir(String name) {
        File root = getExternalFilesDir(null);
        if (root == null) {
            root = getFilesDir();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
