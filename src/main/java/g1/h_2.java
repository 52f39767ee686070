package g1;

public abstract class h_2 {

    // Equality where two nulls are equal.
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
