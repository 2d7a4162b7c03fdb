/*
 * Annotations backed by a list. Lookups go through the DefaultImpls linear scan, while isEmpty,
 * iteration and toString are all delegated to the list.
 */
package app.annotations;

import app.names.QualifiedName;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ListAnnotations implements Annotations {
    public final List annotations;

    public ListAnnotations(List annotations) {
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        // The list is kept without copying, so later changes made through the original reference
        // show up in lookups and iteration.
        this.annotations = annotations;
    }

    @Override
    public AnnotationDescriptor findAnnotation(QualifiedName fqName) {
        return DefaultImpls.findAnnotationOf(this, fqName);
    }

    @Override
    public boolean hasAnnotation(QualifiedName fqName) {
        return DefaultImpls.hasAnnotationOf(this, fqName);
    }

    @Override
    public boolean isEmpty() {
        return annotations.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return annotations.iterator();
    }

    @Override
    public String toString() {
        return annotations.toString();
    }
}
