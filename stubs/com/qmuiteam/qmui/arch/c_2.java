// Replacement for the unserved QMUI arch library's QMUIFragment (com.qmuiteam.qmui.arch.c_2):
// a Fragment whose view comes from N(), with Y(view) run each time N() has made a new view.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class c_2 extends Fragment {

    /**
     * Makes the fragment's view.
     */
    protected abstract View N();

    /**
     * Runs each time a new view has been made by N().
     */
    protected void Y(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return N();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Y(view);
    }
}
