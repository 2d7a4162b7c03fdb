/*
 * Stores one mc.g_2 map as an ic.c_2, after an s_2.g call.
 */
package changes;

import Cc.s_2;

public final class MapHolder implements ic.c_2 {
    public final mc.g_2 map;

    public MapHolder(mc.g_2 map) {
        s_2.g(map, "map");
        this.map = map;
    }
}
