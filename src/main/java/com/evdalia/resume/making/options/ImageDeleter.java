package com.evdalia.resume.making.options;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.evdalia.resume.making.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Lists media files: the device's images, videos and audios through MediaStore, newest first, and
 * the image files of one folder. Each answer goes to the callback on the calling thread.
 */
public final class ImageDeleter {

    private ImageDeleter() {
    }

    public static void queryImages(Context context, Callback callback) {
        callback.onResult(query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, 0));
    }

    public static void queryAudios(Context context, Callback callback) {
        callback.onResult(query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DURATION, 1));
    }

    public static void queryVideos(Context context, Callback callback) {
        callback.onResult(query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DURATION, 2));
    }

    /**
     * The png / jpg / jpeg / webp files of the folder as images, by last change: oldest first when
     * ascending, newest first otherwise. A missing folder gives an empty list.
     */
    public static void loadMedia(Context context, String folder, boolean ascending, Callback callback) {
        ArrayList<MediaModel> result = new ArrayList<>();
        File[] files = new File(folder).listFiles(file -> {
            String name = file.getName().toLowerCase(Locale.ROOT);
            return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg")
                    || name.endsWith(".jpeg") || name.endsWith(".webp"));
        });
        if (files != null) {
            Arrays.sort(files, (a, b) -> ascending
                    ? Long.compare(a.lastModified(), b.lastModified())
                    : Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                result.add(new MediaModel(file.getAbsolutePath(), 0, ""));
            }
        }
        callback.onResult(result);
    }

    /**
     * Path (and duration when durationColumn is given) of every row, newest added first.
     */
    private static ArrayList<MediaModel> query(Context context, Uri uri, String durationColumn, int flag) {
        ArrayList<MediaModel> result = new ArrayList<>();
        String[] projection = durationColumn == null
                ? new String[]{MediaStore.MediaColumns.DATA}
                : new String[]{MediaStore.MediaColumns.DATA, durationColumn};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String duration = durationColumn == null ? "" : formatDuration(cursor.getLong(1));
                result.add(new MediaModel(path, flag, duration));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Milliseconds as minutes:seconds, e.g. 205000 -> "03:25".
     */
    private static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public interface Callback {
        void onResult(ArrayList<MediaModel> result);
    }
}
