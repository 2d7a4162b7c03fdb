// Stand-in for JavaBeans Activation's data handler (javax.activation.DataHandler) under the short
// name its callers use: the real handler over the given data source.
package h.a;

import javax.activation.DataHandler;
import javax.activation.DataSource;

public class g_2 extends DataHandler {
    public g_2(DataSource dataSource) {
        super(dataSource);
    }
}
