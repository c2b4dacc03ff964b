/*
 * Represents one fixed version as a single packed int, so ordering and equality reduce to
 * comparing integers. The constructor checks that each component fits in 0..255, which keeps the
 * packed fields from overlapping, and then stores the packed number.
 */
package app.kotlin;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

/**
 * Library version 1.8.22, encoded as major * 65536 + minor * 256 + patch.
 */
public final class KotlinVersion implements Comparable<KotlinVersion> {
    public final int version;

    public static final KotlinVersion CURRENT = new KotlinVersion();

    public KotlinVersion() {
        if (!(new IntRange(0, 255).contains(1) && new IntRange(0, 255).contains(8) && new IntRange(0, 255).contains(22))) {
            throw new IllegalArgumentException("Version components are out of range: 1.8.22");
        }
        else {
            // 1 * 65536 + 8 * 256 + 22
            this.version = 67606;
        }
    }

    @Override
    public int compareTo(KotlinVersion other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Each lower field stays below 256, so packed values order by major, then minor, then
        // patch; for example 1.8.22 (67606) minus 1.8.21 (67605) gives 1, meaning newer.
        return this.version - other.version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else {
            KotlinVersion other = o instanceof KotlinVersion ? (KotlinVersion) o : null;
            if (other == null) {
                return false;
            }
            else {
                if (this.version != other.version) return false;
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        return this.version;
    }

    @Override
    public String toString() {
        // The text is a constant and is not built from version, so it must be kept in step with
        // the number set in the constructor.
        return "1.8.22";
    }
}
