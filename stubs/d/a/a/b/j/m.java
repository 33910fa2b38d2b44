// Replacement for the unserved picker library's option listener (d.a.a.b.j.m).
package d.a.a.b.j;

public interface m {

    /**
     * Called by 确定 with the picked position and the item at that position.
     */
    void a(int position, Object item);
}
