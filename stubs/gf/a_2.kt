// Stand-in for Koin's global context functions (org.koin.core.context, startKoin and
// loadKoinModules) under the short name its callers use; hands on to the real Koin.
package gf

import org.koin.core.KoinApplication
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.module.Module

object a_2 {
    /** Starts the global Koin with the declaration block (startKoin). */
    @JvmStatic
    fun b(appDeclaration: KoinApplication.() -> Unit): KoinApplication = startKoin(appDeclaration)

    /** Loads one more module into the started Koin (loadKoinModules). */
    @JvmStatic
    fun a(module: Module) = loadKoinModules(module)
}
