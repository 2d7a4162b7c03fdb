package app.image;

import android.content.Context;

import com.squareup.picasso.r_2;

import java.io.File;

import xe.B_2;
import xe.D_2;
import xe.z_2;

/**
 * HTTP-based image downloader implementation using OkHttp library
 * Handles network requests for image loading with caching support
 */
public final class OkHttpDownloader implements Downloader
{

   /** Creates with {@link z_2} using default disk cache size. */
   public OkHttpDownloader(final Context context)
   {
      // Both the cache directory and, through the File constructor, its size are derived here
      // rather than passed in.
      this(r_2.e(context));
   }

   /** Creates with {@link z_2} specifying a disk cache location. */
   public OkHttpDownloader(final File cacheDir)
   {
      this(cacheDir, r_2.a(cacheDir));
   }

   /** Create with {@link z_2} specifying the disk cache location and size. */
   public OkHttpDownloader(final File cacheDir, final long maxSize)
   {
      this(new z_2.a_2().d(new xe.c_2(cacheDir, maxSize)).c());
      ownsClient = false;
   }

   /**
    * Create with pre-existing {@link z_2} instance.
    * This constructor allows sharing the OkHttpClient with other components
    * 
    * @param client The OkHttpClient instance to use for downloading
    */
   public OkHttpDownloader(final z_2 client)
   {
      this.client = client;
      // The cache is read from the client once. Both fields are final, so each downloader stays
      // bound to a single client.
      this.cache = client.e();
   }

   /**
    * Loads an image from the specified request
    * Performs the actual HTTP request using OkHttp client
    * 
    * @param request The image loading request
    * @return The downloaded image data
    */
   @Override
   public D_2 load(B_2 request)
   {
      // Runs the request and returns its result. Any exception propagates to the caller and is
      // neither caught nor retried here.
      return client.a(request).u0();
   }

   public final xe.e_2.a_2 client;
   public final xe.c_2 cache;
   public boolean ownsClient = true;
}
