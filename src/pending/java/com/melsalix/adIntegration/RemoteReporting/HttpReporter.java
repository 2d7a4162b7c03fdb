/*
 * Sends a report string as a JSON POST to a fixed URL with an API key header and returns a promise
 * for the result. OkHttp runs the request off the main thread. Both of its callbacks post back to
 * the main looper, so the promise is always resolved or rejected on the main thread. Only the
 * status code decides the outcome; the response body is never read.
 */
package com.melsalix.adIntegration.RemoteReporting;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.melsalix.adIntegration.Configuration;
import com.melsalix.adIntegration.Melsalix;
import com.melsalix.adIntegration.exceptions.MelsalixException;
import com.melsalix.androidpromise.Promise;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

public abstract class HttpReporter {
	private final OkHttpClient client = new OkHttpClient();
	
    private final String reportingUrl;
	
    private final String apiKey;
	
    public HttpReporter(String reportingUrl, String apiKey)
	{
    	this.reportingUrl = reportingUrl;
		this.apiKey = apiKey;
  	}
	
    /**
     * A code from 200 to 299 resolves with null. Any other code, such as 404, is logged and
     * rejected with that code in the message.
     */
    final void handleResponse(Promise<Void> promise, Response response)
	{
		if (response.isSuccessful()) {
			promise.resolve(null);
		}
		else
		{
	  		Melsalix.log("Server returns error: " + response.code());
			promise.reject(new MelsalixException("Report server returns with code: " + response.code()));
		}
		// Closing the response after either branch frees its connection.
		response.close();
	}
	
	/**
	 * @return The name of the current application.
	 */
	public String getAppName() {
		return Configuration.getAppName();
	}
	
	/**
	 * @return The OS as a pretty string.
	 */
	public String getOS() {
		return "Android " + Build.VERSION.RELEASE + "(SDK " + Build.VERSION.SDK_INT + ")";
	}

	/**
	 * Send a report to the report server.
	 * This is an async function, so everything will be handled asynchronously.
	 *
	 * @param report
	 *            The report text.
	 * @return It returns a promise to the async request.
	 */
    public Promise<Void> report(String report)
	{
		return new Promise<>((promise) -> {
          // The main-looper handler is created again for each report, so both callbacks below can
          // hand their result back to the main thread.
          Handler handler = new Handler(Looper.getMainLooper());

          RequestBody body = RequestBody.create(report, MediaType.parse("application/json"));
          Request request = new Request.Builder()
            .url(reportingUrl)
            .post(body)
            .header("X-API-Key", apiKey)
            .build();

          client.newCall(request).enqueue(
              new Callback()
              {
                @Override
                public void onFailure(Call call, IOException e) {
                  handler.post(
                    () -> {
                      Melsalix.log(e.getMessage());
                      // Network failures reject with the raw IOException, while error status codes
                      // reject with a MelsalixException.
                      promise.reject(e);
                    }
                  );
                }

                @Override
                public void onResponse(Call call, Response response) {
                  handler.post(
                    () -> handleResponse(promise, response)
                  );
                }
              });
        });
	}
	
}
