/*
 * Holds one shared empty, unmodifiable list for callers needing an empty List.
 */
package collections;

import java.util.Collections;
import java.util.List;

public abstract class EmptyCollections {
    public static final List EMPTY_LIST = Collections.emptyList();
}
