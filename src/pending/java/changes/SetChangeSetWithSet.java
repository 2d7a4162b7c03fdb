/*
 * Pairs an mc.i_2 set with an ic.h_2 change set, implementing both ic.g_2 and ic.h_2.
 */
package changes;

import Cc.s_2;

public final class SetChangeSetWithSet implements ic.g_2, ic.h_2 {
    public final ic.h_2 setChangeSet;
    public final mc.i_2 set;

    public SetChangeSetWithSet(mc.i_2 set, ic.h_2 setChangeSet) {
        s_2.g(set, "set");
        s_2.g(setChangeSet, "setChangeSet");
        this.setChangeSet = setChangeSet;
        this.set = set;
    }
}
