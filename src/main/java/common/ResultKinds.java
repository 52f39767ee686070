package common;

public abstract class ResultKinds {

    // Kinds 0 (strict), 1 (log) and 2 (quiet) keep their index; any other kind has none (-1).
    public static int indexOf(int kind) {
        return kind >= 0 && kind <= 2 ? kind : -1;
    }
}
