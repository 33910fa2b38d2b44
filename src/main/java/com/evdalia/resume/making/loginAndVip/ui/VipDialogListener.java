package com.evdalia.resume.making.loginAndVip.ui;

/**
 * Answer of VipDialog.showIfNeeded.
 */
public interface VipDialogListener {

    /**
     * The user is a member: go on without an ad.
     */
    void onAlreadyVip();

    /**
     * No prompt was needed, or the prompt was closed by choosing the ad: go on through the ad.
     */
    void onDismissed();
}
