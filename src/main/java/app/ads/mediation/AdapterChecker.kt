package app.ads.mediation

/**
 * Class responsible for auditing the mediators Class file availability.
 */
open class AdapterChecker {

    open fun hasCriteoAdapter() = isClassAvailable("com.criteo.mediation.google.CriteoAdapter")

    /**
     * Checks whether the received className represents a class available at runtime.
     */
    fun isClassAvailable(className: String): Boolean = try {
        // Passing false loads the class without running its static initializers, so probing has no
        // side effects.
        @Suppress("NewApi")
        Class
            .forName(className, false, AdapterChecker::class.java.classLoader)
        true

    } catch (e: LinkageError) {
        false
    } catch (e: ClassNotFoundException) {
        false
    }

    companion object
}
