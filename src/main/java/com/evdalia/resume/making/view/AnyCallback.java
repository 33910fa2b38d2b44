package com.evdalia.resume.making.view;

/**
 * A callback with no arguments.
 */
public interface AnyCallback {
    void onBack();
}
