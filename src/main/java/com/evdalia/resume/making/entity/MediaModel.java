/*
 * Carries one media item between screens as a Parcelable. writeToParcel writes path, flag and
 * duration in that order, and CREATOR rebuilds the item through the Parcel constructor, which
 * reads them back in the same order.
 */
package com.evdalia.resume.making.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media file: its path, its kind (flag 0 image, 1 audio, 2 video) and, for audio and video,
 * its length as text such as "03:25".
 */
public class MediaModel implements Parcelable {

    private final String path;
    private final int flag;
    private final String duration;

    public MediaModel(String path, int flag, String duration) {
        this.path = path;
        this.flag = flag;
        this.duration = duration;
    }

    /**
     * Reads must follow writeToParcel's order exactly: reordering either side would swap the two
     * strings or read the int from the wrong place.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
        flag = in.readInt();
        duration = in.readString();
    }

    public String getPath() {
        return path;
    }

    public int getFlag() {
        return flag;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(flag);
        dest.writeString(duration);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
