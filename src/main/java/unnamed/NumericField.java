package unnamed;

/**
 * A numeric field read from a record; subclasses set the value.
 */
public abstract class NumericField {
    protected long value;

    public long getValue() {
        return value;
    }
}
