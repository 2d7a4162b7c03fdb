/*
 * Stores one mc.a_2 object as an ic.e_2, and a() returns that stored object.
 */
package changes;

import Cc.s_2;

public final class ObjectChangeHolder implements ic.e_2 {
    public final mc.a_2 obj;

    public ObjectChangeHolder(mc.a_2 obj) {
        s_2.g(obj, "obj");
        this.obj = obj;
    }

    @Override
    public mc.a_2 a() {
        return this.obj;
    }
}
