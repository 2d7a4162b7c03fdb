package de.meldalio.mail.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Utility class to enable/disable {@link BroadcastReceiver}s.
 */
public class BroadcastReceiverUtil
{

    /**
     * Enables the specified broadcast receiver.
     *
     * @param context       The application context.
     * @param receiverClass The broadcast receiver to enable.
     */
    public static void enableReceiver(Context context, Class<? extends BroadcastReceiver> receiverClass)
    {
        setEnabledState(context, receiverClass, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    /**
     * Disables the specified broadcast receiver.
     *
     * @param context       The application context.
     * @param receiverClass The broadcast receiver to disable.
     */
    public static void disableReceiver(Context context, Class<? extends BroadcastReceiver> receiverClass)
    {
        setEnabledState(context, receiverClass, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    /**
     * Sets the enabled value of a broadcast receiver.
     *
     * @param context       The application context.
     * @param receiverClass The broadcast receiver.
     * @param enabledState  The enabled value to set.
     */
    public static void setEnabledState(Context context, Class<? extends BroadcastReceiver> receiverClass, int enabledState)
    {
        // The component is resolved against the context's own package, so the receiver must be
        // declared in this app's manifest.
        ComponentName receiver = new ComponentName(context, receiverClass);

        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps the running process alive after the change. The setting persists
        // across restarts until it is changed again, so a disable here outlives the current
        // session.
        pm.setComponentEnabledSetting(receiver, enabledState, PackageManager.DONT_KILL_APP);
    }

}
