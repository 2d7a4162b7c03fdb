/*
 * Closeable message contract that mixes id styles: a local long id for loading, a BsonObjectId for
 * updates, and entity values for read state and deletion. observeFolders returns a Flow, and the
 * rest suspend with a Continuation last.
 */
package app.data.mail;

import kotlinx.coroutines.flow.Flow;

import java.io.Closeable;

import org.mongodb.kbson.BsonObjectId;

import app.attachments.AppEvent;

import mail.model2.AppEventInteractionEntity;
import mail.model2.EntityRef;

public interface MessageStore extends Closeable {
        Object loadMessage(long localMessageId, kotlin.coroutines.Continuation continuation);
        /**
         * The target comes before the source, so swapping the arguments reverses the copy.
         */
        Object copyMessages(AppEvent target, AppEvent source, kotlin.coroutines.Continuation continuation);
        Object updateMessage(EntityRef entity, BsonObjectId msgId, kotlin.coroutines.Continuation continuation);

        Flow observeFolders();

       Object setMessageRead(AppEventInteractionEntity entity, boolean isRead, kotlin.coroutines.Continuation continuation);
       Object deleteMessage(AppEventInteractionEntity entity, kotlin.coroutines.Continuation continuation);
    }
