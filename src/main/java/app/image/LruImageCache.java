package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.squareup.picasso.r_2;

/**
 * Implementation of ImageCache using an LRU (Least Recently Used) cache strategy
 * This cache automatically manages memory by removing least recently used images when space is needed
 * Implemented as a memory cache to store decoded bitmaps
 */
public final class LruImageCache implements ImageCache
{

   /**
    * Creates an LRU cache using a memory amount from the Picasso utilities.
    */
   public LruImageCache(Context context)
   {
      this(r_2.b(context));
   }

   /**
    * Creates an LRU image cache with a specific maximum size in bytes
    * 
    * @param maxByteCount Maximum size of the cache in bytes
    */
   public LruImageCache(final int maxByteCount)
   {
      // Capacity is counted in bytes, not entries, because sizeOf returns each entry's byte count.
      // LruCache throws IllegalArgumentException if maxByteCount is zero or negative.
      cache = new LruCache<String, Entry>(maxByteCount)
      {
         @Override
         public int sizeOf(String key, Entry value)
         {
            // LruCache needs an entry's size to stay constant while it is cached. The size is
            // therefore stored at insertion and never recomputed from the bitmap.
            return value.size;
         }
      };
   }

   /**
    * Retrieves a bitmap from the cache by its key
    * 
    * @param key Unique identifier for the cached bitmap
    * @return The cached bitmap or null if not found
    */
   @Override
   public Bitmap get(String key)
   {
      // A hit also marks the entry as most recently used, which delays its eviction.
      Entry entry = cache.get(key);
      if (entry != null)
         return entry.bitmap;

      return null;
   }

   /**
    * Returns the maximum allowed size of the cache in bytes
    * 
    * @return Maximum cache size in bytes
    */
   @Override
   public int maxSize()
   {
      return cache.maxSize();
   }

   /**
    * Stores a bitmap in the cache with the given key
    * Validates input parameters and handles size constraints
    * Will not cache if the bitmap's size exceeds the maximum cache size
    * 
    * @param key Unique identifier for the bitmap
    * @param bitmap The bitmap to cache
    * @throws NullPointerException if key or bitmap is null
    */
   @Override
   public void set(String key, Bitmap bitmap)
   {
      if (key == null || bitmap == null)
         throw new NullPointerException("key == null || bitmap == null");

      final int byteCount = r_2.i(bitmap);
      // A bitmap larger than the whole cache is never stored. Any older entry under the same key
      // is dropped, so a stale bitmap cannot be returned for it.
      if (byteCount > maxSize())
      {
         cache.remove(key);
         return;
      }

      // Replacing an existing key subtracts the old entry's size before the new one is counted.
      cache.put(key, new Entry(bitmap, byteCount));
   }

   /**
    * Returns the current size of the cached bitmaps in bytes
    * 
    * @return Current cache size in bytes
    */
   @Override
   public int size()
   {
      return cache.size();
   }

   /**
    * Cache entry holding a bitmap and its size
    */
   public static final class Entry
   {
      public final Bitmap bitmap;
      public final int size;

      public Entry(Bitmap bitmap, int size)
      {
         this.bitmap = bitmap;
         this.size = size;
      }
   }

   public final LruCache<String, Entry> cache;
}
