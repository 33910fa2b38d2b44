// Replacement for the unserved picker library's county entity (d.a.a.b.k.c_2).
package d.a.a.b.k;

public class c_2 {

    private final String name;

    public c_2(String name) {
        this.name = name;
    }

    /**
     * The county's name.
     */
    public String c() {
        return name;
    }
}
