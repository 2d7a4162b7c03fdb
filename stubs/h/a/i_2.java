// Stand-in for JavaBeans Activation's data source (javax.activation.DataSource) under the short
// name its callers use: the real interface, so its implementations reach JavaMail as they are.
package h.a;

import javax.activation.DataSource;

public interface i_2 extends DataSource {
}
