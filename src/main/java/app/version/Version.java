/*
 * Represents a major.minor.patch version with a free-text suffix. Equality, hashing and ordering
 * all ignore the suffix, which appears only in toString. Ordering compares the BigInteger built by
 * LazyProbe kind 1, obtained through the Lazy that each instance creates.
 */
package app.version;

import java.math.BigInteger;

import app.window.LazyProbe;
import lazy.Lazy;

public final class Version implements Comparable {
    public static final Version BASE;
    public final Lazy ordering;
    public final String suffix;

    public final int major;
    public final int minor;
    public final int patch;

    static {
        // Only 0.1.0 is kept, as BASE; the 0.0.0 and 1.0.0 instances are built and then dropped.
        new Version(0, 0, 0, "");
        Version base = new Version(0, 1, 0, "");
        BASE = base;
        new Version(1, 0, 0, "");
    }

    public Version(int i, int i2, int i3, String str) {
        this.major = i;
        this.minor = i2;
        this.patch = i3;
        this.suffix = str;
        this.ordering = new Lazy(new LazyProbe(1, this));
    }

    @Override
    public int compareTo(Object obj) {
        Version other = (Version) obj;
        other.getClass();
        Lazy ownOrdering = this.ordering;
        Object obj2 = ownOrdering.getValue();
        obj2.getClass();
        BigInteger bigInteger = (BigInteger) obj2;
        Lazy otherOrdering = other.ordering;
        Object obj3 = otherOrdering.getValue();
        obj3.getClass();
        // A lower major always sorts first regardless of minor and patch, so 1.9.9 comes before
        // 2.0.0.
        return bigInteger.compareTo((BigInteger) obj3);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Version)) {
            return false;
        }
        Version other = (Version) obj;
        if (this.major != other.major) {
            return false;
        }
        if (this.minor != other.minor) {
            return false;
        }
        if (this.patch != other.patch) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For 1.2.3 this gives (528·31 + 2)·31 + 3 = 507473. Versions that differ only in suffix
        // share a hash, matching equals.
        return ((((this.major + 527) * 31) + this.minor) * 31) + this.patch;
    }

    // The suffix is appended only when it has a non-blank character.
    @Override
    public String toString() {
        int i = 0;
        while (true) {
            String str = this.suffix;
            String tail;
            if (i < str.length()) {
                char c = str.charAt(i);
                if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                    i++;
                    continue;
                }
                // The whole suffix is appended untrimmed: "rc1" gives "1.2.3-rc1", " rc1" gives
                // "1.2.3- rc1", and an all-blank suffix gives "1.2.3".
                tail = "-" + str;
            } else {
                tail = "";
            }
            return this.major + "." + this.minor + "." + this.patch + tail;
        }
    }
}
