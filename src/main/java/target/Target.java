/*
 * Image-load target contract on Glide's types: the loader reads the size through getSize, attaches
 * its Request, then reports start, failure, readiness and clearing, while lifecycle events arrive
 * through LifecycleListener.
 */
package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;

import com.bumptech.glide.request.Request;

import com.bumptech.glide.request.target.SizeReadyCallback;

import com.bumptech.glide.request.transition.Transition;

public interface Target extends LifecycleListener {
   Request getRequest();

   void getSize(SizeReadyCallback callback);

   void onLoadCleared(Drawable placeholder);

   void onLoadFailed(Drawable errorDrawable);

   void onLoadStarted(Drawable placeholder);

   void onResourceReady(Object resource, Transition transition);

   void removeCallback(SizeReadyCallback callback);

   void setRequest(Request request);
}
