package app.di

import app.attachments.InMemoryStore
import app.attachments.KeyValueStore
import mail.sync.AppSettingRepository
import mail.sync.AppSettingRepositoryImpl
import mail.sync.AppVersionInfo
import mail.sync.AppVersionInfoImpl
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/** The app's settings: the key-value store, the stored app settings and the version info. */
object PreferencesModule {
    @JvmStatic
    val preferencesModule = module {
        singleOf(::InMemoryStore) { bind<KeyValueStore>() }
        singleOf(::AppSettingRepositoryImpl) { bind<AppSettingRepository>() }
        singleOf(::AppVersionInfoImpl) { bind<AppVersionInfo>() }
    }
}
