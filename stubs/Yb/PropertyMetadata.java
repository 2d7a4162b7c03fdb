// Stand-in for Realm Kotlin's io.realm.kotlin.internal.PropertyMetadata as the generated model
// setters read it through h1_2's class metadata: f() the property key, getName() its name.
package Yb;

public final class PropertyMetadata {
    private final long key;
    private final String name;

    PropertyMetadata(long key, String name) {
        this.key = key;
        this.name = name;
    }

    public long f() {
        return key;
    }

    public String getName() {
        return name;
    }
}
