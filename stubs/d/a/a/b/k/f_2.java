// Replacement for the unserved picker library's province entity (d.a.a.b.k.f_2).
package d.a.a.b.k;

import java.util.List;

public class f_2 {

    private final String name;
    private final List<b_2> cities;

    public f_2(String name, List<b_2> cities) {
        this.name = name;
        this.cities = cities;
    }

    /**
     * The province's name.
     */
    public String c() {
        return name;
    }

    public List<b_2> getCities() {
        return cities;
    }
}
