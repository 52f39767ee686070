package e0;

// The big-text style given to h.c_2: d is the text shown when the notification is expanded.
public final class a_2 {
    public CharSequence d;

    public a_2(int kind, boolean unused) {
    }
}
