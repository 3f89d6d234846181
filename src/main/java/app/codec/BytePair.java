package app.codec;

/**
 * A container for two byte arrays.
 */
public final class BytePair {

    /**
     * The first byte array of the container.
     */
    public final byte[] first;

    /**
     * The second byte array of the container.
     */
    public final byte[] second;

    /**
     * Constructs a new container.
     *
     * @param first The first byte array of the container.
     * @param second The second byte array of the container.
     */
    public BytePair(byte[] first, byte[] second) {

        // Both arrays are stored by reference, so changes made through either field are seen by
        // the caller's arrays.
        this.first = first;
        this.second = second;
    }
}
