// Replacement for the unserved picker library's ModalDialog: a Dialog with a title, a body
// given by the subclass, and 取消/确定 buttons. 确定 runs onConfirm() and then dismisses.
package com.github.gzuliyujiang.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class ModalDialog extends android.app.Dialog {

    private final TextView titleView;
    private final LinearLayout root;
    private View body;
    private int bodyWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public ModalDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(16);
        titleView.setPadding(0, dp(12), 0, dp(12));
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            onConfirm();
            dismiss();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Called by 确定, before the dialog is dismissed.
     */
    protected abstract void onConfirm();

    /**
     * Puts the picker's own view between the title and the buttons.
     */
    protected final void setBody(View view) {
        body = view;
        root.addView(body, 1, bodyParams());
    }

    /**
     * Body width in dp.
     */
    public void setBodyWidth(int widthDp) {
        bodyWidth = dp(widthDp);
        body.setLayoutParams(bodyParams());
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    protected final int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * A wheel for one column; typing into it is switched off.
     */
    protected static NumberPicker newWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    /**
     * Shows items as the wheel's values 0..n-1 (n must be at least 1), keeping the current
     * position when it is still in range.
     */
    protected static void setItems(NumberPicker wheel, String[] items) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.length - 1);
        wheel.setDisplayedValues(items);
        wheel.setWrapSelectorWheel(false);
    }

    private LinearLayout.LayoutParams bodyParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                bodyWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }
}
