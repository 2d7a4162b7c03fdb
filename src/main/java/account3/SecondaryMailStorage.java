/*
 * Combines CrudLocalDataSource and Closeable under a second type, declaring no members.
 */
package account3;

import java.io.Closeable;

public interface SecondaryMailStorage extends CrudLocalDataSource, Closeable {

}
