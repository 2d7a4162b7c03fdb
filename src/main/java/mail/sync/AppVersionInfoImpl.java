/*
 * Supplies fixed build information: debug mode is always off, the version name is a constant
 * string, and close has nothing to release.
 */
package mail.sync;

public final class AppVersionInfoImpl implements AppVersionInfo {

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getVersionName() {
        return "4.4.0";
    }

    @Override
    public void close() {
    }
}
