package app.annotations;

import app.errors.ErrorChecks;
import app.expr.ClassInfo;
import app.expr.UserConsent;
import app.lookup.Declarations;
import app.names.QualifiedName;
import app.types.TypeInfo;

import java.util.Map;

/**
 * Describes a single annotation.
 */
public interface AnnotationDescriptor {

    /**
     * The type of the annotation
     */
    TypeInfo getType();

    Map getArguments();

    abstract class AnnotationUtils {

        /**
         * Returns the qualified name of the annotation's class, or null if there is no such class or it is an error.
         */
        public static QualifiedName findClassFqName(AnnotationDescriptor annotation) {
            // A missing class and an error class both give null, so callers cannot tell them
            // apart.
            ClassInfo annotationClass = Declarations.annotationClassOf(annotation);
            if (annotationClass != null) {
                annotationClass = ErrorChecks.isError(annotationClass) ? null : annotationClass;
                if (annotationClass != null) {
                    QualifiedName qualifiedName = Declarations.qualifiedNameOf(annotationClass);
                    return qualifiedName;
                }
            }
            return null;
        }
    }

    UserConsent getSource();

    /**
     * Annotations lookups compare this name with equals against the requested one.
     */
    QualifiedName getFqName();
}
