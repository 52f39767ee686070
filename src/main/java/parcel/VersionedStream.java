package parcel;

import android.util.ArrayMap;

// A stream of numbered fields; the caches are shared with the streams made from it.
public abstract class VersionedStream {
    public final ArrayMap readCache;
    public final ArrayMap writeCache;
    public final ArrayMap classCache;

    public VersionedStream(ArrayMap readCache, ArrayMap writeCache, ArrayMap classCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.classCache = classCache;
    }

    // A stream that reads from where this one stands.
    public abstract VersionedStream createChild();

    // Moves to the field with this number; false when it isn't there.
    public abstract boolean seekField(int key);

    // Starts writing the field with this number.
    public abstract void beginField(int key);
}
