/*
 * Converts app-wide settings between AppSettingEntity and the AppSetting storage object, with
 * cast-and-delegate entry points feeding toAppSetting and fromAppSetting. Reading from storage
 * accepts a null AppSetting and null columns, substituting empty strings, false, NOT_GIVEN consent
 * and the DEFAULT design, so callers always get a complete entity.
 */
package app.mapper;

import de.meldalio.mail.localstorage.model.AppSetting;

import mail.model2.AccountConsentStatus;
import mail.model2.AppSettingEntity;
import mail.model2.Design;

public final class AppSettingMapper implements EntityMapper {

    @Override
    public Object toDbModel(Object fromEntity) {
        return toAppSetting((AppSettingEntity) fromEntity);
    }

    @Override
    public Object toEntity(Object fromDbModel) {
        return fromAppSetting((AppSetting) fromDbModel);
    }

    public AppSetting toAppSetting(AppSettingEntity entity) {
        AppSetting appSetting = new AppSetting();

        appSetting.setFcmToken(entity.getFcmToken());

        appSetting.setNotificationDeviceId(entity.getNotificationDeviceId());

        appSetting.setHasProcessedPermissions(entity.getHasUserProcessedPermissions());

        AccountConsentStatus userConsent = entity.getUserConsent();
        // A missing consent is stored as NOT_GIVEN rather than null, so the column always holds a
        // status value.
        if (userConsent == null) { userConsent = AccountConsentStatus.NOT_GIVEN; }
        appSetting.setUserConsent(userConsent.getValue());

        appSetting.setApplicationVersion(entity.getApplicationVersion());

        appSetting.setSyneRenSeen(entity.getSyneRenSeen());

        // Design has no null check and must be set on the entity.
        appSetting.setDesign(entity.getDesign().getValue());

        return appSetting;
    }

    /**
     * Accepts a null appSetting, in which case each field takes its default. For example,
     * fcmToken, notificationDeviceId and applicationVersion become empty strings and both booleans
     * become false.
     */
    public AppSettingEntity fromAppSetting(AppSetting appSetting){
        String fcmToken;
        if (appSetting == null || (fcmToken = appSetting.getFcmToken()) == null) { fcmToken = ""; }
        String notificationDeviceId;
        if (appSetting == null || (notificationDeviceId = appSetting.getNotificationDeviceId()) == null) { notificationDeviceId = ""; }
        boolean hasUserProcessedPermissions = appSetting == null ? false : appSetting.getHasProcessedPermissions();
        AccountConsentStatus.Companion consentCompanion = AccountConsentStatus.Companion;
        Integer storedUserConsent;
        int userConsent;
        // The consent column is nullable: a null value or a null row resolves to the NOT_GIVEN
        // value before fromValue turns it back into the enum.
        if (appSetting != null && (storedUserConsent = appSetting.getUserConsent()) != null) {
            userConsent = storedUserConsent;
        }else{
            userConsent = AccountConsentStatus.NOT_GIVEN.getValue();
        }
        AccountConsentStatus accountConsentStatus = consentCompanion.fromValue(userConsent);
        String applicationVersion;
        if (appSetting == null || (applicationVersion = appSetting.getApplicationVersion()) == null) { applicationVersion = ""; }
        boolean syneRenSeen = appSetting == null ? false : appSetting.getSyneRenSeen();
        Design.Companion designCompanion = Design.Companion;
        int design;
        // The design column is read as a plain int, so only a null row, not a null value, leads to
        // Design.DEFAULT.
        if (appSetting != null) {
            design = appSetting.getDesign();
        }else{
            design = Design.DEFAULT.getValue();
        }
        Design design1 = designCompanion.fromValue(design);

        // The first and last constructor arguments are fixed literals, not values taken from the
        // stored row.
        AppSettingEntity appSettingEntity = new AppSettingEntity(
                "",
                fcmToken,
                notificationDeviceId,
                hasUserProcessedPermissions,
                accountConsentStatus,
                applicationVersion,
                syneRenSeen,
                design1,
                false);
        return appSettingEntity;
    }
}
