package de.meldalio.mail.util;

import mail.telekom.de.util.Logger;
import sdk.mail.core.model.mime.MimePrefix;

import java.io.InputStream;

public class ImageUtils {

    public static final String TAG = ImageUtils.class.getSimpleName();

	/**
	 * Retrieves the orientation of a given inputStream of an image.<br>
	 * The implementation relies on the EXIF metadata contained
	 * inside the image stream.
	 * 
	 * @param inputStream The inputStream for which we need to retrieve the orientation to correct it.
	 * @param streamBuffer Length of the inputStream, or a negative value if it is not known.
	 * @return Orientation integer
	 *          (one of the 4 values: <code>270, 180, 90</code> and <code>0</code>
	 */
    public static int getOrientation(InputStream inputStream, long streamBuffer) {
        // Every parse failure returns 0, the same value as an upright image.
        if (inputStream == null) {
            return 0;
        }

        // Check basic JPG header
        InputStreamBuffer buffer = new InputStreamBuffer(inputStream, 16, false);
        // If byte 1 cannot be confirmed, the header check is skipped and the marker scan runs
        // anyway.
        if (has(buffer, streamBuffer, 1)) {
            if (!(buffer.get(0) == (byte) 0xff && buffer.get(1) == (byte) 0xd8)) {
                return 0; // doesn't look like a valid JPG
            }
        }

        // Search for the APP1 segment with Exif encoding
        //  APP1 Segment is identified with markerCode 0xe1
        int offset = 0;
        int length = 0;
        // The post-increment consumes the 0xff prefix, so offset then points at the marker code.
        while (has(buffer, streamBuffer, offset + 3) && (buffer.get(offset++) & 0xff) == 0xff) {
            int markerCode = buffer.get(offset) & 0xff;

            // 0xff is special that it can be repeated multiple times to indicate padding
            if (markerCode == 0xff) {
                // Offset is not advanced, so this 0xff is read again as the next prefix.
                continue;
            }
            offset++;
            // For isolated marker codes no additional information is needed
            if (markerCode == 0xd8 /* SOI; Start of Image*/
                    || markerCode == 0x01 /* TEM; Temp; Arithmetic coding*/) {
                continue;
            }
            if (markerCode == 0xd9 /* EOI; End of Image*/
                    || markerCode == 0xda /* SOS; Start of Scan */) {
                // We reached the end of the segments carrying a length
                buffer.advanceTo(offset - 4);
                break;
            }

            // All other segment markers lead to a length declaration
            length = pack(buffer, offset, 2, false);
            if (length < 2 || !has(buffer, streamBuffer, offset + length - 1)) {
                Logger.debug(TAG, "Invalid length");
                return 0;
            }

            // EXIF Header Code For Reading Exif from Jpeg
            if (markerCode == 0xe1 && length >= 8 && pack(buffer, offset + 2, 4, false) == 0x45786966 && pack(buffer, offset + 6, 2, false) == 0) {
                offset += 8;
                length -= 8;
                buffer.advanceTo(offset - 4);
                break;
            }

            // Skip the segment
            offset += length;
            length = 0;
            buffer.advanceTo(offset - 4);
        }

        // Now we need at least 8 bytes for EXIF block processing
        if (length > 8) {
            int value = pack(buffer, offset, 4, false);
            boolean littleEndian = false;
            switch (value) {
            // Falls through on purpose: II sets little-endian and then shares MM's break.
            case 0x49492a00: littleEndian = true; // II offset format
            case 0x4d4d002a: break; // MM offset format
            default: Logger.debug(TAG, "Invalid byte order"); return 0;
            }

            // Get the IFD0 (essentially the first IFD))
            // Used for tags / values in "EXIF Image File Directory"
            int count = pack(buffer, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                Logger.debug(TAG, "Invalid offset");
                return 0;
            }
            offset     += count;
            length     -= count;
            buffer.advanceTo(offset - 4);
            count = pack(buffer, offset - 2, 2, littleEndian);

            // Each IFD entry is 12 bytes: tag, type, count and a 4-byte value field.
            while (count-- > 0 && length >= 12) {
                if (pack(buffer, offset, 2, littleEndian) == 0x0112 /* ExifTag.TAG_ORIENTATION */) {
                    return getOrientationValue(buffer, offset, littleEndian);
                }
                offset += 12;
                length -= 12;
                buffer.advanceTo(offset - 4);
            }
        }

        return 0;
    }

    /**
     * Reads the orientation value of the EXIF entry at the given offset and converts it to degrees.
     */
    public static int getOrientationValue(InputStreamBuffer buffer, int offset, boolean littleEndian) {
        // The orientation is a 2-byte value at the start of the entry's value field, 8 bytes in.
        switch (pack(buffer, offset + 8, 2, littleEndian)) {
        case 1: return 0; // Horizontal
        case 6: return 90; // Rotate 90 degree CW = 270 degree CCW
        case 3: return 180; // Rotate 180 degree CW
        case 8: return 270; // Rotate 270 degree CW = 90 degree CCW
        default: Logger.info(TAG, "Unsupported orientation"); return 0;
        }
    }

	/**
     * Reads the given number of bytes from the input stream representation and combines them into an int.
	 *
     * @param buffer Input stream representation.
     * @param offset The current position in the input stream.
	 * @param length The number of bytes to be processed.
	 * @param littleEndian <code>true</code> if the least significant byte
	 * is the first one.<br>
	 * <code>false</code> indicates a big Endian encoding
	 * 
	 * @return The combined value
	 */
    public static int pack(InputStreamBuffer buffer, int offset, int length, boolean littleEndian) {
        // Little-endian starts at the last byte and walks backwards, so bytes 01 02 give 0x0201.
        // More than 4 bytes would shift out the high bytes.
        int step = 1;
        if (littleEndian) {
            offset = offset + (length - 1);
            step = -1;
        }
        int ret = 0;
        while (length-- > 0) {
            ret = (ret << 8) | (buffer.get(offset) & 0xff);
            offset += step;
        }

        return ret;
    }

    /**
     * Checks whether the given index lies within the stream.<br>
     * If the length of the stream is not known (negative value),
     * the buffer is asked instead.
     *
     * @param buffer Input stream representation.
     * @param length Lenght of the input stream.
     * @param index Position in the input stream.
     * @return <code>true</code> if the index is valid.
     *          <code>false</code> otherwise
     */
    public static boolean has(InputStreamBuffer buffer, long length, int index) {
        // A known length is checked directly. A negative length defers to the buffer.
        if (length >= 0) {
            return index < length;
        }

        return buffer.has(index);
    }

    public static boolean isImageMimeType(String mimeType) {
        // Matching is a case-sensitive prefix test.
        return (mimeType != null && mimeType.startsWith("image/"));
    }

    public static boolean isImageMimeType(MimePrefix mimePrefix) {
        return (mimePrefix != null && mimePrefix.getPrefix() != null && "image".equals(mimePrefix.getPrefix()));
    }

	public static boolean isVideoMimeType(String mimeType) {
		return (mimeType != null && mimeType.startsWith("video/"));

	}

	public static boolean isVideoMimeType(MimePrefix mimePrefix) {
		return (mimePrefix != null && mimePrefix.getPrefix() != null && "video"
				.equals(mimePrefix.getPrefix()));
	}

}
