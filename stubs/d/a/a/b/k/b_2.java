// Replacement for the unserved picker library's city entity (d.a.a.b.k.b_2).
package d.a.a.b.k;

import java.util.List;

public class b_2 {

    private final String name;
    private final List<c_2> counties;

    public b_2(String name, List<c_2> counties) {
        this.name = name;
        this.counties = counties;
    }

    /**
     * The city's name.
     */
    public String c() {
        return name;
    }

    public List<c_2> getCounties() {
        return counties;
    }
}
