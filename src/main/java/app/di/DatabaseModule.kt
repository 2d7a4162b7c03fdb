package app.di

import org.koin.dsl.module

/**
 * The database's definitions. The databases themselves (Room or Realm) come with the local storage
 * module that the Application picks (AppModules), so nothing else asks for one here.
 */
object DatabaseModule {
    @JvmStatic
    val databaseModule = module {
    }
}
