/*
 * Debug screen that looks up one inbox message by id and account, renders its body in a WebView
 * and can store a draft copy in the outbox. onResume wires the views and two click handlers. The
 * load handler runs getEmail, which copies cursor columns into a Bundle, and then
 * getCurrentMessageObject, which turns that Bundle into the OutboxMessage kept in the
 * outboxMessage field. The save handler passes that field and the id in messageidToSearch to
 * saveMessageIntoOutbox, so saving does nothing until a load has built a message.
 */
package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.database.Contract;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.util.HtmlUtilities;

import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.Message;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.OutboxMessage;
import mail.telekom.de.util.DateFormatter;
import core.mail.lib.util.IdGenerator;
import mail.telekom.de.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * Screen that loads one stored message by id, shows it, and writes a draft copy into the outbox.
 * As EmmaFragment, back closes the host activity.
 */
public class TestDatabaseFragment extends BaseFragment implements EmmaFragment {

    public static final String FRAGMENT_NAME = TestDatabaseFragment.class.getName();
    @Inject public ActionBarController actionBarController;
    @Inject public EmmaPreferences emmaPreferences;
    public TextView textLog;
    public EditText messageIdText;
    /**
     * Set on each load click from either the edit text or the spinner, and passed together with
     * "INBOX" to setTypeDraft when saving.
     */
    public String messageidToSearch;
    /**
     * Stays null until a load click builds a message; the save handler checks for null before
     * using it.
     */
    public OutboxMessage outboxMessage;
    public Spinner spinner;
    public CheckBox isEdiTextChecked;
    public WebView webView;

    public TestDatabaseFragment(){}

    public static TestDatabaseFragment newInstance() {
        return new TestDatabaseFragment();
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the host activity rather than only this fragment; getActivity() must be
        // non-null, so this relies on the fragment still being attached.
        getActivity().finish();
        return true;
    }

    @Override
    public boolean needsBackNavigation() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // framework adds the view itself.
        View view = inflater.inflate(R.layout.fragment_test_database, container, false);
        return view;
    }

    @Override
    public void onResume() {
        // Views are looked up and listeners set on every resume; each setOnClickListener and
        // setAdapter call replaces the previous one instead of stacking.
        super.onResume();
        View view = getView();
        Button testLoadMsg = (Button) view.findViewById(R.id.test_load_message);
        Button testSaveMessage = (Button) view.findViewById(R.id.test_save_message);
        TextView testLoadedMessage = (TextView) view.findViewById(R.id.test_text_loaded_message);
        textLog = (TextView) view.findViewById(R.id.test_text_email_content);
        messageIdText = (EditText)view.findViewById(R.id.test_edittext_messageid);
        spinner = (Spinner)view.findViewById(R.id.test_spinner_messageids);
        isEdiTextChecked = (CheckBox)view.findViewById(R.id.test_checkbox_use_edittext);
        webView = (WebView)view.findViewById(R.id.test_webview);
        // Fixed ids offered when the checkbox is unchecked, shown with the platform's simple
        // spinner layouts.
        List<String> spinnerItems = new ArrayList<>();
        spinnerItems.add("1562059750-1608");
        spinnerItems.add("1562059750-1604");
        spinnerItems.add("1562059750-1603");
        spinnerItems.add("1562059752-195");
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, spinnerItems);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);

        testLoadMsg.setOnClickListener((view1) -> {
            try {
                // The checkbox chooses the id source: typed text when checked, otherwise the
                // current spinner selection.
                if(isEdiTextChecked.isChecked()) {
                    messageidToSearch = messageIdText.getEditableText().toString();
                } else {
                    messageidToSearch = spinner.getSelectedItem().toString();
                }

                EmmaAccount account =  emmaAccountManager.getActiveAccount();
                Folder folder = new Folder("", "/");
                // The query inside getEmail filters only by message id and the account's hash.
                Bundle msgBundle = getEmail(account, view1.getContext(), folder, messageidToSearch);
                outboxMessage = getCurrentMessageObject(view1.getContext(), account, msgBundle);
                String text = outboxMessage.getBody().getText();

                // JavaScript is switched off before loading, and the body is always loaded as
                // UTF-8 HTML, whatever format the row declared.
                webView.getSettings().setJavaScriptEnabled(false);
                webView.loadDataWithBaseURL("", text, "text/html", "UTF-8", "");
                testLoadedMessage.setText(outboxMessage.getHeader().getSubject());

            } catch (Exception e) {
                // Any failure in the chain is only printed, such as a null spinner selection or no
                // active account, and the previous outboxMessage stays in place.
                e.printStackTrace();
            }
        });

        testSaveMessage.setOnClickListener((view1)-> {
            // Saving needs a message from an earlier load; otherwise the click is ignored.
            if (outboxMessage != null) {
                saveMessageIntoOutbox(view1.getContext(), emmaAccountManager.getActiveAccount(), outboxMessage);
            }
        });


    }

    /**
     * Builds a reply-style OutboxMessage from a Bundle filled by getEmail. Missing keys fall back
     * to a null sender, "" CC text, "" subject, null body, format 0 and date 0.
     */
    private OutboxMessage getCurrentMessageObject(Context applicationContext, EmmaAccount activeAccount, Bundle messageBundle) {
        // This key holds an intent action string, not a column. getEmail never puts it, so for its
        // Bundles intentAction is null and the stored action becomes "".
        String intentAction = messageBundle.getString("de.meldalio.mail.intent.action.ACTION_COMPOSE_REPLY");
        String sender = messageBundle.getString("sender", null);
        String recipientsCC = messageBundle.getString("recipients_cc", "");

        String subject = messageBundle.getString("subject", "");
        String body = messageBundle.getString("body", null);
        int bodyFormat = messageBundle.getInt("body_format");
        long deliveryDate = messageBundle.getLong("date_received", 0);

        List<MessageAddress> senders = new ArrayList<>();
        List<MessageAddress> recipientsNoGson = new ArrayList<>();

        final Gson gson = new Gson();
        Type listType = new TypeToken<List<MessageAddress>>() {
        }.getType();

        // sender holds a single MessageAddress as JSON, while recipients_cc holds a JSON array
        // that is parsed with the TypeToken list type.
        if (sender != null) {
            try {
                senders.add(gson.fromJson(sender, MessageAddress.class));
            } catch (JsonSyntaxException e) {
                // a malformed sender is skipped
            }
        }
        // Empty text and the literal string "null" are both skipped. For example, "[]" parses to
        // an empty list, while "null" keeps the fresh ArrayList.
        if (recipientsCC != null && !recipientsCC.isEmpty() && !recipientsCC.equals("null")) {
            try {
                recipientsNoGson = gson.fromJson(recipientsCC, listType);
            } catch (JsonSyntaxException e) {
                // keep the empty list
            }
        }

        OutboxMessage message = new OutboxMessage();
        message.setHeader(new MessageHeader());
        message.getHeader().setAccountMd5(activeAccount.getMd5Hash());
        // Only the first parsed sender is used; a null or malformed sender leaves the header
        // sender null.
        message.getHeader().setSender(senders.isEmpty() ? null : senders.get(0));
        message.getHeader().setRecipientsCC(recipientsNoGson);
        // Add the reply prefix to the subject and flatten line breaks
        subject = (applicationContext.getResources().getString(R.string.compose_reply_subject_aw_prefix) + subject).replace(System.getProperty("line.separator"), " ");
        // Only the platform line separator is replaced. Where that separator is "\n", subject
        // "A\nB" becomes prefix + "A B", while any "\r" stays.
        message.getHeader().setSubject(subject);
        new DateFormatter(applicationContext).format(new Date(deliveryDate), 0x02);

        // A null action is stored as an empty string, so setIntentAction never receives null.
        String actionString = "";
        if (intentAction != null) {
            actionString += intentAction;
        }

        message.setIntentAction(actionString);

        MessageText messagePart = new MessageText();
        messagePart.setText(body);
        // fromValue maps the stored int; an absent body_format arrives here as 0.
        messagePart.setTextFormat(MessageTextFormat.fromValue(bodyFormat));
        message.setBody(messagePart);
        message.getHeader().setPriority(Priority.NORMAL);
        return message;

    }

    public static Bundle getEmail(EmmaAccount account, Context context, Folder emmaFolder, String messageId) {

        Bundle bundle = new Bundle();
        // The selection args fill the two ? placeholders in order: the message id first, then the
        // account hash.
        String[] args = new String[]{messageId, account.getMd5Hash()};
        String[] projection = new String[]{
                "date_received", "subject", "sender", "td_result_bi_flag",
                "td_result_bo_flag", "td_result_eo_flag", "td_result_ei_flag", "td_result_check_id",
                "td_result_path_id", "recipients", "recipients_cc", "recipients_bcc",
                "has_attachments", "body", "body_format", "attachment_meta",
                "priority"
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Contract.Messages.Inbox.CONTENT_URI, projection, "msg_id=? AND account=?", args, null);
            // Only the first matching row is copied. On a fresh cursor, moveToNext moves to that
            // row, and it returns false on an empty result, leaving the Bundle empty rather than
            // null.
            if (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("sender"));
                String recipients = cursor.getString(cursor.getColumnIndex("recipients"));
                String recipientsCC = cursor.getString(cursor.getColumnIndex("recipients_cc"));
                String recipientsBcc = cursor.getString(cursor.getColumnIndex("recipients_bcc"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                int bodyFormat = cursor.getInt(cursor.getColumnIndex("body_format"));
                String subject = cursor.getString(cursor.getColumnIndex("subject"));
                long dataReceieved = cursor.getLong(cursor.getColumnIndex("date_received"));

                // The keys mirror the column names, so getCurrentMessageObject can read them back;
                // msg_id is the requested id, not a column value.
                bundle.putString("msg_id", messageId);
                bundle.putString("subject", subject);
                bundle.putString("sender", name);
                bundle.putString("recipients", recipients);
                bundle.putString("recipients_cc", recipientsCC);
                bundle.putString("recipients_bcc", recipientsBcc);
                bundle.putString("body", body);
                bundle.putInt("body_format", bodyFormat);
                bundle.putLong("date_received", dataReceieved);
            }
        } catch(Exception e){
                Log.d("ERROR", e.getLocalizedMessage());
                e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor after a success, an empty result or an
            // exception alike.
            if (cursor != null) {
                cursor.close();
            }
        }

        return bundle;
    }

    /**
     * Sets the attachment flag, records the draft type, lets HtmlUtilities process the content,
     * then inserts the message's ContentValues into the outbox with several columns overridden.
     * Returns true only when the insert yields a non-null Uri; a thrown exception is logged and
     * gives false.
     */
    private boolean saveMessageIntoOutbox(Context context, EmmaAccount activeAccount, OutboxMessage tempMessage) {

        MessageHeader header = tempMessage.getHeader();

        // hasAttachments is true when either the attachments list or the compose attachments list
        // is non-null and non-empty; && binds tighter than ||, so each list is checked as a pair.
        if(header != null) header.setHasAttachments(tempMessage.getAttachments() != null && !tempMessage.getAttachments().isEmpty() || tempMessage.getComposeAttachments() != null && !tempMessage.getComposeAttachments().isEmpty());

        // The current body is recorded as the old reply text before processing may hand back a
        // different message object.
        tempMessage.setOldMessageTextForReplyOrForward(tempMessage.getBody());
        tempMessage.setTypeDraft("INBOX", messageidToSearch, OutboxMessage.OutboxMessageType.SEND_TYPE_DRAFT);

        Message sendMsgResp = new Message();
        sendMsgResp.setBody(new MessageText(MessageTextFormat.PLAIN, "Reply MessageText"));

        String emmaFooter = "TestEmmaFooter";
        String replyFooter = "Test ReplyFooter";

        HtmlUtilities.mergeNewAndReplyTextParts(tempMessage.getBody().getText(), emmaFooter, replyFooter, sendMsgResp.getBody().getContent());

        // The returned message is cast back to OutboxMessage and used from here on in place of the
        // argument.
        tempMessage = (OutboxMessage) HtmlUtilities.processMessageContent(context, tempMessage);

        ContentValues values = tempMessage.toContentValues();

        // _id is removed so the insert does not carry an id from the message object, and the
        // provider assigns the row id.
        values.remove("_id");

        // Body, format and account are written after toContentValues, overwriting any values it
        // put under those keys.
        values.put("body", tempMessage.getBody().getText());
        values.put("body_format", tempMessage.getBody().getFormat().getValue());
        values.put("account", activeAccount.getMd5Hash());

        values.put("is_draft", 1);
        // A fixed marker plus a generated id replaces the reply subject built earlier, so each
        // saved draft gets its own subject.
        values.put("subject", "TESTFRAGMENT " + IdGenerator.generate());
        values.put("date_sent", System.currentTimeMillis());

        // Priority is stored as the enum's string form through concatenation with "".
        values.put("priority", "" + Priority.NORMAL);


        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(Contract.Messages.Outbox.CONTENT_URI, values);
        } catch (Exception e) {
            Logger.error("TESTFRAGMENT", "Could not save the message into outbox!", e);
            Logger.error("FOLDER_LIST_CURSOR_LOG", "Could not save the message into outbox!", e);
        }
        return uri != null;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
