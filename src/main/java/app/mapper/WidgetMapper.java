/*
 * Maps a widget registration between WidgetEntity and the stored Widget, carrying the widget id
 * unchanged and converting the object id and account id to and from strings.
 */
package app.mapper;

import account.AccountIdMappingKt;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.localstorage.model.Widget;

import mail.model2.WidgetEntity;

import org.mongodb.kbson.BsonObjectId;

public final class WidgetMapper implements EntityMapper {
    @Override
    public Object toDbModel(Object entity) {
        return toWidget((WidgetEntity) entity);
    }

    @Override
    public Object toEntity(Object dbModel) {
        return toEntity((Widget) dbModel);
    }

    public Widget toWidget(WidgetEntity entity) {
        Widget widget = new Widget();
        // An empty id gets a newly generated object id
        widget.setId(entity.getId().length() == 0 ? BsonObjectId.Companion.invoke() : BsonObjectId.Companion.invoke(entity.getId()));
        widget.setAccountId(entity.getAccountId().getId());
        widget.setWidgetId(entity.getWidgetId());
        return widget;
    }

    public WidgetEntity toEntity(Widget dbModel) {
        String id = dbModel.getId().toHexString();
        AccountId accountId = AccountIdMappingKt.toAccountId(dbModel.getAccountId());
        int widgetId = dbModel.getWidgetId();
        // The constructor takes the widget id before the account id.
        return new WidgetEntity(id, widgetId, accountId);
    }
}
