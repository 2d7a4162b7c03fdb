// Stand-in for OkHttp's media type parsing (okhttp3.MediaType) under the name its caller uses;
// hands on to the real OkHttp.
package xe;

import okhttp3.MediaType;

public final class SearchRepository {
    private SearchRepository() {
    }

    /** The media type of the string, or null when it is not one (MediaType.parse). */
    public static MediaType parse(String mediaType) {
        return MediaType.parse(mediaType);
    }
}
