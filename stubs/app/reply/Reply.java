/*
 * Stand-in for Flutter's method-call result: how the app answers one call from the Dart side.
 */
package reply;

public interface Reply {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
