package app.image;

/**
 * Callback interface for asynchronous image loading operations
 * Provides methods to handle both successful and failed loading attempts
 */
public interface LoadCallback
{
   /**
    * Called when an image is successfully loaded
    */
   void onSuccess();
   
   /**
    * Called when image loading fails
    * Provides the exception that caused the failure
    * 
    * @param e The exception that caused the loading to fail
    */
   void onError(Exception e);
}
