/*
 * Runs the whole start in one test. The backend replacement is started first, then the launcher
 * activity is built and set up. The test pumps the main looper until the splash shows an ad view
 * or the launcher finishes, then checks that the next started intent names MainActivity, opens it
 * and takes a screenshot of both screens.
 */
package com.evdalia.resume.making;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.evdalia.resume.making.activity.LauncherActivity;
import com.evdalia.resume.making.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start in its host (README: mvn -q test -Dtest=AppStart): App, then LauncherActivity as the
 * launcher intent starts it, talking to the backend replacement, followed to MainActivity; a PNG of each
 * screen goes to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Runs once before any activity is created, so the system properties that AppConfig.init reads
     * already point at the loopback backend.
     */
    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.evdalia.resume.making", LauncherActivity.class.getName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // Either a child in the splash container or a finishing launcher counts as done, so the
        // test passes whether or not a splash ad was shown.
        Backend.await(() -> ((android.view.ViewGroup) launcher.findViewById(R.id.splash_container)).getChildCount() > 0
                || launcher.isFinishing());
        screenshot(launcher.getWindow().getDecorView(), "launcher");
        Intent next = Backend.nextStarted(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Backend.open(next);
        screenshot(main.getWindow().getDecorView(), "main");
    }

    private static void screenshot(View root, String name) throws Exception {
        // 720 by 1280 pixels is the configured screen: 360 by 640 dp at xhdpi, which scales by 2.
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        // Only a view that was never laid out is measured and laid out here, at that fallback
        // size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The white fill is the background wherever the views draw nothing.
        bmp.eraseColor(Color.WHITE);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("SCREENSHOT " + out.getAbsolutePath());
    }
}
