package com.evdalia.resume.making.view;

import com.evdalia.resume.making.entity.MediaModel;

import java.util.ArrayList;

/**
 * Gets the items picked in PickerMediaActivity.
 */
public interface PickerMediaListener {
    void onPicker(ArrayList<MediaModel> list);
}
