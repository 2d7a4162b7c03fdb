/*
 * Pairs deserialization components with a module context, both built from one class loader.
 * fromClassLoader looks up classes through the given loader, but looks up built-ins through the
 * loader that loaded Unit.
 */
package app.reflect

import app.expr.BuiltIns
import components.DeserializationComponents
import deserialization.ModuleBuilder

class RuntimeModule(
    val module: DeserializationComponents,
    val moduleContext: ModuleContext
) {
    /**
     * Read from the components on every access.
     */
    val builtIns: BuiltIns
        get() = module.builtIns

    companion object {
        /**
         * Constructs a [RuntimeModule] for the given [classLoader].
         */
        fun fromClassLoader(classLoader: ClassLoader): RuntimeModule {
            val binaryClassFinder = ClassLoaderFinder(classLoader)

            val result =
                ModuleBuilder.create(
                    finder = binaryClassFinder,
                    builtInsBinaryFinder = ClassLoaderFinder(Unit::class.java.classLoader),
                    source = ClassLoaderPackageSource(classLoader),
                    partName = "runtime module for $classLoader",
                    dependencies = ModuleDependencies,
                    importAnnotations = ModuleAnnotations
                )

            val module = result.componentsForJava.components

            // The context gets the same finder instance the builder used, together with the
            // builder's resolver.
            return RuntimeModule(module, ModuleContext(result.resolver, binaryClassFinder))
        }
    }
}
