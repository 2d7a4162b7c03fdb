/*
 * Pairs a kc.d_2 list with an ic.b_2 change set and implements both ic.f_2 and ic.b_2.
 */
package changes;

import Cc.s_2;

public final class ListChangeSetWithList implements ic.f_2, ic.b_2 {
    public final ic.b_2 listChangeSet;
    public final kc.d_2 list;

    public ListChangeSetWithList(kc.d_2 list, ic.b_2 listChangeSet) {
        s_2.g(list, "list");
        s_2.g(listChangeSet, "listChangeSet");
        this.listChangeSet = listChangeSet;
        this.list = list;
    }

    @Override
    public kc.d_2 b() {
        // Returns the stored list, not the change set.
        return this.list;
    }
}
