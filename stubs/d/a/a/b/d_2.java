// Replacement for the unserved picker library's single-column option picker dialog (d.a.a.b.d_2).
// Items are shown with toString().
package d.a.a.b;

import android.app.Activity;
import android.widget.NumberPicker;

import d.a.a.b.j.m;

import java.util.Arrays;
import java.util.List;

public class d_2 extends d.a.a.a.d_2 {

    private final NumberPicker wheel;
    private List<?> items;
    private String defaultValue;
    private m listener;

    public d_2(Activity activity) {
        super(activity);
        wheel = newWheel(activity);
        setBody(wheel);
    }

    /**
     * The items to pick from.
     */
    public void D(List<?> items) {
        this.items = items;
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).toString();
        }
        setItems(wheel, names);
        selectDefault();
    }

    public void E(String[] items) {
        D(Arrays.asList(items));
    }

    /**
     * Picks the item whose text equals value (now, or once the items are set).
     */
    public void F(String value) {
        defaultValue = value;
        if (items != null) {
            selectDefault();
        }
    }

    /**
     * Listener for 确定.
     */
    public void G(m listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        int position = wheel.getValue();
        listener.a(position, items.get(position));
    }

    private void selectDefault() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toString().equals(defaultValue)) {
                wheel.setValue(i);
            }
        }
    }
}
