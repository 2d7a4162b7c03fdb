/*
 * Defers a request for an ImageView until the view is attached and laid out with a positive size,
 * then starts it with that width and height. The constructor registers for attach events, and
 * registers for pre-draw directly if the view is already attached. A pre-draw with positive size
 * removes both listeners and clears the weak target before starting, and cancel undoes the
 * registrations early.
 */
package app.image;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.o_2;

import java.lang.ref.WeakReference;

public class DeferredRequestCreator implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener
{
   public final o_2 picasso;

   /** Target image view for deferred fetching. */
   public final WeakReference target;

   /** Load callback for deferred fetching; cleared on cancel. */
   public LoadCallback callback;

   public DeferredRequestCreator(o_2 picasso, ImageView target, LoadCallback callback)
   {
      this.picasso = picasso;
      // Held weakly so that a pending request does not keep the view alive; every later use checks
      // for null first.
      this.target = new WeakReference<>(target);
      this.callback = callback;

      target.addOnAttachStateChangeListener(this);

      // A view already in a window receives no attach event, so the pre-draw listener is added
      // here directly.
      if (target.getWindowToken() != null)
         onViewAttachedToWindow(target);
   }

   public void cancel()
   {
      picasso.a();
      callback = null;

      ImageView target = (ImageView)this.target.get();
      if (target == null)
      {
         return;
      }

      this.target.clear();

      target.removeOnAttachStateChangeListener(this);

      ViewTreeObserver vto = target.getViewTreeObserver();

      // Removing a listener from a dead observer throws IllegalStateException, so removal is only
      // attempted while the observer is alive.
      if (vto.isAlive())
         vto.removeOnPreDrawListener(this);
   }

   @Override
   public boolean onPreDraw()
   {
      ImageView target = (ImageView)this.target.get();
      if (target == null)
         return true;

      ViewTreeObserver vto = target.getViewTreeObserver();
      if (!vto.isAlive())
         return true;

      int width = target.getWidth();
      int height = target.getHeight();

      // Before layout the size is 0, so the listener stays registered and waits for a later
      // pre-draw pass.
      if (width <= 0 || height <= 0)
      {
         return true;
      }

      // Listeners are removed and the reference is cleared before the request starts, so this
      // creator starts it at most once.
      target.removeOnAttachStateChangeListener(this);
      vto.removeOnPreDrawListener(this);
      this.target.clear();

      picasso.i().h(width, height).f(target, callback);

      // Always returns true so the current draw pass proceeds.
      return true;
   }

   @Override
   public void onViewAttachedToWindow(View view)
   {
      view.getViewTreeObserver().addOnPreDrawListener(this);
   }

   @Override
   public void onViewDetachedFromWindow(View view)
   {
      view.getViewTreeObserver().removeOnPreDrawListener(this);
   }
}
