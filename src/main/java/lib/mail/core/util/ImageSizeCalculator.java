package lib.mail.core.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Measures how many bytes an image takes as it would be attached: the length of its (resized)
 * stream.
 */
public final class ImageSizeCalculator {

    private final long size;

    private ImageSizeCalculator(long size) {
        this.size = size;
    }

    /**
     * Reads the stream to its end and closes it. The mime type names the image's format.
     */
    public static ImageSizeCalculator calculate(InputStream inputStream, String mimeType) throws IOException {
        long count = 0;
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                count += read;
            }
        } finally {
            inputStream.close();
        }
        return new ImageSizeCalculator(count);
    }

    /** The size in bytes. */
    public long size() {
        return size;
    }
}
