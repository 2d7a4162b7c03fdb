package app.image;

import android.content.Context;

import com.squareup.picasso.r_2;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP-based image downloader implementation using OkHttp library
 * Handles network requests for image loading with caching support
 */
public final class OkHttpDownloader implements Downloader
{

   /** Creates with {@link OkHttpClient} using default disk cache size. */
   public OkHttpDownloader(final Context context)
   {
      // Both the cache directory and, through the File constructor, its size are derived here
      // rather than passed in.
      this(r_2.e(context));
   }

   /** Creates with {@link OkHttpClient} specifying a disk cache location. */
   public OkHttpDownloader(final File cacheDir)
   {
      this(cacheDir, r_2.a(cacheDir));
   }

   /** Create with {@link OkHttpClient} specifying the disk cache location and size. */
   public OkHttpDownloader(final File cacheDir, final long maxSize)
   {
      this(new OkHttpClient.Builder().cache(new Cache(cacheDir, maxSize)).build());
      ownsClient = false;
   }

   /**
    * Create with pre-existing {@link OkHttpClient} instance.
    * This constructor allows sharing the OkHttpClient with other components
    * 
    * @param client The OkHttpClient instance to use for downloading
    */
   public OkHttpDownloader(final OkHttpClient client)
   {
      this.client = client;
      // The cache is read from the client once. Both fields are final, so each downloader stays
      // bound to a single client.
      this.cache = client.cache();
   }

   /**
    * Loads an image from the specified request
    * Performs the actual HTTP request using OkHttp client
    * 
    * @param request The image loading request
    * @return The downloaded image data
    */
   @Override
   public Response load(Request request) throws IOException
   {
      // Runs the request and returns its result. Any exception propagates to the caller and is
      // neither caught nor retried here.
      return client.newCall(request).execute();
   }

   public final Call.Factory client;
   public final Cache cache;
   public boolean ownsClient = true;
}
