/*
 * Maps widget rows to WidgetEntity and back, copying the widget id and converting the row id
 * between long and string and the account id between its stored value and AccountId.
 */
package app.mapper2;

import kotlin.jvm.internal.Intrinsics;

import account.AccountIdMappingKt;

import app.mapper.EntityMapper;

import de.meldalio.mail.localstorage.room.model.Widget;

import mail.model2.WidgetEntity;

public final class WidgetMapper implements EntityMapper {
    @Override
    public Object toDbModel(Object entity) {
        return entityToWidget((WidgetEntity) entity);
    }

    @Override
    public Object toEntity(Object dbModel) {
        return widgetToEntity((Widget) dbModel);
    }

    public Widget entityToWidget(WidgetEntity entity) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        // An empty id string maps to 0L; a non-empty id that is not a decimal long makes parseLong
        // throw NumberFormatException.
        return new Widget(entity.getId().length() == 0 ? 0L : Long.parseLong(entity.getId()), entity.getWidgetId(), entity.getAccountId().getId());
    }

    public WidgetEntity widgetToEntity(Widget dbModel) {
        Intrinsics.checkNotNullParameter(dbModel, "dbModel");
        return new WidgetEntity(String.valueOf(dbModel.getId()), dbModel.getWidgetId(), AccountIdMappingKt.toAccountId(dbModel.getAccountId()));
    }
}
