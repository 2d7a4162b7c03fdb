/*
 * Stores one kc.d_2 list as an ic.f_2, and b() returns that list.
 */
package changes;

import Cc.s_2;

public final class ResultListChanges implements ic.f_2 {
    public final kc.d_2 list;

    public ResultListChanges(kc.d_2 list) {
        s_2.g(list, "list");
        this.list = list;
    }

    @Override
    public kc.d_2 b() {
        return this.list;
    }
}
