package unnamed;

/**
 * Where fixed-size records sit in a file: the first starts at baseOffset, each is recordSize bytes,
 * and their numbers are stored big- or little-endian.
 */
public class RecordLayout {
    public final boolean bigEndian;
    public final long baseOffset;
    public final long recordSize;

    public RecordLayout(boolean bigEndian, long baseOffset, long recordSize) {
        this.bigEndian = bigEndian;
        this.baseOffset = baseOffset;
        this.recordSize = recordSize;
    }
}
