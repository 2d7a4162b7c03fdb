/*
 * ContentResolver subclass that can never acquire a provider: both acquire methods throw
 * AbstractMethodError, so any operation that needs a provider fails with that error. The release
 * and death callbacks do nothing.
 */
package de.meldalio.mail.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentProvider;

/*
 * Content resolver that does not support acquiring providers.
 */
public class CustomContentResolver extends ContentResolver {

    public CustomContentResolver(Context context) {
        super(context);
    }

    @Override
    protected IContentProvider acquireProvider(Context c, String name) {
        // This is an Error rather than an Exception, so callers' catch (Exception) blocks do not
        // absorb it.
        throw new AbstractMethodError();
    }

    @Override
    protected IContentProvider acquireUnstableProvider(Context c, String name) {
        throw new AbstractMethodError();
    }

    // Nothing is ever acquired, so there is nothing to release.
    @Override
    public boolean releaseProvider(IContentProvider provider) {
        return false;
    }

    @Override
    public boolean releaseUnstableProvider(IContentProvider provider) {
        return false;
    }

    @Override
    public void unstableProviderDied(IContentProvider provider) {
    }
}
