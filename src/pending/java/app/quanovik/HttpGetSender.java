package app.quanovik;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HttpGetSender implements UrlSender {
  public final OkHttpClient okHttpClient;

  public HttpGetSender(OkHttpClient okHttpClient) {
    this.okHttpClient = okHttpClient;
  }

  @Override
  public void send(String url) {
    // Build the HTTP GET request.
    Request request =
        new Request.Builder()
            .j(url)
            .b();

    // Execute the request.
    // We actually don't care about the result.
    this.okHttpClient.newCall(request).u0();
  }
}
