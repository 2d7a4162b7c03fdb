/*
 * Stores one mc.f_2 list as an ic.a_2, after an s_2.g call.
 */
package changes;

import Cc.s_2;

public final class ListChangeSnapshot implements ic.a_2 {
    public final mc.f_2 list;

    public ListChangeSnapshot(mc.f_2 list) {
        s_2.g(list, "list");
        this.list = list;
    }
}
