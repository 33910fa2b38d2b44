// Replacement for the unserved picker library's OptionPicker, a single-column option picker.
// Items are shown with toString().
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;

import java.util.Arrays;
import java.util.List;

public class OptionPicker extends ModalDialog {

    private final NumberPicker wheel;
    private List<?> items;
    private String defaultValue;
    private OnOptionPickedListener listener;

    public OptionPicker(Activity activity) {
        super(activity);
        wheel = newWheel(activity);
        setBody(wheel);
    }

    /**
     * The items to pick from.
     */
    public void setData(List<?> items) {
        this.items = items;
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).toString();
        }
        setItems(wheel, names);
        selectDefault();
    }

    public void setData(String[] items) {
        setData(Arrays.asList(items));
    }

    /**
     * Picks the item whose text equals value (now, or once the items are set).
     */
    public void setDefaultValue(String value) {
        defaultValue = value;
        if (items != null) {
            selectDefault();
        }
    }

    /**
     * Listener for 确定.
     */
    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        int position = wheel.getValue();
        listener.onOptionPicked(position, items.get(position));
    }

    private void selectDefault() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toString().equals(defaultValue)) {
                wheel.setValue(i);
            }
        }
    }
}
