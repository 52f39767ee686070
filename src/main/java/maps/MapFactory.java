package maps;

import base.ValuePair;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapFactory {

    // A hash table capacity that holds n entries without growing at the default load factor.
    public static int hashCapacity(int n) {
        return n < 3 ? n + 1 : n < (1 << 30) ? (int) (n / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }

    // The pairs as a map in their order.
    public static Map fromPairs(ValuePair[] pairs) {
        Map map = new LinkedHashMap(hashCapacity(pairs.length));
        for (ValuePair pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
