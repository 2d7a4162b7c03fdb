package app.data.mail;

import de.f_2;

import java.io.Closeable;

import org.mongodb.kbson.BsonObjectId;

import app.attachments.AppEvent;

import mail.model2.AppEventInteractionEntity;
import mail.model2.EntityRef;

/**
 * loadMessage uses a local long id, while updateMessage identifies messages by BsonObjectId.
 */
public interface MessageStore extends Closeable {
        Object loadMessage(long localMessageId, sc.e_2 continuation);
        Object copyMessages(AppEvent target, AppEvent source, sc.e_2 continuation);
        Object updateMessage(EntityRef entity, BsonObjectId msgId, sc.e_2 continuation);

        f_2 observeFolders();

       Object setMessageRead(AppEventInteractionEntity entity, boolean isRead, sc.e_2 continuation);
       Object deleteMessage(AppEventInteractionEntity entity, sc.e_2 continuation);
    }
