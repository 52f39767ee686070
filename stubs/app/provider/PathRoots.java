/*
 * Stand-in for the file provider's path strategy: the provider's authority and its roots, each
 * name from the paths resource mapped to its folder.
 */
package provider;

import java.util.HashMap;
import java.util.Map;

public final class PathRoots {
    public final String authority;
    public final Map roots = new HashMap();

    public PathRoots(String authority) {
        this.authority = authority;
    }
}
