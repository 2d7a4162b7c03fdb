/*
 * Binder interface for a wrapped object; stub and proxy share one fixed interface descriptor
 * string.
 */
package dynamic;

import android.os.IBinder;
import android.os.IInterface;

import y6.BinderStub;

public interface ObjectWrapper extends IInterface {
   public abstract static class ObjectWrapperStub extends BinderStub implements ObjectWrapper {
      public ObjectWrapperStub() {
         super("com.google.android.gms.dynamic.IObjectWrapper");
      }

      /**
       * Returns null for a null binder, the local object when the binder is in-process and
       * implements ObjectWrapper, otherwise a forwarding proxy.
       */
      public static ObjectWrapper asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return (ObjectWrapper)(localInterface instanceof ObjectWrapper?(ObjectWrapper)localInterface:new ObjectWrapperProxy(binder));
         }
      }
   }
}
