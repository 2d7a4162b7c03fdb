// Stand-in for OkHttp's client (okhttp3.OkHttpClient) under the name its caller uses: it is the
// real client with the default settings.
package xe;

import okhttp3.OkHttpClient;

public class HttpClient extends OkHttpClient {
    public HttpClient() {
        super();
    }
}
