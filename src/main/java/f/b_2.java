package f;

import java.util.HashMap;

// A cache map, such as class names to their reflective accessors.
public final class b_2 extends HashMap<Object, Object> {
}
