package f.a.a.f.c;

/**
 * Stands in for a crash-reporting library's breadcrumb call under its short name: it accepts the
 * breadcrumb and sends nothing.
 */
public final class a_2 {

    private a_2() {
    }

    public static void a(String breadcrumb) {
    }
}
