/*
 * Sends Volley requests, with two paths chosen by request type. MessagingApiInputStreamRequest
 * instances go through a loop of their own that returns the body as an open InputStream. All other
 * requests use BasicNetwork's buffered path, and HttpResponseParser then undoes any gzip or
 * deflate encoding, on error responses as well. In the stream loop, timeouts and 401/403 replies
 * ask the request's RetryPolicy whether to try again; other failures are turned into Volley
 * errors. Handled exceptions are reported to ApteligentManager before they are retried or
 * rethrown.
 */
package de.meldalio.mail.network;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.service.api.InputStreamNetworkResponse;
import mail.telekom.de.spica.service.api.messaging.MessagingApiInputStreamRequest;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;

public class EmmaVolleyNetwork extends BasicNetwork
{
   /**
    * Milliseconds, compared with the time since the first attempt, so the time spent on retries
    * counts toward it.
    */
   private static final int SLOW_REQUEST_THRESHOLD_MS = 3000;

   private static final String TAG = EmmaVolleyNetwork.class.getSimpleName();

   public EmmaVolleyNetwork(HttpStack httpStack)
   {
      super(httpStack);
   }

   @Override
   public NetworkResponse performRequest(Request<?> request) throws VolleyError
   {
      // Stream requests must get their body unread so the caller can consume it, whereas the base
      // implementation reads the whole body into a byte array.
      if (request instanceof MessagingApiInputStreamRequest)
      {
         return performRequestInputStream((MessagingApiInputStreamRequest<?>) request);
      }
      else
      {
         return performRequestNormal(request);
      }
   }

   /**
    * Decodes successful responses and also the response attached to a failure, so error bodies
    * reach callers decompressed as well.
    */
   private NetworkResponse performRequestNormal(Request<?> request) throws VolleyError
   {
      try
      {
         NetworkResponse networkResponse = super.performRequest(request);
         return HttpResponseParser.decodeResponse(networkResponse);
      }
      catch (VolleyError e)
      {
         VolleyError exception = e;

         ApteligentManager.logHandledException(exception);

         if (exception.networkResponse != null)
         {
            NetworkResponse newResponse = HttpResponseParser.decodeResponse(exception.networkResponse);
            // decodeResponse returns the same instance when there is no gzip/deflate header or
            // decompression failed; only a real change replaces the error, and the replacement is
            // always a ServerError whatever the original subclass was.
            if (newResponse != exception.networkResponse)
            {
               exception = new ServerError(newResponse);
            }
         }

         throw exception;
      }
   }

   /**
    * Performs the request and returns the response body as a stream.
    *
    * @param request MessagingApiInputStreamRequest to process.
    * @return a {@link NetworkResponse}, with a {@link java.io.InputStream} unless served from cache.
    * @throws VolleyError             on errors
    */
   private NetworkResponse performRequestInputStream(MessagingApiInputStreamRequest<?> request) throws VolleyError {
      // Taken once, before the loop, so the measured lifetime covers every retry attempt.
      long requestStart = SystemClock.elapsedRealtime();

      // Leaves only by return or throw; a catch branch that returns normally means the retry
      // policy accepted another attempt.
      while (true) {
         HttpResponse httpResponse = null;
         InputStream inputStream = null;
         // Declared outside the try so the IOException branch can hand the headers on; it stays
         // empty if the stack failed before any response arrived.
         Map<String, String> responseHeaders = new HashMap<String, String>();
         try {
            // No additional headers.
            Map<String, String> headers = new HashMap<String, String>();
            httpResponse = mHttpStack.performRequest(request, headers);
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            responseHeaders = convertHeaders(httpResponse.getAllHeaders());
            // Handle cache validation.
            if (statusCode == HttpStatus.SC_NOT_MODIFIED) {

                // A 304 is answered from the request's cache entry as a buffered, not-modified
                // response, so this path returns no stream.
                return new NetworkResponse(HttpStatus.SC_NOT_MODIFIED,
                        request.getCacheEntry().data, responseHeaders, true);
            }

            NetworkResponse networkResponse;
            // Some responses such as 204s do not have content.  We must check.
            if (httpResponse.getEntity() != null) {
              // Kept in the outer variable so the error path reuses this already opened stream
              // instead of opening the entity a second time.
              inputStream = httpResponse.getEntity().getContent();
              networkResponse = new InputStreamNetworkResponse(statusCode, inputStream, responseHeaders, false);
            } else {
              // A body-less reply such as a 204 still gets a non-null, empty stream, so consumers
              // need no null check.
              networkResponse = new InputStreamNetworkResponse(statusCode, new ByteArrayInputStream(new byte[0]),
                      responseHeaders, false);
            }

            long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
            logSlowRequests(requestLifetime, request, statusLine);

            // For a non-2xx status, for example 401, this IOException is caught below while
            // httpResponse is set, so it goes to verifyHttpResponse; the response built above is
            // dropped there and the same stream is wrapped again.
            if (statusCode < 200 || statusCode > 299) {
              throw new IOException();
            }
            return networkResponse;
         } catch (SocketTimeoutException e) {
            ApteligentManager.logHandledException(e);
            LogWrapper.e(TAG, "Error is handled", e);
            attemptRetryOnException("socket", request, new TimeoutError());
         } catch (ConnectTimeoutException e) {
            ApteligentManager.logHandledException(e);
            LogWrapper.e(TAG, "Error is handled", e);
            attemptRetryOnException("connection", request, new TimeoutError());
         } catch (MalformedURLException e) {
            ApteligentManager.logHandledException(e);
            LogWrapper.e(TAG, "Error is rethrown", e);
            throw new RuntimeException("Bad URL " + request.getUrl(), e);
         } catch (IOException e) {
            ApteligentManager.logHandledException(e);
            LogWrapper.e(TAG, "Error is handled", e);
            // No response at all means the connection itself failed, which is reported as
            // NoConnectionError without a retry.
            if (httpResponse == null) {
               throw new NoConnectionError(e);
            }
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            verifyHttpResponse(request, httpResponse, inputStream, responseHeaders, e, statusCode);
         }
      }
   }

   /**
    * The timeout is read before retry() because the policy may raise it for the next attempt, so
    * both markers record the timeout of the attempt that just failed.
    */
   private static void attemptRetryOnException(String logPrefix, Request<?> request,
                                               VolleyError exception)  throws VolleyError  {
      RetryPolicy retryPolicy = request.getRetryPolicy();
      int oldTimeout = request.getTimeoutMs();
      try {
         retryPolicy.retry(exception);
      } catch (VolleyError e) {
         request.addMarker(
                 String.format("%s-timeout-giveup [timeout=%s]", logPrefix, oldTimeout));
         throw e;
      }
      request.addMarker(String.format("%s-retry [timeout=%s]", logPrefix, oldTimeout));
   }

   /**
    * Entity-less errors become NetworkError, 401/403 are retried (the AuthFailureError escapes if
    * the policy gives up), and any other status throws ServerError carrying the open stream; an
    * IOException while opening the body becomes NetworkError.
    */
   private void verifyHttpResponse(MessagingApiInputStreamRequest<?> request, HttpResponse httpResponse,
                                   InputStream inputStream, Map<String, String> responseHeaders, IOException e, int statusCode) throws VolleyError {
      if (httpResponse.getEntity() == null) {
         throw new NetworkError(e);
      }

      try {
         // Open the body stream if it was not opened yet.
         if (inputStream == null) {
           inputStream = httpResponse.getEntity().getContent();
         }

         InputStreamNetworkResponse response = new InputStreamNetworkResponse(statusCode, inputStream, responseHeaders, false);
         // Server errors
         if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_FORBIDDEN) {
            attemptRetryOnException("auth", request, new AuthFailureError(response));
            // The next attempt opens its own body, so this one is released before looping.
            try {
               // A failure to close is only logged, so the retry still goes ahead.
               inputStream.close();
            } catch (IOException closeError) {
               LogWrapper.e(TAG, "Error is handled", closeError);
            }
         } else {
            throw new ServerError(response);
         }
      } catch (IOException e3) {
         LogWrapper.e(TAG, "Error is rethrown", e3);
         throw new NetworkError(e3);
      }
   }

   private void logSlowRequests(long requestLifetime, Request<?> request, StatusLine statusLine) {
      if (!DEBUG && requestLifetime > SLOW_REQUEST_THRESHOLD_MS) {
      }
   }

   /**
    * Converts Header[] to Map<String, String>.
    */
   protected static Map<String, String> convertHeaders(Header[] headers) {
      // When a header name repeats, the later value overwrites the earlier one, so two Set-Cookie
      // headers leave only the last.
      Map<String, String> result = new HashMap<String, String>();
      for (int i = 0; i < headers.length; i++) {
         result.put(headers[i].getName(), headers[i].getValue());
      }
      return result;
   }
}
