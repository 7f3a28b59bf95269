/*
 * Reads one long value for a numbered record, stored 44 bytes into that record, in the layout's
 * byte order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FieldLongValue extends NumericField {
    public FieldLongValue(ChannelReader channel, RecordLayout layout, int recordNumber) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.order(layout.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // The record starts at baseOffset plus recordNumber times recordSize, e.g. base 8, size
        // 64, record 2 gives 8 + 128 + 44 = 180.
        value = channel.readLong(buffer, layout.baseOffset + recordNumber * layout.recordSize + 44L);
    }
}
