/*
 * Opens a classpath resource as a stream, returning null when the class loader finds nothing and
 * rethrowing I/O failures unchecked.
 */
package app.resource;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class ResourceReader {

    public final InputStream openResource(String path) {
        try {
            Intrinsics.checkNotNullParameter(path, "path");
            ClassLoader classLoader = ResourceReader.class.getClassLoader();
            // A null loader means the bootstrap loader, so the system loader is used instead, and
            // this branch skips the cache setting below.
            if (classLoader == null) {
                return ClassLoader.getSystemResourceAsStream(path);
            }

            URL resource = classLoader.getResource(path);
            if (resource == null) {
                return null;
            }

            URLConnection connection = resource.openConnection();
            // Turning off caches makes each call open its own connection instead of reusing a
            // cached one, such as a shared jar file.
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
