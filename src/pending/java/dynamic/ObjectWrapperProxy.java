/*
 * Client-side ObjectWrapper over a remote binder, using the stub's descriptor.
 */
package dynamic;

import android.os.IBinder;

import y6.BinderProxy;

public final class ObjectWrapperProxy extends BinderProxy implements ObjectWrapper {
   public ObjectWrapperProxy(IBinder binder) {
      super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
   }
}
