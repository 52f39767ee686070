/*
 * Stand-in for Flutter's method call: a method name and its arguments, a map when there are any.
 */
package invocation;

import java.util.Map;

public final class Invocation {
    public final String method;
    public final Object arguments;

    public Invocation(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public Object optionalArgument(String key) {
        return arguments == null ? null : ((Map) arguments).get(key);
    }
}
