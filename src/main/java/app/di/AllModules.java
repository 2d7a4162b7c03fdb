/*
 * Gathers thirteen Koin modules into one list, each read from a static getter on its holder class,
 * so a caller gets the whole dependency graph as a single value.
 */
package app.di;

import java.util.List;

import org.koin.core.module.Module;

import kotlin.collections.CollectionsKt;

public abstract class AllModules {
    public static final List getModules() {
        return CollectionsKt.listOf(new Module[]{PreferencesModule.getPreferencesModule(), SpicaModules.getSpicaModule(), AppModuleKt.getAppModule(), NetworkModule.getNetworkModule(), StorageModule.getStorageModule(), ViewModelModule.getModule(), FactoryModule.getAppModule(), DatabaseModule.getDatabaseModule(), AdvertisementModule.getAdvertisementModule(), AppModule.getAppModule(), SingletonModule.getModule(), WorkModule.getWorkModule(), ReceiverModule.getReceiverModule()});
    }
}
