package app.image;

import android.graphics.Bitmap;

/**
 * Interface for caching bitmap images in memory
 * Provides methods for storing, retrieving, and managing cached bitmaps
 */
public interface ImageCache
{

   /**
    * Retrieves a cached bitmap by its unique key
    * Returns null if the bitmap is not found in the cache
    * 
    * @param key Unique identifier for the cached bitmap
    * @return Cached bitmap or null if not found
    */
   Bitmap get(String key);
   
   /**
    * Stores a bitmap in the cache with the specified key
    * Implementation should handle cache size limits and eviction policies
    * 
    * @param key Unique identifier for the bitmap
    * @param bitmap Bitmap to be cached
    */
   void set(String key, Bitmap bitmap);
   
   /**
    * Returns the current size of the cache
    * 
    * @return Current cache size
    */
   int size();
   
   /**
    * Returns the maximum allowed size of the cache
    * 
    * @return Maximum cache size
    */
   int maxSize();
}
