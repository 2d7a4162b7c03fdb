package app.image;

import xe.B_2;
import xe.D_2;

/**
 * Interface for downloading images from a network source
 * Implementations should handle the actual work of fetching image data
 * from its source to be decoded and displayed.
 */
public interface Downloader
{
   /**
    * Loads an image for the specified request
    * 
    * @param request The image loading request
    * @return Downloaded image data
    */
   D_2 load(B_2 request);
}
