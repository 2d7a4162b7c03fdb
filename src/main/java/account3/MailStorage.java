/*
 * Combines CrudLocalDataSource and Closeable into one type, declaring no members.
 */
package account3;

import java.io.Closeable;

public interface MailStorage extends CrudLocalDataSource, Closeable {

}
