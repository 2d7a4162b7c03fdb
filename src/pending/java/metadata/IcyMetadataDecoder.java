/*
 * Decodes ICY stream metadata for ExoPlayer. The payload is turned into text, scanned for
 * key='value'; pairs, and wrapped in one IcyInfo entry that holds the raw bytes plus any stream
 * title and URL found. decodeText tries UTF-8 first and ISO-8859-1 second, and its finally blocks
 * rewind the buffer so decode can copy the same bytes raw afterwards.
 */
package metadata;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Charsets;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IcyMetadataDecoder extends SimpleMetadataDecoder {
    /**
     * Flag 32 is Pattern.DOTALL, so values may span line breaks. Both groups are lazy, so a value
     * ends at the first "';" after its key.
     */
    public static final Pattern ICY_PATTERN = Pattern.compile("(.+?)='(.*?)';", 32);
    public final CharsetDecoder primaryDecoder = Charsets.UTF_8.newDecoder();
    public final CharsetDecoder fallbackDecoder = Charsets.ISO_8859_1.newDecoder();

    @Override
    public Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        Metadata.Entry[] entries;
        String text = this.decodeText(buffer);
        // This copy relies on decodeText having rewound the buffer to position 0, and it reads
        // limit() bytes.
        byte[] buf = new byte[buffer.limit()];
        buffer.get(buf);
        // When neither charset can decode the bytes, only the raw bytes are reported, with no
        // title or URL.
        if (text == null) {
            entries = new Metadata.Entry[]{new IcyInfo(buf, null, null)};
            return new Metadata(entries);
        }
        String icyArtistName = null;
        String iceUrl = null;
        Matcher matcher = ICY_PATTERN.matcher(text);
        int i = 0;
        // Each search starts where the previous match ended. Keys are lowercased, so their case
        // does not matter, and a later StreamTitle or StreamUrl overwrites an earlier one. For
        // example, "StreamTitle='A';StreamUrl='b';" gives title A and URL b, and unknown keys are
        // ignored.
        while(matcher.find(i)) {
            String key = Util.toLowerInvariant(matcher.group(1));
            String value = matcher.group(2);
            if (key != null) {
                if(!key.equals("streamurl")) {
                    if(key.equals("streamtitle")) {
                        icyArtistName = value;
                    }
                } else {
                    iceUrl = value;
                }
            }
            i = matcher.end();
        }
        entries = new Metadata.Entry[]{new IcyInfo(buf, icyArtistName, iceUrl)};
        return new Metadata(entries);
    }

    // Falls back to the second decoder when the data can't be decoded with the first one.
    public final String decodeText(ByteBuffer buffer) {
        String text;
        try {
            text = this.primaryDecoder.decode(buffer).toString();
        } catch (CharacterCodingException utf8Exception) {
            try {
                // The failed UTF-8 attempt leaves the decoder and buffer mid-stream, so both are
                // reset before the ISO-8859-1 retry. If that retry also fails, the method returns
                // null.
                this.primaryDecoder.reset();
                buffer.rewind();
                text = this.fallbackDecoder.decode(buffer).toString();
            } catch (CharacterCodingException exception) {
                text = null;
                return text;
            } finally {
                this.fallbackDecoder.reset();
                buffer.rewind();
            }
        } finally {
            this.primaryDecoder.reset();
            buffer.rewind();
        }
        return text;
    }
}
