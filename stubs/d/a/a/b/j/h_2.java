// Replacement for the unserved picker library's date listener (d.a.a.b.j.h_2).
package d.a.a.b.j;

public interface h_2 {

    /**
     * Called by 确定 with the picked date; month is 1-based.
     */
    void a(int year, int month, int day);
}
