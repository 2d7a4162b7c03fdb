package app.quanovik;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpGetSender implements UrlSender {
  public final OkHttpClient okHttpClient;

  public HttpGetSender(OkHttpClient okHttpClient) {
    this.okHttpClient = okHttpClient;
  }

  @Override
  public void send(String url) throws IOException {
    // Build the HTTP GET request.
    Request request =
        new Request.Builder()
            .url(url)
            .build();

    // Execute the request.
    // We actually don't care about the result.
    try (Response response = this.okHttpClient.newCall(request).execute()) {
      // Closing the response releases its connection and body.
    }
  }
}
