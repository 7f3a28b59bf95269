/*
 * Tests UnsignedByteUtils. checkedCast must accept 0 and 255 and reject 256 and -1 with "out of
 * range: <value>". Bytes are read as unsigned, so (byte) -1 is 255 and 0xFF compares above 0x01.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UnsignedByteUtilsTest {

    @Test
    public void checkedCastAcceptsOnlyZeroTo255() {
        assertEquals(0, UnsignedByteUtils.checkedCast(0));
        assertEquals((byte) 255, UnsignedByteUtils.checkedCast(255));
        for (long value : new long[] {256, -1}) {
            IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> UnsignedByteUtils.checkedCast(value));
            assertEquals("out of range: " + value, e.getMessage());
        }
    }

    @Test
    public void comparesAsUnsigned() {
        assertEquals(255, UnsignedByteUtils.toUnsignedInt((byte) -1));
        assertTrue(UnsignedByteUtils.compare((byte) 0xFF, (byte) 0x01) > 0);
    }
}
