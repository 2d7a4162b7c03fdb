/*
 * Stores Widget models through the generic Realm repository, converting with the widget mapper
 * both ways, and exposes the store as a FolderDataStore.
 */
package app.data.mail

import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import ae.c0_2
import app.mapper.WidgetMapper
import de.meldalio.mail.localstorage.model.Widget
import mail.model2.WidgetEntity

class WidgetRepository(
    realmConfiguration: RealmConfiguration,
    dispatcher: CoroutineDispatcher = c0_2.b(),
    private val localStorageWidgetEntityMapper: WidgetMapper,
) : RealmEntityRepository<Widget>(
    realmConfiguration = realmConfiguration,
    clazz = Widget::class,
    entityToDataModel = { localStorageWidgetEntityMapper.toWidget(it as WidgetEntity) },
    dataModelToEntity = localStorageWidgetEntityMapper::toEntity,
    dispatcher = dispatcher,
), FolderDataStore
