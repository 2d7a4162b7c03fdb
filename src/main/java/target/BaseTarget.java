/*
 * Skeleton Glide target with a fixed size and a stored request, leaving onLoadCleared and
 * onResourceReady to subclasses. Lifecycle and load callbacks are overridable no-ops, while size
 * and request handling are final.
 */
package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;

import com.bumptech.glide.request.target.SizeReadyCallback;

import com.bumptech.glide.util.Util;

public abstract class BaseTarget implements Target {
   public final int height;
   public Request request;
   public final int width;

   /**
    * Uses Integer.MIN_VALUE for both sides, the original-size marker the constructor's check
    * accepts.
    */
   public BaseTarget() {
      this(Integer.MIN_VALUE, Integer.MIN_VALUE);
   }

   public BaseTarget(int width, int height) {
      if(!Util.isValidDimensions(width, height)) {
         throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: "
                 + width + " and height: " + height);
      }
      this.width = width;
      this.height = height;
   }

   @Override
   public void onDestroy() {
   }

   @Override
   public final Request getRequest() {
      return this.request;
   }

   @Override
   public final void getSize(SizeReadyCallback callback) {
      // Answers synchronously with the fixed size, so removeCallback has nothing pending to
      // cancel.
      callback.onSizeReady(this.width, this.height);
   }

   @Override
   public void onLoadFailed(Drawable errorDrawable) {
   }

   @Override
   public void onLoadStarted(Drawable placeholder) {
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onStop() {
   }

   @Override
   public final void removeCallback(SizeReadyCallback callback) {
   }

   @Override
   public final void setRequest(Request request) {
      this.request = request;
   }
}
