package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads values at absolute positions of a file channel.
 */
public class ChannelReader {
    private final FileChannel channel;

    public ChannelReader(FileChannel channel) {
        this.channel = channel;
    }

    /**
     * Fills the buffer from the given position and reads a long from it in the buffer's byte order.
     */
    public long readLong(ByteBuffer buffer, long position) throws IOException {
        buffer.clear();
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new EOFException("file ends before byte " + (position + buffer.limit()));
            }
        }
        buffer.flip();
        return buffer.getLong();
    }
}
