/*
 * Converts one AppSettingEntity into a list of named AppSetting rows and back again. Each row
 * keeps its value in one of three slots: string, integer or boolean. toDbModel writes eight rows
 * under fixed names. toEntity indexes the rows by name and reads each setting back under the same
 * names, using a default whenever a row or its value is missing. The names on both sides must
 * match exactly; otherwise a value written by one direction is replaced by a default in the other.
 */
package app.mapper2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import app.mapper.EntityMapper;

import de.meldalio.mail.localstorage.room.model.AppSetting;

import java.util.LinkedHashMap;
import java.util.List;

import mail.model2.AccountConsentStatus;
import mail.model2.AppSettingEntity;
import mail.model2.Design;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class AppSettingMapper implements EntityMapper<List<AppSetting>, AppSettingEntity> {
    @Override
    public List<AppSetting> toDbModel(AppSettingEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Row arguments are name, string value, integer value and boolean value, and the unused
        // slots are null. Enum settings are stored as their integer value. A null consent is
        // written as NOT_GIVEN's value, so the userConsent row built here always carries an
        // integer.
        return CollectionsKt.listOf(
                new AppSetting("fcmToken", entity.getFcmToken(), null, null),
                new AppSetting("notificationDeviceId", entity.getNotificationDeviceId(), null, null),
                new AppSetting("hasProcessedPermissions", null, null, entity.getHasUserProcessedPermissions()),
                new AppSetting("userConsent", null, Integer.valueOf((entity.getUserConsent() != null ? entity.getUserConsent() : AccountConsentStatus.NOT_GIVEN).getValue()), null),
                new AppSetting("applicationVersion", entity.getApplicationVersion(), null, null),
                new AppSetting("syneRenSeen", null, null, entity.getSyneRenSeen()),
                new AppSetting("design", null, Integer.valueOf(entity.getDesign().getValue()), null),
                new AppSetting("realmMigrationFailed", null, null, entity.getRealmMigrationFailed())
        );
    }

    @Override
    public AppSettingEntity toEntity(List<AppSetting> dbModel) {
        Intrinsics.checkNotNullParameter(dbModel, "dbModel");
        String fcmToken;
        String notificationDeviceId;
        // Sizes the map from the row count, using 10 when the count is unknown, and never below
        // 16. If two rows share a name, the later one wins, because put replaces the earlier
        // entry.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(dbModel, 10)), 16);
        LinkedHashMap result = new LinkedHashMap(capacity);
        for (Object element : dbModel) {
            result.put(((AppSetting) element).getName(), element);
        }
        AppSetting appSetting = (AppSetting) result.get("fcmToken");
        // A missing row and a row with a null string both give an empty token; the device id on
        // the next lookup follows the same rule.
        if (appSetting == null || (fcmToken = appSetting.getStringValue()) == null) {
            fcmToken = "";
        }
        AppSetting appSetting2 = (AppSetting) result.get("notificationDeviceId");
        if (appSetting2 == null || (notificationDeviceId = appSetting2.getStringValue()) == null) {
            notificationDeviceId = "";
        }
        AppSetting appSetting3 = (AppSetting) result.get("hasProcessedPermissions");
        boolean realmMigrationFailed = false;
        // A missing row or a null boolean reads as false; the same rule applies to syneRenSeen and
        // realmMigrationFailed.
        boolean hasProcessedPermissions = appSetting3 != null && (appSetting3.getBooleanValue()) != null ? appSetting3.getBooleanValue() : false;
        AccountConsentStatus.Companion companion = AccountConsentStatus.Companion;
        AppSetting appSetting4 = (AppSetting) result.get("userConsent");
        Integer intValue = appSetting4 != null ? (appSetting4.getIntValue()) : null;
        // A missing row or a null integer falls back to NOT_GIVEN's value, which is then looked up
        // through fromValue.
        AccountConsentStatus userConsent = companion.fromValue(intValue != null ? intValue.intValue() : AccountConsentStatus.NOT_GIVEN.getValue());
        AppSetting appSetting5 = (AppSetting) result.get("applicationVersion");
        // A missing row and a null string both end as an empty string after the check below.
        String applicationVersion = appSetting5 != null ? appSetting5.getStringValue() : null;
        String blank = "";
        if (applicationVersion == null) {
            applicationVersion = "";
        }
        AppSetting appSetting6 = (AppSetting) result.get("syneRenSeen");
        boolean syneRenSeen = appSetting6 != null && (appSetting6.getBooleanValue()) != null ? appSetting6.getBooleanValue() : false;
        Design.Companion companion2 = Design.Companion;
        AppSetting appSetting7 = (AppSetting) result.get("design");
        Integer intValue2 = appSetting7 != null ? (appSetting7.getIntValue()) : null;
        // A missing design number falls back to the value of Design.DEFAULT before the
        // lookup.
        Design design = companion2.fromValue(intValue2 != null ? intValue2.intValue() : Design.DEFAULT.getValue());
        AppSetting appSetting8 = (AppSetting) result.get("realmMigrationFailed");
        Boolean migrationFailedValue = appSetting8 != null ? appSetting8.getBooleanValue() : null;
        if (migrationFailedValue != null) {
            realmMigrationFailed = migrationFailedValue;
        }

        // The first argument is the empty string held in blank, and the other values follow in the
        // order they were read.
        return new AppSettingEntity(blank, fcmToken, notificationDeviceId, hasProcessedPermissions, userConsent, applicationVersion, syneRenSeen, design, realmMigrationFailed);
    }
}
