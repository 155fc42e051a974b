// Stand-in for Play services' billing logger (shrunk name); logs nothing.
package c.b.b.b.j.k;

public class t {
    public static void a(String tag, String msg) {
    }

    public static void b(String tag, String msg) {
    }
}
