/*
 * Reads and writes keyed fields in an Android Parcel, each framed by an int block size and an int
 * key. Writers call beginField before each field, which patches the previous field's size once its
 * end is known. Readers call seekField, which hops from header to header by those sizes.
 * createChild opens a nested stream over the same Parcel that shares the parent's caches.
 */
package parcel;

import android.os.Parcel;
import android.util.ArrayMap;
import android.util.SparseIntArray;

public final class ParcelStream extends VersionedStream {
    /**
     * Parcel offset of each written key's size header, kept so the size can be patched later.
     */
    public final SparseIntArray positions = new SparseIntArray();
    /**
     * Key whose size header is still unpatched; -1 before any field is written.
     */
    public int lastHeaderKey = -1;
    public int currentKey = -1;
    public final Parcel parcel;
    public final int startPosition;
    public final int endPosition;
    public int position;
    public final String prefix;

    public ParcelStream(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
    }

    @Override
    public final ParcelStream createChild() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int position = this.position;
        // A child ends at this stream's next unread header, or at the parent's end when no header
        // has been read yet.
        int end = position == startPosition ? endPosition : position;
        String childPrefix = prefix + "  ";
        ArrayMap writeCache = this.writeCache;
        ArrayMap classCache = this.classCache;
        return new ParcelStream(parcel, dataPosition, end, childPrefix, readCache, writeCache, classCache);
    }

    @Override
    public final boolean seekField(int key) {
        while (true) {
            int position = this.position;
            int currentKey = this.currentKey;
            if (position >= endPosition) {
                return currentKey == key;
            }
            if (currentKey == key) {
                break;
            }
            // Keys are compared as decimal strings: seeking 9 scans past 10, since "10" sorts
            // before "9", and the initial -1 sorts before any non-negative key.
            if (String.valueOf(currentKey).compareTo(String.valueOf(key)) > 0) {
                return false;
            }
            int blockStart = this.position;
            Parcel parcel = this.parcel;
            parcel.setDataPosition(blockStart);
            // Reading the header leaves the parcel at the start of the field's body, where the
            // caller reads after a match.
            int blockSize = parcel.readInt();
            this.currentKey = parcel.readInt();
            this.position += blockSize;
        }
        return true;
    }

    @Override
    public final void beginField(int key) {
        int lastHeaderKey = this.lastHeaderKey;
        SparseIntArray positions = this.positions;
        Parcel parcel = this.parcel;
        if (lastHeaderKey >= 0) {
            // Patch the size of the previous field block now that its end is known.
            int headerPosition = positions.get(lastHeaderKey);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(headerPosition);
            // The size counts from the header start, so it includes the 8 header bytes: a header
            // at 100 and the next field at 140 store 40.
            parcel.writeInt(dataPosition - headerPosition);
            parcel.setDataPosition(dataPosition);
        }
        this.lastHeaderKey = key;
        positions.put(key, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(key);
    }

    public ParcelStream(Parcel parcel, int startPosition, int endPosition, String prefix, ArrayMap readCache,
            ArrayMap writeCache, ArrayMap classCache) {
        super(readCache, writeCache, classCache);
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        position = startPosition;
        this.prefix = prefix;
    }
}
