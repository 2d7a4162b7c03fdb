/*
 * Declares storage for app settings: inserts, a full list, a Flow emitting the settings list, and
 * deletion by name or key.
 */
package app.localstorage.dao;

import kotlinx.coroutines.flow.Flow;
import de.meldalio.mail.localstorage.room.model.AppSetting;

import java.util.List;

public interface AppSettingDao {

    void insert(AppSetting appSetting);

    List insertAll(AppSetting... appSettings);

    Flow<List<AppSetting>> getDataSource();

    List<AppSetting> getAll();

    void deleteByName(String name);

    void deleteByKey(String key);
}
