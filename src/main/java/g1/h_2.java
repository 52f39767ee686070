package g1;

import java.util.Objects;

public abstract class h_2 {

    // Equality where two nulls are equal.
    public static boolean a(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
