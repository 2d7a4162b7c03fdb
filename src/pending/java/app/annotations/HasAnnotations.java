package app.annotations;

/**
 * Describes something which has {@link Annotations}.
 *
 * @see Annotations
 */
public interface HasAnnotations {

    /**
     * An empty list passed to Annotations.Companion.create gives the shared EMPTY instance.
     */
    Annotations getAnnotations();

}
