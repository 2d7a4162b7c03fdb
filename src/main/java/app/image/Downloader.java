package app.image;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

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
   Response load(Request request) throws IOException;
}
