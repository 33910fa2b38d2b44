// Replacement for the unserved picker library's OnOptionPickedListener.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnOptionPickedListener {

    /**
     * Called by 确定 with the picked position and the item at that position.
     */
    void onOptionPicked(int position, Object item);
}
