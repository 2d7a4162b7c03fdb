/*
 * Read-only, iterable collection of annotation descriptors with lookup by qualified name.
 * DefaultImpls holds the shared lookup: a linear scan for the first descriptor whose getFqName
 * equals the given name, and a presence test built on findAnnotation. Companion provides one
 * shared empty instance and a create factory that returns that instance for an empty list and a
 * ListAnnotations otherwise.
 */
package app.annotations;

import app.names.QualifiedName;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public interface Annotations extends Iterable, KMappedMarker {

    Companion companion = Companion.INSTANCE;

    boolean isEmpty();

    AnnotationDescriptor findAnnotation(QualifiedName fqName);

    boolean hasAnnotation(QualifiedName fqName);

    abstract class DefaultImpls {
        /**
         * Delegates to the receiver's own findAnnotation, so whatever lookup an implementation
         * uses also decides this result.
         */
        public static boolean hasAnnotationOf(Annotations annotations, QualifiedName fqName) {
            Intrinsics.checkNotNullParameter(fqName, "fqName");
            AnnotationDescriptor annotationDescriptorOf = annotations.findAnnotation(fqName);
            return annotationDescriptorOf != null;
        }

        /**
         * Returns the first match in iteration order when names repeat, and null when none match.
         * Each element is cast to AnnotationDescriptor, so any other element type throws
         * ClassCastException.
         */
        public static AnnotationDescriptor findAnnotationOf(Annotations annotations, QualifiedName fqName) {
            Intrinsics.checkNotNullParameter(fqName, "fqName");
            Iterator iterator = annotations.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                AnnotationDescriptor it = (AnnotationDescriptor) element;
                if (Intrinsics.areEqual(it.getFqName(), fqName)) {
                    return it;
                }
            }
            return null;
        }
    }

    final class Companion {
        /**
         * Both fields are set in the static block, with INSTANCE assigned before EMPTY is built.
         */
        public static final Companion INSTANCE;
        public static final Annotations EMPTY;

        private Companion() {
        }

        public final Annotations getEMPTY() {
            return EMPTY;
        }

        public final Annotations create(List annotations) {
            Intrinsics.checkNotNullParameter(annotations, "annotations");
            // A non-empty list is wrapped without copying, while every empty list gives the same
            // shared EMPTY object.
            return annotations.isEmpty() ? EMPTY : new ListAnnotations(annotations);
        }

        static {
            INSTANCE = new Companion();
            // EMPTY answers findAnnotation with null without iterating, so hasAnnotation is always
            // false and iteration yields nothing.
            EMPTY = new Annotations() {
                @Override
                public AnnotationDescriptor findAnnotation(QualifiedName fqName) {
                    Intrinsics.checkNotNullParameter(fqName, "fqName");
                    return null;
                }

                @Override
                public boolean hasAnnotation(QualifiedName fqName) {
                    return Annotations.DefaultImpls.hasAnnotationOf(this, fqName);
                }

                @Override
                public boolean isEmpty() {
                    return true;
                }

                @Override
                public Iterator iterator() {
                    return CollectionsKt.emptyList().iterator();
                }

                @Override
                public String toString() {
                    return "EMPTY";
                }
            };
        }
    }
}
