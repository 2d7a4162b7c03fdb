/*
 * Stores one mc.i_2 set as an ic.g_2, after an s_2.g call.
 */
package changes;

import Cc.s_2;

public final class SetHolder implements ic.g_2 {
    public final mc.i_2 set;

    public SetHolder(mc.i_2 set) {
        s_2.g(set, "set");
        this.set = set;
    }
}
