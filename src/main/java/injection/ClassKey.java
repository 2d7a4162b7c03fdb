/*
 * Immutable key pairing a type with a qualifier annotation class, usable as a hash key. Keys are
 * equal only when both classes are equal, and ofType fills the qualifier with the nested Qualifier
 * marker so unqualified keys for one type compare equal.
 */
package injection;

public final class ClassKey {

    public final Class qualifier;
    public final Class type;

    public ClassKey(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static ClassKey of(Class qualifier, Class type) {
        return new ClassKey(qualifier, type);
    }

    public static ClassKey ofType(Class type) {
        return new ClassKey(Qualifier.class, type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ClassKey other = (ClassKey) obj;

        if (!type.equals(other.type)) {
            return false;
        }

        return qualifier.equals(((ClassKey) obj).qualifier);

    }

    @Override
    public int hashCode() {
        // Example: hashes 7 for the type and 3 for the qualifier give 31 * 7 + 3 = 220; equal keys
        // always give equal hashes.
        return 31 * type.hashCode() + qualifier.hashCode();
    }

    @Override
    public String toString() {
        if (qualifier == Qualifier.class) {
            return type.getName();
        } else {
            return "@" + qualifier.getName() + " " + type.getName();
        }
    }

    // Stands for "no qualifier" in keys made by ofType().
    public @interface Qualifier {

    }
}
