// Replacement for the unserved QMUI arch library's QMUIActivity:
// an AppCompatActivity that, like QMUI's base activity, registers QMUI's default skin manager
// while it is started, so the served QMUI widgets get their skin (such as the top bar's tints).
package com.qmuiteam.qmui.arch;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;

public class QMUIActivity extends AppCompatActivity {

    private QMUISkinManager skinManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skinManager = QMUISkinManager.defaultInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        skinManager.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        skinManager.unRegister(this);
    }
}
