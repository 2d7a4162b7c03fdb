package app.image;

/**
 * Enum defining caching policy flags for image loading
 */
public enum CachePolicy
{
   /** Flag that makes isCacheable return false */
   NO_CACHE(1 << 0),
   /** Flag that makes isStorable return false */
   NO_STORE(1 << 1);

   public final int code;

   CachePolicy(int code)
   {
      this.code = code;
   }

   /**
    * Checks if a specific caching policy allows memory caching
    * 
    * @param memoryPolicy Bit flags representing the memory caching policy
    * @return true if memory caching is allowed, false otherwise
    */
   public static boolean isCacheable(int memoryPolicy)
   {
      // Flags are separate bits and may be ORed together; 0 allows everything. For example, 3
      // (both flags) makes isCacheable and isStorable return false.
      return (memoryPolicy & NO_CACHE.code) == 0;
   }

   /**
    * Checks if a specific caching policy allows storing
    * 
    * @param memoryPolicy Bit flags representing the storage policy
    * @return true if storing is allowed, false otherwise
    */
   public static boolean isStorable(int memoryPolicy)
   {
      return (memoryPolicy & NO_STORE.code) == 0;
   }
}
