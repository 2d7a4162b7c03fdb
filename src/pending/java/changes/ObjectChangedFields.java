/*
 * Pairs an mc.a_2 object with an array of changed field names, and a() returns only the object.
 */
package changes;

import Cc.s_2;

public final class ObjectChangedFields implements ic.e_2 {
    public final String[] changedFields;
    public final mc.a_2 obj;

    public ObjectChangedFields(mc.a_2 obj, String[] changedFields) {
        s_2.g(obj, "obj");
        s_2.g(changedFields, "changedFields");
        this.obj = obj;
        // The array is stored as given, not copied.
        this.changedFields = changedFields;
    }

    @Override
    public mc.a_2 a() {
        return this.obj;
    }
}
