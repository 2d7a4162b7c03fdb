package de.meldalio.mail.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;

import de.meldalio.mail.model.mime.MimeType;
import de.meldalio.mail.util.DebugToast;
import mail.telekom.de.util.Logger;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers and shared keys for intents. The extra, action and request-code values are
 * matched elsewhere, so changing a string breaks intents that were already created with it.
 */
public final class Intents {

    public static final String TAG = Intents.class.getSimpleName();
	/**
	 * Extra key for showing multiple notifications.
	 */
	public static final String MULTIPLE_NOTIFICATIONS = "de.meldalio.mail.extra.MULTIPLE_NOTIFICATIONS";

	/**
	 * Extra key for a single notification.
	 */
	public static final String SINGLE_NOTIFICATION = "de.meldalio.mail.extra.EXTRA_SINGLE_NOTIFICATION";

	/**
	 * Extra key for upselling account.
	 */
	public static final String EXTRA_UPSELLING_ACCOUNT_MD5 = "de.meldalio.mail.extra.EXTRA_UPSELLING_ACCOUNT_MD5";

	/**
	 * Extra key for account MD5 hash.
	 */
	public static final String EXTRA_ACCOUNT_MD5 = "de.meldalio.mail.extra.EXTRA_ACCOUNT_MD5";

	/**
	 * Extra key to display unified inbox.
	 */
	public static final String EXTRA_UNIFIED_ACCOUNT_MD5 = "de.meldalio.mail.extra.EXTRA_UNIFIED_ACCOUNT_MD5";

	/**
	 * Extra key for webtrekk widget type.
	 */
	public static final String EXTRA_WEBTREKK_WIDGET_TYPE = "de.meldalio.mail.extra.EXTRA_WEBTREKK_WIDGET_TYPE";

	/**
	 * Extra key for webtrekk event tag.
	 */
	public static final String EXTRA_WEBTREKK_EVENT = "de.meldalio.mail.extra.EXTRA_WEBTREKK_EVENT";

	/**
	 * Extra key for webtrekk account.
	 */
	public static final String EXTRA_WEBTREKK_ACCOUNT_MD5 = "de.meldalio.mail.extra.EXTRA_WEBTREKK_ACCOUNT_MD5";

    /**
     * Intent action to indicate email composing via a shortcut.
     */
    public static final String ACTION_COMPOSE_NEW_SHORTCUT = "de.meldalio.mail.intent.action.ACTION_COMPOSE_NEW_SHORTCUT";

    /**
     * Intent action to indicate composing an email reply.
     */
    public static final String ACTION_COMPOSE_REPLY = "de.meldalio.mail.intent.action.ACTION_COMPOSE_REPLY";

    /**
     * Intent action to indicate email reply.
     */
    public static final String ACTION_REPLY_TO_MESSAGE = "de.meldalio.mail.intent.action.ACTION_REPLY_TO_MESSAGE";

    /**
     * Intent action to indicate email forward.
     */
    public static final String ACTION_COMPOSE_FORWARD = "de.meldalio.mail.intent.action.ACTION_COMPOSE_FORWARD";

    /**
     * Intent action to indicate opening message in outbox folder.
     */
    public static final String ACTION_COMPOSE_OUTBOX = "de.meldalio.mail.intent.action.ACTION_COMPOSE_OUTBOX";

    /**
     * Intent action to indicate opening draft message for compose.
     */
    public static final String ACTION_COMPOSE_DRAFT = "de.meldalio.mail.intent.action.ACTION_COMPOSE_DRAFT";

    /**
     * Intent action to indicate opening message in outbox folder in recall mode.
     */
    public static final String ACTION_COMPOSE_RECALL = "de.meldalio.mail.intent.action.ACTION_COMPOSE_RECALL";

    /**
     * Intent action to delete a message.
     */
    public static final String ACTION_DELETE_MESSAGE = "de.meldalio.mail.intent.action.ACTION_DELETE_MESSAGE";

    /**
     * Intent action to indicate composing a new email.
     */
    public static final String ACTION_COMPOSE_NEW = "de.meldalio.mail.intent.action.ACTION_COMPOSE_NEW";

    /**
     * Intent action to show inbox.
     */
    public static final String ACTION_SHOW_INBOX = "de.meldalio.mail.intent.action.ACTION_SHOW_INBOX";

    /**
     * Intent action to show upselling screen.
     */
    public static final String ACTION_SHOW_UPSELLING = "de.meldalio.mail.intent.action.ACTION_SHOW_UPSELLING";

    /**
     * Intent action to show message in inbox.
     */
    public static final String ACTION_SHOW_INBOX_MESSAGE = "de.meldalio.mail.intent.action.ACTION_SHOW_INBOX_MESSAGE";

    /**
     * Intent action to view message in outbox.
     */
    public static final String ACTION_SHOW_OUTBOX = "de.meldalio.mail.intent.action.ACTION_SHOW_OUTBOX";

    /**
     * Intent action to restart activity when opening a deep link
     */
    public static final String ACTION_RESTART_TO_VIEW_USING_DEEP_LINK = "de.meldalio.mail.intent.action.ACTION_RESTART_TO_VIEW_USING_DEEP_LINK";

    /**
     * Intent action to load Inbox from AttachmentActivity.
     */
    public static final String ACTION_MAIN_ACTIVITY_FROM_ATTACHMENT = "de.meldalio.mail.ACTION_MAIN_ACTIVITY_FROM_ATTACHMENT";

    /**
     * Intent action to load Inbox from ComposeActivity.
     */
    public static final String ACTION_MAIN_ACTIVITY_FROM_COMPOSE = "de.meldalio.mail.ACTION_MAIN_ACTIVITY_FROM_COMPOSE";

    public static final String ACTION_MAIN_ACTIVITY_FROM_UPSELLING_WIDGET = "de.meldalio.mail.action.ACTION_MAIN_ACTIVITY_FROM_UPSELLING_WIDGET";

    public static final String WIDGET_START_NOW = "de.meldalio.mail.extra.WIDGET_START_NOW";

    public static final String WIDGET_MAIL_ICON = "de.meldalio.mail.extra.WIDGET_MAIL_ICON";

    /**
     * Intent extra key indicating the subject, sender and date of the message
     */
    public static final String WIDGET_MAIL_ITEM = "de.meldalio.mail.extra.WIDGET_MAIL_ITEM";

    public static final String WIDGET_MORE_MAILS = "de.meldalio.mail.extra.WIDGET_MORE_MAILS";

    /**
     * Request codes must stay distinct so an activity result can be traced back to the screen that
     * was started.
     */
    public static final int REQUEST_CODE_FEEDBACK = 1002;
    public static final int REQUEST_CODE_ATTACHMENT = 1003;
    public static final int REQUEST_CODE_TUTORIAL = 1004;

    /**
     * Checks whether compose mail is opened from Telekom Mail application or
     * not. Possible actions: new, reply, forward, outbox, draft
     */
    public static boolean composeOpenedFromTelekomMail(Intent intent) {
        // A null intent leaves the action null; every equals() below then returns false. Recall is
        // not in this list.
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        return Intents.ACTION_COMPOSE_NEW.equals(action)
                || Intents.ACTION_COMPOSE_REPLY.equals(action)
                || Intents.ACTION_COMPOSE_FORWARD.equals(action)
                || Intents.ACTION_COMPOSE_OUTBOX.equals(action)
                || Intents.ACTION_COMPOSE_DRAFT.equals(action);
    }

    /**
     * The intent must be non-null. SEND gives a one-element list whose element is null if
     * EXTRA_STREAM is missing. SEND_MULTIPLE returns the extra's list itself, which is null when
     * absent. Any other action gives an empty list.
     */
    public static List<Uri> getComposeMailAttachmentUris(Intent intent) {
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            List<Uri> uris = new ArrayList<>();
            uris.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
            return uris;
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        }
        return new ArrayList<>();
    }

    public static String getComposeMailRecipient(Intent intent) {
        // Requires non-null intent data. The scheme-specific part before any query is returned decoded.
        String recipient = intent.getData().getEncodedSchemeSpecificPart();
        int queryStart = recipient != null ? recipient.indexOf('?') : -1;
        if (queryStart != -1) {
            recipient = recipient.substring(0, queryStart);
        }
        recipient = Uri.decode(recipient);
        return recipient;
    }

    public static String getComposeMailSubject(Intent intent) {
        String subject = null;

        // Uri.getQueryParameter throws on opaque URIs such as "mailto:..." and on null data. In
        // those cases the subject comes from EXTRA_SUBJECT instead.
        try {
            subject = intent.getData().getQueryParameter("subject");
        } catch (Exception e) {
            Logger.log(TAG, "Exception is handled", e);
            subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        }

        return subject;
    }

    /**
     * Returns "" rather than null when the intent is null, the query is absent, the key is
     * missing, the key has no value, or decoding fails. A non-null intent must carry data.
     */
    public static String getQueryParameter(Intent intent, String key) {
        if (intent == null) {
            return "";
        }

        String query = intent.getData().getEncodedQuery();
        // The key is encoded so it can be compared with the raw encoded query text.
        key = Uri.encode(key, null);
        if (query == null)
            return "";
        int queryLength = query.length();
        int keyIndex = 0;
        // Walks one "name[=value]" segment per pass, split on '&'. With query "a&b=1" and key "a":
        // keyEnd is 1 and the first '=' is at 3, past keyEnd, so the segment has no value and ""
        // is returned.
        while (true) {
            int nextKeyIndex = query.indexOf('&', keyIndex);
            int keyEnd = (nextKeyIndex != -1 ? nextKeyIndex : queryLength);
            int valueIndex = query.indexOf('=', keyIndex);
            // An '=' beyond this segment belongs to a later pair, so this segment ends with its
            // name.
            if ((valueIndex > keyEnd) || (valueIndex == -1)) {
                valueIndex = keyEnd;
            }
            // The length check comes before regionMatches, so only exact names match. "subj" does
            // not match "subject".
            if ((valueIndex - keyIndex) == key.length()) {
                if (query.regionMatches(keyIndex, key, 0, key.length())) {
                    if (valueIndex == keyEnd) {
                        return ("");
                    } else {
                        String valueString = query.substring(valueIndex + 1,
                                keyEnd);
                        String decodedValue = "";
                        try {
                            // URLDecoder also turns '+' into a space. For example, "Hi%20there+x"
                            // becomes "Hi there x".
                            decodedValue = URLDecoder.decode(valueString,
                                    (StandardCharsets.UTF_8).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return decodedValue;

                    }
                }
            }
            if (nextKeyIndex == -1)
                return ("");
            // Skip past the '&' to the next segment's name.
            keyIndex = nextKeyIndex + 1;
        }
    }

    /**
     * True for app deep links, compose requests, and inbox, message or outbox actions. A null
     * intent is never handled.
     */
    public static boolean isActionToBeHandled(Intent intent) {
        return intent != null && (isTelekomMailIntent(intent) || isComposeMail(intent) || isShowInbox(intent)
                || isShowMessage(intent) || isShowOutbox(intent));
    }

    public static boolean isComposeMail(Intent intent) {
        return isComposeMailToRecipient(intent) || isComposeMailWithAttachments(intent);
    }

    // SENDTO or VIEW with a mailto uri
    public static boolean isComposeMailToRecipient(Intent intent) {
        // Needs SENDTO or VIEW plus a scheme starting with "mailto". The comparison is
        // case-sensitive.
        return intent != null && ((Intent.ACTION_SENDTO.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction())) &&
                intent.getData() != null && intent.getData().getScheme() != null && intent.getData().getScheme().startsWith("mailto"));
    }

    // called if content is shared from other apps
    public static boolean isComposeMailWithAttachments(Intent intent) {
        return intent != null && (Intent.ACTION_SEND.equals(intent.getAction()) ||
                Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()));
    }

    public static boolean isDeleteMessage(Intent intent) {
        return intent != null && Intents.ACTION_DELETE_MESSAGE.equals(intent.getAction());
    }

    public static boolean isRecall(Intent intent) {
        return intent != null && Intents.ACTION_COMPOSE_RECALL.equals(intent.getAction());
    }

    public static boolean isReply(Intent intent) {
        return intent != null && ACTION_REPLY_TO_MESSAGE.equals(intent.getAction());
    }

    // called when sharing text, like web address from browser
    public static boolean isShareTextComposeMail(Intent intent) {
        // The type is checked for null before parsing. EXTRA_TEXT must be present, or the share is
        // not treated as text.
        return intent != null && Intent.ACTION_SEND.equals(intent.getAction()) &&
                intent.getType() != null && (MimeType.parse(intent.getType())).getPrimaryType().equals("text")
                && intent.hasExtra(Intent.EXTRA_TEXT);
    }

    // called when sharing an email message (message/rfc822)
    public static boolean isShareToRecipientComposeMail(Intent intent) {
        // Exact string match, so a type carrying parameters does not match.
        return intent != null && Intent.ACTION_SEND.equals(intent.getAction()) &&
                intent.getType() != null && "message/rfc822".equals(intent.getType());
    }

    public static boolean isShowInbox(Intent intent) {
        return intent != null && Intents.ACTION_SHOW_INBOX.equals(intent.getAction());
    }

    public static boolean isShowMessage(Intent intent) {
        return intent != null && Intents.ACTION_SHOW_INBOX_MESSAGE.equals(intent.getAction());
    }

    public static boolean isShowOutbox(Intent intent) {
        return intent != null && Intents.ACTION_SHOW_OUTBOX.equals(intent.getAction());
    }

    public static boolean isTelekomMailIntent(Intent intent) {
        return intent != null && intent.getAction() != null && (intent.getAction().equals(Intent.ACTION_VIEW) || intent.getAction().equals(ACTION_RESTART_TO_VIEW_USING_DEEP_LINK))
                && intent.getDataString() != null && intent.getDataString().startsWith("telekommail://");
    }

    public static String normalizeMimeType(String type) {
        return Intent.normalizeMimeType(type);
    }

    public static Uri normalizeScheme(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null) return uri;  // let the Intent need to resolve
        String lowerScheme = scheme.toLowerCase(Locale.US);
        if (scheme.equals(lowerScheme)) return uri;  // no change
        return uri.buildUpon().scheme(lowerScheme).build();
    }

    /**
     * Intent for open web browser with desired uri link
     *
     * @param link
     * @return browser intent
     */
    public static Intent openBrowserUrl(String link) {
        // Uri.parse does not validate the link. A link nothing can open only fails when the
        // activity is started.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    /**
     * Only ActivityNotFoundException is caught. In that case the user sees a toast instead of a
     * crash.
     */
    public static void startActivityIntentByUrlSafe(Context context, String urlString) {
        try {
            context.startActivity(Intents.openBrowserUrl(urlString));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getResources().getString(R.string.invalid_url_error), Toast.LENGTH_LONG).show();
            Logger.log(TAG, "" + ex);
        }
    }

    /**
     * mimeType and context must be non-null. Analytics is sent on every call, before the chooser
     * decision.
     */
    public static Intent viewUri(Uri uri, MimeType mimeType, String name, Context context) {
        // create intent with ACTION_VIEW
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // grant read access to the uri and open in a new task
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        // add flags
        intent.addFlags(flags);
        // attach the mime type
        if (!"application/octet-stream".equals(mimeType.toString()) &&
                !"*/*".equals(mimeType.toString())) {
            // The type is only set for specific types. Both values are normalized because
            // intent filter matching is case-sensitive.
            intent.setDataAndType(Intents.normalizeScheme(uri), Intents.normalizeMimeType(mimeType.toString()));
        } else {
            intent.setData(Intents.normalizeScheme(uri));
        }
        // if there is no app to open the intent ask the user to choose an app
        Intent app = intent;
        PackageManager packageManager = context.getPackageManager();
        DebugToast.makeText(EmmaApplication.appContext, "Open: " + uri.getPath()).show();
        // Flags 0 means no match filtering. An empty result switches to a chooser titled with
        // name.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        if (list.isEmpty()) {
            app = Intent.createChooser(intent, name);
        }

        return app;
    }

}
