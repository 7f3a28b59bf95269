/*
 * Static helpers that treat a byte as unsigned, in the range 0 to 255.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

@GwtIncompatible
public final class UnsignedByteUtils {
    @CanIgnoreReturnValue
    public static byte checkedCast(long value) {
        // Only 0 to 255 pass, since negative values shift to -1; 255 is accepted and returns
        // (byte) -1.
        Checks.checkArgument(value >> Byte.SIZE == 0, "out of range: %s", value);
        return (byte) value;
    }

    public static int compare(byte a, byte b) {
        // Both operands are 0 to 255, so the difference cannot overflow; -1 versus 1 compares 255
        // and 1, giving 254.
        return toUnsignedInt(a) - toUnsignedInt(b);
    }

    public static int toUnsignedInt(byte value) {
        return value & 0xFF;
    }
}
