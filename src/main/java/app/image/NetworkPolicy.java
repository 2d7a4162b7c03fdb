package app.image;

/**
 * Enum defining network policy flags for image loading
 */
public enum NetworkPolicy
{
   /** Flag that makes isCacheable return false */
   NO_CACHE(1 << 0),
   /** Flag that makes isStorable return false */
   NO_STORE(1 << 1),
   /** Flag that marks a request as offline */
   OFFLINE(1 << 2);

   public final int code;

   NetworkPolicy(int code)
   {
      this.code = code;
   }

   /**
    * Checks if a specific network policy has the offline flag set
    * 
    * @param networkPolicy Bit flags representing the network policy
    * @return true if the offline flag is set, false otherwise
    */
   public static boolean isOffline(int networkPolicy)
   {
      // Unlike the other checks, this one tests that a bit is present. For example, 5 is offline
      // and not cacheable, but it is storable.
      return (networkPolicy & OFFLINE.code) != 0;
   }

   /**
    * Checks if a specific network policy allows caching
    * 
    * @param networkPolicy Bit flags representing the network policy
    * @return true if caching is allowed, false otherwise
    */
   public static boolean isCacheable(int networkPolicy)
   {
      // These bits share values with CachePolicy, so a network flag int must never be passed to
      // CachePolicy checks, or the reverse.
      return (networkPolicy & NO_CACHE.code) == 0;
   }

   /**
    * Checks if a specific network policy allows storing
    * 
    * @param networkPolicy Bit flags representing the network policy
    * @return true if storing is allowed, false otherwise
    */
   public static boolean isStorable(int networkPolicy)
   {
      return (networkPolicy & NO_STORE.code) == 0;
   }
}
