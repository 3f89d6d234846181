package app.codec;

/**
 * A class which wraps a 2D array of byte values. Only <code>0</code> and <code>1</code> are printed,
 * any other value is shown as blank.
 */
public final class ByteMatrix {

    public final byte[][] bytes;
    public final int width;
    public final int height;

    /**
     * Return the byte value at the specified row and column.
     *
     * @param x The X coordinate of the element to access.
     * @param y The Y coordinate of the element to access.
     * @return  The byte value at the specified row and column.
     */
    public byte get(int x, int y) {

        // The array is indexed row first, so x is the column and y the row; out-of-range values
        // throw ArrayIndexOutOfBoundsException.
        return bytes[y][x];
    }

    /**
     * Constructs a new wrapper for a 2D array with the specified width and height.
     *
     * @param width The width of the array.
     * @param height The height of the array.
     */
    public ByteMatrix(int width, int height) {

        // Rows come first, so a 3 by 2 matrix holds 2 rows of 3 bytes, all starting at zero.
        this.bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    /**
     * Sets the value at the specified column and row.
     *
     * @param x The X coordinate of the element to access.
     * @param y The Y coordinate of the element to access.
     * @param value The new value of the element.
     */
    public void set(int x, int y, int value) {

        // The int is narrowed to a byte, so only its low 8 bits are kept; 257 is stored as 1.
        bytes[y][x] = (byte) value;
    }

    /**
     * Sets the boolean value at the specified column and row.
     *
     * @param x The X coordinate of the element to access.
     * @param y The Y coordinate of the element to access.
     * @param value The new boolean value (as 0 if false, 1 if true) of the element.
     */
    public void setFlag(int x, int y, boolean value) {

        bytes[y][x] = (byte) (value ? 1 : 0);
    }

    /**
     * Returns a string representation of the wrapped bytes array.
     *
     * @return A string representation of the wrapped bytes array.
     */
    @Override
    public String toString() {

        // Each cell takes two characters, so 3 by 2 reserves 14; the newlines take height
        // characters, so the buffer can still grow.
        final StringBuilder result = new StringBuilder(2 * width * height + 2);

        for(int y = 0; y < height; ++y) {

            for(int x = 0; x < width; ++x) {

                final byte value = bytes[y][x];
                // Values other than 0 and 1 print as two spaces, which keeps every column two
                // characters wide.
                result.append(value == 0 ? " 0" : (value == 1 ? " 1" : "  "));
            }

            result.append('\n');
        }

        return result.toString();
    }
}
