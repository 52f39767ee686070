package parcel;

import f.b_2;

// A stream of numbered fields; the caches are shared with the streams made from it.
public abstract class VersionedStream {
    public final b_2 readCache;
    public final b_2 writeCache;
    public final b_2 classCache;

    public VersionedStream(b_2 readCache, b_2 writeCache, b_2 classCache) {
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
