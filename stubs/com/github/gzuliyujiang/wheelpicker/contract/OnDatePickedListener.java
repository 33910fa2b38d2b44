// Replacement for the unserved picker library's OnDatePickedListener.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {

    /**
     * Called by 确定 with the picked date; month is 1-based.
     */
    void onDatePicked(int year, int month, int day);
}
