package notifications;

// The big-text style given to NotificationBuilder.setStyle: bigText is shown when the notification
// is expanded.
public final class BigTextStyle {
    public CharSequence bigText;

    public BigTextStyle(int kind, boolean unused) {
    }
}
