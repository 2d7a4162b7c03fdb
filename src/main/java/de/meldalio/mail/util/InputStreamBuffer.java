package de.meldalio.mail.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A growing window over an input stream that is read by absolute position: bytes are read from
 * the stream as they are asked for, and the ones before the position given to
 * {@link #advanceTo(int)} are dropped.
 */
public class InputStreamBuffer {

    private final InputStream inputStream;
    private final boolean autoAdvance;
    private byte[] buffer;
    /** The stream position of buffer[0]. */
    private int offset;
    /** How many bytes of the buffer hold data. */
    private int filled;
    private boolean endOfStream;

    /**
     * @param inputStream the stream to read.
     * @param bufferSize  the first size of the window.
     * @param autoAdvance whether reading a position drops the bytes before it.
     */
    public InputStreamBuffer(InputStream inputStream, int bufferSize, boolean autoAdvance) {
        this.inputStream = inputStream;
        this.autoAdvance = autoAdvance;
        this.buffer = new byte[Math.max(bufferSize, 1)];
    }

    /**
     * The byte at stream position index.
     *
     * @throws IndexOutOfBoundsException when the position was dropped or lies past the stream's end.
     */
    public byte get(int index) {
        if (!has(index)) {
            throw new IndexOutOfBoundsException("Index " + index + " out of the stream's bytes from " + offset);
        }
        byte value = buffer[index - offset];
        if (autoAdvance) {
            advanceTo(index);
        }
        return value;
    }

    /**
     * Whether the stream has a byte at position index that was not dropped.
     */
    public boolean has(int index) {
        if (index < offset) {
            return false;
        }
        return fill(index - offset);
    }

    /**
     * Drops the bytes before stream position index.
     */
    public void advanceTo(int index) {
        int drop = index - offset;
        if (drop <= 0) {
            return;
        }
        if (drop < filled) {
            System.arraycopy(buffer, drop, buffer, 0, filled - drop);
            filled -= drop;
        } else {
            skip(drop - filled);
            filled = 0;
        }
        offset = index;
    }

    /** Reads until the buffer holds position bufferIndex; false at the stream's end. */
    private boolean fill(int bufferIndex) {
        while (filled <= bufferIndex && !endOfStream) {
            if (filled == buffer.length) {
                buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, bufferIndex + 1));
            }
            try {
                int read = inputStream.read(buffer, filled, buffer.length - filled);
                if (read < 0) {
                    endOfStream = true;
                } else {
                    filled += read;
                }
            } catch (IOException e) {
                endOfStream = true;
            }
        }
        return filled > bufferIndex;
    }

    private void skip(long count) {
        try {
            while (count > 0 && !endOfStream) {
                long skipped = inputStream.skip(count);
                if (skipped <= 0) {
                    if (inputStream.read() < 0) {
                        endOfStream = true;
                    } else {
                        count--;
                    }
                } else {
                    count -= skipped;
                }
            }
        } catch (IOException e) {
            endOfStream = true;
        }
    }
}
