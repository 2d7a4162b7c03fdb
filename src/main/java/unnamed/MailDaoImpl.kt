/*
 * Maps the Mail table to and from Mail objects through SQLite statements run on the RoomDatabase
 * passed in. Writes go through three statement adapters: two bind every column of a Mail by fixed
 * position, and one binds only a subset for MailUpdateForDraft. Each read prepares a query, looks
 * up column indexes by name, and rebuilds the nested sender, body, reply-to, trusted dialog and
 * unsubscribe values from flattened columns. One Converters instance, shared by all adapters and
 * reads, turns recipients and attachments into JSON text and dates into long timestamps and back.
 * Blocking methods go through performBlocking, either read-only without a transaction or writable
 * inside one; Flow methods go through createFlow on the Mail table, so they emit again after that
 * table changes.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import de.meldalio.mail.localstorage.room.Converters
import de.meldalio.mail.localstorage.room.model.AttachmentList
import de.meldalio.mail.localstorage.room.model.IconSet
import de.meldalio.mail.localstorage.room.model.ListUnsubscribe
import de.meldalio.mail.localstorage.room.model.Mail
import de.meldalio.mail.localstorage.room.model.MailBody
import de.meldalio.mail.localstorage.room.model.MailUpdateForDraft
import de.meldalio.mail.localstorage.room.model.MessageAddress
import de.meldalio.mail.localstorage.room.model.RecipientAddressList
import de.meldalio.mail.localstorage.room.model.TrustedDialog

import kotlinx.coroutines.flow.Flow

import java.util.Date
import kotlin.reflect.KClass

/**
 * Every public method opens its own connection through performBlocking or createFlow and closes
 * each prepared statement in a finally block, so a failing step still releases its statement and
 * methods can be called in any order. Apart from the database, the fields are one converter
 * instance and the statement adapters. None of the shown code changes them after construction, so
 * concurrent callers share nothing mutable here beyond the database itself.
 */
class MailDaoImpl(
  private val __db: RoomDatabase
) : MailDao {
  /**
   * One Converters instance serves the adapters and every read. A Mail written here and read back
   * therefore goes through the same pairs: recipientAddressListToJson with
   * convertJSONRecipientAddressList, attachmentListToJson with convertJSONToAttachmentList, and
   * dateToTimestamp with timestampToDate. Changing one side of a pair without the other would
   * leave existing rows unreadable by the reads below. The instance is built directly in this
   * field, which is why the companion's getRequiredConverters returns an empty list.
   */
  private val __converters: Converters = Converters()

  /**
   * Inserts one full Mail row, 40 columns in the order given by the column list, with ABORT as the
   * conflict policy. A constraint violation therefore ends the statement with an exception instead
   * of replacing or skipping the row. insertMail and insertMails are its only users here. The bind
   * method below fills the parameters strictly by position, so its numbering must stay in step
   * with this column list.
   */
  private val __insertAdapterOfMail: EntityInsertAdapter<Mail> = object : EntityInsertAdapter<Mail>() {
    // An id of 0 is stored as NULL so that SQLite assigns a new row id.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `Mail` (`id`,`xguid`,`messageId`,`accountId`,`folderPath`,`subject`,`recipients`,`dateAndTime`,`hasAttachments`,`isForwarded`,`priority`,`isAnswered`,`isRead`,`isReadLocally`,`isDeletedLocally`,`previewText`,`outboxState`,`requestReadReceipt`,`returnReadReceiptTo`,`isReadReceiptAsked`,`undoToken`,`isExternalContentLoaded`,`attachments`,`sender_name`,`sender_address`,`html`,`richText`,`plain`,`reply_to_name`,`reply_to_address`,`trusted_dialog_showListSeal`,`trusted_dialog_showDetailSeal`,`trusted_dialog_showListLogo`,`trusted_dialog_showDetailLogo`,`trusted_dialog_listLogoUrl`,`trusted_dialog_detailLogoUrl`,`trusted_dialog_emailSealUrl`,`trusted_dialog_emailSealUrlDark`,`list_unsubscribe_method`,`list_unsubscribe_uri`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Binds the 40 parameters by position, 1 through 40, in exactly the column order of the
    // INSERT. Nullable Kotlin values become SQL NULL through an explicit bindNull. Each nested
    // object is spread over its own group of columns, and every column of the group is set to NULL
    // when the object itself is null. Adding a column means changing the column list, this method,
    // the full update adapter and every row reader together.
    protected override fun bind(statement: SQLiteStatement, entity: Mail) {
      // entity is declared non-null, so this block always runs; it only gives the Mail the short
      // name it for the bindings that follow.
      entity?.let {
        // The raw id goes to position 1, and the nullif wrapper in the query turns 0 into NULL.
        // For example, id 0 gets a fresh id from SQLite, which insertMail returns, while id 57 is
        // written as 57.
        statement.bindLong(1, it.id)
        statement.bindText(2, it.xguid)
        statement.bindText(3, it.messageId)
        // accountId is nullable and a null value is stored as SQL NULL. Every query that filters
        // with accountId = ? never matches such a row, because = is never true against NULL. Only
        // the queries without an account condition, getUnsentDrafts, observeDrafts and
        // countUnsentDrafts, can return or count it.
        val _tmpAccountId: String? = it.accountId
        if (_tmpAccountId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpAccountId)
        }
        statement.bindText(5, it.folderPath)
        statement.bindText(6, it.subject)
        // Recipients are always stored as text produced by the converter and never as NULL. This
        // is why every reader calls getText on this column without a null check.
        statement.bindText(7, __converters.recipientAddressListToJson(it.recipients))
        // The date is turned into a timestamp by the converter, and the column is NULL when that
        // yields null. Readers sort by dateAndTime DESC, where SQLite places NULL after every
        // dated row. deleteMailsOlderThan never removes such rows, because comparing NULL with <
        // is not true.
        val _tmp: Long? = __converters.dateToTimestamp(it.dateAndTime)
        if (_tmp == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp)
        }
        // Non-null booleans are stored as 1 for true and 0 for false. Readers turn any nonzero
        // value back into true, so a stored 2 would also read as true.
        statement.bindLong(9, if (it.hasAttachments) { 1 } else { 0 })
        statement.bindLong(10, if (it.isForwarded) { 1 } else { 0 })
        val _tmpPriority: String? = it.priority
        if (_tmpPriority == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpPriority)
        }
        statement.bindLong(12, if (it.isAnswered) { 1 } else { 0 })
        statement.bindLong(13, if (it.isRead) { 1 } else { 0 })
        // isReadLocally is the only nullable boolean, so it has three stored states: NULL, 0 or 1.
        // The let keeps null as null instead of collapsing it to 0. markMessagesRead, markUnread,
        // clearReadLocallyState and resetLocalFlags write NULL here, while markReadLocally and
        // markNotReadLocally write 1 and 0.
        val _tmp_1: Int? = it.isReadLocally?.let { it_1 -> if (it_1) 1 else 0 }
        if (_tmp_1 == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmp_1.toLong())
        }
        // isDeletedLocally decides visibility. The folder observers, the counts and the draft
        // queries all require it to be 0, so a row inserted with true is hidden from them without
        // being removed. getMailById, getMailByXguid, getMailByMessageId and getIdAndMessageIds do
        // not look at this column.
        statement.bindLong(15, if (it.isDeletedLocally) { 1 } else { 0 })
        val _tmpPreviewText: String? = it.previewText
        if (_tmpPreviewText == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpPreviewText)
        }
        val _tmpOutboxState: String? = it.outboxState
        if (_tmpOutboxState == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpOutboxState)
        }
        statement.bindLong(18, if (it.requestReadReceipt) { 1 } else { 0 })
        val _tmpReturnReadReceiptTo: String? = it.returnReadReceiptTo
        if (_tmpReturnReadReceiptTo == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpReturnReadReceiptTo)
        }
        statement.bindLong(20, if (it.isReadReceiptAsked) { 1 } else { 0 })
        val _tmpUndoToken: String? = it.undoToken
        if (_tmpUndoToken == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpUndoToken)
        }
        statement.bindLong(22, if (it.isExternalContentLoaded) { 1 } else { 0 })
        // Attachments, like recipients, are always stored as converter text and never as NULL;
        // readers rebuild them with convertJSONToAttachmentList.
        statement.bindText(23, __converters.attachmentListToJson(it.attachments))
        // The sender is flattened into sender_name and sender_address, and a null sender writes
        // NULL to both, which readers take as no sender. A sender with a null name writes a NULL
        // name plus the address. Readers still rebuild that sender, because only one of the two
        // columns is NULL.
        val _tmpSender: MessageAddress? = it.sender
        if (_tmpSender != null) {
          val _tmpName: String? = _tmpSender.name
          if (_tmpName == null) {
            statement.bindNull(24)
          } else {
            statement.bindText(24, _tmpName)
          }
          // The address goes through bindText without a null branch, so MessageAddress.address is
          // a non-null String; only the name can end up as NULL.
          statement.bindText(25, _tmpSender.address)
        } else {
          statement.bindNull(24)
          statement.bindNull(25)
        }
        // The body spans html, richText and plain. A null body writes all three as NULL. A body
        // whose three parts are all null writes the same three NULLs, so both cases read back as a
        // null mailBody.
        val _tmpMailBody: MailBody? = it.mailBody
        if (_tmpMailBody != null) {
          val _tmpHtml: String? = _tmpMailBody.html
          if (_tmpHtml == null) {
            statement.bindNull(26)
          } else {
            statement.bindText(26, _tmpHtml)
          }
          val _tmpRichText: String? = _tmpMailBody.richText
          if (_tmpRichText == null) {
            statement.bindNull(27)
          } else {
            statement.bindText(27, _tmpRichText)
          }
          val _tmpPlain: String? = _tmpMailBody.plain
          if (_tmpPlain == null) {
            statement.bindNull(28)
          } else {
            statement.bindText(28, _tmpPlain)
          }
        } else {
          statement.bindNull(26)
          statement.bindNull(27)
          statement.bindNull(28)
        }
        // Reply-to follows the same two-column scheme as the sender, using positions 29 and 30 for
        // name and address.
        val _tmpReplyTo: MessageAddress? = it.replyTo
        if (_tmpReplyTo != null) {
          val _tmpName_1: String? = _tmpReplyTo.name
          if (_tmpName_1 == null) {
            statement.bindNull(29)
          } else {
            statement.bindText(29, _tmpName_1)
          }
          statement.bindText(30, _tmpReplyTo.address)
        } else {
          statement.bindNull(29)
          statement.bindNull(30)
        }
        // The trusted dialog uses eight columns: four flags at positions 31 to 34 and four icon
        // URLs at 35 to 38. A null dialog writes NULL to all eight. Readers rebuild a dialog only
        // when at least one of these eight columns is not NULL.
        val _tmpTrustedDialog: TrustedDialog? = it.trustedDialog
        if (_tmpTrustedDialog != null) {
          statement.bindLong(31, if (_tmpTrustedDialog.showListSeal) { 1 } else { 0 })
          statement.bindLong(32, if (_tmpTrustedDialog.showDetailSeal) { 1 } else { 0 })
          statement.bindLong(33, if (_tmpTrustedDialog.showListLogo) { 1 } else { 0 })
          statement.bindLong(34, if (_tmpTrustedDialog.showDetailLogo) { 1 } else { 0 })
          // The icon set is nested inside the dialog. A dialog without an icon set stores its four
          // flags as 1 or 0 and NULL in the four URL columns, which readers map back to a dialog
          // with a null iconSet.
          val _tmpIconSet: IconSet? = _tmpTrustedDialog.iconSet
          if (_tmpIconSet != null) {
            // The four URLs are bound with bindText and no null branch, so an IconSet always
            // writes either four texts here or, when absent, four NULLs in the else branch; a
            // partly filled set is never stored.
            statement.bindText(35, _tmpIconSet.listLogoUrl)
            statement.bindText(36, _tmpIconSet.detailLogoUrl)
            statement.bindText(37, _tmpIconSet.emailSealUrl)
            statement.bindText(38, _tmpIconSet.emailSealUrlDark)
          } else {
            statement.bindNull(35)
            statement.bindNull(36)
            statement.bindNull(37)
            statement.bindNull(38)
          }
        } else {
          statement.bindNull(31)
          statement.bindNull(32)
          statement.bindNull(33)
          statement.bindNull(34)
          statement.bindNull(35)
          statement.bindNull(36)
          statement.bindNull(37)
          statement.bindNull(38)
        }
        // The unsubscribe pair goes to the last two positions, 39 and 40, and each part is
        // independently nullable. Readers build a ListUnsubscribe when either column is not NULL,
        // so an object whose method and uri are both null reads back as null.
        val _tmpListUnsubscribe: ListUnsubscribe? = it.listUnsubscribe
        if (_tmpListUnsubscribe != null) {
          val _tmpMethod: String? = _tmpListUnsubscribe.method
          if (_tmpMethod == null) {
            statement.bindNull(39)
          } else {
            statement.bindText(39, _tmpMethod)
          }
          val _tmpUri: String? = _tmpListUnsubscribe.uri
          if (_tmpUri == null) {
            statement.bindNull(40)
          } else {
            statement.bindText(40, _tmpUri)
          }
        } else {
          statement.bindNull(39)
          statement.bindNull(40)
        }
      }
    }
  }

  private val __deleteAdapterOfMail: EntityDeleteOrUpdateAdapter<Mail> = MailDeleteAdapter()

  /**
   * Rewrites every column of an existing row chosen by id, with ABORT on conflicts. updateMail
   * uses it through handle, which reports how many rows changed. The id appears twice in the
   * statement, once in SET and once in WHERE.
   */
  private val __updateAdapterOfMail: EntityDeleteOrUpdateAdapter<Mail> = object : EntityDeleteOrUpdateAdapter<Mail>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `Mail` SET `id` = ?,`xguid` = ?,`messageId` = ?,`accountId` = ?,`folderPath` = ?,`subject` = ?,`recipients` = ?,`dateAndTime` = ?,`hasAttachments` = ?,`isForwarded` = ?,`priority` = ?,`isAnswered` = ?,`isRead` = ?,`isReadLocally` = ?,`isDeletedLocally` = ?,`previewText` = ?,`outboxState` = ?,`requestReadReceipt` = ?,`returnReadReceiptTo` = ?,`isReadReceiptAsked` = ?,`undoToken` = ?,`isExternalContentLoaded` = ?,`attachments` = ?,`sender_name` = ?,`sender_address` = ?,`html` = ?,`richText` = ?,`plain` = ?,`reply_to_name` = ?,`reply_to_address` = ?,`trusted_dialog_showListSeal` = ?,`trusted_dialog_showDetailSeal` = ?,`trusted_dialog_showListLogo` = ?,`trusted_dialog_showDetailLogo` = ?,`trusted_dialog_listLogoUrl` = ?,`trusted_dialog_detailLogoUrl` = ?,`trusted_dialog_emailSealUrl` = ?,`trusted_dialog_emailSealUrlDark` = ?,`list_unsubscribe_method` = ?,`list_unsubscribe_uri` = ? WHERE `id` = ?"

    // Binds positions 1 to 40 in the same order as the insert adapter, then the id again at
    // position 41 for the WHERE clause. Positions 1 to 40 must stay identical in both bind
    // methods. A change to only one of them would shift values into the wrong columns on that
    // path.
    protected override fun bind(statement: SQLiteStatement, entity: Mail) {
      entity?.let {
        // Position 1 sets id to the object's own id, so an update never moves a row to another id.
        // Unlike the insert, there is no nullif here, so an id of 0 is written as 0.
        statement.bindLong(1, it.id)
        statement.bindText(2, it.xguid)
        statement.bindText(3, it.messageId)
        val _tmpAccountId: String? = it.accountId
        if (_tmpAccountId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpAccountId)
        }
        statement.bindText(5, it.folderPath)
        statement.bindText(6, it.subject)
        // Recipients are serialised again on every update, so the stored JSON always reflects the
        // list the Mail object currently holds, even when only a flag changed.
        statement.bindText(7, __converters.recipientAddressListToJson(it.recipients))
        val _tmp: Long? = __converters.dateToTimestamp(it.dateAndTime)
        if (_tmp == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp)
        }
        statement.bindLong(9, if (it.hasAttachments) { 1 } else { 0 })
        statement.bindLong(10, if (it.isForwarded) { 1 } else { 0 })
        val _tmpPriority: String? = it.priority
        if (_tmpPriority == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpPriority)
        }
        statement.bindLong(12, if (it.isAnswered) { 1 } else { 0 })
        statement.bindLong(13, if (it.isRead) { 1 } else { 0 })
        val _tmp_1: Int? = it.isReadLocally?.let { it_1 -> if (it_1) 1 else 0 }
        if (_tmp_1 == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmp_1.toLong())
        }
        // isDeletedLocally, like isRead and isReadLocally, is taken from the object. A value
        // written meanwhile by setDeletedLocally, setDeletedLocallyForIds or the mark methods is
        // replaced by whatever the object carries.
        statement.bindLong(15, if (it.isDeletedLocally) { 1 } else { 0 })
        val _tmpPreviewText: String? = it.previewText
        if (_tmpPreviewText == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpPreviewText)
        }
        val _tmpOutboxState: String? = it.outboxState
        if (_tmpOutboxState == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpOutboxState)
        }
        statement.bindLong(18, if (it.requestReadReceipt) { 1 } else { 0 })
        val _tmpReturnReadReceiptTo: String? = it.returnReadReceiptTo
        if (_tmpReturnReadReceiptTo == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpReturnReadReceiptTo)
        }
        statement.bindLong(20, if (it.isReadReceiptAsked) { 1 } else { 0 })
        val _tmpUndoToken: String? = it.undoToken
        if (_tmpUndoToken == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpUndoToken)
        }
        statement.bindLong(22, if (it.isExternalContentLoaded) { 1 } else { 0 })
        statement.bindText(23, __converters.attachmentListToJson(it.attachments))
        val _tmpSender: MessageAddress? = it.sender
        if (_tmpSender != null) {
          val _tmpName: String? = _tmpSender.name
          if (_tmpName == null) {
            statement.bindNull(24)
          } else {
            statement.bindText(24, _tmpName)
          }
          statement.bindText(25, _tmpSender.address)
        } else {
          statement.bindNull(24)
          statement.bindNull(25)
        }
        val _tmpMailBody: MailBody? = it.mailBody
        if (_tmpMailBody != null) {
          val _tmpHtml: String? = _tmpMailBody.html
          if (_tmpHtml == null) {
            statement.bindNull(26)
          } else {
            statement.bindText(26, _tmpHtml)
          }
          val _tmpRichText: String? = _tmpMailBody.richText
          if (_tmpRichText == null) {
            statement.bindNull(27)
          } else {
            statement.bindText(27, _tmpRichText)
          }
          val _tmpPlain: String? = _tmpMailBody.plain
          if (_tmpPlain == null) {
            statement.bindNull(28)
          } else {
            statement.bindText(28, _tmpPlain)
          }
        } else {
          statement.bindNull(26)
          statement.bindNull(27)
          statement.bindNull(28)
        }
        val _tmpReplyTo: MessageAddress? = it.replyTo
        if (_tmpReplyTo != null) {
          val _tmpName_1: String? = _tmpReplyTo.name
          if (_tmpName_1 == null) {
            statement.bindNull(29)
          } else {
            statement.bindText(29, _tmpName_1)
          }
          statement.bindText(30, _tmpReplyTo.address)
        } else {
          statement.bindNull(29)
          statement.bindNull(30)
        }
        val _tmpTrustedDialog: TrustedDialog? = it.trustedDialog
        if (_tmpTrustedDialog != null) {
          statement.bindLong(31, if (_tmpTrustedDialog.showListSeal) { 1 } else { 0 })
          statement.bindLong(32, if (_tmpTrustedDialog.showDetailSeal) { 1 } else { 0 })
          statement.bindLong(33, if (_tmpTrustedDialog.showListLogo) { 1 } else { 0 })
          statement.bindLong(34, if (_tmpTrustedDialog.showDetailLogo) { 1 } else { 0 })
          val _tmpIconSet: IconSet? = _tmpTrustedDialog.iconSet
          if (_tmpIconSet != null) {
            statement.bindText(35, _tmpIconSet.listLogoUrl)
            statement.bindText(36, _tmpIconSet.detailLogoUrl)
            statement.bindText(37, _tmpIconSet.emailSealUrl)
            statement.bindText(38, _tmpIconSet.emailSealUrlDark)
          } else {
            statement.bindNull(35)
            statement.bindNull(36)
            statement.bindNull(37)
            statement.bindNull(38)
          }
        } else {
          statement.bindNull(31)
          statement.bindNull(32)
          statement.bindNull(33)
          statement.bindNull(34)
          statement.bindNull(35)
          statement.bindNull(36)
          statement.bindNull(37)
          statement.bindNull(38)
        }
        val _tmpListUnsubscribe: ListUnsubscribe? = it.listUnsubscribe
        if (_tmpListUnsubscribe != null) {
          val _tmpMethod: String? = _tmpListUnsubscribe.method
          if (_tmpMethod == null) {
            statement.bindNull(39)
          } else {
            statement.bindText(39, _tmpMethod)
          }
          val _tmpUri: String? = _tmpListUnsubscribe.uri
          if (_tmpUri == null) {
            statement.bindNull(40)
          } else {
            statement.bindText(40, _tmpUri)
          }
        } else {
          statement.bindNull(39)
          statement.bindNull(40)
        }
        // The WHERE id takes position 41. For a Mail with id 57, positions 1 and 41 both get 57,
        // so row 57 is rewritten and updateMail returns 1; if no row has id 57, nothing changes
        // and it returns 0.
        statement.bindLong(41, it.id)
      }
    }
  }

  /**
   * Updates only the columns a draft edit carries: 28 SET columns plus id in the WHERE clause. It
   * leaves xguid, folderPath, isForwarded, isAnswered, isRead, isReadLocally, isDeletedLocally,
   * isReadReceiptAsked, both reply_to columns and both list_unsubscribe columns untouched.
   * updateDraft is its only caller here.
   */
  private val __updateAdapterOfMailUpdateForDraft: EntityDeleteOrUpdateAdapter<MailUpdateForDraft> = object : EntityDeleteOrUpdateAdapter<MailUpdateForDraft>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `Mail` SET `id` = ?,`accountId` = ?,`subject` = ?,`dateAndTime` = ?,`hasAttachments` = ?,`priority` = ?,`previewText` = ?,`messageId` = ?,`outboxState` = ?,`requestReadReceipt` = ?,`returnReadReceiptTo` = ?,`undoToken` = ?,`isExternalContentLoaded` = ?,`attachments` = ?,`recipients` = ?,`sender_name` = ?,`sender_address` = ?,`html` = ?,`richText` = ?,`plain` = ?,`trusted_dialog_showListSeal` = ?,`trusted_dialog_showDetailSeal` = ?,`trusted_dialog_showListLogo` = ?,`trusted_dialog_showDetailLogo` = ?,`trusted_dialog_listLogoUrl` = ?,`trusted_dialog_detailLogoUrl` = ?,`trusted_dialog_emailSealUrl` = ?,`trusted_dialog_emailSealUrlDark` = ? WHERE `id` = ?"

    // Binds 29 positions following the SET order of this query, which differs from the full Mail
    // layout. Here messageId sits at 8, attachments at 14 and recipients at 15, the sender at 16
    // and 17, the body at 18 to 20 and the trusted dialog at 21 to 28.
    protected override fun bind(statement: SQLiteStatement, entity: MailUpdateForDraft) {
      entity?.let {
        statement.bindLong(1, it.id)
        // accountId is nullable here too; a null value overwrites the stored accountId with NULL,
        // after which the account-filtered queries no longer find the row.
        val _tmpAccountId: String? = it.accountId
        if (_tmpAccountId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpAccountId)
        }
        statement.bindText(3, it.subject)
        // The date goes through the same converter as in the full adapter, so draft updates and
        // full writes store comparable timestamps for the ORDER BY dateAndTime queries.
        val _tmp: Long? = __converters.dateToTimestamp(it.dateAndTime)
        if (_tmp == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmp)
        }
        statement.bindLong(5, if (it.hasAttachments) { 1 } else { 0 })
        val _tmpPriority: String? = it.priority
        if (_tmpPriority == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPriority)
        }
        val _tmpPreviewText: String? = it.previewText
        if (_tmpPreviewText == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpPreviewText)
        }
        // messageId comes after previewText in this statement, so its position is 8 rather than
        // the 3 used by the full adapters.
        statement.bindText(8, it.messageId)
        val _tmpOutboxState: String? = it.outboxState
        if (_tmpOutboxState == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpOutboxState)
        }
        statement.bindLong(10, if (it.requestReadReceipt) { 1 } else { 0 })
        val _tmpReturnReadReceiptTo: String? = it.returnReadReceiptTo
        if (_tmpReturnReadReceiptTo == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpReturnReadReceiptTo)
        }
        val _tmpUndoToken: String? = it.undoToken
        if (_tmpUndoToken == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpUndoToken)
        }
        statement.bindLong(13, if (it.isExternalContentLoaded) { 1 } else { 0 })
        // Attachments and recipients are bound at 14 and 15 in that order, the reverse of the full
        // adapters, where recipients come first at 7 and attachments at 23.
        statement.bindText(14, __converters.attachmentListToJson(it.attachments))
        statement.bindText(15, __converters.recipientAddressListToJson(it.recipients))
        val _tmpSender: MessageAddress? = it.sender
        if (_tmpSender != null) {
          val _tmpName: String? = _tmpSender.name
          if (_tmpName == null) {
            statement.bindNull(16)
          } else {
            statement.bindText(16, _tmpName)
          }
          statement.bindText(17, _tmpSender.address)
        } else {
          statement.bindNull(16)
          statement.bindNull(17)
        }
        // A null body clears all three body columns, so readers then see a null mailBody even if
        // the row had one before.
        val _tmpMailBody: MailBody? = it.mailBody
        if (_tmpMailBody != null) {
          val _tmpHtml: String? = _tmpMailBody.html
          if (_tmpHtml == null) {
            statement.bindNull(18)
          } else {
            statement.bindText(18, _tmpHtml)
          }
          val _tmpRichText: String? = _tmpMailBody.richText
          if (_tmpRichText == null) {
            statement.bindNull(19)
          } else {
            statement.bindText(19, _tmpRichText)
          }
          val _tmpPlain: String? = _tmpMailBody.plain
          if (_tmpPlain == null) {
            statement.bindNull(20)
          } else {
            statement.bindText(20, _tmpPlain)
          }
        } else {
          statement.bindNull(18)
          statement.bindNull(19)
          statement.bindNull(20)
        }
        // The trusted dialog takes positions 21 to 28 here. The same rule holds: a missing icon
        // set leaves the four URL columns NULL, and a missing dialog nulls all eight.
        val _tmpTrustedDialog: TrustedDialog? = it.trustedDialog
        if (_tmpTrustedDialog != null) {
          statement.bindLong(21, if (_tmpTrustedDialog.showListSeal) { 1 } else { 0 })
          statement.bindLong(22, if (_tmpTrustedDialog.showDetailSeal) { 1 } else { 0 })
          statement.bindLong(23, if (_tmpTrustedDialog.showListLogo) { 1 } else { 0 })
          statement.bindLong(24, if (_tmpTrustedDialog.showDetailLogo) { 1 } else { 0 })
          val _tmpIconSet: IconSet? = _tmpTrustedDialog.iconSet
          if (_tmpIconSet != null) {
            statement.bindText(25, _tmpIconSet.listLogoUrl)
            statement.bindText(26, _tmpIconSet.detailLogoUrl)
            statement.bindText(27, _tmpIconSet.emailSealUrl)
            statement.bindText(28, _tmpIconSet.emailSealUrlDark)
          } else {
            statement.bindNull(25)
            statement.bindNull(26)
            statement.bindNull(27)
            statement.bindNull(28)
          }
        } else {
          statement.bindNull(21)
          statement.bindNull(22)
          statement.bindNull(23)
          statement.bindNull(24)
          statement.bindNull(25)
          statement.bindNull(26)
          statement.bindNull(27)
          statement.bindNull(28)
        }
        // The row key goes at position 29. A MailUpdateForDraft whose id matches no row changes
        // nothing, and updateDraft returns 0.
        statement.bindLong(29, it.id)
      }
    }
  }

  /**
   * Runs the insert on a writable connection inside a transaction (read-only false, transaction
   * true). It returns the row id SQLite reports for the new row, which for an input id of 0 is the
   * newly assigned one. An ABORT conflict surfaces as an exception from this call.
   */
  public override fun insertMail(mail: Mail): Long = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfMail.insertAndReturnId(_connection, mail)
  }

  /**
   * Inserts all given mails with the same prepared statement inside one transaction. An exception
   * on any element leaves the transaction uncommitted, so none of the batch is kept. An empty
   * vararg inserts nothing.
   */
  public override fun insertMails(vararg mails: Mail): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfMail.insert(_connection, mails)
  }

  /**
   * Rewrites the whole row whose id equals mail.id and returns the number of rows changed: 1 when
   * the row exists, 0 otherwise.
   */
  public override fun updateMail(mail: Mail): Int = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfMail.handle(_connection, mail)
  }

  /**
   * Same as updateMail, but writes only the draft subset of columns; the return value counts the
   * rows changed.
   */
  public override fun updateDraft(mail: MailUpdateForDraft): Int = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfMailUpdateForDraft.handle(_connection, mail)
  }

  /**
   * Deletes every row of every account in one statement inside a write transaction; the folder
   * observers then emit empty lists and the counts emit 0.
   */
  public override fun deleteAllMails(): Unit {
    val _sql: String = "DELETE FROM Mail"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // step executes the DELETE once, and since the statement returns no rows there is nothing
        // to loop over. The finally block closes the statement even if step throws.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes all rows of one account in one folder. MAIL in this SQL names the same table as Mail,
   * because SQLite ignores case in table names.
   */
  public override fun deleteByAccountAndFolder(accountId: String, folder: String): Unit {
    val _sql: String = "DELETE FROM MAIL WHERE accountId = ? and folderPath = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, accountId)
        _stmt.bindText(2, folder)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row of the account in all folders, including rows with any outboxState.
   */
  public override fun deleteByAccount(accountId: String): Unit {
    val _sql: String = "DELETE FROM MAIL WHERE accountId = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, accountId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isExternalContentLoaded to 1 only when both id and accountId match. An id that belongs to
   * another account changes nothing, and no error is raised.
   */
  public override fun markExternalContentLoaded(accountId: String, id: Long): Unit {
    val _sql: String = "UPDATE Mail SET isExternalContentLoaded = 1 WHERE id = ? AND accountId = ? "
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Parameters follow the order of the placeholders in the SQL: id first at 1 and accountId
        // at 2, the reverse of the method's argument order.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindText(_argIndex, accountId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isReadReceiptAsked to 1 for one row of the account; in SQLite, == means the same as =.
   * Calling it again leaves the value at 1.
   */
  public override fun markReadReceiptAsked(accountId: String, id: Long): Unit {
    val _sql: String = "UPDATE Mail SET isReadReceiptAsked = 1 WHERE id == ? AND accountId = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindText(_argIndex, accountId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns, across all accounts, rows in the folder path INBOX/Drafts that are not locally
   * deleted, have a NULL outboxState and an xguid equal to the empty string, newest first. It
   * returns a one-time snapshot rather than a Flow.
   */
  public override fun getUnsentDrafts(): List<Mail> {
    val _sql: String = "SELECT * FROM Mail WHERE folderPath = 'INBOX/Drafts' AND isDeletedLocally == 0 AND outboxState is NULL AND xguid == '' ORDER BY dateAndTime DESC"
    // Read-only and without a transaction, so it only reads and the lambda's value, the list,
    // becomes the method's result.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before any row is read.
        // getColumnIndexOrThrow fails if the result lacks one of the 40 columns, so such a schema
        // fails here even when no row matches.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfXguid: Int = getColumnIndexOrThrow(_stmt, "xguid")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfFolderPath: Int = getColumnIndexOrThrow(_stmt, "folderPath")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfRecipients: Int = getColumnIndexOrThrow(_stmt, "recipients")
        val _columnIndexOfDateAndTime: Int = getColumnIndexOrThrow(_stmt, "dateAndTime")
        val _columnIndexOfHasAttachments: Int = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfIsForwarded: Int = getColumnIndexOrThrow(_stmt, "isForwarded")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsAnswered: Int = getColumnIndexOrThrow(_stmt, "isAnswered")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfIsReadLocally: Int = getColumnIndexOrThrow(_stmt, "isReadLocally")
        val _columnIndexOfIsDeletedLocally: Int = getColumnIndexOrThrow(_stmt, "isDeletedLocally")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "previewText")
        val _columnIndexOfOutboxState: Int = getColumnIndexOrThrow(_stmt, "outboxState")
        val _columnIndexOfRequestReadReceipt: Int = getColumnIndexOrThrow(_stmt, "requestReadReceipt")
        val _columnIndexOfReturnReadReceiptTo: Int = getColumnIndexOrThrow(_stmt, "returnReadReceiptTo")
        val _columnIndexOfIsReadReceiptAsked: Int = getColumnIndexOrThrow(_stmt, "isReadReceiptAsked")
        val _columnIndexOfUndoToken: Int = getColumnIndexOrThrow(_stmt, "undoToken")
        val _columnIndexOfIsExternalContentLoaded: Int = getColumnIndexOrThrow(_stmt, "isExternalContentLoaded")
        val _columnIndexOfAttachments: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "sender_name")
        val _columnIndexOfSenderAddress: Int = getColumnIndexOrThrow(_stmt, "sender_address")
        val _columnIndexOfHtml: Int = getColumnIndexOrThrow(_stmt, "html")
        val _columnIndexOfRichText: Int = getColumnIndexOrThrow(_stmt, "richText")
        val _columnIndexOfPlain: Int = getColumnIndexOrThrow(_stmt, "plain")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "reply_to_name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "reply_to_address")
        val _columnIndexOfShowListSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListSeal")
        val _columnIndexOfShowDetailSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailSeal")
        val _columnIndexOfShowListLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListLogo")
        val _columnIndexOfShowDetailLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailLogo")
        val _columnIndexOfListLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_listLogoUrl")
        val _columnIndexOfDetailLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_detailLogoUrl")
        val _columnIndexOfEmailSealUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrl")
        val _columnIndexOfEmailSealUrlDark: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrlDark")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_method")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_uri")
        // Rows are collected in the order SQLite returns them, which here is the ORDER BY
        // dateAndTime DESC order.
        val _result: MutableList<Mail> = mutableListOf()
        // Each step advances to the next row, and the loop ends when step returns false. A query
        // with no matches therefore yields an empty list, never null.
        while (_stmt.step()) {
          val _item: Mail
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpXguid: String
          // xguid, messageId, folderPath and subject are read with getText and no null check, so
          // these columns must hold text in every row the query returns.
          _tmpXguid = _stmt.getText(_columnIndexOfXguid)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpAccountId: String?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          }
          val _tmpFolderPath: String
          _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmp: String
          // Recipients are read as JSON text and parsed back by convertJSONRecipientAddressList,
          // the counterpart of recipientAddressListToJson used when writing.
          _tmp = _stmt.getText(_columnIndexOfRecipients)
          val _tmpRecipients: RecipientAddressList
          _tmpRecipients = __converters.convertJSONRecipientAddressList(_tmp)
          // The timestamp is read only after a NULL check, because a long cannot express a missing
          // value. A missing value becomes null and goes to timestampToDate, so the converter
          // decides what a missing timestamp turns into.
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfDateAndTime)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfDateAndTime)
          }
          val _tmpDateAndTime: Date?
          _tmpDateAndTime = __converters.timestampToDate(_tmp_1)
          val _tmpHasAttachments: Boolean
          val _tmp_2: Int
          // Booleans are read as longs, narrowed to Int and compared with 0: 1 becomes true and 0
          // becomes false.
          _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
          _tmpHasAttachments = _tmp_2 != 0
          val _tmpIsForwarded: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsForwarded).toInt()
          _tmpIsForwarded = _tmp_3 != 0
          val _tmpPriority: String?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null
          } else {
            _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          }
          val _tmpIsAnswered: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsAnswered).toInt()
          _tmpIsAnswered = _tmp_4 != 0
          val _tmpIsRead: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp_5 != 0
          // isReadLocally keeps three states: NULL becomes null, 0 becomes false and any other
          // value true, mirroring how the adapters write it.
          val _tmpIsReadLocally: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsReadLocally)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsReadLocally).toInt()
          }
          _tmpIsReadLocally = _tmp_6?.let { it != 0 }
          val _tmpIsDeletedLocally: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsDeletedLocally).toInt()
          _tmpIsDeletedLocally = _tmp_7 != 0
          val _tmpPreviewText: String?
          if (_stmt.isNull(_columnIndexOfPreviewText)) {
            _tmpPreviewText = null
          } else {
            _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          }
          // outboxState is always null in this result, because the WHERE clause requires
          // outboxState is NULL.
          val _tmpOutboxState: String?
          if (_stmt.isNull(_columnIndexOfOutboxState)) {
            _tmpOutboxState = null
          } else {
            _tmpOutboxState = _stmt.getText(_columnIndexOfOutboxState)
          }
          val _tmpRequestReadReceipt: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfRequestReadReceipt).toInt()
          _tmpRequestReadReceipt = _tmp_8 != 0
          val _tmpReturnReadReceiptTo: String?
          if (_stmt.isNull(_columnIndexOfReturnReadReceiptTo)) {
            _tmpReturnReadReceiptTo = null
          } else {
            _tmpReturnReadReceiptTo = _stmt.getText(_columnIndexOfReturnReadReceiptTo)
          }
          val _tmpIsReadReceiptAsked: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsReadReceiptAsked).toInt()
          _tmpIsReadReceiptAsked = _tmp_9 != 0
          val _tmpUndoToken: String?
          if (_stmt.isNull(_columnIndexOfUndoToken)) {
            _tmpUndoToken = null
          } else {
            _tmpUndoToken = _stmt.getText(_columnIndexOfUndoToken)
          }
          val _tmpIsExternalContentLoaded: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsExternalContentLoaded).toInt()
          _tmpIsExternalContentLoaded = _tmp_10 != 0
          val _tmp_11: String
          _tmp_11 = _stmt.getText(_columnIndexOfAttachments)
          val _tmpAttachments: AttachmentList
          // Attachments are parsed from their JSON text by convertJSONToAttachmentList without a
          // null check, matching writers that always store text.
          _tmpAttachments = __converters.convertJSONToAttachmentList(_tmp_11)
          // A sender is built when at least one of sender_name and sender_address is not NULL;
          // with both NULL the field is null. For example, a NULL name with an address set gives
          // MessageAddress(null, address).
          val _tmpSender: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfSenderName) && _stmt.isNull(_columnIndexOfSenderAddress))) {
            val _tmpName: String?
            if (_stmt.isNull(_columnIndexOfSenderName)) {
              _tmpName = null
            } else {
              _tmpName = _stmt.getText(_columnIndexOfSenderName)
            }
            val _tmpAddress: String
            _tmpAddress = _stmt.getText(_columnIndexOfSenderAddress)
            _tmpSender = MessageAddress(_tmpName, _tmpAddress)
          } else {
            _tmpSender = null
          }
          // The body exists when any of its three columns holds a value. With only plain set, the
          // result is MailBody(null, null, plain); with all three NULL the body is null, so a
          // stored MailBody of three nulls reads back as null.
          val _tmpMailBody: MailBody?
          if (!(_stmt.isNull(_columnIndexOfHtml) && _stmt.isNull(_columnIndexOfRichText) &&
              _stmt.isNull(_columnIndexOfPlain))) {
            val _tmpHtml: String?
            if (_stmt.isNull(_columnIndexOfHtml)) {
              _tmpHtml = null
            } else {
              _tmpHtml = _stmt.getText(_columnIndexOfHtml)
            }
            val _tmpRichText: String?
            if (_stmt.isNull(_columnIndexOfRichText)) {
              _tmpRichText = null
            } else {
              _tmpRichText = _stmt.getText(_columnIndexOfRichText)
            }
            val _tmpPlain: String?
            if (_stmt.isNull(_columnIndexOfPlain)) {
              _tmpPlain = null
            } else {
              _tmpPlain = _stmt.getText(_columnIndexOfPlain)
            }
            _tmpMailBody = MailBody(_tmpHtml, _tmpRichText, _tmpPlain)
          } else {
            _tmpMailBody = null
          }
          // Reply-to follows the sender rule, applied to reply_to_name and reply_to_address.
          val _tmpReplyTo: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfAddress))) {
            val _tmpName_1: String?
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName_1 = null
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName)
            }
            val _tmpAddress_1: String
            _tmpAddress_1 = _stmt.getText(_columnIndexOfAddress)
            _tmpReplyTo = MessageAddress(_tmpName_1, _tmpAddress_1)
          } else {
            _tmpReplyTo = null
          }
          // The trusted dialog is rebuilt when any of its eight columns is not NULL. Inside, the
          // four flags are read as integers compared with 0, and the icon set gets its own check
          // on the four URL columns.
          val _tmpTrustedDialog: TrustedDialog?
          if (!(_stmt.isNull(_columnIndexOfShowListSeal) && _stmt.isNull(_columnIndexOfShowDetailSeal) &&
              _stmt.isNull(_columnIndexOfShowListLogo) && _stmt.isNull(_columnIndexOfShowDetailLogo) &&
              _stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
              _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
            val _tmpShowListSeal: Boolean
            val _tmp_15: Int
            _tmp_15 = _stmt.getLong(_columnIndexOfShowListSeal).toInt()
            _tmpShowListSeal = _tmp_15 != 0
            val _tmpShowDetailSeal: Boolean
            val _tmp_16: Int
            _tmp_16 = _stmt.getLong(_columnIndexOfShowDetailSeal).toInt()
            _tmpShowDetailSeal = _tmp_16 != 0
            val _tmpShowListLogo: Boolean
            val _tmp_17: Int
            _tmp_17 = _stmt.getLong(_columnIndexOfShowListLogo).toInt()
            _tmpShowListLogo = _tmp_17 != 0
            val _tmpShowDetailLogo: Boolean
            val _tmp_18: Int
            _tmp_18 = _stmt.getLong(_columnIndexOfShowDetailLogo).toInt()
            _tmpShowDetailLogo = _tmp_18 != 0
            // The icon set exists when any of the four URL columns is not NULL. Each URL is then
            // read with getText, matching the writers, which bind either all four as text or all
            // four as NULL.
            val _tmpIconSet: IconSet?
            if (!(_stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
                _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
              val _tmpListLogoUrl: String
              _tmpListLogoUrl = _stmt.getText(_columnIndexOfListLogoUrl)
              val _tmpDetailLogoUrl: String
              _tmpDetailLogoUrl = _stmt.getText(_columnIndexOfDetailLogoUrl)
              val _tmpEmailSealUrl: String
              _tmpEmailSealUrl = _stmt.getText(_columnIndexOfEmailSealUrl)
              val _tmpEmailSealUrlDark: String
              _tmpEmailSealUrlDark = _stmt.getText(_columnIndexOfEmailSealUrlDark)
              _tmpIconSet = IconSet(_tmpListLogoUrl, _tmpDetailLogoUrl, _tmpEmailSealUrl, _tmpEmailSealUrlDark)
            } else {
              _tmpIconSet = null
            }
            _tmpTrustedDialog = TrustedDialog(_tmpShowListSeal, _tmpShowDetailSeal, _tmpShowListLogo, _tmpShowDetailLogo, _tmpIconSet)
          } else {
            _tmpTrustedDialog = null
          }
          val _tmpListUnsubscribe: ListUnsubscribe?
          if (!(_stmt.isNull(_columnIndexOfMethod) && _stmt.isNull(_columnIndexOfUri))) {
            val _tmpMethod: String?
            if (_stmt.isNull(_columnIndexOfMethod)) {
              _tmpMethod = null
            } else {
              _tmpMethod = _stmt.getText(_columnIndexOfMethod)
            }
            val _tmpUri: String?
            if (_stmt.isNull(_columnIndexOfUri)) {
              _tmpUri = null
            } else {
              _tmpUri = _stmt.getText(_columnIndexOfUri)
            }
            _tmpListUnsubscribe = ListUnsubscribe(_tmpMethod, _tmpUri)
          } else {
            _tmpListUnsubscribe = null
          }
          // The constructor arguments follow the Mail constructor's parameter order, not the
          // column order. sender comes right after folderPath, mailBody after recipients, replyTo
          // and trustedDialog after isAnswered, and listUnsubscribe after isReadReceiptAsked.
          // Reordering Mail's parameters requires changing every such call in this class.
          _item = Mail(_tmpId,_tmpXguid,_tmpMessageId,_tmpAccountId,_tmpFolderPath,_tmpSender,_tmpSubject,_tmpRecipients,_tmpMailBody,_tmpDateAndTime,_tmpHasAttachments,_tmpIsForwarded,_tmpPriority,_tmpIsAnswered,_tmpReplyTo,_tmpTrustedDialog,_tmpIsRead,_tmpIsReadLocally,_tmpIsDeletedLocally,_tmpPreviewText,_tmpOutboxState,_tmpRequestReadReceipt,_tmpReturnReadReceiptTo,_tmpIsReadReceiptAsked,_tmpListUnsubscribe,_tmpUndoToken,_tmpIsExternalContentLoaded,_tmpAttachments)
          _result.add(_item)
        }
        // The list is the lambda's value and so the method's return value; the statement is closed
        // in finally after the list is complete.
        _result
      } finally {
        // Closing in finally also covers a converter throwing while a row is mapped; the exception
        // then propagates out of performBlocking to the caller.
        _stmt.close()
      }
    }
  }

  /**
   * Loads one row by id and throws when none exists, unlike getMailByXguid and getMailByMessageId,
   * which return null. It does not filter on isDeletedLocally, so locally deleted rows are still
   * returned.
   */
  public override fun getMailById(id: Long): Mail {
    val _sql: String = "SELECT * FROM Mail WHERE id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single placeholder takes the id as a long.
        _stmt.bindLong(_argIndex, id)
        // Column indexes are taken from the prepared statement's result columns after binding and
        // before the first step; the bound values do not affect them.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfXguid: Int = getColumnIndexOrThrow(_stmt, "xguid")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfFolderPath: Int = getColumnIndexOrThrow(_stmt, "folderPath")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfRecipients: Int = getColumnIndexOrThrow(_stmt, "recipients")
        val _columnIndexOfDateAndTime: Int = getColumnIndexOrThrow(_stmt, "dateAndTime")
        val _columnIndexOfHasAttachments: Int = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfIsForwarded: Int = getColumnIndexOrThrow(_stmt, "isForwarded")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsAnswered: Int = getColumnIndexOrThrow(_stmt, "isAnswered")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfIsReadLocally: Int = getColumnIndexOrThrow(_stmt, "isReadLocally")
        val _columnIndexOfIsDeletedLocally: Int = getColumnIndexOrThrow(_stmt, "isDeletedLocally")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "previewText")
        val _columnIndexOfOutboxState: Int = getColumnIndexOrThrow(_stmt, "outboxState")
        val _columnIndexOfRequestReadReceipt: Int = getColumnIndexOrThrow(_stmt, "requestReadReceipt")
        val _columnIndexOfReturnReadReceiptTo: Int = getColumnIndexOrThrow(_stmt, "returnReadReceiptTo")
        val _columnIndexOfIsReadReceiptAsked: Int = getColumnIndexOrThrow(_stmt, "isReadReceiptAsked")
        val _columnIndexOfUndoToken: Int = getColumnIndexOrThrow(_stmt, "undoToken")
        val _columnIndexOfIsExternalContentLoaded: Int = getColumnIndexOrThrow(_stmt, "isExternalContentLoaded")
        val _columnIndexOfAttachments: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "sender_name")
        val _columnIndexOfSenderAddress: Int = getColumnIndexOrThrow(_stmt, "sender_address")
        val _columnIndexOfHtml: Int = getColumnIndexOrThrow(_stmt, "html")
        val _columnIndexOfRichText: Int = getColumnIndexOrThrow(_stmt, "richText")
        val _columnIndexOfPlain: Int = getColumnIndexOrThrow(_stmt, "plain")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "reply_to_name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "reply_to_address")
        val _columnIndexOfShowListSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListSeal")
        val _columnIndexOfShowDetailSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailSeal")
        val _columnIndexOfShowListLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListLogo")
        val _columnIndexOfShowDetailLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailLogo")
        val _columnIndexOfListLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_listLogoUrl")
        val _columnIndexOfDetailLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_detailLogoUrl")
        val _columnIndexOfEmailSealUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrl")
        val _columnIndexOfEmailSealUrlDark: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrlDark")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_method")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_uri")
        val _result: Mail
        // Only one step is taken: the first matching row is mapped, and any further rows are never
        // read.
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpXguid: String
          _tmpXguid = _stmt.getText(_columnIndexOfXguid)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpAccountId: String?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          }
          val _tmpFolderPath: String
          _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfRecipients)
          val _tmpRecipients: RecipientAddressList
          // Whatever convertJSONRecipientAddressList does with malformed text determines the
          // outcome; if it throws, the exception leaves this method and the finally block still
          // closes the statement.
          _tmpRecipients = __converters.convertJSONRecipientAddressList(_tmp)
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfDateAndTime)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfDateAndTime)
          }
          // The Date here comes back from a timestamp written either by an adapter through
          // dateToTimestamp or left NULL, so a round trip through this DAO returns what the
          // converter pair produces.
          val _tmpDateAndTime: Date?
          _tmpDateAndTime = __converters.timestampToDate(_tmp_1)
          val _tmpHasAttachments: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
          _tmpHasAttachments = _tmp_2 != 0
          val _tmpIsForwarded: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsForwarded).toInt()
          _tmpIsForwarded = _tmp_3 != 0
          val _tmpPriority: String?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null
          } else {
            _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          }
          val _tmpIsAnswered: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsAnswered).toInt()
          _tmpIsAnswered = _tmp_4 != 0
          val _tmpIsRead: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp_5 != 0
          val _tmpIsReadLocally: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsReadLocally)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsReadLocally).toInt()
          }
          _tmpIsReadLocally = _tmp_6?.let { it != 0 }
          val _tmpIsDeletedLocally: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsDeletedLocally).toInt()
          _tmpIsDeletedLocally = _tmp_7 != 0
          val _tmpPreviewText: String?
          if (_stmt.isNull(_columnIndexOfPreviewText)) {
            _tmpPreviewText = null
          } else {
            _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          }
          val _tmpOutboxState: String?
          if (_stmt.isNull(_columnIndexOfOutboxState)) {
            _tmpOutboxState = null
          } else {
            _tmpOutboxState = _stmt.getText(_columnIndexOfOutboxState)
          }
          val _tmpRequestReadReceipt: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfRequestReadReceipt).toInt()
          _tmpRequestReadReceipt = _tmp_8 != 0
          val _tmpReturnReadReceiptTo: String?
          if (_stmt.isNull(_columnIndexOfReturnReadReceiptTo)) {
            _tmpReturnReadReceiptTo = null
          } else {
            _tmpReturnReadReceiptTo = _stmt.getText(_columnIndexOfReturnReadReceiptTo)
          }
          val _tmpIsReadReceiptAsked: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsReadReceiptAsked).toInt()
          _tmpIsReadReceiptAsked = _tmp_9 != 0
          val _tmpUndoToken: String?
          if (_stmt.isNull(_columnIndexOfUndoToken)) {
            _tmpUndoToken = null
          } else {
            _tmpUndoToken = _stmt.getText(_columnIndexOfUndoToken)
          }
          val _tmpIsExternalContentLoaded: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsExternalContentLoaded).toInt()
          _tmpIsExternalContentLoaded = _tmp_10 != 0
          val _tmp_11: String
          _tmp_11 = _stmt.getText(_columnIndexOfAttachments)
          val _tmpAttachments: AttachmentList
          _tmpAttachments = __converters.convertJSONToAttachmentList(_tmp_11)
          val _tmpSender: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfSenderName) && _stmt.isNull(_columnIndexOfSenderAddress))) {
            val _tmpName: String?
            if (_stmt.isNull(_columnIndexOfSenderName)) {
              _tmpName = null
            } else {
              _tmpName = _stmt.getText(_columnIndexOfSenderName)
            }
            val _tmpAddress: String
            _tmpAddress = _stmt.getText(_columnIndexOfSenderAddress)
            _tmpSender = MessageAddress(_tmpName, _tmpAddress)
          } else {
            _tmpSender = null
          }
          val _tmpMailBody: MailBody?
          if (!(_stmt.isNull(_columnIndexOfHtml) && _stmt.isNull(_columnIndexOfRichText) &&
              _stmt.isNull(_columnIndexOfPlain))) {
            val _tmpHtml: String?
            if (_stmt.isNull(_columnIndexOfHtml)) {
              _tmpHtml = null
            } else {
              _tmpHtml = _stmt.getText(_columnIndexOfHtml)
            }
            val _tmpRichText: String?
            if (_stmt.isNull(_columnIndexOfRichText)) {
              _tmpRichText = null
            } else {
              _tmpRichText = _stmt.getText(_columnIndexOfRichText)
            }
            val _tmpPlain: String?
            if (_stmt.isNull(_columnIndexOfPlain)) {
              _tmpPlain = null
            } else {
              _tmpPlain = _stmt.getText(_columnIndexOfPlain)
            }
            _tmpMailBody = MailBody(_tmpHtml, _tmpRichText, _tmpPlain)
          } else {
            _tmpMailBody = null
          }
          val _tmpReplyTo: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfAddress))) {
            val _tmpName_1: String?
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName_1 = null
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName)
            }
            val _tmpAddress_1: String
            _tmpAddress_1 = _stmt.getText(_columnIndexOfAddress)
            _tmpReplyTo = MessageAddress(_tmpName_1, _tmpAddress_1)
          } else {
            _tmpReplyTo = null
          }
          val _tmpTrustedDialog: TrustedDialog?
          if (!(_stmt.isNull(_columnIndexOfShowListSeal) && _stmt.isNull(_columnIndexOfShowDetailSeal) &&
              _stmt.isNull(_columnIndexOfShowListLogo) && _stmt.isNull(_columnIndexOfShowDetailLogo) &&
              _stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
              _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
            val _tmpShowListSeal: Boolean
            val _tmp_15: Int
            _tmp_15 = _stmt.getLong(_columnIndexOfShowListSeal).toInt()
            _tmpShowListSeal = _tmp_15 != 0
            val _tmpShowDetailSeal: Boolean
            val _tmp_16: Int
            _tmp_16 = _stmt.getLong(_columnIndexOfShowDetailSeal).toInt()
            _tmpShowDetailSeal = _tmp_16 != 0
            val _tmpShowListLogo: Boolean
            val _tmp_17: Int
            _tmp_17 = _stmt.getLong(_columnIndexOfShowListLogo).toInt()
            _tmpShowListLogo = _tmp_17 != 0
            val _tmpShowDetailLogo: Boolean
            val _tmp_18: Int
            _tmp_18 = _stmt.getLong(_columnIndexOfShowDetailLogo).toInt()
            _tmpShowDetailLogo = _tmp_18 != 0
            val _tmpIconSet: IconSet?
            if (!(_stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
                _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
              val _tmpListLogoUrl: String
              _tmpListLogoUrl = _stmt.getText(_columnIndexOfListLogoUrl)
              val _tmpDetailLogoUrl: String
              _tmpDetailLogoUrl = _stmt.getText(_columnIndexOfDetailLogoUrl)
              val _tmpEmailSealUrl: String
              _tmpEmailSealUrl = _stmt.getText(_columnIndexOfEmailSealUrl)
              val _tmpEmailSealUrlDark: String
              _tmpEmailSealUrlDark = _stmt.getText(_columnIndexOfEmailSealUrlDark)
              _tmpIconSet = IconSet(_tmpListLogoUrl, _tmpDetailLogoUrl, _tmpEmailSealUrl, _tmpEmailSealUrlDark)
            } else {
              _tmpIconSet = null
            }
            _tmpTrustedDialog = TrustedDialog(_tmpShowListSeal, _tmpShowDetailSeal, _tmpShowListLogo, _tmpShowDetailLogo, _tmpIconSet)
          } else {
            _tmpTrustedDialog = null
          }
          val _tmpListUnsubscribe: ListUnsubscribe?
          if (!(_stmt.isNull(_columnIndexOfMethod) && _stmt.isNull(_columnIndexOfUri))) {
            val _tmpMethod: String?
            if (_stmt.isNull(_columnIndexOfMethod)) {
              _tmpMethod = null
            } else {
              _tmpMethod = _stmt.getText(_columnIndexOfMethod)
            }
            val _tmpUri: String?
            if (_stmt.isNull(_columnIndexOfUri)) {
              _tmpUri = null
            } else {
              _tmpUri = _stmt.getText(_columnIndexOfUri)
            }
            _tmpListUnsubscribe = ListUnsubscribe(_tmpMethod, _tmpUri)
          } else {
            _tmpListUnsubscribe = null
          }
          _result = Mail(_tmpId,_tmpXguid,_tmpMessageId,_tmpAccountId,_tmpFolderPath,_tmpSender,_tmpSubject,_tmpRecipients,_tmpMailBody,_tmpDateAndTime,_tmpHasAttachments,_tmpIsForwarded,_tmpPriority,_tmpIsAnswered,_tmpReplyTo,_tmpTrustedDialog,_tmpIsRead,_tmpIsReadLocally,_tmpIsDeletedLocally,_tmpPreviewText,_tmpOutboxState,_tmpRequestReadReceipt,_tmpReturnReadReceiptTo,_tmpIsReadReceiptAsked,_tmpListUnsubscribe,_tmpUndoToken,_tmpIsExternalContentLoaded,_tmpAttachments)
        } else {
          // error throws IllegalStateException with this message, so a caller passing an unknown
          // id gets an exception rather than null.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <de.meldalio.mail.localstorage.room.model.Mail>.")
        }
        // This line is reached only after the if branch assigned a row, because the else branch
        // always throws.
        _result
      } finally {
        // close runs whether mapping succeeds or error throws, so the statement is also released
        // on the empty-result path.
        _stmt.close()
      }
    }
  }

  /**
   * Finds one row of the account by xguid, with LIMIT 1 so SQLite stops after the first match, and
   * returns null when nothing matches. The placeholders take accountId then xguid, in the same
   * order as the parameters.
   */
  public override fun getMailByXguid(accountId: String, xGuid: String): Mail? {
    val _sql: String = "SELECT * FROM Mail WHERE accountId = ? AND xguid = ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, xGuid)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfXguid: Int = getColumnIndexOrThrow(_stmt, "xguid")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfFolderPath: Int = getColumnIndexOrThrow(_stmt, "folderPath")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfRecipients: Int = getColumnIndexOrThrow(_stmt, "recipients")
        val _columnIndexOfDateAndTime: Int = getColumnIndexOrThrow(_stmt, "dateAndTime")
        val _columnIndexOfHasAttachments: Int = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfIsForwarded: Int = getColumnIndexOrThrow(_stmt, "isForwarded")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsAnswered: Int = getColumnIndexOrThrow(_stmt, "isAnswered")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfIsReadLocally: Int = getColumnIndexOrThrow(_stmt, "isReadLocally")
        val _columnIndexOfIsDeletedLocally: Int = getColumnIndexOrThrow(_stmt, "isDeletedLocally")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "previewText")
        val _columnIndexOfOutboxState: Int = getColumnIndexOrThrow(_stmt, "outboxState")
        val _columnIndexOfRequestReadReceipt: Int = getColumnIndexOrThrow(_stmt, "requestReadReceipt")
        val _columnIndexOfReturnReadReceiptTo: Int = getColumnIndexOrThrow(_stmt, "returnReadReceiptTo")
        val _columnIndexOfIsReadReceiptAsked: Int = getColumnIndexOrThrow(_stmt, "isReadReceiptAsked")
        val _columnIndexOfUndoToken: Int = getColumnIndexOrThrow(_stmt, "undoToken")
        val _columnIndexOfIsExternalContentLoaded: Int = getColumnIndexOrThrow(_stmt, "isExternalContentLoaded")
        val _columnIndexOfAttachments: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "sender_name")
        val _columnIndexOfSenderAddress: Int = getColumnIndexOrThrow(_stmt, "sender_address")
        val _columnIndexOfHtml: Int = getColumnIndexOrThrow(_stmt, "html")
        val _columnIndexOfRichText: Int = getColumnIndexOrThrow(_stmt, "richText")
        val _columnIndexOfPlain: Int = getColumnIndexOrThrow(_stmt, "plain")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "reply_to_name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "reply_to_address")
        val _columnIndexOfShowListSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListSeal")
        val _columnIndexOfShowDetailSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailSeal")
        val _columnIndexOfShowListLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListLogo")
        val _columnIndexOfShowDetailLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailLogo")
        val _columnIndexOfListLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_listLogoUrl")
        val _columnIndexOfDetailLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_detailLogoUrl")
        val _columnIndexOfEmailSealUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrl")
        val _columnIndexOfEmailSealUrlDark: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrlDark")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_method")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_uri")
        // The result is nullable: a row is mapped when step finds one, otherwise null is returned.
        val _result: Mail?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpXguid: String
          // The xguid read back equals the xGuid bound in the WHERE clause, because = on text
          // compares exactly.
          _tmpXguid = _stmt.getText(_columnIndexOfXguid)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpAccountId: String?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          }
          val _tmpFolderPath: String
          _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfRecipients)
          val _tmpRecipients: RecipientAddressList
          _tmpRecipients = __converters.convertJSONRecipientAddressList(_tmp)
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfDateAndTime)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfDateAndTime)
          }
          val _tmpDateAndTime: Date?
          _tmpDateAndTime = __converters.timestampToDate(_tmp_1)
          val _tmpHasAttachments: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
          _tmpHasAttachments = _tmp_2 != 0
          val _tmpIsForwarded: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsForwarded).toInt()
          _tmpIsForwarded = _tmp_3 != 0
          val _tmpPriority: String?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null
          } else {
            _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          }
          val _tmpIsAnswered: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsAnswered).toInt()
          _tmpIsAnswered = _tmp_4 != 0
          val _tmpIsRead: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp_5 != 0
          val _tmpIsReadLocally: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsReadLocally)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsReadLocally).toInt()
          }
          _tmpIsReadLocally = _tmp_6?.let { it != 0 }
          val _tmpIsDeletedLocally: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsDeletedLocally).toInt()
          _tmpIsDeletedLocally = _tmp_7 != 0
          val _tmpPreviewText: String?
          if (_stmt.isNull(_columnIndexOfPreviewText)) {
            _tmpPreviewText = null
          } else {
            _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          }
          val _tmpOutboxState: String?
          if (_stmt.isNull(_columnIndexOfOutboxState)) {
            _tmpOutboxState = null
          } else {
            _tmpOutboxState = _stmt.getText(_columnIndexOfOutboxState)
          }
          val _tmpRequestReadReceipt: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfRequestReadReceipt).toInt()
          _tmpRequestReadReceipt = _tmp_8 != 0
          val _tmpReturnReadReceiptTo: String?
          if (_stmt.isNull(_columnIndexOfReturnReadReceiptTo)) {
            _tmpReturnReadReceiptTo = null
          } else {
            _tmpReturnReadReceiptTo = _stmt.getText(_columnIndexOfReturnReadReceiptTo)
          }
          val _tmpIsReadReceiptAsked: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsReadReceiptAsked).toInt()
          _tmpIsReadReceiptAsked = _tmp_9 != 0
          val _tmpUndoToken: String?
          if (_stmt.isNull(_columnIndexOfUndoToken)) {
            _tmpUndoToken = null
          } else {
            _tmpUndoToken = _stmt.getText(_columnIndexOfUndoToken)
          }
          val _tmpIsExternalContentLoaded: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsExternalContentLoaded).toInt()
          _tmpIsExternalContentLoaded = _tmp_10 != 0
          val _tmp_11: String
          _tmp_11 = _stmt.getText(_columnIndexOfAttachments)
          val _tmpAttachments: AttachmentList
          _tmpAttachments = __converters.convertJSONToAttachmentList(_tmp_11)
          val _tmpSender: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfSenderName) && _stmt.isNull(_columnIndexOfSenderAddress))) {
            val _tmpName: String?
            if (_stmt.isNull(_columnIndexOfSenderName)) {
              _tmpName = null
            } else {
              _tmpName = _stmt.getText(_columnIndexOfSenderName)
            }
            val _tmpAddress: String
            _tmpAddress = _stmt.getText(_columnIndexOfSenderAddress)
            _tmpSender = MessageAddress(_tmpName, _tmpAddress)
          } else {
            _tmpSender = null
          }
          val _tmpMailBody: MailBody?
          if (!(_stmt.isNull(_columnIndexOfHtml) && _stmt.isNull(_columnIndexOfRichText) &&
              _stmt.isNull(_columnIndexOfPlain))) {
            val _tmpHtml: String?
            if (_stmt.isNull(_columnIndexOfHtml)) {
              _tmpHtml = null
            } else {
              _tmpHtml = _stmt.getText(_columnIndexOfHtml)
            }
            val _tmpRichText: String?
            if (_stmt.isNull(_columnIndexOfRichText)) {
              _tmpRichText = null
            } else {
              _tmpRichText = _stmt.getText(_columnIndexOfRichText)
            }
            val _tmpPlain: String?
            if (_stmt.isNull(_columnIndexOfPlain)) {
              _tmpPlain = null
            } else {
              _tmpPlain = _stmt.getText(_columnIndexOfPlain)
            }
            _tmpMailBody = MailBody(_tmpHtml, _tmpRichText, _tmpPlain)
          } else {
            _tmpMailBody = null
          }
          val _tmpReplyTo: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfAddress))) {
            val _tmpName_1: String?
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName_1 = null
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName)
            }
            val _tmpAddress_1: String
            _tmpAddress_1 = _stmt.getText(_columnIndexOfAddress)
            _tmpReplyTo = MessageAddress(_tmpName_1, _tmpAddress_1)
          } else {
            _tmpReplyTo = null
          }
          val _tmpTrustedDialog: TrustedDialog?
          if (!(_stmt.isNull(_columnIndexOfShowListSeal) && _stmt.isNull(_columnIndexOfShowDetailSeal) &&
              _stmt.isNull(_columnIndexOfShowListLogo) && _stmt.isNull(_columnIndexOfShowDetailLogo) &&
              _stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
              _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
            val _tmpShowListSeal: Boolean
            val _tmp_15: Int
            _tmp_15 = _stmt.getLong(_columnIndexOfShowListSeal).toInt()
            _tmpShowListSeal = _tmp_15 != 0
            val _tmpShowDetailSeal: Boolean
            val _tmp_16: Int
            _tmp_16 = _stmt.getLong(_columnIndexOfShowDetailSeal).toInt()
            _tmpShowDetailSeal = _tmp_16 != 0
            val _tmpShowListLogo: Boolean
            val _tmp_17: Int
            _tmp_17 = _stmt.getLong(_columnIndexOfShowListLogo).toInt()
            _tmpShowListLogo = _tmp_17 != 0
            val _tmpShowDetailLogo: Boolean
            val _tmp_18: Int
            _tmp_18 = _stmt.getLong(_columnIndexOfShowDetailLogo).toInt()
            _tmpShowDetailLogo = _tmp_18 != 0
            val _tmpIconSet: IconSet?
            if (!(_stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
                _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
              val _tmpListLogoUrl: String
              _tmpListLogoUrl = _stmt.getText(_columnIndexOfListLogoUrl)
              val _tmpDetailLogoUrl: String
              _tmpDetailLogoUrl = _stmt.getText(_columnIndexOfDetailLogoUrl)
              val _tmpEmailSealUrl: String
              _tmpEmailSealUrl = _stmt.getText(_columnIndexOfEmailSealUrl)
              val _tmpEmailSealUrlDark: String
              _tmpEmailSealUrlDark = _stmt.getText(_columnIndexOfEmailSealUrlDark)
              _tmpIconSet = IconSet(_tmpListLogoUrl, _tmpDetailLogoUrl, _tmpEmailSealUrl, _tmpEmailSealUrlDark)
            } else {
              _tmpIconSet = null
            }
            _tmpTrustedDialog = TrustedDialog(_tmpShowListSeal, _tmpShowDetailSeal, _tmpShowListLogo, _tmpShowDetailLogo, _tmpIconSet)
          } else {
            _tmpTrustedDialog = null
          }
          val _tmpListUnsubscribe: ListUnsubscribe?
          if (!(_stmt.isNull(_columnIndexOfMethod) && _stmt.isNull(_columnIndexOfUri))) {
            val _tmpMethod: String?
            if (_stmt.isNull(_columnIndexOfMethod)) {
              _tmpMethod = null
            } else {
              _tmpMethod = _stmt.getText(_columnIndexOfMethod)
            }
            val _tmpUri: String?
            if (_stmt.isNull(_columnIndexOfUri)) {
              _tmpUri = null
            } else {
              _tmpUri = _stmt.getText(_columnIndexOfUri)
            }
            _tmpListUnsubscribe = ListUnsubscribe(_tmpMethod, _tmpUri)
          } else {
            _tmpListUnsubscribe = null
          }
          _result = Mail(_tmpId,_tmpXguid,_tmpMessageId,_tmpAccountId,_tmpFolderPath,_tmpSender,_tmpSubject,_tmpRecipients,_tmpMailBody,_tmpDateAndTime,_tmpHasAttachments,_tmpIsForwarded,_tmpPriority,_tmpIsAnswered,_tmpReplyTo,_tmpTrustedDialog,_tmpIsRead,_tmpIsReadLocally,_tmpIsDeletedLocally,_tmpPreviewText,_tmpOutboxState,_tmpRequestReadReceipt,_tmpReturnReadReceiptTo,_tmpIsReadReceiptAsked,_tmpListUnsubscribe,_tmpUndoToken,_tmpIsExternalContentLoaded,_tmpAttachments)
        } else {
          // No matching row gives null instead of an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds a row by account, folder and messageId. The query has no LIMIT or ORDER BY, but only one
   * step is taken, so when several rows match, the one returned is whichever SQLite yields first.
   */
  public override fun getMailByMessageId(
    accountId: String,
    folderPath: String,
    messageId: String,
  ): Mail? {
    val _sql: String = "SELECT * FROM Mail WHERE accountId = ? AND folderPath = ? AND messageId = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, folderPath)
        _argIndex = 3
        _stmt.bindText(_argIndex, messageId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfXguid: Int = getColumnIndexOrThrow(_stmt, "xguid")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfFolderPath: Int = getColumnIndexOrThrow(_stmt, "folderPath")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfRecipients: Int = getColumnIndexOrThrow(_stmt, "recipients")
        val _columnIndexOfDateAndTime: Int = getColumnIndexOrThrow(_stmt, "dateAndTime")
        val _columnIndexOfHasAttachments: Int = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfIsForwarded: Int = getColumnIndexOrThrow(_stmt, "isForwarded")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsAnswered: Int = getColumnIndexOrThrow(_stmt, "isAnswered")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfIsReadLocally: Int = getColumnIndexOrThrow(_stmt, "isReadLocally")
        val _columnIndexOfIsDeletedLocally: Int = getColumnIndexOrThrow(_stmt, "isDeletedLocally")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "previewText")
        val _columnIndexOfOutboxState: Int = getColumnIndexOrThrow(_stmt, "outboxState")
        val _columnIndexOfRequestReadReceipt: Int = getColumnIndexOrThrow(_stmt, "requestReadReceipt")
        val _columnIndexOfReturnReadReceiptTo: Int = getColumnIndexOrThrow(_stmt, "returnReadReceiptTo")
        val _columnIndexOfIsReadReceiptAsked: Int = getColumnIndexOrThrow(_stmt, "isReadReceiptAsked")
        val _columnIndexOfUndoToken: Int = getColumnIndexOrThrow(_stmt, "undoToken")
        val _columnIndexOfIsExternalContentLoaded: Int = getColumnIndexOrThrow(_stmt, "isExternalContentLoaded")
        val _columnIndexOfAttachments: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "sender_name")
        val _columnIndexOfSenderAddress: Int = getColumnIndexOrThrow(_stmt, "sender_address")
        val _columnIndexOfHtml: Int = getColumnIndexOrThrow(_stmt, "html")
        val _columnIndexOfRichText: Int = getColumnIndexOrThrow(_stmt, "richText")
        val _columnIndexOfPlain: Int = getColumnIndexOrThrow(_stmt, "plain")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "reply_to_name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "reply_to_address")
        val _columnIndexOfShowListSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListSeal")
        val _columnIndexOfShowDetailSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailSeal")
        val _columnIndexOfShowListLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListLogo")
        val _columnIndexOfShowDetailLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailLogo")
        val _columnIndexOfListLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_listLogoUrl")
        val _columnIndexOfDetailLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_detailLogoUrl")
        val _columnIndexOfEmailSealUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrl")
        val _columnIndexOfEmailSealUrlDark: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrlDark")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_method")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_uri")
        // The result is nullable and is set either from the first row or to null below.
        val _result: Mail?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpXguid: String
          _tmpXguid = _stmt.getText(_columnIndexOfXguid)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpAccountId: String?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          }
          val _tmpFolderPath: String
          // folderPath read back is the one requested, since the WHERE clause fixes it together
          // with accountId and messageId.
          _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfRecipients)
          val _tmpRecipients: RecipientAddressList
          _tmpRecipients = __converters.convertJSONRecipientAddressList(_tmp)
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfDateAndTime)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfDateAndTime)
          }
          val _tmpDateAndTime: Date?
          _tmpDateAndTime = __converters.timestampToDate(_tmp_1)
          val _tmpHasAttachments: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
          _tmpHasAttachments = _tmp_2 != 0
          val _tmpIsForwarded: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsForwarded).toInt()
          _tmpIsForwarded = _tmp_3 != 0
          val _tmpPriority: String?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null
          } else {
            _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          }
          val _tmpIsAnswered: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsAnswered).toInt()
          _tmpIsAnswered = _tmp_4 != 0
          val _tmpIsRead: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp_5 != 0
          val _tmpIsReadLocally: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsReadLocally)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsReadLocally).toInt()
          }
          _tmpIsReadLocally = _tmp_6?.let { it != 0 }
          val _tmpIsDeletedLocally: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsDeletedLocally).toInt()
          _tmpIsDeletedLocally = _tmp_7 != 0
          val _tmpPreviewText: String?
          if (_stmt.isNull(_columnIndexOfPreviewText)) {
            _tmpPreviewText = null
          } else {
            _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          }
          val _tmpOutboxState: String?
          if (_stmt.isNull(_columnIndexOfOutboxState)) {
            _tmpOutboxState = null
          } else {
            _tmpOutboxState = _stmt.getText(_columnIndexOfOutboxState)
          }
          val _tmpRequestReadReceipt: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfRequestReadReceipt).toInt()
          _tmpRequestReadReceipt = _tmp_8 != 0
          val _tmpReturnReadReceiptTo: String?
          if (_stmt.isNull(_columnIndexOfReturnReadReceiptTo)) {
            _tmpReturnReadReceiptTo = null
          } else {
            _tmpReturnReadReceiptTo = _stmt.getText(_columnIndexOfReturnReadReceiptTo)
          }
          val _tmpIsReadReceiptAsked: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsReadReceiptAsked).toInt()
          _tmpIsReadReceiptAsked = _tmp_9 != 0
          val _tmpUndoToken: String?
          if (_stmt.isNull(_columnIndexOfUndoToken)) {
            _tmpUndoToken = null
          } else {
            _tmpUndoToken = _stmt.getText(_columnIndexOfUndoToken)
          }
          val _tmpIsExternalContentLoaded: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsExternalContentLoaded).toInt()
          _tmpIsExternalContentLoaded = _tmp_10 != 0
          val _tmp_11: String
          _tmp_11 = _stmt.getText(_columnIndexOfAttachments)
          val _tmpAttachments: AttachmentList
          _tmpAttachments = __converters.convertJSONToAttachmentList(_tmp_11)
          val _tmpSender: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfSenderName) && _stmt.isNull(_columnIndexOfSenderAddress))) {
            val _tmpName: String?
            if (_stmt.isNull(_columnIndexOfSenderName)) {
              _tmpName = null
            } else {
              _tmpName = _stmt.getText(_columnIndexOfSenderName)
            }
            val _tmpAddress: String
            _tmpAddress = _stmt.getText(_columnIndexOfSenderAddress)
            _tmpSender = MessageAddress(_tmpName, _tmpAddress)
          } else {
            _tmpSender = null
          }
          val _tmpMailBody: MailBody?
          if (!(_stmt.isNull(_columnIndexOfHtml) && _stmt.isNull(_columnIndexOfRichText) &&
              _stmt.isNull(_columnIndexOfPlain))) {
            val _tmpHtml: String?
            if (_stmt.isNull(_columnIndexOfHtml)) {
              _tmpHtml = null
            } else {
              _tmpHtml = _stmt.getText(_columnIndexOfHtml)
            }
            val _tmpRichText: String?
            if (_stmt.isNull(_columnIndexOfRichText)) {
              _tmpRichText = null
            } else {
              _tmpRichText = _stmt.getText(_columnIndexOfRichText)
            }
            val _tmpPlain: String?
            if (_stmt.isNull(_columnIndexOfPlain)) {
              _tmpPlain = null
            } else {
              _tmpPlain = _stmt.getText(_columnIndexOfPlain)
            }
            _tmpMailBody = MailBody(_tmpHtml, _tmpRichText, _tmpPlain)
          } else {
            _tmpMailBody = null
          }
          val _tmpReplyTo: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfAddress))) {
            val _tmpName_1: String?
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName_1 = null
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName)
            }
            val _tmpAddress_1: String
            _tmpAddress_1 = _stmt.getText(_columnIndexOfAddress)
            _tmpReplyTo = MessageAddress(_tmpName_1, _tmpAddress_1)
          } else {
            _tmpReplyTo = null
          }
          val _tmpTrustedDialog: TrustedDialog?
          if (!(_stmt.isNull(_columnIndexOfShowListSeal) && _stmt.isNull(_columnIndexOfShowDetailSeal) &&
              _stmt.isNull(_columnIndexOfShowListLogo) && _stmt.isNull(_columnIndexOfShowDetailLogo) &&
              _stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
              _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
            val _tmpShowListSeal: Boolean
            val _tmp_15: Int
            _tmp_15 = _stmt.getLong(_columnIndexOfShowListSeal).toInt()
            _tmpShowListSeal = _tmp_15 != 0
            val _tmpShowDetailSeal: Boolean
            val _tmp_16: Int
            _tmp_16 = _stmt.getLong(_columnIndexOfShowDetailSeal).toInt()
            _tmpShowDetailSeal = _tmp_16 != 0
            val _tmpShowListLogo: Boolean
            val _tmp_17: Int
            _tmp_17 = _stmt.getLong(_columnIndexOfShowListLogo).toInt()
            _tmpShowListLogo = _tmp_17 != 0
            val _tmpShowDetailLogo: Boolean
            val _tmp_18: Int
            _tmp_18 = _stmt.getLong(_columnIndexOfShowDetailLogo).toInt()
            _tmpShowDetailLogo = _tmp_18 != 0
            val _tmpIconSet: IconSet?
            if (!(_stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
                _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
              val _tmpListLogoUrl: String
              _tmpListLogoUrl = _stmt.getText(_columnIndexOfListLogoUrl)
              val _tmpDetailLogoUrl: String
              _tmpDetailLogoUrl = _stmt.getText(_columnIndexOfDetailLogoUrl)
              val _tmpEmailSealUrl: String
              _tmpEmailSealUrl = _stmt.getText(_columnIndexOfEmailSealUrl)
              val _tmpEmailSealUrlDark: String
              _tmpEmailSealUrlDark = _stmt.getText(_columnIndexOfEmailSealUrlDark)
              _tmpIconSet = IconSet(_tmpListLogoUrl, _tmpDetailLogoUrl, _tmpEmailSealUrl, _tmpEmailSealUrlDark)
            } else {
              _tmpIconSet = null
            }
            _tmpTrustedDialog = TrustedDialog(_tmpShowListSeal, _tmpShowDetailSeal, _tmpShowListLogo, _tmpShowDetailLogo, _tmpIconSet)
          } else {
            _tmpTrustedDialog = null
          }
          val _tmpListUnsubscribe: ListUnsubscribe?
          if (!(_stmt.isNull(_columnIndexOfMethod) && _stmt.isNull(_columnIndexOfUri))) {
            val _tmpMethod: String?
            if (_stmt.isNull(_columnIndexOfMethod)) {
              _tmpMethod = null
            } else {
              _tmpMethod = _stmt.getText(_columnIndexOfMethod)
            }
            val _tmpUri: String?
            if (_stmt.isNull(_columnIndexOfUri)) {
              _tmpUri = null
            } else {
              _tmpUri = _stmt.getText(_columnIndexOfUri)
            }
            _tmpListUnsubscribe = ListUnsubscribe(_tmpMethod, _tmpUri)
          } else {
            _tmpListUnsubscribe = null
          }
          _result = Mail(_tmpId,_tmpXguid,_tmpMessageId,_tmpAccountId,_tmpFolderPath,_tmpSender,_tmpSubject,_tmpRecipients,_tmpMailBody,_tmpDateAndTime,_tmpHasAttachments,_tmpIsForwarded,_tmpPriority,_tmpIsAnswered,_tmpReplyTo,_tmpTrustedDialog,_tmpIsRead,_tmpIsReadLocally,_tmpIsDeletedLocally,_tmpPreviewText,_tmpOutboxState,_tmpRequestReadReceipt,_tmpReturnReadReceiptTo,_tmpIsReadReceiptAsked,_tmpListUnsubscribe,_tmpUndoToken,_tmpIsExternalContentLoaded,_tmpAttachments)
        } else {
          // As in getMailByXguid, an empty result gives null.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the rows matching account, folder and id as a list. It emits again whenever Room sees
   * the Mail table change, including writes to unrelated rows. The list is empty while no such row
   * exists, and unlike the folder observers this query does not filter on isDeletedLocally.
   */
  public override fun observeMailByFolderAndId(
    accountId: String,
    folderPath: String,
    mailId: String,
  ): Flow<List<Mail>> {
    val _sql: String = "SELECT * FROM Mail WHERE accountId = ? AND folderPath = ? AND id = ?"
    // createFlow with transaction false runs the block again on each re-query. The array names the
    // tables whose changes trigger a re-query, so any write to Mail through this database triggers
    // one.
    return createFlow(__db, false, arrayOf("Mail")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, folderPath)
        _argIndex = 3
        _stmt.bindText(_argIndex, mailId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfXguid: Int = getColumnIndexOrThrow(_stmt, "xguid")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfFolderPath: Int = getColumnIndexOrThrow(_stmt, "folderPath")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfRecipients: Int = getColumnIndexOrThrow(_stmt, "recipients")
        val _columnIndexOfDateAndTime: Int = getColumnIndexOrThrow(_stmt, "dateAndTime")
        val _columnIndexOfHasAttachments: Int = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfIsForwarded: Int = getColumnIndexOrThrow(_stmt, "isForwarded")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsAnswered: Int = getColumnIndexOrThrow(_stmt, "isAnswered")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfIsReadLocally: Int = getColumnIndexOrThrow(_stmt, "isReadLocally")
        val _columnIndexOfIsDeletedLocally: Int = getColumnIndexOrThrow(_stmt, "isDeletedLocally")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "previewText")
        val _columnIndexOfOutboxState: Int = getColumnIndexOrThrow(_stmt, "outboxState")
        val _columnIndexOfRequestReadReceipt: Int = getColumnIndexOrThrow(_stmt, "requestReadReceipt")
        val _columnIndexOfReturnReadReceiptTo: Int = getColumnIndexOrThrow(_stmt, "returnReadReceiptTo")
        val _columnIndexOfIsReadReceiptAsked: Int = getColumnIndexOrThrow(_stmt, "isReadReceiptAsked")
        val _columnIndexOfUndoToken: Int = getColumnIndexOrThrow(_stmt, "undoToken")
        val _columnIndexOfIsExternalContentLoaded: Int = getColumnIndexOrThrow(_stmt, "isExternalContentLoaded")
        val _columnIndexOfAttachments: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "sender_name")
        val _columnIndexOfSenderAddress: Int = getColumnIndexOrThrow(_stmt, "sender_address")
        val _columnIndexOfHtml: Int = getColumnIndexOrThrow(_stmt, "html")
        val _columnIndexOfRichText: Int = getColumnIndexOrThrow(_stmt, "richText")
        val _columnIndexOfPlain: Int = getColumnIndexOrThrow(_stmt, "plain")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "reply_to_name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "reply_to_address")
        val _columnIndexOfShowListSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListSeal")
        val _columnIndexOfShowDetailSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailSeal")
        val _columnIndexOfShowListLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListLogo")
        val _columnIndexOfShowDetailLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailLogo")
        val _columnIndexOfListLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_listLogoUrl")
        val _columnIndexOfDetailLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_detailLogoUrl")
        val _columnIndexOfEmailSealUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrl")
        val _columnIndexOfEmailSealUrlDark: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrlDark")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_method")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_uri")
        // A fresh list is built on each run of the block, so a list already emitted is never
        // changed by a later emission.
        val _result: MutableList<Mail> = mutableListOf()
        while (_stmt.step()) {
          val _item: Mail
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpXguid: String
          _tmpXguid = _stmt.getText(_columnIndexOfXguid)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpAccountId: String?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          }
          val _tmpFolderPath: String
          _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfRecipients)
          val _tmpRecipients: RecipientAddressList
          _tmpRecipients = __converters.convertJSONRecipientAddressList(_tmp)
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfDateAndTime)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfDateAndTime)
          }
          val _tmpDateAndTime: Date?
          _tmpDateAndTime = __converters.timestampToDate(_tmp_1)
          val _tmpHasAttachments: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
          _tmpHasAttachments = _tmp_2 != 0
          val _tmpIsForwarded: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsForwarded).toInt()
          _tmpIsForwarded = _tmp_3 != 0
          val _tmpPriority: String?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null
          } else {
            _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          }
          val _tmpIsAnswered: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsAnswered).toInt()
          _tmpIsAnswered = _tmp_4 != 0
          val _tmpIsRead: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp_5 != 0
          val _tmpIsReadLocally: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsReadLocally)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsReadLocally).toInt()
          }
          // Stored NULL gives null, 0 gives false and 1 gives true.
          _tmpIsReadLocally = _tmp_6?.let { it != 0 }
          val _tmpIsDeletedLocally: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsDeletedLocally).toInt()
          _tmpIsDeletedLocally = _tmp_7 != 0
          val _tmpPreviewText: String?
          if (_stmt.isNull(_columnIndexOfPreviewText)) {
            _tmpPreviewText = null
          } else {
            _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          }
          val _tmpOutboxState: String?
          if (_stmt.isNull(_columnIndexOfOutboxState)) {
            _tmpOutboxState = null
          } else {
            _tmpOutboxState = _stmt.getText(_columnIndexOfOutboxState)
          }
          val _tmpRequestReadReceipt: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfRequestReadReceipt).toInt()
          _tmpRequestReadReceipt = _tmp_8 != 0
          val _tmpReturnReadReceiptTo: String?
          if (_stmt.isNull(_columnIndexOfReturnReadReceiptTo)) {
            _tmpReturnReadReceiptTo = null
          } else {
            _tmpReturnReadReceiptTo = _stmt.getText(_columnIndexOfReturnReadReceiptTo)
          }
          val _tmpIsReadReceiptAsked: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsReadReceiptAsked).toInt()
          _tmpIsReadReceiptAsked = _tmp_9 != 0
          val _tmpUndoToken: String?
          if (_stmt.isNull(_columnIndexOfUndoToken)) {
            _tmpUndoToken = null
          } else {
            _tmpUndoToken = _stmt.getText(_columnIndexOfUndoToken)
          }
          val _tmpIsExternalContentLoaded: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsExternalContentLoaded).toInt()
          _tmpIsExternalContentLoaded = _tmp_10 != 0
          val _tmp_11: String
          _tmp_11 = _stmt.getText(_columnIndexOfAttachments)
          val _tmpAttachments: AttachmentList
          _tmpAttachments = __converters.convertJSONToAttachmentList(_tmp_11)
          val _tmpSender: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfSenderName) && _stmt.isNull(_columnIndexOfSenderAddress))) {
            val _tmpName: String?
            if (_stmt.isNull(_columnIndexOfSenderName)) {
              _tmpName = null
            } else {
              _tmpName = _stmt.getText(_columnIndexOfSenderName)
            }
            val _tmpAddress: String
            _tmpAddress = _stmt.getText(_columnIndexOfSenderAddress)
            _tmpSender = MessageAddress(_tmpName, _tmpAddress)
          } else {
            _tmpSender = null
          }
          val _tmpMailBody: MailBody?
          if (!(_stmt.isNull(_columnIndexOfHtml) && _stmt.isNull(_columnIndexOfRichText) &&
              _stmt.isNull(_columnIndexOfPlain))) {
            val _tmpHtml: String?
            if (_stmt.isNull(_columnIndexOfHtml)) {
              _tmpHtml = null
            } else {
              _tmpHtml = _stmt.getText(_columnIndexOfHtml)
            }
            val _tmpRichText: String?
            if (_stmt.isNull(_columnIndexOfRichText)) {
              _tmpRichText = null
            } else {
              _tmpRichText = _stmt.getText(_columnIndexOfRichText)
            }
            val _tmpPlain: String?
            if (_stmt.isNull(_columnIndexOfPlain)) {
              _tmpPlain = null
            } else {
              _tmpPlain = _stmt.getText(_columnIndexOfPlain)
            }
            _tmpMailBody = MailBody(_tmpHtml, _tmpRichText, _tmpPlain)
          } else {
            _tmpMailBody = null
          }
          val _tmpReplyTo: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfAddress))) {
            val _tmpName_1: String?
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName_1 = null
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName)
            }
            val _tmpAddress_1: String
            _tmpAddress_1 = _stmt.getText(_columnIndexOfAddress)
            _tmpReplyTo = MessageAddress(_tmpName_1, _tmpAddress_1)
          } else {
            _tmpReplyTo = null
          }
          val _tmpTrustedDialog: TrustedDialog?
          if (!(_stmt.isNull(_columnIndexOfShowListSeal) && _stmt.isNull(_columnIndexOfShowDetailSeal) &&
              _stmt.isNull(_columnIndexOfShowListLogo) && _stmt.isNull(_columnIndexOfShowDetailLogo) &&
              _stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
              _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
            val _tmpShowListSeal: Boolean
            val _tmp_15: Int
            _tmp_15 = _stmt.getLong(_columnIndexOfShowListSeal).toInt()
            _tmpShowListSeal = _tmp_15 != 0
            val _tmpShowDetailSeal: Boolean
            val _tmp_16: Int
            _tmp_16 = _stmt.getLong(_columnIndexOfShowDetailSeal).toInt()
            _tmpShowDetailSeal = _tmp_16 != 0
            val _tmpShowListLogo: Boolean
            val _tmp_17: Int
            _tmp_17 = _stmt.getLong(_columnIndexOfShowListLogo).toInt()
            _tmpShowListLogo = _tmp_17 != 0
            val _tmpShowDetailLogo: Boolean
            val _tmp_18: Int
            _tmp_18 = _stmt.getLong(_columnIndexOfShowDetailLogo).toInt()
            _tmpShowDetailLogo = _tmp_18 != 0
            val _tmpIconSet: IconSet?
            if (!(_stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
                _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
              val _tmpListLogoUrl: String
              _tmpListLogoUrl = _stmt.getText(_columnIndexOfListLogoUrl)
              val _tmpDetailLogoUrl: String
              _tmpDetailLogoUrl = _stmt.getText(_columnIndexOfDetailLogoUrl)
              val _tmpEmailSealUrl: String
              _tmpEmailSealUrl = _stmt.getText(_columnIndexOfEmailSealUrl)
              val _tmpEmailSealUrlDark: String
              _tmpEmailSealUrlDark = _stmt.getText(_columnIndexOfEmailSealUrlDark)
              _tmpIconSet = IconSet(_tmpListLogoUrl, _tmpDetailLogoUrl, _tmpEmailSealUrl, _tmpEmailSealUrlDark)
            } else {
              _tmpIconSet = null
            }
            _tmpTrustedDialog = TrustedDialog(_tmpShowListSeal, _tmpShowDetailSeal, _tmpShowListLogo, _tmpShowDetailLogo, _tmpIconSet)
          } else {
            _tmpTrustedDialog = null
          }
          val _tmpListUnsubscribe: ListUnsubscribe?
          if (!(_stmt.isNull(_columnIndexOfMethod) && _stmt.isNull(_columnIndexOfUri))) {
            val _tmpMethod: String?
            if (_stmt.isNull(_columnIndexOfMethod)) {
              _tmpMethod = null
            } else {
              _tmpMethod = _stmt.getText(_columnIndexOfMethod)
            }
            val _tmpUri: String?
            if (_stmt.isNull(_columnIndexOfUri)) {
              _tmpUri = null
            } else {
              _tmpUri = _stmt.getText(_columnIndexOfUri)
            }
            _tmpListUnsubscribe = ListUnsubscribe(_tmpMethod, _tmpUri)
          } else {
            _tmpListUnsubscribe = null
          }
          _item = Mail(_tmpId,_tmpXguid,_tmpMessageId,_tmpAccountId,_tmpFolderPath,_tmpSender,_tmpSubject,_tmpRecipients,_tmpMailBody,_tmpDateAndTime,_tmpHasAttachments,_tmpIsForwarded,_tmpPriority,_tmpIsAnswered,_tmpReplyTo,_tmpTrustedDialog,_tmpIsRead,_tmpIsReadLocally,_tmpIsDeletedLocally,_tmpPreviewText,_tmpOutboxState,_tmpRequestReadReceipt,_tmpReturnReadReceiptTo,_tmpIsReadReceiptAsked,_tmpListUnsubscribe,_tmpUndoToken,_tmpIsExternalContentLoaded,_tmpAttachments)
          _result.add(_item)
        }
        _result
      } finally {
        // For a Flow, the statement is prepared and closed again on every re-run of the query, not
        // kept open between emissions.
        _stmt.close()
      }
    }
  }

  /**
   * Sets isRead to 1 and clears isReadLocally to NULL for the given message ids of one account.
   * There is no folderPath condition, so it applies in every folder. The SQL is built per call
   * because the IN list has one placeholder per id.
   */
  public override fun markMessagesRead(accountId: String, ids: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE Mail SET isRead = 1, isReadLocally = null WHERE accountId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND messageId IN(")
    val _inputSize: Int = ids.size
    // appendPlaceholders adds one ? per element, separated by commas, so for three ids the SQL
    // ends with messageId IN(?,?,?). An empty list produces IN(), which SQLite accepts and which
    // matches no row.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // accountId takes position 1 and the ids follow from position 2. For ids a and b,
        // positions 1, 2 and 3 hold accountId, a and b.
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        // The loop binds the ids in list order and advances the index once per id, so the last id
        // lands at position ids.size + 1, matching the placeholder count built above.
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows of one account and folder whose messageId is in the list. There is no ORDER
   * BY, so the result does not follow the order of messageIds, and ids without a row are simply
   * missing. accountId, folderPath and the ids together must stay within SQLite's limit on bound
   * parameters.
   */
  public override fun getMailsByMessageIds(
    accountId: String,
    folderPath: String,
    messageIds: List<String>,
  ): List<Mail> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM Mail WHERE accountId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND folderPath = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND messageId IN(")
    val _inputSize: Int = messageIds.size
    // The placeholder count equals messageIds.size at the moment the SQL is built, before
    // performBlocking runs. The bind loop below must see the same number of elements.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, folderPath)
        _argIndex = 3
        // Message ids start at position 3, after the two fixed parameters, so the last one lands
        // at 2 + messageIds.size.
        for (_item: String in messageIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfXguid: Int = getColumnIndexOrThrow(_stmt, "xguid")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfFolderPath: Int = getColumnIndexOrThrow(_stmt, "folderPath")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfRecipients: Int = getColumnIndexOrThrow(_stmt, "recipients")
        val _columnIndexOfDateAndTime: Int = getColumnIndexOrThrow(_stmt, "dateAndTime")
        val _columnIndexOfHasAttachments: Int = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfIsForwarded: Int = getColumnIndexOrThrow(_stmt, "isForwarded")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsAnswered: Int = getColumnIndexOrThrow(_stmt, "isAnswered")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfIsReadLocally: Int = getColumnIndexOrThrow(_stmt, "isReadLocally")
        val _columnIndexOfIsDeletedLocally: Int = getColumnIndexOrThrow(_stmt, "isDeletedLocally")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "previewText")
        val _columnIndexOfOutboxState: Int = getColumnIndexOrThrow(_stmt, "outboxState")
        val _columnIndexOfRequestReadReceipt: Int = getColumnIndexOrThrow(_stmt, "requestReadReceipt")
        val _columnIndexOfReturnReadReceiptTo: Int = getColumnIndexOrThrow(_stmt, "returnReadReceiptTo")
        val _columnIndexOfIsReadReceiptAsked: Int = getColumnIndexOrThrow(_stmt, "isReadReceiptAsked")
        val _columnIndexOfUndoToken: Int = getColumnIndexOrThrow(_stmt, "undoToken")
        val _columnIndexOfIsExternalContentLoaded: Int = getColumnIndexOrThrow(_stmt, "isExternalContentLoaded")
        val _columnIndexOfAttachments: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "sender_name")
        val _columnIndexOfSenderAddress: Int = getColumnIndexOrThrow(_stmt, "sender_address")
        val _columnIndexOfHtml: Int = getColumnIndexOrThrow(_stmt, "html")
        val _columnIndexOfRichText: Int = getColumnIndexOrThrow(_stmt, "richText")
        val _columnIndexOfPlain: Int = getColumnIndexOrThrow(_stmt, "plain")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "reply_to_name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "reply_to_address")
        val _columnIndexOfShowListSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListSeal")
        val _columnIndexOfShowDetailSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailSeal")
        val _columnIndexOfShowListLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListLogo")
        val _columnIndexOfShowDetailLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailLogo")
        val _columnIndexOfListLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_listLogoUrl")
        val _columnIndexOfDetailLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_detailLogoUrl")
        val _columnIndexOfEmailSealUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrl")
        val _columnIndexOfEmailSealUrlDark: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrlDark")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_method")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_uri")
        val _result: MutableList<Mail> = mutableListOf()
        while (_stmt.step()) {
          // Named _item_1 because _item is already the loop variable of the bind loop in this
          // lambda.
          val _item_1: Mail
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpXguid: String
          _tmpXguid = _stmt.getText(_columnIndexOfXguid)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpAccountId: String?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          }
          val _tmpFolderPath: String
          _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfRecipients)
          val _tmpRecipients: RecipientAddressList
          _tmpRecipients = __converters.convertJSONRecipientAddressList(_tmp)
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfDateAndTime)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfDateAndTime)
          }
          val _tmpDateAndTime: Date?
          _tmpDateAndTime = __converters.timestampToDate(_tmp_1)
          val _tmpHasAttachments: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
          _tmpHasAttachments = _tmp_2 != 0
          val _tmpIsForwarded: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsForwarded).toInt()
          _tmpIsForwarded = _tmp_3 != 0
          val _tmpPriority: String?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null
          } else {
            _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          }
          val _tmpIsAnswered: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsAnswered).toInt()
          _tmpIsAnswered = _tmp_4 != 0
          val _tmpIsRead: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp_5 != 0
          val _tmpIsReadLocally: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsReadLocally)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsReadLocally).toInt()
          }
          _tmpIsReadLocally = _tmp_6?.let { it != 0 }
          val _tmpIsDeletedLocally: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsDeletedLocally).toInt()
          _tmpIsDeletedLocally = _tmp_7 != 0
          val _tmpPreviewText: String?
          if (_stmt.isNull(_columnIndexOfPreviewText)) {
            _tmpPreviewText = null
          } else {
            _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          }
          val _tmpOutboxState: String?
          if (_stmt.isNull(_columnIndexOfOutboxState)) {
            _tmpOutboxState = null
          } else {
            _tmpOutboxState = _stmt.getText(_columnIndexOfOutboxState)
          }
          val _tmpRequestReadReceipt: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfRequestReadReceipt).toInt()
          _tmpRequestReadReceipt = _tmp_8 != 0
          val _tmpReturnReadReceiptTo: String?
          if (_stmt.isNull(_columnIndexOfReturnReadReceiptTo)) {
            _tmpReturnReadReceiptTo = null
          } else {
            _tmpReturnReadReceiptTo = _stmt.getText(_columnIndexOfReturnReadReceiptTo)
          }
          val _tmpIsReadReceiptAsked: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsReadReceiptAsked).toInt()
          _tmpIsReadReceiptAsked = _tmp_9 != 0
          val _tmpUndoToken: String?
          if (_stmt.isNull(_columnIndexOfUndoToken)) {
            _tmpUndoToken = null
          } else {
            _tmpUndoToken = _stmt.getText(_columnIndexOfUndoToken)
          }
          val _tmpIsExternalContentLoaded: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsExternalContentLoaded).toInt()
          _tmpIsExternalContentLoaded = _tmp_10 != 0
          val _tmp_11: String
          _tmp_11 = _stmt.getText(_columnIndexOfAttachments)
          val _tmpAttachments: AttachmentList
          _tmpAttachments = __converters.convertJSONToAttachmentList(_tmp_11)
          val _tmpSender: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfSenderName) && _stmt.isNull(_columnIndexOfSenderAddress))) {
            val _tmpName: String?
            if (_stmt.isNull(_columnIndexOfSenderName)) {
              _tmpName = null
            } else {
              _tmpName = _stmt.getText(_columnIndexOfSenderName)
            }
            val _tmpAddress: String
            _tmpAddress = _stmt.getText(_columnIndexOfSenderAddress)
            _tmpSender = MessageAddress(_tmpName, _tmpAddress)
          } else {
            _tmpSender = null
          }
          val _tmpMailBody: MailBody?
          if (!(_stmt.isNull(_columnIndexOfHtml) && _stmt.isNull(_columnIndexOfRichText) &&
              _stmt.isNull(_columnIndexOfPlain))) {
            val _tmpHtml: String?
            if (_stmt.isNull(_columnIndexOfHtml)) {
              _tmpHtml = null
            } else {
              _tmpHtml = _stmt.getText(_columnIndexOfHtml)
            }
            val _tmpRichText: String?
            if (_stmt.isNull(_columnIndexOfRichText)) {
              _tmpRichText = null
            } else {
              _tmpRichText = _stmt.getText(_columnIndexOfRichText)
            }
            val _tmpPlain: String?
            if (_stmt.isNull(_columnIndexOfPlain)) {
              _tmpPlain = null
            } else {
              _tmpPlain = _stmt.getText(_columnIndexOfPlain)
            }
            _tmpMailBody = MailBody(_tmpHtml, _tmpRichText, _tmpPlain)
          } else {
            _tmpMailBody = null
          }
          val _tmpReplyTo: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfAddress))) {
            val _tmpName_1: String?
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName_1 = null
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName)
            }
            val _tmpAddress_1: String
            _tmpAddress_1 = _stmt.getText(_columnIndexOfAddress)
            _tmpReplyTo = MessageAddress(_tmpName_1, _tmpAddress_1)
          } else {
            _tmpReplyTo = null
          }
          val _tmpTrustedDialog: TrustedDialog?
          if (!(_stmt.isNull(_columnIndexOfShowListSeal) && _stmt.isNull(_columnIndexOfShowDetailSeal) &&
              _stmt.isNull(_columnIndexOfShowListLogo) && _stmt.isNull(_columnIndexOfShowDetailLogo) &&
              _stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
              _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
            val _tmpShowListSeal: Boolean
            val _tmp_15: Int
            _tmp_15 = _stmt.getLong(_columnIndexOfShowListSeal).toInt()
            _tmpShowListSeal = _tmp_15 != 0
            val _tmpShowDetailSeal: Boolean
            val _tmp_16: Int
            _tmp_16 = _stmt.getLong(_columnIndexOfShowDetailSeal).toInt()
            _tmpShowDetailSeal = _tmp_16 != 0
            val _tmpShowListLogo: Boolean
            val _tmp_17: Int
            _tmp_17 = _stmt.getLong(_columnIndexOfShowListLogo).toInt()
            _tmpShowListLogo = _tmp_17 != 0
            val _tmpShowDetailLogo: Boolean
            val _tmp_18: Int
            _tmp_18 = _stmt.getLong(_columnIndexOfShowDetailLogo).toInt()
            _tmpShowDetailLogo = _tmp_18 != 0
            val _tmpIconSet: IconSet?
            if (!(_stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
                _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
              val _tmpListLogoUrl: String
              _tmpListLogoUrl = _stmt.getText(_columnIndexOfListLogoUrl)
              val _tmpDetailLogoUrl: String
              _tmpDetailLogoUrl = _stmt.getText(_columnIndexOfDetailLogoUrl)
              val _tmpEmailSealUrl: String
              _tmpEmailSealUrl = _stmt.getText(_columnIndexOfEmailSealUrl)
              val _tmpEmailSealUrlDark: String
              _tmpEmailSealUrlDark = _stmt.getText(_columnIndexOfEmailSealUrlDark)
              _tmpIconSet = IconSet(_tmpListLogoUrl, _tmpDetailLogoUrl, _tmpEmailSealUrl, _tmpEmailSealUrlDark)
            } else {
              _tmpIconSet = null
            }
            _tmpTrustedDialog = TrustedDialog(_tmpShowListSeal, _tmpShowDetailSeal, _tmpShowListLogo, _tmpShowDetailLogo, _tmpIconSet)
          } else {
            _tmpTrustedDialog = null
          }
          val _tmpListUnsubscribe: ListUnsubscribe?
          if (!(_stmt.isNull(_columnIndexOfMethod) && _stmt.isNull(_columnIndexOfUri))) {
            val _tmpMethod: String?
            if (_stmt.isNull(_columnIndexOfMethod)) {
              _tmpMethod = null
            } else {
              _tmpMethod = _stmt.getText(_columnIndexOfMethod)
            }
            val _tmpUri: String?
            if (_stmt.isNull(_columnIndexOfUri)) {
              _tmpUri = null
            } else {
              _tmpUri = _stmt.getText(_columnIndexOfUri)
            }
            _tmpListUnsubscribe = ListUnsubscribe(_tmpMethod, _tmpUri)
          } else {
            _tmpListUnsubscribe = null
          }
          _item_1 = Mail(_tmpId,_tmpXguid,_tmpMessageId,_tmpAccountId,_tmpFolderPath,_tmpSender,_tmpSubject,_tmpRecipients,_tmpMailBody,_tmpDateAndTime,_tmpHasAttachments,_tmpIsForwarded,_tmpPriority,_tmpIsAnswered,_tmpReplyTo,_tmpTrustedDialog,_tmpIsRead,_tmpIsReadLocally,_tmpIsDeletedLocally,_tmpPreviewText,_tmpOutboxState,_tmpRequestReadReceipt,_tmpReturnReadReceiptTo,_tmpIsReadReceiptAsked,_tmpListUnsubscribe,_tmpUndoToken,_tmpIsExternalContentLoaded,_tmpAttachments)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the visible rows of one folder, meaning those with isDeletedLocally 0, newest first, and
   * re-queries whenever the Mail table changes. Rows with a NULL dateAndTime come last, since
   * SQLite sorts NULL lowest. setDeletedLocally and setDeletedLocallyForIds change what this emits
   * without deleting anything.
   */
  public override fun observeMailsByFolder(accountId: String, folderPath: String): Flow<List<Mail>> {
    val _sql: String = "SELECT * FROM Mail WHERE accountId = ? AND folderPath = ? AND isDeletedLocally == 0 ORDER BY dateAndTime DESC"
    return createFlow(__db, false, arrayOf("Mail")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, folderPath)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfXguid: Int = getColumnIndexOrThrow(_stmt, "xguid")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfFolderPath: Int = getColumnIndexOrThrow(_stmt, "folderPath")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfRecipients: Int = getColumnIndexOrThrow(_stmt, "recipients")
        val _columnIndexOfDateAndTime: Int = getColumnIndexOrThrow(_stmt, "dateAndTime")
        val _columnIndexOfHasAttachments: Int = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfIsForwarded: Int = getColumnIndexOrThrow(_stmt, "isForwarded")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsAnswered: Int = getColumnIndexOrThrow(_stmt, "isAnswered")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfIsReadLocally: Int = getColumnIndexOrThrow(_stmt, "isReadLocally")
        val _columnIndexOfIsDeletedLocally: Int = getColumnIndexOrThrow(_stmt, "isDeletedLocally")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "previewText")
        val _columnIndexOfOutboxState: Int = getColumnIndexOrThrow(_stmt, "outboxState")
        val _columnIndexOfRequestReadReceipt: Int = getColumnIndexOrThrow(_stmt, "requestReadReceipt")
        val _columnIndexOfReturnReadReceiptTo: Int = getColumnIndexOrThrow(_stmt, "returnReadReceiptTo")
        val _columnIndexOfIsReadReceiptAsked: Int = getColumnIndexOrThrow(_stmt, "isReadReceiptAsked")
        val _columnIndexOfUndoToken: Int = getColumnIndexOrThrow(_stmt, "undoToken")
        val _columnIndexOfIsExternalContentLoaded: Int = getColumnIndexOrThrow(_stmt, "isExternalContentLoaded")
        val _columnIndexOfAttachments: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "sender_name")
        val _columnIndexOfSenderAddress: Int = getColumnIndexOrThrow(_stmt, "sender_address")
        val _columnIndexOfHtml: Int = getColumnIndexOrThrow(_stmt, "html")
        val _columnIndexOfRichText: Int = getColumnIndexOrThrow(_stmt, "richText")
        val _columnIndexOfPlain: Int = getColumnIndexOrThrow(_stmt, "plain")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "reply_to_name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "reply_to_address")
        val _columnIndexOfShowListSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListSeal")
        val _columnIndexOfShowDetailSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailSeal")
        val _columnIndexOfShowListLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListLogo")
        val _columnIndexOfShowDetailLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailLogo")
        val _columnIndexOfListLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_listLogoUrl")
        val _columnIndexOfDetailLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_detailLogoUrl")
        val _columnIndexOfEmailSealUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrl")
        val _columnIndexOfEmailSealUrlDark: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrlDark")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_method")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_uri")
        val _result: MutableList<Mail> = mutableListOf()
        while (_stmt.step()) {
          val _item: Mail
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpXguid: String
          _tmpXguid = _stmt.getText(_columnIndexOfXguid)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpAccountId: String?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          }
          val _tmpFolderPath: String
          _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfRecipients)
          val _tmpRecipients: RecipientAddressList
          _tmpRecipients = __converters.convertJSONRecipientAddressList(_tmp)
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfDateAndTime)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfDateAndTime)
          }
          val _tmpDateAndTime: Date?
          _tmpDateAndTime = __converters.timestampToDate(_tmp_1)
          val _tmpHasAttachments: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
          _tmpHasAttachments = _tmp_2 != 0
          val _tmpIsForwarded: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsForwarded).toInt()
          _tmpIsForwarded = _tmp_3 != 0
          val _tmpPriority: String?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null
          } else {
            _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          }
          val _tmpIsAnswered: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsAnswered).toInt()
          _tmpIsAnswered = _tmp_4 != 0
          val _tmpIsRead: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp_5 != 0
          val _tmpIsReadLocally: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsReadLocally)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsReadLocally).toInt()
          }
          _tmpIsReadLocally = _tmp_6?.let { it != 0 }
          val _tmpIsDeletedLocally: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsDeletedLocally).toInt()
          // isDeletedLocally is always false for rows in this result, since the WHERE clause
          // requires 0.
          _tmpIsDeletedLocally = _tmp_7 != 0
          val _tmpPreviewText: String?
          if (_stmt.isNull(_columnIndexOfPreviewText)) {
            _tmpPreviewText = null
          } else {
            _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          }
          val _tmpOutboxState: String?
          if (_stmt.isNull(_columnIndexOfOutboxState)) {
            _tmpOutboxState = null
          } else {
            _tmpOutboxState = _stmt.getText(_columnIndexOfOutboxState)
          }
          val _tmpRequestReadReceipt: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfRequestReadReceipt).toInt()
          _tmpRequestReadReceipt = _tmp_8 != 0
          val _tmpReturnReadReceiptTo: String?
          if (_stmt.isNull(_columnIndexOfReturnReadReceiptTo)) {
            _tmpReturnReadReceiptTo = null
          } else {
            _tmpReturnReadReceiptTo = _stmt.getText(_columnIndexOfReturnReadReceiptTo)
          }
          val _tmpIsReadReceiptAsked: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsReadReceiptAsked).toInt()
          _tmpIsReadReceiptAsked = _tmp_9 != 0
          val _tmpUndoToken: String?
          if (_stmt.isNull(_columnIndexOfUndoToken)) {
            _tmpUndoToken = null
          } else {
            _tmpUndoToken = _stmt.getText(_columnIndexOfUndoToken)
          }
          val _tmpIsExternalContentLoaded: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsExternalContentLoaded).toInt()
          _tmpIsExternalContentLoaded = _tmp_10 != 0
          val _tmp_11: String
          _tmp_11 = _stmt.getText(_columnIndexOfAttachments)
          val _tmpAttachments: AttachmentList
          _tmpAttachments = __converters.convertJSONToAttachmentList(_tmp_11)
          val _tmpSender: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfSenderName) && _stmt.isNull(_columnIndexOfSenderAddress))) {
            val _tmpName: String?
            if (_stmt.isNull(_columnIndexOfSenderName)) {
              _tmpName = null
            } else {
              _tmpName = _stmt.getText(_columnIndexOfSenderName)
            }
            val _tmpAddress: String
            _tmpAddress = _stmt.getText(_columnIndexOfSenderAddress)
            _tmpSender = MessageAddress(_tmpName, _tmpAddress)
          } else {
            _tmpSender = null
          }
          val _tmpMailBody: MailBody?
          if (!(_stmt.isNull(_columnIndexOfHtml) && _stmt.isNull(_columnIndexOfRichText) &&
              _stmt.isNull(_columnIndexOfPlain))) {
            val _tmpHtml: String?
            if (_stmt.isNull(_columnIndexOfHtml)) {
              _tmpHtml = null
            } else {
              _tmpHtml = _stmt.getText(_columnIndexOfHtml)
            }
            val _tmpRichText: String?
            if (_stmt.isNull(_columnIndexOfRichText)) {
              _tmpRichText = null
            } else {
              _tmpRichText = _stmt.getText(_columnIndexOfRichText)
            }
            val _tmpPlain: String?
            if (_stmt.isNull(_columnIndexOfPlain)) {
              _tmpPlain = null
            } else {
              _tmpPlain = _stmt.getText(_columnIndexOfPlain)
            }
            _tmpMailBody = MailBody(_tmpHtml, _tmpRichText, _tmpPlain)
          } else {
            _tmpMailBody = null
          }
          val _tmpReplyTo: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfAddress))) {
            val _tmpName_1: String?
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName_1 = null
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName)
            }
            val _tmpAddress_1: String
            _tmpAddress_1 = _stmt.getText(_columnIndexOfAddress)
            _tmpReplyTo = MessageAddress(_tmpName_1, _tmpAddress_1)
          } else {
            _tmpReplyTo = null
          }
          val _tmpTrustedDialog: TrustedDialog?
          if (!(_stmt.isNull(_columnIndexOfShowListSeal) && _stmt.isNull(_columnIndexOfShowDetailSeal) &&
              _stmt.isNull(_columnIndexOfShowListLogo) && _stmt.isNull(_columnIndexOfShowDetailLogo) &&
              _stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
              _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
            val _tmpShowListSeal: Boolean
            val _tmp_15: Int
            _tmp_15 = _stmt.getLong(_columnIndexOfShowListSeal).toInt()
            _tmpShowListSeal = _tmp_15 != 0
            val _tmpShowDetailSeal: Boolean
            val _tmp_16: Int
            _tmp_16 = _stmt.getLong(_columnIndexOfShowDetailSeal).toInt()
            _tmpShowDetailSeal = _tmp_16 != 0
            val _tmpShowListLogo: Boolean
            val _tmp_17: Int
            _tmp_17 = _stmt.getLong(_columnIndexOfShowListLogo).toInt()
            _tmpShowListLogo = _tmp_17 != 0
            val _tmpShowDetailLogo: Boolean
            val _tmp_18: Int
            _tmp_18 = _stmt.getLong(_columnIndexOfShowDetailLogo).toInt()
            _tmpShowDetailLogo = _tmp_18 != 0
            val _tmpIconSet: IconSet?
            if (!(_stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
                _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
              val _tmpListLogoUrl: String
              _tmpListLogoUrl = _stmt.getText(_columnIndexOfListLogoUrl)
              val _tmpDetailLogoUrl: String
              _tmpDetailLogoUrl = _stmt.getText(_columnIndexOfDetailLogoUrl)
              val _tmpEmailSealUrl: String
              _tmpEmailSealUrl = _stmt.getText(_columnIndexOfEmailSealUrl)
              val _tmpEmailSealUrlDark: String
              _tmpEmailSealUrlDark = _stmt.getText(_columnIndexOfEmailSealUrlDark)
              _tmpIconSet = IconSet(_tmpListLogoUrl, _tmpDetailLogoUrl, _tmpEmailSealUrl, _tmpEmailSealUrlDark)
            } else {
              _tmpIconSet = null
            }
            _tmpTrustedDialog = TrustedDialog(_tmpShowListSeal, _tmpShowDetailSeal, _tmpShowListLogo, _tmpShowDetailLogo, _tmpIconSet)
          } else {
            _tmpTrustedDialog = null
          }
          val _tmpListUnsubscribe: ListUnsubscribe?
          if (!(_stmt.isNull(_columnIndexOfMethod) && _stmt.isNull(_columnIndexOfUri))) {
            val _tmpMethod: String?
            if (_stmt.isNull(_columnIndexOfMethod)) {
              _tmpMethod = null
            } else {
              _tmpMethod = _stmt.getText(_columnIndexOfMethod)
            }
            val _tmpUri: String?
            if (_stmt.isNull(_columnIndexOfUri)) {
              _tmpUri = null
            } else {
              _tmpUri = _stmt.getText(_columnIndexOfUri)
            }
            _tmpListUnsubscribe = ListUnsubscribe(_tmpMethod, _tmpUri)
          } else {
            _tmpListUnsubscribe = null
          }
          _item = Mail(_tmpId,_tmpXguid,_tmpMessageId,_tmpAccountId,_tmpFolderPath,_tmpSender,_tmpSubject,_tmpRecipients,_tmpMailBody,_tmpDateAndTime,_tmpHasAttachments,_tmpIsForwarded,_tmpPriority,_tmpIsAnswered,_tmpReplyTo,_tmpTrustedDialog,_tmpIsRead,_tmpIsReadLocally,_tmpIsDeletedLocally,_tmpPreviewText,_tmpOutboxState,_tmpRequestReadReceipt,_tmpReturnReadReceiptTo,_tmpIsReadReceiptAsked,_tmpListUnsubscribe,_tmpUndoToken,_tmpIsExternalContentLoaded,_tmpAttachments)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Like observeMailsByFolder, but caps the list at limit rows, the newest ones. The limit is a
   * bound parameter: a limit of 0 emits empty lists, and a negative limit means no cap in SQLite.
   */
  public override fun observeMailsLimited(
    accountId: String,
    folderPath: String,
    limit: Int,
  ): Flow<List<Mail>> {
    val _sql: String = "SELECT * FROM Mail WHERE accountId = ? AND folderPath = ? AND isDeletedLocally == 0 ORDER BY dateAndTime DESC LIMIT ?"
    return createFlow(__db, false, arrayOf("Mail")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, folderPath)
        _argIndex = 3
        // The limit is widened to long for binding and takes position 3, after accountId and
        // folderPath.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfXguid: Int = getColumnIndexOrThrow(_stmt, "xguid")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfFolderPath: Int = getColumnIndexOrThrow(_stmt, "folderPath")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfRecipients: Int = getColumnIndexOrThrow(_stmt, "recipients")
        val _columnIndexOfDateAndTime: Int = getColumnIndexOrThrow(_stmt, "dateAndTime")
        val _columnIndexOfHasAttachments: Int = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfIsForwarded: Int = getColumnIndexOrThrow(_stmt, "isForwarded")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsAnswered: Int = getColumnIndexOrThrow(_stmt, "isAnswered")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfIsReadLocally: Int = getColumnIndexOrThrow(_stmt, "isReadLocally")
        val _columnIndexOfIsDeletedLocally: Int = getColumnIndexOrThrow(_stmt, "isDeletedLocally")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "previewText")
        val _columnIndexOfOutboxState: Int = getColumnIndexOrThrow(_stmt, "outboxState")
        val _columnIndexOfRequestReadReceipt: Int = getColumnIndexOrThrow(_stmt, "requestReadReceipt")
        val _columnIndexOfReturnReadReceiptTo: Int = getColumnIndexOrThrow(_stmt, "returnReadReceiptTo")
        val _columnIndexOfIsReadReceiptAsked: Int = getColumnIndexOrThrow(_stmt, "isReadReceiptAsked")
        val _columnIndexOfUndoToken: Int = getColumnIndexOrThrow(_stmt, "undoToken")
        val _columnIndexOfIsExternalContentLoaded: Int = getColumnIndexOrThrow(_stmt, "isExternalContentLoaded")
        val _columnIndexOfAttachments: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "sender_name")
        val _columnIndexOfSenderAddress: Int = getColumnIndexOrThrow(_stmt, "sender_address")
        val _columnIndexOfHtml: Int = getColumnIndexOrThrow(_stmt, "html")
        val _columnIndexOfRichText: Int = getColumnIndexOrThrow(_stmt, "richText")
        val _columnIndexOfPlain: Int = getColumnIndexOrThrow(_stmt, "plain")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "reply_to_name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "reply_to_address")
        val _columnIndexOfShowListSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListSeal")
        val _columnIndexOfShowDetailSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailSeal")
        val _columnIndexOfShowListLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListLogo")
        val _columnIndexOfShowDetailLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailLogo")
        val _columnIndexOfListLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_listLogoUrl")
        val _columnIndexOfDetailLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_detailLogoUrl")
        val _columnIndexOfEmailSealUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrl")
        val _columnIndexOfEmailSealUrlDark: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrlDark")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_method")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_uri")
        val _result: MutableList<Mail> = mutableListOf()
        while (_stmt.step()) {
          val _item: Mail
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpXguid: String
          _tmpXguid = _stmt.getText(_columnIndexOfXguid)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpAccountId: String?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          }
          val _tmpFolderPath: String
          _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfRecipients)
          val _tmpRecipients: RecipientAddressList
          _tmpRecipients = __converters.convertJSONRecipientAddressList(_tmp)
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfDateAndTime)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfDateAndTime)
          }
          val _tmpDateAndTime: Date?
          _tmpDateAndTime = __converters.timestampToDate(_tmp_1)
          val _tmpHasAttachments: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
          _tmpHasAttachments = _tmp_2 != 0
          val _tmpIsForwarded: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsForwarded).toInt()
          _tmpIsForwarded = _tmp_3 != 0
          val _tmpPriority: String?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null
          } else {
            _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          }
          val _tmpIsAnswered: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsAnswered).toInt()
          _tmpIsAnswered = _tmp_4 != 0
          val _tmpIsRead: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp_5 != 0
          val _tmpIsReadLocally: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsReadLocally)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsReadLocally).toInt()
          }
          _tmpIsReadLocally = _tmp_6?.let { it != 0 }
          val _tmpIsDeletedLocally: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsDeletedLocally).toInt()
          _tmpIsDeletedLocally = _tmp_7 != 0
          val _tmpPreviewText: String?
          if (_stmt.isNull(_columnIndexOfPreviewText)) {
            _tmpPreviewText = null
          } else {
            _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          }
          val _tmpOutboxState: String?
          if (_stmt.isNull(_columnIndexOfOutboxState)) {
            _tmpOutboxState = null
          } else {
            _tmpOutboxState = _stmt.getText(_columnIndexOfOutboxState)
          }
          val _tmpRequestReadReceipt: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfRequestReadReceipt).toInt()
          _tmpRequestReadReceipt = _tmp_8 != 0
          val _tmpReturnReadReceiptTo: String?
          if (_stmt.isNull(_columnIndexOfReturnReadReceiptTo)) {
            _tmpReturnReadReceiptTo = null
          } else {
            _tmpReturnReadReceiptTo = _stmt.getText(_columnIndexOfReturnReadReceiptTo)
          }
          val _tmpIsReadReceiptAsked: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsReadReceiptAsked).toInt()
          _tmpIsReadReceiptAsked = _tmp_9 != 0
          val _tmpUndoToken: String?
          if (_stmt.isNull(_columnIndexOfUndoToken)) {
            _tmpUndoToken = null
          } else {
            _tmpUndoToken = _stmt.getText(_columnIndexOfUndoToken)
          }
          val _tmpIsExternalContentLoaded: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsExternalContentLoaded).toInt()
          _tmpIsExternalContentLoaded = _tmp_10 != 0
          val _tmp_11: String
          _tmp_11 = _stmt.getText(_columnIndexOfAttachments)
          val _tmpAttachments: AttachmentList
          _tmpAttachments = __converters.convertJSONToAttachmentList(_tmp_11)
          val _tmpSender: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfSenderName) && _stmt.isNull(_columnIndexOfSenderAddress))) {
            val _tmpName: String?
            if (_stmt.isNull(_columnIndexOfSenderName)) {
              _tmpName = null
            } else {
              _tmpName = _stmt.getText(_columnIndexOfSenderName)
            }
            val _tmpAddress: String
            _tmpAddress = _stmt.getText(_columnIndexOfSenderAddress)
            _tmpSender = MessageAddress(_tmpName, _tmpAddress)
          } else {
            _tmpSender = null
          }
          val _tmpMailBody: MailBody?
          if (!(_stmt.isNull(_columnIndexOfHtml) && _stmt.isNull(_columnIndexOfRichText) &&
              _stmt.isNull(_columnIndexOfPlain))) {
            val _tmpHtml: String?
            if (_stmt.isNull(_columnIndexOfHtml)) {
              _tmpHtml = null
            } else {
              _tmpHtml = _stmt.getText(_columnIndexOfHtml)
            }
            val _tmpRichText: String?
            if (_stmt.isNull(_columnIndexOfRichText)) {
              _tmpRichText = null
            } else {
              _tmpRichText = _stmt.getText(_columnIndexOfRichText)
            }
            val _tmpPlain: String?
            if (_stmt.isNull(_columnIndexOfPlain)) {
              _tmpPlain = null
            } else {
              _tmpPlain = _stmt.getText(_columnIndexOfPlain)
            }
            _tmpMailBody = MailBody(_tmpHtml, _tmpRichText, _tmpPlain)
          } else {
            _tmpMailBody = null
          }
          val _tmpReplyTo: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfAddress))) {
            val _tmpName_1: String?
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName_1 = null
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName)
            }
            val _tmpAddress_1: String
            _tmpAddress_1 = _stmt.getText(_columnIndexOfAddress)
            _tmpReplyTo = MessageAddress(_tmpName_1, _tmpAddress_1)
          } else {
            _tmpReplyTo = null
          }
          val _tmpTrustedDialog: TrustedDialog?
          if (!(_stmt.isNull(_columnIndexOfShowListSeal) && _stmt.isNull(_columnIndexOfShowDetailSeal) &&
              _stmt.isNull(_columnIndexOfShowListLogo) && _stmt.isNull(_columnIndexOfShowDetailLogo) &&
              _stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
              _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
            val _tmpShowListSeal: Boolean
            val _tmp_15: Int
            _tmp_15 = _stmt.getLong(_columnIndexOfShowListSeal).toInt()
            _tmpShowListSeal = _tmp_15 != 0
            val _tmpShowDetailSeal: Boolean
            val _tmp_16: Int
            _tmp_16 = _stmt.getLong(_columnIndexOfShowDetailSeal).toInt()
            _tmpShowDetailSeal = _tmp_16 != 0
            val _tmpShowListLogo: Boolean
            val _tmp_17: Int
            _tmp_17 = _stmt.getLong(_columnIndexOfShowListLogo).toInt()
            _tmpShowListLogo = _tmp_17 != 0
            val _tmpShowDetailLogo: Boolean
            val _tmp_18: Int
            _tmp_18 = _stmt.getLong(_columnIndexOfShowDetailLogo).toInt()
            _tmpShowDetailLogo = _tmp_18 != 0
            val _tmpIconSet: IconSet?
            if (!(_stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
                _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
              val _tmpListLogoUrl: String
              _tmpListLogoUrl = _stmt.getText(_columnIndexOfListLogoUrl)
              val _tmpDetailLogoUrl: String
              _tmpDetailLogoUrl = _stmt.getText(_columnIndexOfDetailLogoUrl)
              val _tmpEmailSealUrl: String
              _tmpEmailSealUrl = _stmt.getText(_columnIndexOfEmailSealUrl)
              val _tmpEmailSealUrlDark: String
              _tmpEmailSealUrlDark = _stmt.getText(_columnIndexOfEmailSealUrlDark)
              _tmpIconSet = IconSet(_tmpListLogoUrl, _tmpDetailLogoUrl, _tmpEmailSealUrl, _tmpEmailSealUrlDark)
            } else {
              _tmpIconSet = null
            }
            _tmpTrustedDialog = TrustedDialog(_tmpShowListSeal, _tmpShowDetailSeal, _tmpShowListLogo, _tmpShowDetailLogo, _tmpIconSet)
          } else {
            _tmpTrustedDialog = null
          }
          val _tmpListUnsubscribe: ListUnsubscribe?
          if (!(_stmt.isNull(_columnIndexOfMethod) && _stmt.isNull(_columnIndexOfUri))) {
            val _tmpMethod: String?
            if (_stmt.isNull(_columnIndexOfMethod)) {
              _tmpMethod = null
            } else {
              _tmpMethod = _stmt.getText(_columnIndexOfMethod)
            }
            val _tmpUri: String?
            if (_stmt.isNull(_columnIndexOfUri)) {
              _tmpUri = null
            } else {
              _tmpUri = _stmt.getText(_columnIndexOfUri)
            }
            _tmpListUnsubscribe = ListUnsubscribe(_tmpMethod, _tmpUri)
          } else {
            _tmpListUnsubscribe = null
          }
          _item = Mail(_tmpId,_tmpXguid,_tmpMessageId,_tmpAccountId,_tmpFolderPath,_tmpSender,_tmpSubject,_tmpRecipients,_tmpMailBody,_tmpDateAndTime,_tmpHasAttachments,_tmpIsForwarded,_tmpPriority,_tmpIsAnswered,_tmpReplyTo,_tmpTrustedDialog,_tmpIsRead,_tmpIsReadLocally,_tmpIsDeletedLocally,_tmpPreviewText,_tmpOutboxState,_tmpRequestReadReceipt,_tmpReturnReadReceiptTo,_tmpIsReadReceiptAsked,_tmpListUnsubscribe,_tmpUndoToken,_tmpIsExternalContentLoaded,_tmpAttachments)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits up to limit of the newest visible rows in one folder across several accounts at once.
   * The rows are combined into one list ordered by date, so a single account with many recent rows
   * can fill the whole limit.
   */
  public override fun observeLatestMailsForAccounts(
    accountIds: List<String>,
    folderPath: String,
    limit: Int,
  ): Flow<List<Mail>> {
    // The SQL is assembled before the Flow is created, so each Flow keeps the placeholder count of
    // the list it was created with; a call with a different list builds a new statement text.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM Mail WHERE accountId IN(")
    val _inputSize: Int = accountIds.size
    // The IN list comes first in this SQL, so its placeholders precede those for folderPath and
    // the limit.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND folderPath = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND isDeletedLocally == 0 ORDER BY dateAndTime DESC LIMIT ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("Mail")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in accountIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // After the loop, the positions are computed from _inputSize: for three accounts, the ids
        // take 1 to 3, folderPath 4 and the limit 5. Setting the index explicitly gives the same
        // values the loop already left, so both stay correct if the loop changes.
        _argIndex = _inputSize + 1
        _stmt.bindText(_argIndex, folderPath)
        _argIndex = _inputSize + 2
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfXguid: Int = getColumnIndexOrThrow(_stmt, "xguid")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfFolderPath: Int = getColumnIndexOrThrow(_stmt, "folderPath")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfRecipients: Int = getColumnIndexOrThrow(_stmt, "recipients")
        val _columnIndexOfDateAndTime: Int = getColumnIndexOrThrow(_stmt, "dateAndTime")
        val _columnIndexOfHasAttachments: Int = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfIsForwarded: Int = getColumnIndexOrThrow(_stmt, "isForwarded")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsAnswered: Int = getColumnIndexOrThrow(_stmt, "isAnswered")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfIsReadLocally: Int = getColumnIndexOrThrow(_stmt, "isReadLocally")
        val _columnIndexOfIsDeletedLocally: Int = getColumnIndexOrThrow(_stmt, "isDeletedLocally")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "previewText")
        val _columnIndexOfOutboxState: Int = getColumnIndexOrThrow(_stmt, "outboxState")
        val _columnIndexOfRequestReadReceipt: Int = getColumnIndexOrThrow(_stmt, "requestReadReceipt")
        val _columnIndexOfReturnReadReceiptTo: Int = getColumnIndexOrThrow(_stmt, "returnReadReceiptTo")
        val _columnIndexOfIsReadReceiptAsked: Int = getColumnIndexOrThrow(_stmt, "isReadReceiptAsked")
        val _columnIndexOfUndoToken: Int = getColumnIndexOrThrow(_stmt, "undoToken")
        val _columnIndexOfIsExternalContentLoaded: Int = getColumnIndexOrThrow(_stmt, "isExternalContentLoaded")
        val _columnIndexOfAttachments: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "sender_name")
        val _columnIndexOfSenderAddress: Int = getColumnIndexOrThrow(_stmt, "sender_address")
        val _columnIndexOfHtml: Int = getColumnIndexOrThrow(_stmt, "html")
        val _columnIndexOfRichText: Int = getColumnIndexOrThrow(_stmt, "richText")
        val _columnIndexOfPlain: Int = getColumnIndexOrThrow(_stmt, "plain")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "reply_to_name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "reply_to_address")
        val _columnIndexOfShowListSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListSeal")
        val _columnIndexOfShowDetailSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailSeal")
        val _columnIndexOfShowListLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListLogo")
        val _columnIndexOfShowDetailLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailLogo")
        val _columnIndexOfListLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_listLogoUrl")
        val _columnIndexOfDetailLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_detailLogoUrl")
        val _columnIndexOfEmailSealUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrl")
        val _columnIndexOfEmailSealUrlDark: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrlDark")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_method")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_uri")
        val _result: MutableList<Mail> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: Mail
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpXguid: String
          _tmpXguid = _stmt.getText(_columnIndexOfXguid)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpAccountId: String?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            // accountId tells the accounts apart within the combined list, since the result mixes
            // rows of all requested accounts.
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          }
          val _tmpFolderPath: String
          _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfRecipients)
          val _tmpRecipients: RecipientAddressList
          _tmpRecipients = __converters.convertJSONRecipientAddressList(_tmp)
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfDateAndTime)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfDateAndTime)
          }
          val _tmpDateAndTime: Date?
          _tmpDateAndTime = __converters.timestampToDate(_tmp_1)
          val _tmpHasAttachments: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
          _tmpHasAttachments = _tmp_2 != 0
          val _tmpIsForwarded: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsForwarded).toInt()
          _tmpIsForwarded = _tmp_3 != 0
          val _tmpPriority: String?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null
          } else {
            _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          }
          val _tmpIsAnswered: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsAnswered).toInt()
          _tmpIsAnswered = _tmp_4 != 0
          val _tmpIsRead: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp_5 != 0
          val _tmpIsReadLocally: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsReadLocally)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsReadLocally).toInt()
          }
          _tmpIsReadLocally = _tmp_6?.let { it != 0 }
          val _tmpIsDeletedLocally: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsDeletedLocally).toInt()
          _tmpIsDeletedLocally = _tmp_7 != 0
          val _tmpPreviewText: String?
          if (_stmt.isNull(_columnIndexOfPreviewText)) {
            _tmpPreviewText = null
          } else {
            _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          }
          val _tmpOutboxState: String?
          if (_stmt.isNull(_columnIndexOfOutboxState)) {
            _tmpOutboxState = null
          } else {
            _tmpOutboxState = _stmt.getText(_columnIndexOfOutboxState)
          }
          val _tmpRequestReadReceipt: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfRequestReadReceipt).toInt()
          _tmpRequestReadReceipt = _tmp_8 != 0
          val _tmpReturnReadReceiptTo: String?
          if (_stmt.isNull(_columnIndexOfReturnReadReceiptTo)) {
            _tmpReturnReadReceiptTo = null
          } else {
            _tmpReturnReadReceiptTo = _stmt.getText(_columnIndexOfReturnReadReceiptTo)
          }
          val _tmpIsReadReceiptAsked: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsReadReceiptAsked).toInt()
          _tmpIsReadReceiptAsked = _tmp_9 != 0
          val _tmpUndoToken: String?
          if (_stmt.isNull(_columnIndexOfUndoToken)) {
            _tmpUndoToken = null
          } else {
            _tmpUndoToken = _stmt.getText(_columnIndexOfUndoToken)
          }
          val _tmpIsExternalContentLoaded: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsExternalContentLoaded).toInt()
          _tmpIsExternalContentLoaded = _tmp_10 != 0
          val _tmp_11: String
          _tmp_11 = _stmt.getText(_columnIndexOfAttachments)
          val _tmpAttachments: AttachmentList
          _tmpAttachments = __converters.convertJSONToAttachmentList(_tmp_11)
          val _tmpSender: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfSenderName) && _stmt.isNull(_columnIndexOfSenderAddress))) {
            val _tmpName: String?
            if (_stmt.isNull(_columnIndexOfSenderName)) {
              _tmpName = null
            } else {
              _tmpName = _stmt.getText(_columnIndexOfSenderName)
            }
            val _tmpAddress: String
            _tmpAddress = _stmt.getText(_columnIndexOfSenderAddress)
            _tmpSender = MessageAddress(_tmpName, _tmpAddress)
          } else {
            _tmpSender = null
          }
          val _tmpMailBody: MailBody?
          if (!(_stmt.isNull(_columnIndexOfHtml) && _stmt.isNull(_columnIndexOfRichText) &&
              _stmt.isNull(_columnIndexOfPlain))) {
            val _tmpHtml: String?
            if (_stmt.isNull(_columnIndexOfHtml)) {
              _tmpHtml = null
            } else {
              _tmpHtml = _stmt.getText(_columnIndexOfHtml)
            }
            val _tmpRichText: String?
            if (_stmt.isNull(_columnIndexOfRichText)) {
              _tmpRichText = null
            } else {
              _tmpRichText = _stmt.getText(_columnIndexOfRichText)
            }
            val _tmpPlain: String?
            if (_stmt.isNull(_columnIndexOfPlain)) {
              _tmpPlain = null
            } else {
              _tmpPlain = _stmt.getText(_columnIndexOfPlain)
            }
            _tmpMailBody = MailBody(_tmpHtml, _tmpRichText, _tmpPlain)
          } else {
            _tmpMailBody = null
          }
          val _tmpReplyTo: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfAddress))) {
            val _tmpName_1: String?
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName_1 = null
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName)
            }
            val _tmpAddress_1: String
            _tmpAddress_1 = _stmt.getText(_columnIndexOfAddress)
            _tmpReplyTo = MessageAddress(_tmpName_1, _tmpAddress_1)
          } else {
            _tmpReplyTo = null
          }
          val _tmpTrustedDialog: TrustedDialog?
          if (!(_stmt.isNull(_columnIndexOfShowListSeal) && _stmt.isNull(_columnIndexOfShowDetailSeal) &&
              _stmt.isNull(_columnIndexOfShowListLogo) && _stmt.isNull(_columnIndexOfShowDetailLogo) &&
              _stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
              _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
            val _tmpShowListSeal: Boolean
            val _tmp_15: Int
            _tmp_15 = _stmt.getLong(_columnIndexOfShowListSeal).toInt()
            _tmpShowListSeal = _tmp_15 != 0
            val _tmpShowDetailSeal: Boolean
            val _tmp_16: Int
            _tmp_16 = _stmt.getLong(_columnIndexOfShowDetailSeal).toInt()
            _tmpShowDetailSeal = _tmp_16 != 0
            val _tmpShowListLogo: Boolean
            val _tmp_17: Int
            _tmp_17 = _stmt.getLong(_columnIndexOfShowListLogo).toInt()
            _tmpShowListLogo = _tmp_17 != 0
            val _tmpShowDetailLogo: Boolean
            val _tmp_18: Int
            _tmp_18 = _stmt.getLong(_columnIndexOfShowDetailLogo).toInt()
            _tmpShowDetailLogo = _tmp_18 != 0
            val _tmpIconSet: IconSet?
            if (!(_stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
                _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
              val _tmpListLogoUrl: String
              _tmpListLogoUrl = _stmt.getText(_columnIndexOfListLogoUrl)
              val _tmpDetailLogoUrl: String
              _tmpDetailLogoUrl = _stmt.getText(_columnIndexOfDetailLogoUrl)
              val _tmpEmailSealUrl: String
              _tmpEmailSealUrl = _stmt.getText(_columnIndexOfEmailSealUrl)
              val _tmpEmailSealUrlDark: String
              _tmpEmailSealUrlDark = _stmt.getText(_columnIndexOfEmailSealUrlDark)
              _tmpIconSet = IconSet(_tmpListLogoUrl, _tmpDetailLogoUrl, _tmpEmailSealUrl, _tmpEmailSealUrlDark)
            } else {
              _tmpIconSet = null
            }
            _tmpTrustedDialog = TrustedDialog(_tmpShowListSeal, _tmpShowDetailSeal, _tmpShowListLogo, _tmpShowDetailLogo, _tmpIconSet)
          } else {
            _tmpTrustedDialog = null
          }
          val _tmpListUnsubscribe: ListUnsubscribe?
          if (!(_stmt.isNull(_columnIndexOfMethod) && _stmt.isNull(_columnIndexOfUri))) {
            val _tmpMethod: String?
            if (_stmt.isNull(_columnIndexOfMethod)) {
              _tmpMethod = null
            } else {
              _tmpMethod = _stmt.getText(_columnIndexOfMethod)
            }
            val _tmpUri: String?
            if (_stmt.isNull(_columnIndexOfUri)) {
              _tmpUri = null
            } else {
              _tmpUri = _stmt.getText(_columnIndexOfUri)
            }
            _tmpListUnsubscribe = ListUnsubscribe(_tmpMethod, _tmpUri)
          } else {
            _tmpListUnsubscribe = null
          }
          _item_1 = Mail(_tmpId,_tmpXguid,_tmpMessageId,_tmpAccountId,_tmpFolderPath,_tmpSender,_tmpSubject,_tmpRecipients,_tmpMailBody,_tmpDateAndTime,_tmpHasAttachments,_tmpIsForwarded,_tmpPriority,_tmpIsAnswered,_tmpReplyTo,_tmpTrustedDialog,_tmpIsRead,_tmpIsReadLocally,_tmpIsDeletedLocally,_tmpPreviewText,_tmpOutboxState,_tmpRequestReadReceipt,_tmpReturnReadReceiptTo,_tmpIsReadReceiptAsked,_tmpListUnsubscribe,_tmpUndoToken,_tmpIsExternalContentLoaded,_tmpAttachments)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the visible rows of one account and folder whose id is in ids, newest first, and
   * re-queries on each Mail change. Rows hidden by setDeletedLocallyForIds drop out of the next
   * emission even while their ids stay in the list. An empty ids list emits empty lists.
   */
  public override fun observeMailsByIds(
    accountId: String,
    folderPath: String,
    ids: List<Long>,
  ): Flow<List<Mail>> {
    // As in the other list queries, the placeholder count is fixed here when the Flow is created,
    // from ids.size at that moment.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM Mail WHERE accountId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND folderPath = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND isDeletedLocally == 0 AND id IN(")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY dateAndTime DESC")
    val _sql: String = _stringBuilder.toString()
    return createFlow(__db, false, arrayOf("Mail")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, folderPath)
        _argIndex = 3
        // Ids are bound as longs from position 3, after accountId and folderPath.
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfXguid: Int = getColumnIndexOrThrow(_stmt, "xguid")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfFolderPath: Int = getColumnIndexOrThrow(_stmt, "folderPath")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfRecipients: Int = getColumnIndexOrThrow(_stmt, "recipients")
        val _columnIndexOfDateAndTime: Int = getColumnIndexOrThrow(_stmt, "dateAndTime")
        val _columnIndexOfHasAttachments: Int = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfIsForwarded: Int = getColumnIndexOrThrow(_stmt, "isForwarded")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsAnswered: Int = getColumnIndexOrThrow(_stmt, "isAnswered")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfIsReadLocally: Int = getColumnIndexOrThrow(_stmt, "isReadLocally")
        val _columnIndexOfIsDeletedLocally: Int = getColumnIndexOrThrow(_stmt, "isDeletedLocally")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "previewText")
        val _columnIndexOfOutboxState: Int = getColumnIndexOrThrow(_stmt, "outboxState")
        val _columnIndexOfRequestReadReceipt: Int = getColumnIndexOrThrow(_stmt, "requestReadReceipt")
        val _columnIndexOfReturnReadReceiptTo: Int = getColumnIndexOrThrow(_stmt, "returnReadReceiptTo")
        val _columnIndexOfIsReadReceiptAsked: Int = getColumnIndexOrThrow(_stmt, "isReadReceiptAsked")
        val _columnIndexOfUndoToken: Int = getColumnIndexOrThrow(_stmt, "undoToken")
        val _columnIndexOfIsExternalContentLoaded: Int = getColumnIndexOrThrow(_stmt, "isExternalContentLoaded")
        val _columnIndexOfAttachments: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "sender_name")
        val _columnIndexOfSenderAddress: Int = getColumnIndexOrThrow(_stmt, "sender_address")
        val _columnIndexOfHtml: Int = getColumnIndexOrThrow(_stmt, "html")
        val _columnIndexOfRichText: Int = getColumnIndexOrThrow(_stmt, "richText")
        val _columnIndexOfPlain: Int = getColumnIndexOrThrow(_stmt, "plain")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "reply_to_name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "reply_to_address")
        val _columnIndexOfShowListSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListSeal")
        val _columnIndexOfShowDetailSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailSeal")
        val _columnIndexOfShowListLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListLogo")
        val _columnIndexOfShowDetailLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailLogo")
        val _columnIndexOfListLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_listLogoUrl")
        val _columnIndexOfDetailLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_detailLogoUrl")
        val _columnIndexOfEmailSealUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrl")
        val _columnIndexOfEmailSealUrlDark: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrlDark")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_method")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_uri")
        val _result: MutableList<Mail> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: Mail
          val _tmpId: Long
          // The id read back lets callers match rows to the requested ids, because the result is
          // ordered by date, not by the order of ids.
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpXguid: String
          _tmpXguid = _stmt.getText(_columnIndexOfXguid)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpAccountId: String?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          }
          val _tmpFolderPath: String
          _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfRecipients)
          val _tmpRecipients: RecipientAddressList
          _tmpRecipients = __converters.convertJSONRecipientAddressList(_tmp)
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfDateAndTime)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfDateAndTime)
          }
          val _tmpDateAndTime: Date?
          _tmpDateAndTime = __converters.timestampToDate(_tmp_1)
          val _tmpHasAttachments: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
          _tmpHasAttachments = _tmp_2 != 0
          val _tmpIsForwarded: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsForwarded).toInt()
          _tmpIsForwarded = _tmp_3 != 0
          val _tmpPriority: String?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null
          } else {
            _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          }
          val _tmpIsAnswered: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsAnswered).toInt()
          _tmpIsAnswered = _tmp_4 != 0
          val _tmpIsRead: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp_5 != 0
          val _tmpIsReadLocally: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsReadLocally)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsReadLocally).toInt()
          }
          _tmpIsReadLocally = _tmp_6?.let { it != 0 }
          val _tmpIsDeletedLocally: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsDeletedLocally).toInt()
          _tmpIsDeletedLocally = _tmp_7 != 0
          val _tmpPreviewText: String?
          if (_stmt.isNull(_columnIndexOfPreviewText)) {
            _tmpPreviewText = null
          } else {
            _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          }
          val _tmpOutboxState: String?
          if (_stmt.isNull(_columnIndexOfOutboxState)) {
            _tmpOutboxState = null
          } else {
            _tmpOutboxState = _stmt.getText(_columnIndexOfOutboxState)
          }
          val _tmpRequestReadReceipt: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfRequestReadReceipt).toInt()
          _tmpRequestReadReceipt = _tmp_8 != 0
          val _tmpReturnReadReceiptTo: String?
          if (_stmt.isNull(_columnIndexOfReturnReadReceiptTo)) {
            _tmpReturnReadReceiptTo = null
          } else {
            _tmpReturnReadReceiptTo = _stmt.getText(_columnIndexOfReturnReadReceiptTo)
          }
          val _tmpIsReadReceiptAsked: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsReadReceiptAsked).toInt()
          _tmpIsReadReceiptAsked = _tmp_9 != 0
          val _tmpUndoToken: String?
          if (_stmt.isNull(_columnIndexOfUndoToken)) {
            _tmpUndoToken = null
          } else {
            _tmpUndoToken = _stmt.getText(_columnIndexOfUndoToken)
          }
          val _tmpIsExternalContentLoaded: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsExternalContentLoaded).toInt()
          _tmpIsExternalContentLoaded = _tmp_10 != 0
          val _tmp_11: String
          _tmp_11 = _stmt.getText(_columnIndexOfAttachments)
          val _tmpAttachments: AttachmentList
          _tmpAttachments = __converters.convertJSONToAttachmentList(_tmp_11)
          val _tmpSender: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfSenderName) && _stmt.isNull(_columnIndexOfSenderAddress))) {
            val _tmpName: String?
            if (_stmt.isNull(_columnIndexOfSenderName)) {
              _tmpName = null
            } else {
              _tmpName = _stmt.getText(_columnIndexOfSenderName)
            }
            val _tmpAddress: String
            _tmpAddress = _stmt.getText(_columnIndexOfSenderAddress)
            _tmpSender = MessageAddress(_tmpName, _tmpAddress)
          } else {
            _tmpSender = null
          }
          val _tmpMailBody: MailBody?
          if (!(_stmt.isNull(_columnIndexOfHtml) && _stmt.isNull(_columnIndexOfRichText) &&
              _stmt.isNull(_columnIndexOfPlain))) {
            val _tmpHtml: String?
            if (_stmt.isNull(_columnIndexOfHtml)) {
              _tmpHtml = null
            } else {
              _tmpHtml = _stmt.getText(_columnIndexOfHtml)
            }
            val _tmpRichText: String?
            if (_stmt.isNull(_columnIndexOfRichText)) {
              _tmpRichText = null
            } else {
              _tmpRichText = _stmt.getText(_columnIndexOfRichText)
            }
            val _tmpPlain: String?
            if (_stmt.isNull(_columnIndexOfPlain)) {
              _tmpPlain = null
            } else {
              _tmpPlain = _stmt.getText(_columnIndexOfPlain)
            }
            _tmpMailBody = MailBody(_tmpHtml, _tmpRichText, _tmpPlain)
          } else {
            _tmpMailBody = null
          }
          val _tmpReplyTo: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfAddress))) {
            val _tmpName_1: String?
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName_1 = null
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName)
            }
            val _tmpAddress_1: String
            _tmpAddress_1 = _stmt.getText(_columnIndexOfAddress)
            _tmpReplyTo = MessageAddress(_tmpName_1, _tmpAddress_1)
          } else {
            _tmpReplyTo = null
          }
          val _tmpTrustedDialog: TrustedDialog?
          if (!(_stmt.isNull(_columnIndexOfShowListSeal) && _stmt.isNull(_columnIndexOfShowDetailSeal) &&
              _stmt.isNull(_columnIndexOfShowListLogo) && _stmt.isNull(_columnIndexOfShowDetailLogo) &&
              _stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
              _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
            val _tmpShowListSeal: Boolean
            val _tmp_15: Int
            _tmp_15 = _stmt.getLong(_columnIndexOfShowListSeal).toInt()
            _tmpShowListSeal = _tmp_15 != 0
            val _tmpShowDetailSeal: Boolean
            val _tmp_16: Int
            _tmp_16 = _stmt.getLong(_columnIndexOfShowDetailSeal).toInt()
            _tmpShowDetailSeal = _tmp_16 != 0
            val _tmpShowListLogo: Boolean
            val _tmp_17: Int
            _tmp_17 = _stmt.getLong(_columnIndexOfShowListLogo).toInt()
            _tmpShowListLogo = _tmp_17 != 0
            val _tmpShowDetailLogo: Boolean
            val _tmp_18: Int
            _tmp_18 = _stmt.getLong(_columnIndexOfShowDetailLogo).toInt()
            _tmpShowDetailLogo = _tmp_18 != 0
            val _tmpIconSet: IconSet?
            if (!(_stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
                _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
              val _tmpListLogoUrl: String
              _tmpListLogoUrl = _stmt.getText(_columnIndexOfListLogoUrl)
              val _tmpDetailLogoUrl: String
              _tmpDetailLogoUrl = _stmt.getText(_columnIndexOfDetailLogoUrl)
              val _tmpEmailSealUrl: String
              _tmpEmailSealUrl = _stmt.getText(_columnIndexOfEmailSealUrl)
              val _tmpEmailSealUrlDark: String
              _tmpEmailSealUrlDark = _stmt.getText(_columnIndexOfEmailSealUrlDark)
              _tmpIconSet = IconSet(_tmpListLogoUrl, _tmpDetailLogoUrl, _tmpEmailSealUrl, _tmpEmailSealUrlDark)
            } else {
              _tmpIconSet = null
            }
            _tmpTrustedDialog = TrustedDialog(_tmpShowListSeal, _tmpShowDetailSeal, _tmpShowListLogo, _tmpShowDetailLogo, _tmpIconSet)
          } else {
            _tmpTrustedDialog = null
          }
          val _tmpListUnsubscribe: ListUnsubscribe?
          if (!(_stmt.isNull(_columnIndexOfMethod) && _stmt.isNull(_columnIndexOfUri))) {
            val _tmpMethod: String?
            if (_stmt.isNull(_columnIndexOfMethod)) {
              _tmpMethod = null
            } else {
              _tmpMethod = _stmt.getText(_columnIndexOfMethod)
            }
            val _tmpUri: String?
            if (_stmt.isNull(_columnIndexOfUri)) {
              _tmpUri = null
            } else {
              _tmpUri = _stmt.getText(_columnIndexOfUri)
            }
            _tmpListUnsubscribe = ListUnsubscribe(_tmpMethod, _tmpUri)
          } else {
            _tmpListUnsubscribe = null
          }
          _item_1 = Mail(_tmpId,_tmpXguid,_tmpMessageId,_tmpAccountId,_tmpFolderPath,_tmpSender,_tmpSubject,_tmpRecipients,_tmpMailBody,_tmpDateAndTime,_tmpHasAttachments,_tmpIsForwarded,_tmpPriority,_tmpIsAnswered,_tmpReplyTo,_tmpTrustedDialog,_tmpIsRead,_tmpIsReadLocally,_tmpIsDeletedLocally,_tmpPreviewText,_tmpOutboxState,_tmpRequestReadReceipt,_tmpReturnReadReceiptTo,_tmpIsReadReceiptAsked,_tmpListUnsubscribe,_tmpUndoToken,_tmpIsExternalContentLoaded,_tmpAttachments)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the number of visible rows in one folder of one account and emits the new count after
   * each change to Mail.
   */
  public override fun countMailsInFolderFlow(accountId: String, folderPath: String): Flow<Long> {
    val _sql: String = "SELECT COUNT(*) FROM Mail WHERE accountId = ? AND folderPath = ? AND isDeletedLocally == 0"
    return createFlow(__db, false, arrayOf("Mail")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, folderPath)
        val _result: Long
        // COUNT(*) always yields exactly one row, so the else branch returning 0 is only a guard;
        // when nothing matches, the count itself is 0.
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts, for one account, the visible rows in INBOX/Drafts with a NULL outboxState. This is the
   * filter of getUnsentDrafts restricted to one account and without the xguid condition.
   */
  public override fun observeDraftCount(accountId: String): Flow<Long> {
    val _sql: String = "SELECT COUNT(*) FROM Mail WHERE accountId = ? AND folderPath = 'INBOX/Drafts' AND isDeletedLocally == 0 AND outboxState is NULL"
    return createFlow(__db, false, arrayOf("Mail")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        val _result: Long
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits, across all accounts, the visible rows in INBOX/Drafts with a non-NULL outboxState,
   * newest first. On outboxState this is the complement of the rows counted by observeDraftCount.
   */
  public override fun observeDrafts(): Flow<List<Mail>> {
    val _sql: String = "SELECT * FROM Mail WHERE folderPath = 'INBOX/Drafts' AND isDeletedLocally == 0 AND outboxState is not NULL ORDER BY dateAndTime DESC"
    return createFlow(__db, false, arrayOf("Mail")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfXguid: Int = getColumnIndexOrThrow(_stmt, "xguid")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfFolderPath: Int = getColumnIndexOrThrow(_stmt, "folderPath")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfRecipients: Int = getColumnIndexOrThrow(_stmt, "recipients")
        val _columnIndexOfDateAndTime: Int = getColumnIndexOrThrow(_stmt, "dateAndTime")
        val _columnIndexOfHasAttachments: Int = getColumnIndexOrThrow(_stmt, "hasAttachments")
        val _columnIndexOfIsForwarded: Int = getColumnIndexOrThrow(_stmt, "isForwarded")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
        val _columnIndexOfIsAnswered: Int = getColumnIndexOrThrow(_stmt, "isAnswered")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _columnIndexOfIsReadLocally: Int = getColumnIndexOrThrow(_stmt, "isReadLocally")
        val _columnIndexOfIsDeletedLocally: Int = getColumnIndexOrThrow(_stmt, "isDeletedLocally")
        val _columnIndexOfPreviewText: Int = getColumnIndexOrThrow(_stmt, "previewText")
        val _columnIndexOfOutboxState: Int = getColumnIndexOrThrow(_stmt, "outboxState")
        val _columnIndexOfRequestReadReceipt: Int = getColumnIndexOrThrow(_stmt, "requestReadReceipt")
        val _columnIndexOfReturnReadReceiptTo: Int = getColumnIndexOrThrow(_stmt, "returnReadReceiptTo")
        val _columnIndexOfIsReadReceiptAsked: Int = getColumnIndexOrThrow(_stmt, "isReadReceiptAsked")
        val _columnIndexOfUndoToken: Int = getColumnIndexOrThrow(_stmt, "undoToken")
        val _columnIndexOfIsExternalContentLoaded: Int = getColumnIndexOrThrow(_stmt, "isExternalContentLoaded")
        val _columnIndexOfAttachments: Int = getColumnIndexOrThrow(_stmt, "attachments")
        val _columnIndexOfSenderName: Int = getColumnIndexOrThrow(_stmt, "sender_name")
        val _columnIndexOfSenderAddress: Int = getColumnIndexOrThrow(_stmt, "sender_address")
        val _columnIndexOfHtml: Int = getColumnIndexOrThrow(_stmt, "html")
        val _columnIndexOfRichText: Int = getColumnIndexOrThrow(_stmt, "richText")
        val _columnIndexOfPlain: Int = getColumnIndexOrThrow(_stmt, "plain")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "reply_to_name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "reply_to_address")
        val _columnIndexOfShowListSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListSeal")
        val _columnIndexOfShowDetailSeal: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailSeal")
        val _columnIndexOfShowListLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showListLogo")
        val _columnIndexOfShowDetailLogo: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_showDetailLogo")
        val _columnIndexOfListLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_listLogoUrl")
        val _columnIndexOfDetailLogoUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_detailLogoUrl")
        val _columnIndexOfEmailSealUrl: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrl")
        val _columnIndexOfEmailSealUrlDark: Int = getColumnIndexOrThrow(_stmt, "trusted_dialog_emailSealUrlDark")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_method")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "list_unsubscribe_uri")
        val _result: MutableList<Mail> = mutableListOf()
        while (_stmt.step()) {
          val _item: Mail
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpXguid: String
          _tmpXguid = _stmt.getText(_columnIndexOfXguid)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpAccountId: String?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          }
          val _tmpFolderPath: String
          _tmpFolderPath = _stmt.getText(_columnIndexOfFolderPath)
          val _tmpSubject: String
          _tmpSubject = _stmt.getText(_columnIndexOfSubject)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfRecipients)
          val _tmpRecipients: RecipientAddressList
          _tmpRecipients = __converters.convertJSONRecipientAddressList(_tmp)
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfDateAndTime)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfDateAndTime)
          }
          val _tmpDateAndTime: Date?
          _tmpDateAndTime = __converters.timestampToDate(_tmp_1)
          val _tmpHasAttachments: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfHasAttachments).toInt()
          _tmpHasAttachments = _tmp_2 != 0
          val _tmpIsForwarded: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsForwarded).toInt()
          _tmpIsForwarded = _tmp_3 != 0
          val _tmpPriority: String?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmpPriority = null
          } else {
            _tmpPriority = _stmt.getText(_columnIndexOfPriority)
          }
          val _tmpIsAnswered: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsAnswered).toInt()
          _tmpIsAnswered = _tmp_4 != 0
          val _tmpIsRead: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsRead).toInt()
          _tmpIsRead = _tmp_5 != 0
          val _tmpIsReadLocally: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsReadLocally)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsReadLocally).toInt()
          }
          _tmpIsReadLocally = _tmp_6?.let { it != 0 }
          val _tmpIsDeletedLocally: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsDeletedLocally).toInt()
          _tmpIsDeletedLocally = _tmp_7 != 0
          val _tmpPreviewText: String?
          if (_stmt.isNull(_columnIndexOfPreviewText)) {
            _tmpPreviewText = null
          } else {
            _tmpPreviewText = _stmt.getText(_columnIndexOfPreviewText)
          }
          val _tmpOutboxState: String?
          if (_stmt.isNull(_columnIndexOfOutboxState)) {
            _tmpOutboxState = null
          } else {
            // outboxState is never null in this result, because the query requires it to be not
            // NULL.
            _tmpOutboxState = _stmt.getText(_columnIndexOfOutboxState)
          }
          val _tmpRequestReadReceipt: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfRequestReadReceipt).toInt()
          _tmpRequestReadReceipt = _tmp_8 != 0
          val _tmpReturnReadReceiptTo: String?
          if (_stmt.isNull(_columnIndexOfReturnReadReceiptTo)) {
            _tmpReturnReadReceiptTo = null
          } else {
            _tmpReturnReadReceiptTo = _stmt.getText(_columnIndexOfReturnReadReceiptTo)
          }
          val _tmpIsReadReceiptAsked: Boolean
          val _tmp_9: Int
          _tmp_9 = _stmt.getLong(_columnIndexOfIsReadReceiptAsked).toInt()
          _tmpIsReadReceiptAsked = _tmp_9 != 0
          val _tmpUndoToken: String?
          if (_stmt.isNull(_columnIndexOfUndoToken)) {
            _tmpUndoToken = null
          } else {
            _tmpUndoToken = _stmt.getText(_columnIndexOfUndoToken)
          }
          val _tmpIsExternalContentLoaded: Boolean
          val _tmp_10: Int
          _tmp_10 = _stmt.getLong(_columnIndexOfIsExternalContentLoaded).toInt()
          _tmpIsExternalContentLoaded = _tmp_10 != 0
          val _tmp_11: String
          _tmp_11 = _stmt.getText(_columnIndexOfAttachments)
          val _tmpAttachments: AttachmentList
          _tmpAttachments = __converters.convertJSONToAttachmentList(_tmp_11)
          val _tmpSender: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfSenderName) && _stmt.isNull(_columnIndexOfSenderAddress))) {
            val _tmpName: String?
            if (_stmt.isNull(_columnIndexOfSenderName)) {
              _tmpName = null
            } else {
              _tmpName = _stmt.getText(_columnIndexOfSenderName)
            }
            val _tmpAddress: String
            _tmpAddress = _stmt.getText(_columnIndexOfSenderAddress)
            _tmpSender = MessageAddress(_tmpName, _tmpAddress)
          } else {
            _tmpSender = null
          }
          val _tmpMailBody: MailBody?
          if (!(_stmt.isNull(_columnIndexOfHtml) && _stmt.isNull(_columnIndexOfRichText) &&
              _stmt.isNull(_columnIndexOfPlain))) {
            val _tmpHtml: String?
            if (_stmt.isNull(_columnIndexOfHtml)) {
              _tmpHtml = null
            } else {
              _tmpHtml = _stmt.getText(_columnIndexOfHtml)
            }
            val _tmpRichText: String?
            if (_stmt.isNull(_columnIndexOfRichText)) {
              _tmpRichText = null
            } else {
              _tmpRichText = _stmt.getText(_columnIndexOfRichText)
            }
            val _tmpPlain: String?
            if (_stmt.isNull(_columnIndexOfPlain)) {
              _tmpPlain = null
            } else {
              _tmpPlain = _stmt.getText(_columnIndexOfPlain)
            }
            _tmpMailBody = MailBody(_tmpHtml, _tmpRichText, _tmpPlain)
          } else {
            _tmpMailBody = null
          }
          val _tmpReplyTo: MessageAddress?
          if (!(_stmt.isNull(_columnIndexOfName) && _stmt.isNull(_columnIndexOfAddress))) {
            val _tmpName_1: String?
            if (_stmt.isNull(_columnIndexOfName)) {
              _tmpName_1 = null
            } else {
              _tmpName_1 = _stmt.getText(_columnIndexOfName)
            }
            val _tmpAddress_1: String
            _tmpAddress_1 = _stmt.getText(_columnIndexOfAddress)
            _tmpReplyTo = MessageAddress(_tmpName_1, _tmpAddress_1)
          } else {
            _tmpReplyTo = null
          }
          val _tmpTrustedDialog: TrustedDialog?
          if (!(_stmt.isNull(_columnIndexOfShowListSeal) && _stmt.isNull(_columnIndexOfShowDetailSeal) &&
              _stmt.isNull(_columnIndexOfShowListLogo) && _stmt.isNull(_columnIndexOfShowDetailLogo) &&
              _stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
              _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
            val _tmpShowListSeal: Boolean
            val _tmp_15: Int
            _tmp_15 = _stmt.getLong(_columnIndexOfShowListSeal).toInt()
            _tmpShowListSeal = _tmp_15 != 0
            val _tmpShowDetailSeal: Boolean
            val _tmp_16: Int
            _tmp_16 = _stmt.getLong(_columnIndexOfShowDetailSeal).toInt()
            _tmpShowDetailSeal = _tmp_16 != 0
            val _tmpShowListLogo: Boolean
            val _tmp_17: Int
            _tmp_17 = _stmt.getLong(_columnIndexOfShowListLogo).toInt()
            _tmpShowListLogo = _tmp_17 != 0
            val _tmpShowDetailLogo: Boolean
            val _tmp_18: Int
            _tmp_18 = _stmt.getLong(_columnIndexOfShowDetailLogo).toInt()
            _tmpShowDetailLogo = _tmp_18 != 0
            val _tmpIconSet: IconSet?
            if (!(_stmt.isNull(_columnIndexOfListLogoUrl) && _stmt.isNull(_columnIndexOfDetailLogoUrl) &&
                _stmt.isNull(_columnIndexOfEmailSealUrl) && _stmt.isNull(_columnIndexOfEmailSealUrlDark))) {
              val _tmpListLogoUrl: String
              _tmpListLogoUrl = _stmt.getText(_columnIndexOfListLogoUrl)
              val _tmpDetailLogoUrl: String
              _tmpDetailLogoUrl = _stmt.getText(_columnIndexOfDetailLogoUrl)
              val _tmpEmailSealUrl: String
              _tmpEmailSealUrl = _stmt.getText(_columnIndexOfEmailSealUrl)
              val _tmpEmailSealUrlDark: String
              _tmpEmailSealUrlDark = _stmt.getText(_columnIndexOfEmailSealUrlDark)
              _tmpIconSet = IconSet(_tmpListLogoUrl, _tmpDetailLogoUrl, _tmpEmailSealUrl, _tmpEmailSealUrlDark)
            } else {
              _tmpIconSet = null
            }
            _tmpTrustedDialog = TrustedDialog(_tmpShowListSeal, _tmpShowDetailSeal, _tmpShowListLogo, _tmpShowDetailLogo, _tmpIconSet)
          } else {
            _tmpTrustedDialog = null
          }
          val _tmpListUnsubscribe: ListUnsubscribe?
          if (!(_stmt.isNull(_columnIndexOfMethod) && _stmt.isNull(_columnIndexOfUri))) {
            val _tmpMethod: String?
            if (_stmt.isNull(_columnIndexOfMethod)) {
              _tmpMethod = null
            } else {
              _tmpMethod = _stmt.getText(_columnIndexOfMethod)
            }
            val _tmpUri: String?
            if (_stmt.isNull(_columnIndexOfUri)) {
              _tmpUri = null
            } else {
              _tmpUri = _stmt.getText(_columnIndexOfUri)
            }
            _tmpListUnsubscribe = ListUnsubscribe(_tmpMethod, _tmpUri)
          } else {
            _tmpListUnsubscribe = null
          }
          _item = Mail(_tmpId,_tmpXguid,_tmpMessageId,_tmpAccountId,_tmpFolderPath,_tmpSender,_tmpSubject,_tmpRecipients,_tmpMailBody,_tmpDateAndTime,_tmpHasAttachments,_tmpIsForwarded,_tmpPriority,_tmpIsAnswered,_tmpReplyTo,_tmpTrustedDialog,_tmpIsRead,_tmpIsReadLocally,_tmpIsDeletedLocally,_tmpPreviewText,_tmpOutboxState,_tmpRequestReadReceipt,_tmpReturnReadReceiptTo,_tmpIsReadReceiptAsked,_tmpListUnsubscribe,_tmpUndoToken,_tmpIsExternalContentLoaded,_tmpAttachments)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-time count, for one account, of visible INBOX/Drafts rows whose outboxState is not NULL;
   * observeOutboxCount runs the same SQL as a Flow. It runs read-only without a transaction.
   */
  public override fun countDraftsInOutbox(accountId: String): Long = performBlocking(__db,
      true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM Mail WHERE accountId = ? AND folderPath = 'INBOX/Drafts' AND isDeletedLocally == 0 AND outboxState is not NULL"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, accountId)
      val _result: Long
      if (_stmt.step()) {
        val _tmp: Long
        // getLong(0) reads the single COUNT(*) column by position, since the query returns no
        // named entity columns.
        _tmp = _stmt.getLong(0)
        _result = _tmp
      } else {
        _result = 0L
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Flow form of countDraftsInOutbox, emitting the count again after each change to Mail.
   */
  public override fun observeOutboxCount(accountId: String): Flow<Long> {
    val _sql: String = "SELECT COUNT(*) FROM Mail WHERE accountId = ? AND folderPath = 'INBOX/Drafts' AND isDeletedLocally == 0 AND outboxState is not NULL"
    return createFlow(__db, false, arrayOf("Mail")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        val _result: Long
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts, over all accounts, visible INBOX/Drafts rows whose outboxState is not NULL. This is
   * the same filter as observeDrafts, read once, read-only and without a transaction.
   */
  public override fun countUnsentDrafts(): Long = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM Mail WHERE folderPath = 'INBOX/Drafts' AND isDeletedLocally == 0 AND outboxState is not NULL"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _result: Long
      if (_stmt.step()) {
        val _tmp: Long
        _tmp = _stmt.getLong(0)
        _result = _tmp
      } else {
        _result = 0L
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets isDeletedLocally on every row of one account and folder at once, 1 for true and 0 for
   * false. Because the folder observers filter on isDeletedLocally == 0, true hides the whole
   * folder from them and false shows it again.
   */
  public override fun setDeletedLocally(
    accountId: String,
    folderPath: String,
    isDeleted: Boolean,
  ): Unit {
    val _sql: String = "UPDATE Mail SET isDeletedLocally = ? WHERE accountId = ? AND folderPath = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The boolean is stored as 1 or 0, the same encoding the adapters use, so the == 0 filters
        // in the reads see it.
        val _tmp: Int = if (isDeleted) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 3
        _stmt.bindText(_argIndex, folderPath)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isDeletedLocally for the given ids within one account and folder. The flag comes first in
   * the SQL, so it takes position 1, accountId 2 and folderPath 3, and the ids start at 4. The ids
   * are strings and are bound as text.
   */
  public override fun setDeletedLocallyForIds(
    accountId: String,
    folderPath: String,
    ids: List<String>,
    isDeleted: Boolean,
  ): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE Mail SET isDeletedLocally = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" WHERE accountId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND folderPath = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND id IN(")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: Int = if (isDeleted) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 3
        _stmt.bindText(_argIndex, folderPath)
        _argIndex = 4
        // For two ids, the ids take positions 4 and 5, and the statement text ends with id
        // IN(?,?).
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears local state in all folders of one account: isReadLocally goes back to NULL and
   * isDeletedLocally to 0, making every row visible again to the folder observers.
   */
  public override fun resetLocalFlags(accountId: String): Unit {
    val _sql: String = "UPDATE MAIL SET isReadLocally = null, isDeletedLocally = 0 WHERE accountId = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the rows of one account and folder whose messageId is listed. Ids without a matching
   * row are ignored, and an empty list deletes nothing.
   */
  public override fun deleteMailsByMessageIds(
    accountId: String,
    folderPath: String,
    ids: List<String>,
  ): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM Mail WHERE accountId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND folderPath = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND messageId IN(")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, folderPath)
        _argIndex = 3
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same as deleteMailsByMessageIds, but matches the id column, with the ids bound as longs.
   */
  public override fun deleteMailsById(
    accountId: String,
    folderPath: String,
    ids: List<Long>,
  ): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM Mail WHERE accountId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND folderPath = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND id IN(")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, folderPath)
        _argIndex = 3
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes those listed ids that belong to the account and whose dateAndTime is earlier than
   * date. Rows with a NULL dateAndTime are never deleted, since a comparison with NULL is not
   * true.
   */
  public override fun deleteMailsOlderThan(
    mailIds: List<Long>,
    accountId: String,
    date: Date,
  ): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM Mail WHERE id IN(")
    val _inputSize: Int = mailIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND accountId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND dateAndTime < ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The ids come first in this SQL, so they take positions 1 to mailIds.size before any
        // fixed parameter.
        for (_item: Long in mailIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // Positions after the id list are derived from its size: for two mailIds, the ids take 1
        // and 2, accountId 3 and the timestamp 4.
        _argIndex = 1 + _inputSize
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2 + _inputSize
        // The date goes through dateToTimestamp like stored dates, so both sides of the comparison
        // use the same encoding. If the converter yields null, NULL is bound and no row matches.
        val _tmp: Long? = __converters.dateToTimestamp(date)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, _tmp)
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isReadLocally back to NULL for the listed message ids in one account and folder, leaving
   * isRead unchanged.
   */
  public override fun clearReadLocallyState(
    accountId: String,
    folderPath: String,
    messageIds: List<String>,
  ): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE Mail SET isReadLocally = null WHERE accountId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND folderPath = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND messageId IN(")
    val _inputSize: Int = messageIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, folderPath)
        _argIndex = 3
        for (_item: String in messageIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isReadLocally to 1 for rows of one account and folder whose messageId is among the given
   * values. The values are bound as longs starting at position 3.
   */
  public override fun markReadLocally(
    accountId: String,
    folderPath: String,
    ids: List<Long>,
  ): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE Mail SET isReadLocally = 1 WHERE accountId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND folderPath = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND messageId IN(")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, folderPath)
        _argIndex = 3
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counterpart of markReadLocally: writes 0 instead of 1, with the same parameter layout and the
   * same messageId condition.
   */
  public override fun markNotReadLocally(
    accountId: String,
    folderPath: String,
    ids: List<Long>,
  ): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE Mail SET isReadLocally = 0 WHERE accountId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND folderPath = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND messageId IN(")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, folderPath)
        _argIndex = 3
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isRead to 0 and isReadLocally to NULL for the listed message ids of one account in every
   * folder; it mirrors markMessagesRead.
   */
  public override fun markUnread(accountId: String, ids: List<String>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE Mail SET isRead = 0, isReadLocally = null WHERE accountId = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND messageId IN(")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads only id and messageId for every row of one account and folder, locally deleted ones
   * included, without building full Mail objects. It runs once, read-only and without a
   * transaction.
   */
  public override fun getIdAndMessageIds(accountId: String, folderPath: String):
      List<MailDao.IdAndMessageId> {
    val _sql: String = "SELECT id, messageId FROM Mail WHERE accountId = ? AND folderPath = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, folderPath)
        val _result: MutableList<MailDao.IdAndMessageId> = mutableListOf()
        while (_stmt.step()) {
          val _item: MailDao.IdAndMessageId
          val _tmpId: Long
          // Columns are read by position because the SELECT names exactly two of them: id at 0 and
          // messageId at 1. Reordering the SELECT requires swapping these two reads.
          _tmpId = _stmt.getLong(0)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(1)
          // Each row becomes one MailDao.IdAndMessageId, built from the id and the messageId; the
          // list keeps SQLite's unspecified row order, since the query has no ORDER BY.
          _item = MailDao.IdAndMessageId(_tmpId,_tmpMessageId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns no converter classes, because the converter this DAO needs is the Converters
     * instance created in its own field.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
