/*
 * Pairs an mc.f_2 list with an ic.b_2 change set, implementing both ic.a_2 and ic.b_2.
 */
package changes;

import Cc.s_2;

public final class ListWithChangeSet implements ic.a_2, ic.b_2 {
    public final ic.b_2 listChangeSet;
    public final mc.f_2 list;

    public ListWithChangeSet(mc.f_2 list, ic.b_2 listChangeSet) {
        s_2.g(list, "list");
        s_2.g(listChangeSet, "listChangeSet");
        this.listChangeSet = listChangeSet;
        this.list = list;
    }
}
