/*
 * Failure helpers that join their pieces in the order given and throw, so none of them returns
 * normally; for example failRange("Index ", 5, " of ", 3, "") throws with "Index 5 of 3".
 */
package checks;

// Each method throws the exception its message describes.
public abstract class Preconditions {

    public static void failWith(String message, Object value) {
        throw new IllegalArgumentException(message + value);
    }

    public static void failRange(String start, int index, String middle, int size, String end) {
        throw new IndexOutOfBoundsException(start + index + middle + size + end);
    }

    public static void failCount(String start, int count, String end) {
        throw new IllegalArgumentException(start + count + end);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
