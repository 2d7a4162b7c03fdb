package app.di

import account3.AccountStorage
import account3.AccountStorageDelegate
import account3.LocalMailStorage
import account3.MailStorage
import account3.SecondaryLocalMailStorage
import account3.SecondaryMailStorage
import account3.ContentRepository
import account3.ContentRepositoryAdapter
import account3.MailRepository
import account3.MailboxRepository
import account3.StorageDelegate
import app.account2.AccountManager
import app.contacts.repository.ContactReader
import app.remote.MailApi
import app.remote.MailRemote
import app.remote.StorageApi
import app.remote.StorageRemote
import app.remote.NotificationApi
import app.remote.NotificationRemote
import app.remote.PreferencesApi
import app.remote.SpicaPreferencesApi
import app.contacts.repository.ContactRepository
import app.contacts.repository.DelegatingContactReader
import app.contacts.repository.DelegatingContactRepository
import app.contacts.sync.ContactsDataSource
import app.contacts.sync.ContactsSyncSource
import N8.p_2
import org.koin.android.ext.koin.androidContext
import mail.sync.AccountDataRepository
import mail.sync.AccountDataRepositoryImpl
import mail.sync.AccountRepository
import mail.sync.AccountSessionCleaner
import mail.sync.AccountSyncRepository
import mail.sync.LoginRepository
import mail.sync.MailRemoteService
import de.meldalio.mail.data.repository.SearchRepositoryImpl
import mail.sync.MailRepositoryImpl
import mail.sync.PagedMailRepository
import mail.sync.PagedMailRepositoryImpl
import app.remote.FolderRemote
import app.remote.CampaignDialogApi
import app.remote.CampaignDialogRemote
import app.remote.InteractiveAdApi
import app.remote.InteractiveAdRemote
import account3.SettingsRepository
import account3.SettingsRepositoryAdapter
import account3.FolderRepositoryAdapter
import mail.sync.FolderRepository
import mail.sync.FolderRepositoryImpl
import mail.sync.AdvertisementRepository
import mail.sync.AppEventInteractionRepository
import mail.sync.AppEventInteractionRepositoryImpl
import mail.sync.CampaignDialogRepositoryImpl
import mail.sync.CampaignDialogSource
import mail.sync.ExtendedCrudRepository
import mail.sync.InteractiveMediaAdRepository
import mail.sync.StorageInfoRepository
import mail.sync.StorageInfoRepositoryImpl
import mail.sync.WidgetCrudRepository
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** The repositories over the local storage and the Spica API that the screens and workers use. */
object StorageModule {
    @JvmStatic
    val storageModule = module {
        singleOf(::AccountDataRepositoryImpl) { bind<AccountDataRepository>() }
        singleOf(::AppEventInteractionRepositoryImpl) { bind<AppEventInteractionRepository>() }
        singleOf(::StorageInfoRepositoryImpl) { bind<StorageInfoRepository>() }
        singleOf(::WidgetCrudRepository) { bind<ExtendedCrudRepository>() }
        // The widgets' local store that the widget repository keeps.
        single<SecondaryMailStorage> { SecondaryLocalMailStorage(get()) }
        // The storage figures' local store that the storage info repository keeps.
        single<MailStorage> { LocalMailStorage(get()) }
        singleOf(::CampaignDialogRepositoryImpl) { bind<CampaignDialogSource>() }
        single<CampaignDialogApi> { CampaignDialogRemote(get()) }
        singleOf(::AdvertisementRepository) { bind<InteractiveMediaAdRepository>() }
        single<InteractiveAdApi> { InteractiveAdRemote(get()) }
        // The device's contacts, through the contacts library over the contacts provider.
        single<ContactsDataSource> { ContactsSyncSource(p_2.b(androidContext()), androidContext()) }
        singleOf(::DelegatingContactRepository) { bind<ContactRepository>() }
        singleOf(::DelegatingContactReader) { bind<ContactReader>() }
        // The account layer: the local account and mailbox repositories over the stores of the
        // chosen local storage, the account token store over the sign-in, and the repositories
        // that the screens use on top of them.
        factory<MailRepository> { AccountStorageDelegate(get(), get(), get()) }
        single<MailboxRepository> { StorageDelegate(get()) }
        single<account3.AccountRepository> { AccountStorage(get()) }
        single<ContentRepository> { ContentRepositoryAdapter(get()) }
        single<SettingsRepository> { SettingsRepositoryAdapter(get()) }
        single<PreferencesApi> { SpicaPreferencesApi(get()) }
        single<MailApi> { MailRemote(get()) }
        single<StorageApi> { StorageRemote(get()) }
        // Push registration at the notification service; its application key is a setting.
        single<NotificationApi> { NotificationRemote(get(), System.getProperty("meldalio.tpns.key", "")) }
        // The search screen's repository: the Spica search, with the found mails kept locally.
        single<MailRemoteService> { SearchRepositoryImpl(get(), get(), get(), get<mail.sync.MailRepository>()) }
        single { AccountManager(get(), get()) }
        factory<AccountRepository> { AccountSyncRepository(get(named("IODispatcher")), get(), get(), get(), get(), get()) }
        single<LoginRepository> { AccountSessionCleaner(get(named("IODispatcher")), get(), get(), get(), get(), get()) }
        // The mails: the Spica server through the mail API, kept in the local mailbox repository.
        single<mail.sync.MailRepository> { MailRepositoryImpl(get(named("IODispatcher")), get(), get(), get()) }
        single<account3.FolderRepository> { FolderRepositoryAdapter(get()) }
        single<FolderRepository> { FolderRepositoryImpl(get(named("IODispatcher")), get(), FolderRemote(get()), get()) }
        single<PagedMailRepository> { PagedMailRepositoryImpl(get(named("IODispatcher")), get(), get(), get(), get()) }
    }
}
