// Replacement for the unserved picker library's date picker dialog (d.a.a.b.b_2).
package d.a.a.b;

import android.app.Activity;

import d.a.a.b.j.h_2;

public class b_2 extends d.a.a.a.d_2 {

    private final DateWheelLayout wheelLayout;
    private h_2 listener;

    public b_2(Activity activity) {
        super(activity);
        wheelLayout = new DateWheelLayout(activity);
        setBody(wheelLayout);
    }

    /**
     * The wheels, to set the mode, labels, range and picked date.
     */
    public DateWheelLayout C() {
        return wheelLayout;
    }

    /**
     * Listener for 确定.
     */
    public void D(h_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm() {
        listener.a(wheelLayout.getSelectedYear(), wheelLayout.getSelectedMonth(), wheelLayout.getSelectedDay());
    }
}
