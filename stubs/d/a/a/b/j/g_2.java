// Replacement for the unserved picker library's address listener (d.a.a.b.j.g_2).
package d.a.a.b.j;

import d.a.a.b.k.b_2;
import d.a.a.b.k.c_2;
import d.a.a.b.k.f_2;

public interface g_2 {

    /**
     * Called by 确定 with the picked province, city and county; county is null when only province
     * and city are picked.
     */
    void a(f_2 province, b_2 city, c_2 county);
}
