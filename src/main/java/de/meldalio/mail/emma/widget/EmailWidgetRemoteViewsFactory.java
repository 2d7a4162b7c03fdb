package de.meldalio.mail.emma.widget;

import de.meldalio.mail.database.Contract;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.gson.Gson;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.deeplink.DeepLinkUtil;

import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import mail.telekom.de.util.Logger;
import mail.telekom.de.util.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

public class EmailWidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory, Injectable {

    public static final String WIDGET_TRACE = "widget_trace";
    public static final String ALL_ACCOUNTS = "*";

    @Inject
    public WidgetSettingsManager widgetSettingsManager;


    @Inject
    public EmmaAccountManager emmaAccountManager;

    public Context context = null;
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public static final int EMAIL_ITEMS_IN_WIDGET = 10;
    public final List<MessageHeader> msgHeaders = new ArrayList<MessageHeader>();
    public int unreadCount = -1;
    public final DateFormatter dateFormat;
    public int totalCount = -1;

    public EmailWidgetRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);

        ensureInjection();
        this.dateFormat = new DateFormatter(context);
        loadData();
    }

    private RemoteViews createEmailFooter(String accountMd5Hash, EmmaAccount account) {
        if (!account.getUserPreferences(context).isAccountRegistered()) {
            return createEmailFooterAccountNotRegisteredItem(accountMd5Hash);
        } else if (msgHeaders.isEmpty()) {
            return createEmailFooterNoEmailsItem(accountMd5Hash);
        } else if (totalCount == msgHeaders.size() && !msgHeaders.isEmpty()) {
            return createEmailFooterAllEmailsDisplayedItem(accountMd5Hash);
        } else {
            return createEmailFooterMoreEmailsAvailableItem(accountMd5Hash);
        }
    }

    private RemoteViews createEmailFooterItem(String accountMd5Hash) {
        Logger.log(WIDGET_TRACE, "EmailWidgetRemoteViewsFactory#createEmailFooterItem()");

        RemoteViews ret;

        if (ALL_ACCOUNTS.equals(accountMd5Hash)){
            if (!emmaAccountManager.hasAccounts()) {
                ret = createEmailFooterAccountIsNullItem();
            }else {
                ret = getEmailFooter(accountMd5Hash);
            }
        } else {

            EmmaAccount account = emmaAccountManager.getAccountByMd5(accountMd5Hash);
            if (account == null) {
                ret = createEmailFooterAccountIsNullItem();
            } else {
                ret = createEmailFooter(accountMd5Hash, account);
            }
        }

        return ret;
    }

    private RemoteViews createEmptyRowItem() {
        Logger.log(WIDGET_TRACE, "EmailWidgetRemoteViewsFactory#createEmptyRowItem()");

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_email_entry);

        rv.setViewVisibility(R.id.widget_email_entry_unread_marker, View.INVISIBLE);
        rv.setViewVisibility(R.id.widget_email_entry_attachment_icon, View.INVISIBLE);
        rv.setViewVisibility(R.id.widget_email_entry_reply, View.GONE);
        rv.setViewVisibility(R.id.widget_email_entry_forward, View.GONE);


        return rv;
    }

    private void ensureInjection() {
        try {
            ((ObjectGraphProvider) context).injectFromObjectGraph(this);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
        }
    }

    private RemoteViews getEmailFooter(String accountMd5Hash) {

        if (!emmaAccountManager.hasAccountsWithEmail()) {
            return createEmailFooterAccountNotRegisteredItem(accountMd5Hash);
        } else if (msgHeaders.isEmpty()) {
            return createEmailFooterNoEmailsItem(accountMd5Hash);
        } else if (totalCount == msgHeaders.size() && !msgHeaders.isEmpty()) {
            return createEmailFooterAllEmailsDisplayedItem(accountMd5Hash);
        } else {
            return createEmailFooterMoreEmailsAvailableItem(accountMd5Hash);
        }
    }

    private List<MessageHeader> getMessageHeaders(String accountMd5Hash) {
        String selection = "folder_path_string_hack = ? AND is_msg_in_progress_atm = 0 AND account = ?";
        String[] selectionArgs = new String[]{"INBOX", accountMd5Hash};
        String sortOrder = "date_sent DESC LIMIT " + EMAIL_ITEMS_IN_WIDGET;

        Cursor cursor = null;
        List<MessageHeader> list = new ArrayList<MessageHeader>();

        String[] projection = {
                "_id",
                "account",
                "seen",
                "msg_id",
                "unique_msg_id",
                "sender",
                "date_sent",
                "subject",
                "has_attachments",
                "answered",
                "forwarded"
        };
        ContentResolver cr = context.getContentResolver();
        cursor = cr.query(Contract.Messages.Inbox.CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        if ((null != cursor) && (cursor.moveToFirst())) {
            while (!cursor.isAfterLast()) {
                MessageHeader addressListTypes = new MessageHeader();
                addressListTypes.setAccountMd5(cursor.getString(cursor.getColumnIndex("account")));
                addressListTypes.setMessageId(cursor.getString(cursor.getColumnIndex("msg_id")));
                addressListTypes.setUniqueMessageId(cursor.getString(cursor.getColumnIndex("unique_msg_id")));
                addressListTypes.setSender(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("sender")), MessageAddress.class));
                addressListTypes.setSeen(cursor.getInt(cursor.getColumnIndexOrThrow("seen")) == 1);
                addressListTypes.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
                addressListTypes.setHasAttachments(cursor.getInt(cursor.getColumnIndexOrThrow("has_attachments")) == 1);
                addressListTypes.setDateSent(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date_sent"))));
                addressListTypes.setAnswered(cursor.getInt(cursor.getColumnIndexOrThrow("answered")) == 1);
                addressListTypes.setForwarded(cursor.getInt(cursor.getColumnIndexOrThrow("forwarded")) == 1);

                list.add(addressListTypes);

                cursor.moveToNext();
            }
        }
        if (null != cursor && !cursor.isClosed()) {
            cursor.close();
        }

        return list;
    }

    private int getTotalCount(EmmaAccount account) {
        return account.getUserPreferences(context).getTotalMessagesCount();
    }

    private int getUnifiedTotalCount(List<EmmaAccount> accounts) {
        int totalCount = 0;
        for (EmmaAccount account : accounts) {
            totalCount += account.getUserPreferences(context).getTotalMessagesCount();
        }
        return totalCount;
    }

    private int getUnifiedUnreadCount(List<EmmaAccount> accounts) {
        int unreadCount = 0;
        for (EmmaAccount account : accounts) {
            unreadCount += account.getUserPreferences(context).getUnreadMessagesCount();
        }
        return unreadCount;
    }

    private int getUnreadCount(EmmaAccount account) {
        return account.getUserPreferences(context).getUnreadMessagesCount();
    }

    private void loadData() {
        String widgetAccountId = widgetSettingsManager.getWidgetAccountMd5(widgetId);
        final long token = Binder.clearCallingIdentity();
        msgHeaders.clear();

        if (ALL_ACCOUNTS.equals(widgetAccountId)) {
            boolean hasAccounts = emmaAccountManager.hasAccounts();
            boolean hasAccountsWithEmail = emmaAccountManager.hasAccountsWithEmail();

            if (!hasAccounts || !hasAccountsWithEmail) {
                totalCount = -1;
                unreadCount = -1;

                return;
            }

            List<EmmaAccount> accounts = emmaAccountManager.getAccounts();
            List<MessageHeader> allMsgHeaders = new ArrayList<>();

            for (EmmaAccount account : accounts) {
                allMsgHeaders.addAll(getMessageHeaders(account.getMd5Hash()));
            }

            // there's the challenge to order the list by the highest date!
            Collections.sort(allMsgHeaders, (o1, o2) -> o2.getDateSent().compareTo(o1.getDateSent()));

            msgHeaders.addAll(allMsgHeaders.subList(0, Math.min(allMsgHeaders.size(), EMAIL_ITEMS_IN_WIDGET)));
            unreadCount = getUnifiedUnreadCount(accounts);
            totalCount = getUnifiedTotalCount(accounts);

        } else {
            EmmaAccount account = emmaAccountManager.getAccountByMd5(widgetAccountId);

            if (account == null) {
                totalCount = -1;
                unreadCount = -1;

                Logger.log(WIDGET_TRACE, "EmailWidgetRemoteViewsFactory#loadData()  " +
                        "if (telekomAccountManager.getActiveAccount() == null) {...}");
                return;
            }
            Logger.log(WIDGET_TRACE, "EmailWidgetRemoteViewsFactory#loadData()  " +
                    "if (telekomAccountManager.getActiveAccount() != null) {...}");

            msgHeaders.addAll(getMessageHeaders(widgetAccountId));
            totalCount = getTotalCount(account);
            unreadCount = getUnreadCount(account);

        }

        Binder.restoreCallingIdentity(token);
    }

    public RemoteViews createEmailFooterAccountIsNullItem() {
        // build remote view
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_footer);
        widget.setViewVisibility(R.id.widget_email_footer_content, View.VISIBLE);
        widget.setImageViewBitmap(android.R.id.text1, TelekomWidgetTextView.buildTextImageEmailItemSender(context, context.getString(R.string.telekom_mail).toUpperCase(), true));
        widget.setImageViewBitmap(R.id.widget_email_footer_content, TelekomWidgetTextView.buildTextImageEmailItemSubject(context, context.getString(R.string.widget_account_setup)));
        widget.setOnClickFillInIntent(R.id.widget_footer_id, getOpenAppIntent("de.meldalio.mail.extra.WIDGET_START_NOW", true, false));

        return widget;
    }

    public RemoteViews createEmailFooterAccountNotRegisteredItem(String accountMd5Hash) {
        // build remote view
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_footer);
        widget.setViewVisibility(R.id.widget_email_footer_content, View.VISIBLE);
        widget.setImageViewBitmap(android.R.id.text1, TelekomWidgetTextView.buildTextImageEmailItemSender(context, context.getString(R.string.telekom_mail).toUpperCase(), true));
        widget.setImageViewBitmap(R.id.widget_email_footer_content, TelekomWidgetTextView.buildTextImageEmailItemSubject(context, context.getString(R.string.widget_account_register)));
        widget.setOnClickFillInIntent(R.id.widget_footer_id, ALL_ACCOUNTS.equals(accountMd5Hash)
                    ? getOpenAppIntent()
                    : getShowInboxIntent(accountMd5Hash, false));

        return widget;
    }

    public RemoteViews createEmailFooterAllEmailsDisplayedItem(String accountMd5Hash) {
        // build remote view
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_footer);
        widget.setViewVisibility(android.R.id.text1, View.GONE);
        widget.setImageViewBitmap(R.id.widget_email_footer_content, TelekomWidgetTextView.buildTextImageEmailItemSubject(context, context.getString(R.string.widget_to_inbox)));
        widget.setOnClickFillInIntent(R.id.widget_footer_id, getShowInboxIntent(accountMd5Hash, true));

        return widget;
    }

    public RemoteViews createEmailFooterMoreEmailsAvailableItem(String accountMd5Hash) {
        // build remote view
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_footer);
        widget.setViewVisibility(android.R.id.text1, View.VISIBLE);
        widget.setImageViewBitmap(android.R.id.text1, null);
        widget.setImageViewBitmap(R.id.widget_email_footer_content, TelekomWidgetTextView.buildTextImageEmailItemSubject(context, context.getString(R.string.widget_more_in_inbox)));
        widget.setOnClickFillInIntent(R.id.widget_footer_id, getShowInboxIntent(accountMd5Hash, true));

        return widget;
    }

    public RemoteViews createEmailFooterNoEmailsItem(String accountMd5Hash) {
        // build remote view
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_footer);
        widget.setViewVisibility(android.R.id.text1, View.VISIBLE);
        widget.setImageViewBitmap(android.R.id.text1, TelekomWidgetTextView.buildTextImageEmailItemSender(context, context.getString(R.string.widget_no_emails).toUpperCase(), true));
        widget.setImageViewBitmap(R.id.widget_email_footer_content, TelekomWidgetTextView.buildTextImageEmailItemSubject(context, context.getString(R.string.widget_to_inbox)));
        widget.setOnClickFillInIntent(R.id.widget_footer_id, getShowInboxIntent(accountMd5Hash, true));

        return widget;
    }

    public RemoteViews createEmailHeaderItem() {
        // build remote view
        RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.widget_header);
        widget.setTextViewText(android.R.id.text1, "");

        if (unreadCount > 0) {
            widget.setViewVisibility(R.id.widget_header_unread_count, View.VISIBLE);
            widget.setImageViewBitmap(R.id.widget_header_unread_count, TelekomWidgetTextView.buildTextImageEmailUnreadBubble(context, unreadCount + ""));
        } else {
            widget.setViewVisibility(R.id.widget_header_unread_count, View.INVISIBLE);
        }
        widget.setOnClickFillInIntent(R.id.widget_header_id, getOpenAppIntent("de.meldalio.mail.extra.WIDGET_MAIL_ICON", true, shouldOpenUpselling()));

        return widget;
    }

    public RemoteViews createEmailListItem(int elementNumber) {
        RemoteViews emailListItemView = new RemoteViews(context.getPackageName(), R.layout.widget_email_entry);

        String formattedDate = dateFormat.format(msgHeaders.get(elementNumber).getDateSent(), 1);

        //sender
        emailListItemView.setImageViewBitmap(R.id.widget_email_entry_sender, TelekomWidgetTextView.buildTextImageEmailItemSender(context, msgHeaders.get(elementNumber).getSender().getAddress(), !msgHeaders.get(elementNumber).isSeen()));

        // date
        emailListItemView.setImageViewBitmap(R.id.widget_email_entry_date, TelekomWidgetTextView.buildTextImageEmailItemDate(context, formattedDate));

        // subject
        Logger.log(WIDGET_TRACE, "CRASH: subject (raw):" + msgHeaders.get(elementNumber).getSubject());
        Logger.log(WIDGET_TRACE, "CRASH: subject (cut):" + msgHeaders.get(elementNumber).getSubject());
        emailListItemView.setImageViewBitmap(R.id.widget_email_entry_subject, TelekomWidgetTextView.buildTextImageEmailItemSubject(context, msgHeaders.get(elementNumber).getSubject()));

        // unread marker
        if (!msgHeaders.get(elementNumber).isSeen()) {
            emailListItemView.setViewVisibility(R.id.widget_email_entry_unread_marker, View.VISIBLE);
        } else {
            emailListItemView.setViewVisibility(R.id.widget_email_entry_unread_marker, View.INVISIBLE);
        }

        // attachments icon
        if (msgHeaders.get(elementNumber).hasAttachments()) {
            emailListItemView.setViewVisibility(R.id.widget_email_entry_attachment_icon, View.VISIBLE);
        } else {
            emailListItemView.setViewVisibility(R.id.widget_email_entry_attachment_icon, View.INVISIBLE);
        }

        // replied icon
        if (msgHeaders.get(elementNumber).isAnswered()){
            emailListItemView.setViewVisibility(R.id.widget_email_entry_reply, View.VISIBLE);
        } else {
            emailListItemView.setViewVisibility(R.id.widget_email_entry_reply, View.GONE);
        }

        //arrow icon
        if (msgHeaders.get(elementNumber).isForwarded()){
            emailListItemView.setViewVisibility(R.id.widget_email_entry_forward, View.VISIBLE);
        } else{
            emailListItemView.setViewVisibility(R.id.widget_email_entry_forward, View.GONE);
        }


        EmmaAccount account = emmaAccountManager.getAccountByMd5(msgHeaders.get(elementNumber).getAccountMd5());

        if (account != null){
            emailListItemView.setOnClickFillInIntent(
                    R.id.widget_email_entry_entire_layout,
                    getEmailDetailIntent(
                            account,
                            getMessageHeaderListForAccount(account.getMd5Hash()),
                            msgHeaders.get(elementNumber).getUniqueMessageId(),
                            true
                    )
            );
        }

        return emailListItemView;
    }

    @Override
    public int getCount() {
        if (widgetSettingsManager.getWidgetAccountMd5(widgetId) == null) {
            Logger.log(WIDGET_TRACE, "EmailWidgetRemoteViewsFactory#getCount() 2");
            return 2;
        }
        Logger.log(WIDGET_TRACE, "EmailWidgetRemoteViewsFactory#getCount() " + (msgHeaders.size() + 2));
        return msgHeaders.size() + 2;
    }
    public Intent getEmailDetailIntent(EmmaAccount account, String uniqueMsgId, boolean isWidget) {
        Uri uri = DeepLinkUtil.generateDeepLinkUri(context, account, "INBOX", new MessageHeader(), uniqueMsgId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_EVENT", "de.meldalio.mail.extra.WIDGET_MAIL_ITEM");
        intent.putExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_WIDGET_TYPE", isWidget);
        intent.putExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_ACCOUNT_MD5", account.getMd5Hash());
        return intent;
    }
    @Override
    public RemoteViews getLoadingView() {
        Logger.log(WIDGET_TRACE, "getLoadingView(). this :" + this);
        final RemoteViews loadingView = new RemoteViews(context.getPackageName(), R.layout.widget_loading_view);
        loadingView.setImageViewBitmap(R.id.loading_view_text, TelekomWidgetTextView.buildTextImageEmailItemSubject(context, context.getResources().getString(R.string.widget_loading_view_text)));
        return loadingView;
    }
    public List<MessageHeader> getMessageHeaderListForAccount(String account) {
        List<MessageHeader> ret = new ArrayList<MessageHeader>();
        for (MessageHeader each : msgHeaders) {
            if (each.getAccountMd5().equals(account)) {
                ret.add(each);
            }
        }
        return ret;
    }
    public Intent getOpenAppIntent() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
    public Intent getShowInboxIntent(String accountMd5Hash, boolean isWidget) {
        EmmaAccount account = ALL_ACCOUNTS.equals(accountMd5Hash)
                ? emmaAccountManager.getActiveAccount()
                : emmaAccountManager.getAccountByMd5(accountMd5Hash);
        Uri uri = DeepLinkUtil.generateDeepLinkUri(context, account, "INBOX", new MessageHeader(), null);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_EVENT", "de.meldalio.mail.extra.WIDGET_MORE_MAILS");
        intent.putExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_WIDGET_TYPE", isWidget);
        return intent;
    }
    @Override
    public RemoteViews getViewAt(int elementNumber) {
        RemoteViews ret = null;
        try {
            Logger.log(WIDGET_TRACE, "EmailWidgetRemoteViewsFactory#getViewAt( " + elementNumber + " )");
            // create header item
            int active_mails = elementNumber - 1;
            if (active_mails == -1) {
                Logger.log(WIDGET_TRACE, "EmailWidgetRemoteViewsFactory#getViewAt( " + active_mails + " ) ==> creating header");
                ret = createEmailHeaderItem();
            }
            // create footer item
            else if (active_mails == msgHeaders.size()) {
                Logger.log(WIDGET_TRACE, "EmailWidgetRemoteViewsFactory#getViewAt( " + active_mails + " ) ==> creating footer");
                ret = createEmailFooterItem(widgetSettingsManager.getWidgetAccountMd5(widgetId));
            }
            // create email list item
            else {
                Logger.log(WIDGET_TRACE, "EmailWidgetRemoteViewsFactory#getViewAt( " + active_mails + " ) ==> just a row");
                ret = createEmailListItem(active_mails);
            }

        } catch (Exception e) {
        }

        if (ret == null) {
            // this is just a non-interactive row
            ret = createEmptyRowItem();
        }

        return ret;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // header, footer, item
        return 3;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        Logger.log(WIDGET_TRACE, "EmailWidgetRemoteViewsFactory#onDataSetChanged()");
        loadData();
    }

    @Override
    public void onDestroy() {
    }

    public boolean shouldOpenUpselling(){
        String widgetAccountId = widgetSettingsManager.getWidgetAccountMd5(widgetId);
        if (ALL_ACCOUNTS.equals(widgetAccountId)){
            boolean hasAccounts = emmaAccountManager.hasAccounts();
            boolean hasAccountsWithEmail = emmaAccountManager.hasAccountsWithEmail();

            if (hasAccounts && !hasAccountsWithEmail){
                return true;
            } else {
                return false;
            }
        }else {
            if (emmaAccountManager.getAccountByMd5(widgetAccountId) != null
                && emmaAccountManager.getAccountByMd5(widgetAccountId).getUserPreferences(context).isUpsellingPending()){
                return true;
            } else {
                return false;
            }
        }
    }

    public Intent getOpenAppIntent(String webtrekkExtraKey, boolean isWidget, boolean shouldOpenUpselling) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (shouldOpenUpselling){
            intent.setAction("de.meldalio.mail.action.ACTION_MAIN_ACTIVITY_FROM_UPSELLING_WIDGET");
            intent.putExtra("de.meldalio.mail.extra.EXTRA_UPSELLING_ACCOUNT_MD5", widgetSettingsManager.getWidgetAccountMd5(widgetId));
        } else {
            if (ALL_ACCOUNTS.equals(widgetSettingsManager.getWidgetAccountMd5(widgetId))){
                intent.putExtra("de.meldalio.mail.extra.EXTRA_UNIFIED_ACCOUNT_MD5", ALL_ACCOUNTS);
            } else {
                intent.putExtra("de.meldalio.mail.extra.EXTRA_ACCOUNT_MD5", widgetSettingsManager.getWidgetAccountMd5(widgetId));
            }
        }
        intent.putExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_EVENT", webtrekkExtraKey);
        intent.putExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_WIDGET_TYPE", isWidget);
        return intent;
    }

    public Intent getEmailDetailIntent(EmmaAccount account, List<MessageHeader> msgHeaderList, String uniqueMsgId, boolean isWidget) {
        Uri uri = DeepLinkUtil.generateDeepLinkUriWithMessageHeaderList(context, account, "INBOX", msgHeaderList, uniqueMsgId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_EVENT", "de.meldalio.mail.extra.WIDGET_MAIL_ITEM");
        intent.putExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_WIDGET_TYPE", isWidget);
        intent.putExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_ACCOUNT_MD5", account.getMd5Hash());
        return intent;
    }
}
