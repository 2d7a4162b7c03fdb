package app.di

import app.contacts.repository.ContactReader
import app.contacts.repository.ContactRepository
import app.contacts.repository.DelegatingContactReader
import app.contacts.repository.DelegatingContactRepository
import mail.sync.AccountDataRepository
import mail.sync.AccountDataRepositoryImpl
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
import org.koin.dsl.module

/** The repositories over the local storage and the Spica API that the screens and workers use. */
object StorageModule {
    @JvmStatic
    val storageModule = module {
        singleOf(::AccountDataRepositoryImpl) { bind<AccountDataRepository>() }
        singleOf(::AppEventInteractionRepositoryImpl) { bind<AppEventInteractionRepository>() }
        singleOf(::StorageInfoRepositoryImpl) { bind<StorageInfoRepository>() }
        singleOf(::WidgetCrudRepository) { bind<ExtendedCrudRepository>() }
        singleOf(::CampaignDialogRepositoryImpl) { bind<CampaignDialogSource>() }
        singleOf(::AdvertisementRepository) { bind<InteractiveMediaAdRepository>() }
        singleOf(::DelegatingContactRepository) { bind<ContactRepository>() }
        singleOf(::DelegatingContactReader) { bind<ContactReader>() }
    }
}
