/*
 * Tests FieldLongValue reading a long from record 2 of a file through ChannelReader and
 * RecordLayout. fileWith writes a temp file of a given length with the long at a given byte
 * position and order. The long must be read back in both byte orders, and a file too short for the
 * record must make the constructor throw EOFException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.EOFException;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

public class FieldLongValueTest {

    private static FileChannel fileWith(long value, ByteOrder order, int position, int length) throws Exception {
        ByteBuffer bytes = ByteBuffer.allocate(length).order(order);
        bytes.putLong(position, value);
        File file = File.createTempFile("records", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes.array());
        return FileChannel.open(file.toPath(), StandardOpenOption.READ);
    }

    /** The long at byte 44 of record 2 (base 10, size 100) in both byte orders. */
    @Test
    public void readsLongOfRecordInBothOrders() throws Exception {
        for (boolean bigEndian : new boolean[] {true, false}) {
            ByteOrder order = bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
            // 254 = base 10 + 2 × 100 + offset 44, and the 8 bytes end at 262, inside 300.
            try (FileChannel channel = fileWith(0x0102030405060708L, order, 254, 300)) {
                RecordLayout layout = new RecordLayout(bigEndian, 10, 100);
                assertEquals(0x0102030405060708L, new FieldLongValue(new ChannelReader(channel), layout, 2).getValue());
            }
        }
    }

    @Test
    public void shortFileThrowsEof() throws Exception {
        // With base 0 the field of record 2 spans bytes 244 to 251, past the file's 250 bytes.
        try (FileChannel channel = fileWith(1, ByteOrder.BIG_ENDIAN, 0, 250)) {
            RecordLayout layout = new RecordLayout(true, 0, 100);
            assertThrows(EOFException.class, () -> new FieldLongValue(new ChannelReader(channel), layout, 2));
        }
    }
}
