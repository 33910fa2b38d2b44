// Replacement for the unserved QMUI arch library's QMUIFragment:
// a Fragment whose view comes from onCreateView(), with onViewCreated(view) run each time
// onCreateView() has made a new view.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    /**
     * Makes the fragment's view.
     */
    protected abstract View onCreateView();

    /**
     * Runs each time a new view has been made by onCreateView().
     */
    protected void onViewCreated(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }
}
