// Replacement for the unserved uCrop library's launcher (com.yalantis.ucrop.UCrop): starts
// UCropActivity for a result and reads the cropped image's Uri back from that result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {

    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";
    static final String EXTRA_TOOLBAR_COLOR = "com.yalantis.ucrop.ToolbarColor";
    static final String EXTRA_STATUS_BAR_COLOR = "com.yalantis.ucrop.StatusBarColor";
    static final String EXTRA_TOOLBAR_WIDGET_COLOR = "com.yalantis.ucrop.ToolbarWidgetColor";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /**
     * Crops the image at source and writes the result to destination as JPEG.
     */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.extras);
        return this;
    }

    /**
     * The result comes back to activity.onActivityResult with REQUEST_CROP.
     */
    public void start(Activity activity) {
        Intent intent = new Intent(activity, UCropActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The cropped image's Uri from a RESULT_OK result.
     */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /**
     * Crop settings. The aspect ratio and the maximum result size must be set.
     */
    public static class Options {

        private final Bundle extras = new Bundle();

        /**
         * Accepted for the caller's sake: this crop screen has no gestures.
         */
        public void setAllowedGestures(int scale, int rotate, int aspectRatio) {
        }

        public void withAspectRatio(float x, float y) {
            extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
            extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        }

        public void withMaxResultSize(int width, int height) {
            extras.putInt(EXTRA_MAX_SIZE_X, width);
            extras.putInt(EXTRA_MAX_SIZE_Y, height);
        }

        public void setToolbarColor(int color) {
            extras.putInt(EXTRA_TOOLBAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            extras.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        /**
         * Accepted for the caller's sake: the only controls are the toolbar's buttons.
         */
        public void setActiveControlsWidgetColor(int color) {
        }

        public void setToolbarWidgetColor(int color) {
            extras.putInt(EXTRA_TOOLBAR_WIDGET_COLOR, color);
        }
    }
}
