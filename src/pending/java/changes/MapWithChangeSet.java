/*
 * Pairs an mc.g_2 map with an ic.d_2 change set, implementing both ic.c_2 and ic.d_2.
 */
package changes;

import Cc.s_2;

public final class MapWithChangeSet implements ic.c_2, ic.d_2 {
    public final ic.d_2 mapChangeSet;
    public final mc.g_2 map;

    public MapWithChangeSet(mc.g_2 map, ic.d_2 mapChangeSet) {
        s_2.g(map, "map");
        s_2.g(mapChangeSet, "mapChangeSet");
        this.mapChangeSet = mapChangeSet;
        this.map = map;
    }
}
