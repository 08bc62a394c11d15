package d.e.a.a.a.b;

/**
 * The app's decoders of hidden config strings. No decoder is written here: each returns its
 * argument unchanged.
 */
public class l {

    public static String a(String value) {
        return value;
    }

    public static String b(String value) {
        return value;
    }
}
