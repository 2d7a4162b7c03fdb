/*
 * Shows one stored email and manages its attachments. On resume a CursorLoader queries the message
 * row by account hash, message id and folder path. onLoadFinished fills the header views, hands
 * the body to the body adapter and the attachments to the footer container, then destroys the
 * loader. On a fresh start onActivityCreated also asks the messaging service to fetch the message,
 * and failures come back as EventBus events. Once the web view has loaded, formatted JavaScript
 * resizes spacers inside the page so the native header and attachments views can sit over it.
 * Touches from ObservableFrameLayout are forwarded to the web view, the header and the
 * attachments.
 */
package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.database.Contract;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.activities.OrientationChangedListener;
import de.meldalio.mail.emma.content.AttachmentCallback;
import de.meldalio.mail.emma.content.AttachmentDownloadCallback;
import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.content.MessageDispositionManager;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.messaging.messagedetail.errors.AttachmentLoadException;
import de.meldalio.mail.emma.sounds.SoundEffectManager;
import de.meldalio.mail.emma.view.ContactPhotoLoader;
import de.meldalio.mail.emma.view.message.detail.AttachmentsContainerView;
import de.meldalio.mail.emma.view.message.detail.AttachmentsContainerViewAdapter;
import de.meldalio.mail.emma.view.message.detail.MessageBodyContainerView;
import de.meldalio.mail.emma.view.message.detail.MessageBodyItemAdapter;
import de.meldalio.mail.emma.view.message.detail.MessageWebView;
import de.meldalio.mail.emma.view.message.detail.ObservableFrameLayout;
import de.meldalio.mail.thirdparty.NetworkException;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;
import de.meldalio.mail.util.EmmaSnackbarFactory;
import de.meldalio.mail.util.HtmlUtilities;
import de.meldalio.mail.util.Intents;
import de.meldalio.mail.xmoduletransmitters.SpicaErrorInterpreter;

import mail.telekom.de.database.AttachmentPreviewQuery;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.model.messaging.MessageHeader;
import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.AttachmentPreview;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.DispositionMessage;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.model.mime.MimeType;
import mail.telekom.de.ui.navigation.BackNavigationListener;
import mail.telekom.de.tracking.events.PageType;
import mail.telekom.de.tracking.events.TrackingEvents;
import mail.telekom.de.tracking.events.TrackingViewNames;
import de.meldalio.mail.util.DebugToast;
import mail.telekom.de.util.ArgumentsValidator;
import shared.mail.core.util.CursorUtils;
import mail.telekom.de.util.DateFormatter;
import mail.telekom.de.util.FontHelper;
import lib.core.app.util.ListUtils;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.util.AssetUtils;
import lib.mail.core.util.SnackbarController;
import shared.mail.core.util.drawable.RoundedContactDrawable;
import de.meldalio.mail.dagger.Injectable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.branding.IconSet;
import mail.telekom.de.model.branding.TrustedDialogResult;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the web view listener for the body container, the touch listener for the root frame
 * layout, the download listener for the attachments adapter, and the back and snackbar handler.
 * Arguments are read in onCreate, views are bound in onViewCreated, scripts are read in
 * onActivityCreated, and the bus and loader start in onResume, so each step relies on the ones
 * before it.
 */
public class EmailDetailFragment extends BaseFragment implements Injectable,
        MessageBodyContainerView.WebViewListener, ObservableFrameLayout.TouchEventsListener, AttachmentsContainerViewAdapter.OnDownloadAttachmentListener, BackNavigationListener, SnackbarController.SnackbarListener {
    public static final String FRAGMENT_NAME = EmailDetailFragment.class.getSimpleName();
    /**
     * ==============================================================================
     * Constants
     * <p>
     * Strings, keys, identifiers
     * ==============================================================================
     */
    public static final String TAG = EmailDetailFragment.class.getSimpleName();
    /**
     * Key of the nested bundle that onSaveInstanceState writes and restoreInstanceStates reads
     * back; it holds the all-at-once flag and the disabler visibility.
     */
    public static final String STATE = EmailDetailFragment.class.getCanonicalName();
    public static final int LOADER_ID_CONTACT_PHOTO = 815456;
    /**
     * Id of the single cursor loader; onResume inits it, the loader callbacks destroy it after a
     * successful load, and reloadMessage destroys and re-inits it.
     */
    public static final int LOADER_ID_CURSOR = 127682202;
    /**
     * Column order matters: onLoadFinished tests cursor.isNull(0), which is date_sent, the first
     * entry, while every other column is looked up by name.
     */
    public static final String[] PROJECTION = new String[]{
            "date_sent",
            "date_received",
            "subject",
            "sender",
            "td_result_bi_flag",
            "td_result_bo_flag",
            "td_result_eo_flag",
            "td_result_ei_flag",
            "td_result_check_id",
            "td_result_path_id",
            "recipients",
            "recipients_cc",
            "recipients_bcc",
            "has_attachments",
            "body",
            "body_format",
            "attachment_meta",
            "priority",
            "headerfields",
            "listUnsubscribe",
    };
    /**
     * Keys for the top-level saved state; restoreInstanceStates reads the same keys, so a rename
     * must change both sides.
     */
    public static final String STATE_IS_IN_SEARCH = "isSearch";
    public static final String STATE_EMMA_ACCOUNT = "emmaAccount";
    public static final String STATE_ATTACHMENTS_ALL_AT_ONCE = "attachments:isLoadingAllAttachmentsAtOnce";
    public static final String STATE_IS_DEEP_LINK = "isDeepLink";
    /**
     * The two request codes tell onRequestPermissionsResult whether to resume a single download
     * (atFileToDownload) or a batch (atFileListToDownload).
     */
    public static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_ONE_ATTACHMENT = 1991;
    public static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_ALL_ATTACHMENTS = 19991;
    public static final String STATE_IS_DISPOSITION_DIALOG_SHOWN = "isDispositionDialogShown";
    /**
     * Passed to FileProvider.getUriForFile in openAttachment; it has to equal the authority of the
     * app's declared FileProvider or no content URI can be built.
     */
    public static final String FILEPROVIDER_AUTHORITY = "de.meldalio.mail.fileprovider";
    public static final int OPEN_COMPOSE_REQUEST_CODE = 1001;
    /**
     * Index handed to TrustedDialogResult.getIconSet in showInboxBranding to pick the icon set
     * whose seal and badge URLs are loaded.
     */
    public static final int TRUSTED_DIALOG_ICON_SET_INDEX = 5;
    /**
     * One shared Gson instance parses the JSON text columns for sender, recipients and attachment
     * metadata.
     */
    public static final Gson GSON = new Gson();
    /**
     * Threshold for isBodyTooLarge; a body column size equal to or above this value is treated as
     * too large, and the body is not shown.
     */
    private static final int MAX_EMAIL_BODY_KB_SIZE = 1024;
    @Inject
    public EmmaPreferences emmaPreferences;
    @Inject
    public EventBus bus;
    @Inject
    public ImageLoader imageLoader;
    @Inject
    public LayoutInflater layoutInflater;
    @Inject
    public DatabaseOpener dbOpener;
    /**
     * Raw value of the listUnsubscribe column, read in onLoadFinished and exposed by
     * getListUnsubscribe; it stays unchanged if reading the column throws.
     */
    public String mListUnsubscribe;
    /**
     * Built in onLoadFinished as an object whose "header" key holds the stored header array;
     * getHeader searches it, and the disposition manager receives it when a notification is sent.
     */
    public JSONObject headerFields;
    /**
     * Created lazily in checkDispositionNotification. While it is non-null that method does
     * nothing, so the prompt runs at most once per fragment; the catch block resets it to null so
     * a later call can try again.
     */
    public MessageDispositionManager mMessageDispositionManager;
    public String mSubject;
    /**
     * Remembered here so that onRequestPermissionsResult can start the batch after the storage
     * permission is granted; the download callback also compares its counters with this list's
     * size.
     */
    public List<Attachment> atFileListToDownload;
    /**
     * Single attachment remembered for the permission callback, set before any check in the
     * single-download path.
     */
    public Attachment atFileToDownload;
    /**
     * Selects how the download callback reports results: true for one file, false for a batch
     * counted against atFileListToDownload.
     */
    public boolean downloadSingleAttachment;
    /**
     * Raw JSON of the attachment metadata list. It is parsed into AttachmentMetaData, and a
     * non-empty value is required before stored attachment files are restored.
     */
    public String mAttachmentMeta;
    /**
     * Set true by hideFromText and false at the start of displayHeaderInformation; while true,
     * addAddressViewsInLayoutThread skips the single-address (-1 layout id) renders.
     */
    public boolean mTrustedDialogVisible = false;
    /**
     * Becomes true in the delayed block of onWebContentLoadFinish after the spacers are set;
     * isMailLoadeded exposes it.
     */
    public boolean mDidLoadMessage = false;
    /**
     * Retry budget for third-party loads that fail with "Unable to connect to imap store". The
     * check is >= 0 before decrementing, so starting at 3 allows reloads at 3, 2, 1 and 0, four in
     * total.
     */
    public int maxAllowedTriesToRecoverLoading3rdPartyMessage = 3;
    /**
     * Screen width in density-independent pixels, computed in onActivityCreated; for example 1080
     * px at density 2.625 gives about 411 dp.
     */
    public float dpWidth;
    /**
     * Set in onLoadFinished when the first projected column is null or the body column exceeds the
     * size limit; the load then stops after showing an error.
     */
    public boolean isBodyTooLarge = false;
    /**
     * Target of every floating error. It is set by newInstance or setErrorCallback and cleared in
     * onDestroy; showFloatingError does nothing while it is null.
     */
    public EmailDetailPagerFragment.ErrorCallback mErrorCallback;
    /**
     * Default lambda answering false until onAttach replaces it with the activity.
     */
    public OrientationChangedListener orientationChangedListener = () -> false;

    /**
     * ==============================================================================
     * widgets
     * ==============================================================================
     */
    public CheckBox checkboxMoreToggle;
    /**
     * ==============================================================================
     * utils
     * ==============================================================================
     */
    public DateFormatter dateFormatter;
    /**
     * ==============================================================================
     * other
     * ==============================================================================
     */
    public MessageAddress sender = null;
    /**
     * Taken from the arguments in onCreate; checkDispositionNotification treats an already seen
     * message as answered without asking.
     */
    public boolean isSeen = false;
    /**
     * newInstance stores the inverse of isSeen here, and onActivityCreated passes it to
     * viewMessage.
     */
    public boolean isSilentFetch = true;
    /**
     * Both fields receive the same MessageText object in onLoadFinished; getMessageText returns
     * this one, and handleSpicaErrorEvent reads its content type.
     */
    public MessageText messageText = null;
    public MessageText mMessageText;
    /**
     * Stays empty until displayHeaderInformation builds it from a known sender; isEnabled reports
     * whether it is non-empty.
     */
    public String messageHeaderAsHtml = "";
    public View rootView;
    /**
     * Address row most recently inflated for a -1 layout id (the single "from" row); hideFromText
     * hides it.
     */
    public View mTextViewFrom;
    /**
     * Touch-down point of the current gesture, used by onLayoutTouchEvent to tell taps from drags
     * and reset on up or cancel.
     */
    public PointF coordsOfActionDown;
    public FloatingActionButton fabView;
    public TextView tvEmailToTextTitle, tvEmailFromTextTitle, fromLabel, subjectLabel;
    public View viewAddressCollapse;
    /**
     * Script templates read from raw resources in onActivityCreated and filled with String.format,
     * using the web view width and the header and footer heights as arguments.
     */
    public String headerDivInserter, footerDivInserter;
    public String iFrameAdjusterJS;
    public String headerAdjusterJS;
    public String footerAdjusterJS;
    /**
     * Both counters are reset by every download start; the download callback compares them with
     * the batch size to decide when progress ends and which toast to show.
     */
    public int numberOfFailedAttachments;
    public int numberOfAttachmentsHandled;
    @Inject
    public EmailMessagingService emailMessagingService;
    // Runs the header and footer size update scripts periodically.
    public final Timer timer = new Timer("HeaderPositionRetryTimer");
    /**
     * Each task is created at most once; the null check in updateHeaderSize and
     * startUpdateFooterSize keeps the timer from scheduling a second copy.
     */
    public TimerTask updateHeaderSizeTask, updateFooterSizeTask;
    /**
     * Set in onCreateView only if the activity implements the interface; onPreviewAttachmentImage
     * calls it without a null check.
     */
    public EmailDetailFragment.onAttachmentActionFragmentListener attachmentListener;
    /**
     * attachments data\UI
     */
    public List<AttachmentPreview> mAttachmentPreviews;
    /**
     * Attachments shown in the footer, rebuilt in onLoadFinished; when previews exist, it holds
     * only the attachments whose file name matches a preview.
     */
    public List<Attachment> mAttachmentFiles;

    /**
     * Placeholder listener used before onAttach and restored in onDetach, so calls after detach do
     * not reach a detached activity.
     */
    public DetailFragmentListener fragmentListener = new DetailFragmentListenerDefaultImpl();
    /**
     * message state
     */
    public int mAttachmentsSize;
    /**
     * True while a download-all runs. It is restored from state and cleared when a single
     * attachment is loaded; while true, openAttachment opens nothing, and load failures are
     * reported once per batch.
     */
    public boolean isLoadingAllAttachmentsAtOnce = false;
    public boolean hasAttachments = false;
    /**
     * True when the cached body column is non-null; the no-network error is then shown only for
     * HTML bodies.
     */
    public boolean mIsEmailCacheAvailable = false;
    public boolean isDeepLink;
    @Inject
    public AttachmentStore attachmentStore;
    /**
     * Persisted across recreation so a pending disposition prompt is not treated as answered on an
     * already seen message.
     */
    public boolean isDispositionDialogShown = false;

    /**
     * Chosen by the submenu dialog before it starts a download.
     */
    public AttachmentAction attachmentAction = AttachmentAction.OPEN;
    public boolean inSearch;

    /**
     * Asks the user whether a requested disposition notification should be sent.
     */
    private void checkDispositionNotification() {
        // Prompts at most once whether to send a read receipt requested by the
        // Disposition-Notification-To header. Each step must pass: the pager shows this message,
        // the header exists, no manager exists yet, no receipt was recorded and the folder is not
        // INBOX/Sent. Any exception, including a failed cast of the parent fragment, is swallowed
        // and resets the manager.
        try {
            if (((EmailDetailPagerFragment) getParentFragment()).isChildVisible(getMessageId())) {
                if (getHeader("Disposition-Notification-To") != null) {
                    // The manager doubles as a once-only guard: after the first pass it is
                    // non-null, and later calls from setMenuVisibility or onWebContentLoadFinish
                    // skip everything.
                    if (mMessageDispositionManager == null) {
                        mMessageDispositionManager = new MessageDispositionManager(getContext());
                        // Receipts are tracked per unique message id and account name, so the same
                        // message in another account is checked on its own.
                        boolean send = mMessageDispositionManager.isDispositionSent(getUniqueMessageId(), emmaAccount.name);

                        if (!send) {
                            // Messages in the sent folder never prompt.
                            if (getFolderPath().equals("INBOX/Sent")) {
                                return;
                            }
                            // A message that was already seen, with no dialog shown in this
                            // fragment before, is recorded as handled without asking; for example,
                            // reopening a read message in the inbox shows no dialog.
                            if (isSeen && !isDispositionDialogShown) {
                                if (!send) {
                                    mMessageDispositionManager.setDispositionSent(getUniqueMessageId(), emmaAccount.name);
                                }
                                return;
                            }
                            // The dialog cannot be cancelled, so it closes only through send or
                            // decline, and both record the receipt as handled.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                            alertDialogBuilder.setTitle(getString(R.string.disposition_requested_notificaiton_message));
                            // Send builds the disposition message from the subject and header
                            // fields, hands it to the messaging service for the account, then
                            // marks it sent.
                            alertDialogBuilder.setPositiveButton(getString(R.string.disposition_requested_notificaiton_send), (dialog, which) -> {
                                DispositionMessage disposition = mMessageDispositionManager.sendDisposition(getActivity(), emmaAccount, mSubject, headerFields);
                                emailMessagingService.sendNewMessageDisposition(emmaAccount, disposition, getSubscriberId(), false);
                                mMessageDispositionManager.setDispositionSent(getUniqueMessageId(), emmaAccount.name);
                                dialog.dismiss();
                            });
                            alertDialogBuilder.setNegativeButton(getString(R.string.disposition_requested_notificaiton_decline), (dialog, which) -> {
                                mMessageDispositionManager.setDispositionSent(getUniqueMessageId(), emmaAccount.name);
                                dialog.dismiss();
                            });

                            // The flag is set after show() so a recreated fragment restores it and
                            // does not silently mark the message as handled.
                            alertDialogBuilder.setCancelable(false);
                            SoundEffectManager.INSTANCE.playAssetSound(getContext(), SoundEffectManager.SOUNDFILES.NOTIFICATION_IN_APP_SOUND.getSoundFileName());
                            AlertDialog alert = alertDialogBuilder.create();
                            alert.show();
                            isDispositionDialogShown = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mMessageDispositionManager = null;

        }
    }

    /**
     * Marks the trusted branding as visible, which makes later single-address renders skip, and
     * hides the stored sender row if there is one.
     */
    private void hideFromText() {
        mTrustedDialogVisible = true;
        if (mTextViewFrom != null) {
            mTextViewFrom.setVisibility(View.GONE);
        }

    }

    /**
     * Feeds the footer adapter. It does nothing only when both lists are null or empty, creates
     * the adapter on first use and updates it afterwards, and re-sets the action listener each
     * time.
     */
    private void displayAttachmentInformation(List<AttachmentPreview> attachmentPreviews, List<Attachment> attachments) {
        boolean emptyAttachmentPreviews = (attachmentPreviews == null || attachmentPreviews.isEmpty());
        boolean emptyAttachments = (attachments == null || attachments.isEmpty());

        if (emptyAttachmentPreviews && emptyAttachments) {
            return;
        }

        if (attachmentsView.getAdapter() == null) {
            attachmentsView.setAdapter(new AttachmentsContainerViewAdapter(attachmentPreviews, attachments, mAttachmentsSize, getResources().getBoolean(R.bool.is_tablet), this));
        } else {
            attachmentsView.getAdapter().updateAttachmentsContainerAdapter(attachmentPreviews, attachments, mAttachmentsSize, getResources().getBoolean(R.bool.is_tablet));
        }

        attachmentsView.setOnAttachmentActionListener(attachmentActionListener);
    }

    /**
     * Treats a body as having external content if its text contains the literal `<img src="http`;
     * https URLs match because they share the prefix, while `<img alt="x" src="http...">` does
     * not.
     */
    private boolean bodyHasExternalContent(MessageText messageBodyPart) {
        List<String> externalContentMarkers = new ArrayList<>();
        externalContentMarkers.add("<img src=\"http");
        for (int i = 0; i < externalContentMarkers.size(); i++) {
            if (messageBodyPart.getText().contains(externalContentMarkers.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the BCC JSON and renders it in the BCC block. A null parse result is returned as is,
     * since addAddressViewsInLayoutThread ignores null lists; empty input returns an empty list.
     */
    private List<MessageAddress> displayBCC(String rawCC) {
        if (!TextUtils.isEmpty(rawCC)) {
            List<MessageAddress> addresses = GSON.fromJson(rawCC, MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
            addAddressViewsInLayout(R.id.fragment_content_message_detail_bcc_layout,
                    R.id.fragment_content_message_detail_bcc_containter,
                    addresses, 0);
            return addresses;
        }
        return Collections.emptyList();
    }

    /**
     * Same as displayBCC for CC, but it renders only a non-null parse result; the returned list
     * also decides multipleReply in displayHeaderInformation.
     */
    private List<MessageAddress> displayCC(String rawCC) {
        if (TextUtils.isEmpty(rawCC)) {
            return Collections.emptyList();
        }

        List<MessageAddress> addresses = GSON.fromJson(rawCC, MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
        if (addresses != null) {
            addAddressViewsInLayout(R.id.fragment_content_message_detail_cc_layout,
                    R.id.fragment_content_message_detail_cc_containter,
                    addresses, 0);
        }
        return addresses;
    }

    /**
     * Formats the date with DateFormatter style 2 and writes it into the subject time view;
     * getView must be non-null here.
     */
    private void displayDateSent(Date dateSent) {
        String dateText = dateFormatter.format(dateSent, 2);
        TextView subjectTimeTV = (TextView) getView().findViewById(R.id.fragment_content_message_detail_subject_time);
        subjectTimeTV.setText(dateText);
    }

    /**
     * Reads the header columns by name and fills the header views. The sender is parsed before
     * branding because branding, and the HTML header at the end, both require the sender field.
     */
    private void displayHeaderInformation(Cursor emailCursor, boolean isDraftFolder) {
        // The cursor is rewound to the first row because the caller has already moved it.
        emailCursor.moveToFirst();
        ArgumentsValidator.checkNotNull(emailCursor, "email");
        // The time shown comes from date_received, not date_sent.
        long date = emailCursor.getLong(emailCursor.getColumnIndex("date_received"));
        Date receivedDate = new Date(date);
        displayDateSent(receivedDate);

        String subject = emailCursor.getString(emailCursor.getColumnIndex("subject"));
        mSubject = subject;
        displaySubject(subject);
        mTrustedDialogVisible = false;
        // Drafts and the outbox do not show a sender, so the sender field keeps its old value,
        // null on a first load, which also skips branding and the HTML header.
        if (!isDraftFolder) {
            String rawSender = emailCursor.getString(emailCursor.getColumnIndex("sender"));
            displaySender(rawSender);
        }

        // A non-empty check id together with a known sender turns the stored td_result columns
        // into a TrustedDialogResult for the branding header; the flags are stored as 1 for true.
        String checkId = emailCursor.getString(emailCursor.getColumnIndex("td_result_check_id"));

        if (!TextUtils.isEmpty(checkId) && sender != null) {
            String pathId = emailCursor.getString(emailCursor.getColumnIndex("td_result_path_id"));
            boolean bannerIn = emailCursor.getInt(emailCursor.getColumnIndex("td_result_bi_flag")) == 1;
            boolean bannerOut = emailCursor.getInt(emailCursor.getColumnIndex("td_result_bo_flag")) == 1;
            boolean enabledIn = emailCursor.getInt(emailCursor.getColumnIndex("td_result_ei_flag")) == 1;
            boolean enabledOut = emailCursor.getInt(emailCursor.getColumnIndex("td_result_eo_flag")) == 1;

            TrustedDialogResult trustedDialogResult = new TrustedDialogResult(checkId, pathId, bannerOut, bannerIn, enabledOut, enabledIn);
            showInboxBranding(trustedDialogResult, sender);
        }

        // In drafts the To addresses are drawn into the from container by displayTo, so the
        // separate To block is hidden.
        String allTo = emailCursor.getString(emailCursor.getColumnIndex("recipients"));
        List<MessageAddress> addressesTo = displayTo(allTo, isDraftFolder);
        if (isDraftFolder) {
            toHeaderContainerLayout.setVisibility(View.GONE);
        }
        String allCC = emailCursor.getString(emailCursor.getColumnIndex("recipients_cc"));
        List<MessageAddress> addressesCC = displayCC(allCC);
        String allBCC = emailCursor.getString(emailCursor.getColumnIndex("recipients_bcc"));
        List<MessageAddress> addressesBCC = displayBCC(allBCC);

        // In drafts with no CC and no BCC there is nothing more to expand, so the details toggle
        // is hidden.
        if (isDraftFolder && ListUtils.isEmpty(addressesCC) && ListUtils.isEmpty(addressesBCC)) {
            checkboxMoreToggle.setVisibility(View.GONE);
        }

        // The attachment jumper is shown and wired only when has_attachments is 1; a click is
        // ignored while attachmentsView is null.
        boolean attachmentsAvailable = emailCursor.getInt(emailCursor.getColumnIndex("has_attachments")) == 1;
        if (attachmentsAvailable) {
            getActivity().findViewById(R.id.fragmenet_content_messge_detail_attach_jumper).setVisibility(View.VISIBLE);
            View jumpAttachments = getView().findViewById(R.id.fragmenet_content_messge_detail_attach_jumper);
            jumpAttachments.setVisibility(View.VISIBLE);
            jumpAttachments.setClickable(true);
            jumpAttachments.setOnClickListener((v) -> {
                DebugToast.makeText(getActivity(), "Jump to attachmentContainer").show();
                // Do not scroll if the attachments view is null
                if (attachmentsView != null) {
                    trackCurrentView();
                    trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.jumpToAttachments(getTrackingFolderPath()), null, null);

                    scrollToAttachmentsFooter();
                }
            });
        }

        // Only HIGH priority reveals the priority marker; lower values leave it as inflated.
        Priority priority = Priority.fromInternalValue(emailCursor.getInt(emailCursor.getColumnIndex("priority")));

        Logger.debug(TAG, "prioritycheck " + subject + " " + priority);
        if (priority == Priority.HIGH) {
            Logger.debug(TAG, "prioritycheck setting visible for " + subject);
            getView().findViewById(R.id.fragmenet_content_messge_detail_priority).setVisibility(View.VISIBLE);
        }

        // Reply-all is offered when there is any CC or more than one To address; for example To
        // with 2 addresses gives true, while 1 To and no CC leaves the flag unchanged. The options
        // menu is rebuilt to reflect it.
        if (!ListUtils.isEmpty(addressesCC) || (!ListUtils.isEmpty(addressesTo) && addressesTo.size() > 1)) {
            multipleReply = true;
            getActivity().supportInvalidateOptionsMenu();
        }
        // Builds an HTML copy of the header only when a sender is known; isEnabled depends on this
        // string.
        String dateString = dateFormatter.format(new Date(date), 2);
        if (sender != null) {
            messageHeaderAsHtml = HtmlUtilities.createHTMLHeaderInformation(getActivity(), sender, subject, dateString, addressesTo, addressesCC, false);
        }

    }

    /**
     * Gives the body text to the body adapter, creating it on first use, and updates the
     * load-external button. The user preference decides whether external data loads at once.
     */
    private void displayMessageText(MessageText messageBodyPart) {
        boolean isDisplayExternalData = emmaPreferences.isUserEnableLoadExternalData();

        if (messageBodyView.getAdapter() == null) {
            messageBodyView.setAdapter(new MessageBodyItemAdapter(getActivity(), messageBodyPart, isDisplayExternalData));
        } else {
            messageBodyView.getAdapter().setMessageText(messageBodyPart, isDisplayExternalData);
        }

        // With external data allowed, the button fades out unless it is already gone, so it does
        // not animate twice.
        if (isDisplayExternalData) {
            // only hide the load external data button if it is not already gone
            if (buttonLoadExternal.getVisibility() != View.GONE) {
                buttonLoadExternal.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                buttonLoadExternal.setVisibility(View.GONE);
            }

        } else {
            // Otherwise the button fades in only if it is not visible yet and the body contains a
            // remote image reference.
            if (buttonLoadExternal.getVisibility() != View.VISIBLE && bodyHasExternalContent(messageBodyPart)) {// only show button if it is not already visible
                buttonLoadExternal.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                buttonLoadExternal.setVisibility(View.VISIBLE);
            }
            // A click switches the adapter to load external data and hides the button after 250
            // ms; the fade is skipped when the fragment no longer has an activity.
            buttonLoadExternal.setOnClickListener(v -> {
                trackCurrentView();
                trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.loadExternalContent(getTrackingFolderPath()), null, null);
                messageBodyView.getAdapter().setLoadExternalData(true);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            v.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                        }
                        v.setVisibility(View.GONE);
                    }
                }, 250);
            });
        }
    }

    /**
     * Clears the from container and, for a non-empty JSON sender that parses to non-null, stores
     * it in the sender field and draws one address row.
     */
    private void displaySender(String rawSender) {
        ViewGroup senderTextView = (ViewGroup) getView().findViewById(R.id.fragment_content_message_detail_from_container);
        senderTextView.removeAllViews();
        if (!TextUtils.isEmpty(rawSender)) {
            MessageAddress sender = GSON.fromJson(rawSender, MessageAddress.class);
            if (sender != null) {
                this.sender = sender;
                addAddressViewsInLayout(R.id.fragment_content_message_detail_from_container,
                        sender);
            }
        }
    }

    /**
     * Writes the subject into its text view; a null subject clears the text.
     */
    private void displaySubject(String subject) {
        TextView tvSubject = (TextView) getView().findViewById(R.id.fragment_content_message_detail_subject);
        tvSubject.setText(subject);
    }

    /**
     * Parses the To JSON. Drafts draw it into the from container with a minimum of one address;
     * other folders use the To block. The parsed list is returned even when null.
     */
    private List<MessageAddress> displayTo(String rawTo, boolean isDraftFolder) {
        if (TextUtils.isEmpty(rawTo)) {
            return Collections.emptyList();
        }
        List<MessageAddress> addresses = GSON.fromJson(rawTo, MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
        if (addresses != null) {
            if (isDraftFolder) {
                addAddressViewsInLayout(-1, R.id.fragment_content_message_detail_from_container, addresses, 1);
            } else {
                addAddressViewsInLayout(R.id.fragment_content_message_detail_to_layout,
                        R.id.fragment_content_message_detail_to_containter,
                        addresses, 0);
            }
        }
        return addresses;
    }

    /**
     * Reveals the web view only when both header and footer states are clean; the 50 ms delay
     * gives the page time to render before it appears, and the loading state is then cleared.
     */
    private void displayWebContentIfCleanState() {
        if (footerStateClean && headerStateClean) {
            // give the web view some time for rendering before showing it
            messageWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageWebView.setVisibility(View.VISIBLE);
                    messageWebView.setInitialScale(100);
                    messageBodyView.setLoadingState(false);
                }
            }, 50);
        }
    }

    /**
     * Starts one download. The counters are reset and the single flag is set first, so the
     * download callback reports on this file alone.
     */
    private void downloadAttachmentFile(Attachment attachmentItem) {
        numberOfAttachmentsHandled = 0;
        numberOfFailedAttachments = 0;
        downloadSingleAttachment = true;
        // A failed download is reported through the callback.
        attachmentStore.downloadFile(attachmentItem, emmaAccount, attachmentDownloadCallback);
    }

    /**
     * Starts a batch with fresh counters. Items already loading are skipped; each other item is
     * marked loading in the adapter at the same index, loaded through the store with the callback
     * that only clears the loading flag, and downloaded.
     */
    private void downloadListOfAttachments(List<Attachment> files) {
        numberOfAttachmentsHandled = 0;
        numberOfFailedAttachments = 0;
        downloadSingleAttachment = false;
        // The index is used both for the list and the adapter, so the list must be in the
        // adapter's order.
        for (int i = 0; i < files.size(); i++) {
            Attachment attachmentItem = files.get(i);
            if (attachmentItem.isLoading()) {
                continue;
            }

            attachmentsView.getAdapter().getItem(i).setLoading(true);
            attachmentsView.getAdapter().notifyItemChanged(i);

            // A failed load or download is reported through the callbacks.
            attachmentStore.loadAsync(emmaAccount, attachmentItem.getFolderPath(), attachmentItem.getMeta().getFileName(), attachmentItem.getMessageId(), attachmentItem.getAttachmentId(), attachmentItem.getMeta().isInline(), attachmentStoreNotOpenAttachmentCallback);
            attachmentStore.downloadFile(attachmentItem, emmaAccount, attachmentDownloadCallback);
        }
    }

    /**
     * Runs a script in the web view on the UI thread. JavaScript is switched on only around the
     * loadUrl call, and nothing runs once the activity is gone or finishing, so timer threads may
     * call it safely.
     */
    private void executeJavascript(final MessageWebView messageWebView, String script) {
        Activity parentActivity = getActivity();

        if (parentActivity != null && !parentActivity.isFinishing()) {
            parentActivity.runOnUiThread(() -> {
                messageWebView.getSettings().setJavaScriptEnabled(true);
                messageWebView.loadUrl("javascript: " + script);
                messageWebView.getSettings().setJavaScriptEnabled(false);
            });
        }
    }

    /**
     * Posts the removal of the detail view one millisecond later on the current thread's looper,
     * outside the current call, and only while an activity is still attached.
     */
    private void forcePressBackAllowingStateLoss() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).removeMessageDetailView();
                }
            }
        }, 1);
    }

    /**
     * Sums the metadata sizes into a long; for example three files of 2,000,000,000 bytes each
     * give 6,000,000,000, which fits in a long.
     */
    private long getAttachmentListSize(List<Attachment> attachmentFiles) {
        long size = 0;
        for (Attachment attachment : attachmentFiles) {
            size += (long) attachment.getMeta().getSize();
        }
        return size;
    }

    /**
     * Converts the web content height to view pixels by multiplying with the current scale; for
     * example a content height of 1000 at scale 1.5 gives 1500.
     */
    private int getContentHeight() {
        Logger.debug(TAG, "WebContentHeight: " + messageWebView.getContentHeight() + " scale: " + messageWebView.getScale());
        return (int) ((float) messageWebView.getContentHeight() * messageWebView.getScale());
    }

    /**
     * Free bytes on the external storage directory, compared with attachment sizes before any
     * download.
     */
    private long getDeviceFreeSpace() {
        File path = Environment.getExternalStorageDirectory();
        return path.getFreeSpace();

    }

    /**
     * Looks up one header value in headerFields, which has the shape {"header": [{"name": ...,
     * "value": ...}, ...]}. The first exact, case-sensitive name match wins. A bad entry is
     * skipped, and any other failure, such as headerFields being null, returns null.
     */
    private String getHeader(String key) {
        String value = null;
        try {
            JSONArray headerArray = (JSONArray) headerFields.get("header");
            for (int i = 0; i < headerArray.length(); i++) {
                try {
                    JSONObject header = (JSONObject) headerArray.get(i);
                    if (header.get("name").toString().compareTo(key) == 0) {
                        value = header.get("value").toString();
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }

        return value;
    }

    /**
     * Resolves a MIME type: content URIs ask the content resolver, other URIs map their file
     * extension in lower case. A generic octet-stream result with the extension "calendar" becomes
     * text/calendar.
     */
    private String getMimeType(Uri uri) {
        String mimeType;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = getContext().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }

        if (mimeType.equalsIgnoreCase("application/octet-stream")) {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (fileExtension.equalsIgnoreCase("calendar")) {
                mimeType = "text/calendar";
            }
        }

        return mimeType;
    }

    /**
     * Triggered by message events. The event is processed only if this fragment is subscribed to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Delivered on the main thread by EventBus while the fragment is registered between
        // onResume and onPause; events are filtered by isSubscribedToEvent.
        if (isSubscribedToEvent(event)) {
            handleEvent(event);
        }
    }

    /**
     * Processes the different types of events.
     */
    private void handleEvent(MessageEvent messageEvent) {
        // Only view-message events are handled, and only while this page is visible. A success
        // matters only when inline attachments failed; a failure goes through the retry, deep-link
        // and error branches.
        if (messageEvent.getAction().equals("event_action_view_message") && isVisible()) {
            if (messageEvent.getSuccess()) {
                if (messageEvent.getResultData().getBoolean("inlineAttachmentsDownloadedWithErrors", false)) {
                    Logger.debug(TAG, "EmailDetailFragment - INLINE INLINE_ATTACHMENT_ERROR_DUE_TO_MEMORY_NOT_WRITABLE received");
                    handleInlineAttachmentResultData(messageEvent);
                }
            } else {
                // Retry loading third party messages when the imap store could not be reached
                if (emmaAccount instanceof ThirdPartyAccount &&
                        maxAllowedTriesToRecoverLoading3rdPartyMessage >= 0 &&
                        messageEvent.getException().getMessage() != null &&
                        messageEvent.getException().getMessage().contains("Unable to connect to imap store")) {
                    // For a third-party account with retry budget left, a connection failure
                    // reruns the cursor loader instead of showing an error.
                    reloadMessage();
                    maxAllowedTriesToRecoverLoading3rdPartyMessage--;

                } else {
                    // Once no retry applies, the loading state is cleared. A deep-linked message
                    // missing on the server exits the deep link with a message; anything else is
                    // classified by handleSpicaErrorEvent.
                    messageBodyView.setLoadingState(false);
                    boolean isMailMissingOnServer = messageEvent.getResultData().getBoolean("messageMissingOnServer", false);
                    if (isDeepLink && isMailMissingOnServer) {
                        fragmentListener.onDeeplinkToViewMessageExit(emmaAccount, false, getFolderPath(), getResources().getString(R.string.deep_link_error_email_missing));
                    } else {
                        handleSpicaErrorEvent(messageEvent);
                    }
                }
            }
        }
    }

    private void handleInlineAttachmentResultData(MessageEvent messageEvent) {
        // Chooses between the not-writable storage message and the generic inline-attachment
        // message, based on the flag in the event's result data.
        if (messageEvent.getResultData().getBoolean("inlineAttachmentsDownloadedWithErrorsMemNotWritable")) {
            showFloatingError(getActivity(), isActivityCreated(), isAdded(),
                    TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL),
                    R.string.email_detail_inline_attachment_error_memory_not_writable);
        } else {
            showFloatingError(getActivity(), isActivityCreated(), isAdded(),
                    TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL),
                    R.string.email_detail_inline_attachment_error_generic);
        }
    }

    /**
     * Interprets the error types and extract meaningful data from the {@link MessageEvent} received
     * from the {@link EmailMessagingService}.
     */
    private void handleSpicaErrorEvent(MessageEvent messageEvent) {
        // Maps the failed event to a message. With no network, the error shows only when nothing
        // is cached or the cached body is HTML; for example a cached plain-text body stays on
        // screen without an error. A failed retrieval goes to the fragment listener, and other
        // errors show a refresh error.
        if (SpicaErrorInterpreter.isNoNetworkConnectionError(messageEvent)) {
            if (!mIsEmailCacheAvailable
                    || (mIsEmailCacheAvailable && messageText.getContentType().getValue() == MessageTextFormat.HTML.getValue())) {
                showFloatingError(getActivity(), isActivityCreated(), isAdded()
                        , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.error_message_cannot_be_loaded_no_internet);
            }
        } else if (SpicaErrorInterpreter.isAuthenticationError(messageEvent)) {
            showFloatingError(getActivity(), isActivityCreated(), isAdded()
                    , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.error_authentication_failed);
        } else if (SpicaErrorInterpreter.isFailedToRetrieveMessage(messageEvent)) {
            fragmentListener.onDetailFragmentError(getResources().getString(R.string.deep_link_error_email_missing));
        } else {
            showFloatingError(getActivity(), isActivityCreated(), isAdded()
                    , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.email_detail_refresh_error);
        }
    }

    /**
     * Builds the fragment and its arguments bundle. The silent-fetch flag is the inverse of
     * isSeen, the account is identified by its MD5 hash and the subscriber id, and the error
     * callback is set directly on the instance rather than in the bundle.
     */
    public static EmailDetailFragment newInstance(EmmaAccount emmaAccount, boolean isInWrapper,
                                                  long localMessageId, String messageId, String uniqueMessageId,
                                                  Folder folder, int totalCount, int currentIndex,
                                                  boolean inSearch, boolean isDeepLink, boolean isSeen, String subscriberId,
                                                  String subject, EmailDetailPagerFragment.ErrorCallback callback) {

        EmailDetailFragment fragment = new EmailDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean("args:isInWrapper", isInWrapper);
        args.putLong("args:MESSAGE_ID", localMessageId);
        args.putString("arg:msgHeaderMessageId", messageId);
        args.putString("arg:msgHeaderUniqueMessageId", uniqueMessageId);
        args.putString("arg:account", subscriberId);
        args.putParcelable("arg:msgFolder", folder);
        args.putInt("args:ListViewIndex", currentIndex);
        args.putInt("args:ListViewCount", totalCount);
        args.putBoolean("args:InSearch", inSearch);
        args.putBoolean("args:IS_DEEP_LINK", isDeepLink);
        args.putString("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        args.putString("args:SUBJECT", subject);
        args.putBoolean("args:IS_SEEN", isSeen);
        args.putBoolean("args:IS_SILENT_FETCH", !isSeen);
        fragment.setArguments(args);
        fragment.setErrorCallback(callback);
        return fragment;
    }

    /**
     * Removes the message detail view with a one millisecond delay if the activity was started to show a message.
     */
    private void pressBackAllowingStateLoss() {
        // Used when the cursor holds no row: one millisecond later it removes the detail view, but
        // only if the activity's intent is a show-message intent.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getActivity() != null && getActivity().getIntent() != null) {
                    if (Intents.isShowMessage(getActivity().getIntent())) {
                        ((MainActivity) getActivity()).removeMessageDetailView();
                    }
                }
            }
        }, 1);
    }

    private void reloadMessage() {
        // Destroying first is required, because initLoader would otherwise reuse the existing
        // loader and its old result; messageFinishedLoading is reset so spacer updates wait for
        // the new content.
        getLoaderManager().destroyLoader(LOADER_ID_CURSOR);
        messageFinishedLoading = false;
        getLoaderManager().initLoader(LOADER_ID_CURSOR, getArguments(), loaderCallbackCursor);
        Logger.debug(TAG, "Trying to reload message body of " + getMessageId());

    }

    private void requestEmailMessageContent() {
        // Asks the messaging service to fetch the message, using the overload without the
        // silent-fetch flag, after logging the request details to a file.
        Logger.logToFile("telekomMailLogs.log", "EDF:onActivityCreated - getting the message."
                + "  account name:" + emmaAccount.name + "folderPath: " + getFolderPath()
                + "spica message id:" + getMessageId() + " inSearch: " + inSearch + " isDeepLink:" + isDeepLink
                + " getSubscriberId():" + getSubscriberId());
        emailMessagingService.viewMessage(emmaAccount, getFolderPath(), getMessageId(), true, true,
                inSearch, isDeepLink, getSubscriberId());
    }

    private void restoreInstanceStates(Bundle savedInstanceState) {
        // Restores account, search, deep-link and dialog flags. The nested state also restores the
        // disabler visibility and the all-at-once flag, which defaults to false, and in tablet
        // portrait it brings the lists back.
        if (savedInstanceState != null) {
            emmaAccount = savedInstanceState.getParcelable(STATE_EMMA_ACCOUNT);
            inSearch = savedInstanceState.getBoolean(STATE_IS_IN_SEARCH);
            isDeepLink = savedInstanceState.getBoolean(STATE_IS_DEEP_LINK);
            isDispositionDialogShown = savedInstanceState.getBoolean(STATE_IS_DISPOSITION_DIALOG_SHOWN, false);
            if (savedInstanceState.containsKey(STATE)) {
                Bundle detailViewState = savedInstanceState.getBundle(STATE);
                setDisablerViewVisibility(detailViewState);
                isLoadingAllAttachmentsAtOnce = false;
                if (detailViewState != null) {
                    isLoadingAllAttachmentsAtOnce = detailViewState.getBoolean(STATE_ATTACHMENTS_ALL_AT_ONCE, false);
                }
                showWrapperFolderAndMessageList(detailViewState);
            }
        }
    }

    /**
     * Scroll web view down by one page.
     */
    private void scrollToAttachmentsFooter() {
        // Passing true to WebView.pageDown jumps to the bottom of the content, where the
        // attachments footer sits.
        messageWebView.pageDown(true);
    }

    /*
     *Set attachment download status of list of attachments
     */
    private void setAttachmentDownloadStatus(Attachment file, boolean status) {
        // Sets the loading flag on the first adapter item with the same id and file name, and
        // refreshes only that row.
        List<Attachment> allAttachments = attachmentsView.getAdapter().getAllItems();
        for (int i = 0; i < attachmentsView.getAdapter().getAllItems().size(); i++) {
            if (areAttachmentsSame(file, allAttachments.get(i))) {
                attachmentsView.getAdapter().getItem(i).setLoading(status);
                attachmentsView.getAdapter().notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Restores the visibility of the tablet disabler view from the saved state.
     */
    private void setDisablerViewVisibility(Bundle detailViewState) {
        // Applies the saved disabler visibility. The value -1 means no view existed when the state
        // was saved, so nothing changes; any value other than VISIBLE or INVISIBLE is treated as
        // GONE.
        if (getView() != null) {
            int disablerVisibility = detailViewState.getInt(CONTENT_DISCRIMINATOR_MAIN);
            if (disablerVisibility != -1) {
                View disablerView = getView().findViewById(R.id.tablet_email_detailview_disabler);
                if (disablerVisibility == View.VISIBLE) {
                    disablerView.setVisibility(View.VISIBLE);
                } else if (disablerVisibility == View.INVISIBLE) {
                    disablerView.setVisibility(View.INVISIBLE);
                } else { // View.GONE
                    disablerView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setInitialHeaderSpacerHeight() {
        // Fills the header template with the web view width and the current header height; for
        // example a width of 1080 and a header of 240 become its two format arguments.
        int headerHeight = messageHeaderView.getHeight();
        String script = String.format(headerAdjusterJS, messageWebView.getWidth(), headerHeight);
        executeJavascript(messageWebView, script);
    }

    /**
     * Sends an error to the pager's callback together with this message id, so the pager can tell
     * which page it belongs to.
     */
    private void showFloatingError(Activity activity, boolean isActivityCreated, boolean added, String viewname, int errorStringResource) {
        if (mErrorCallback != null) {
            mErrorCallback.showFloatingError(activity, isActivityCreated, added, viewname, errorStringResource, getMessageId());
        }
    }

    /**
     * Replaces the from container's content with the branding header. The seal loads when outgoing
     * is enabled, and the logo loads when the outgoing banner is set. If one image fails while the
     * other is gone, the container falls back to a plain sender row. Without a banner, the sender
     * row is added, and the branding header stays only as a padded seal row when outgoing is
     * enabled.
     */
    @SuppressLint("InflateParams")
    private void showInboxBranding(final TrustedDialogResult trustedDialogResult, final MessageAddress sender) {
        // Inflated with a null parent because the view is added by hand below, at index 0 of the
        // cleared container.
        View trustedHeaderView = layoutInflater.inflate(R.layout.fragment_content_message_detail_inboxbranding_address, null);
        final ImageView sealImageView = (ImageView) trustedHeaderView.findViewById(R.id.content_message_detail_header_branding_seal);
        final ImageView logoImageView = (ImageView) trustedHeaderView.findViewById(R.id.content_message_detail_header_branding_logo);

        final View insertPoint = getView().findViewById(R.id.fragment_content_message_detail_from_container);
        ViewGroup insertViewGroup = (ViewGroup) insertPoint;
        insertViewGroup.removeAllViews();
        insertViewGroup.addView(trustedHeaderView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (trustedDialogResult != null) {
            // The icon set at the fixed index supplies both the seal icon URL and the badge URL.
            final IconSet iconSet = trustedDialogResult.getIconSet(TRUSTED_DIALOG_ICON_SET_INDEX);

            if (trustedDialogResult.hasEnabledOut()) {
                String sealUrl = iconSet.getOutgoingIconUrl();
                imageLoader.get(sealUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On seal failure the seal hides, and the plain sender row replaces
                        // everything only if the logo is already gone.
                        sealImageView.setVisibility(View.GONE);
                        if (logoImageView.getVisibility() == View.GONE) {
                            ((ViewGroup) insertPoint).removeAllViews();
                            addAddressViewsInLayout(R.id.fragment_content_message_detail_from_container,
                                    sender);
                        }
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response.getBitmap() != null) {
                            sealImageView.setImageBitmap(response.getBitmap());
                            sealImageView.setVisibility(View.VISIBLE);
                        }
                    }

                });
            } else {
                sealImageView.setVisibility(View.GONE);
            }

            // The logo becomes clickable on success and opens a new message to this sender through
            // the fragment listener.
            if (trustedDialogResult.isBannerOut()) {

                String logoUrl = iconSet.getOutgoingBadgeUrl();
                imageLoader.get(logoUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        logoImageView.setVisibility(View.GONE);
                        if (sealImageView.getVisibility() == View.GONE) {
                            ((ViewGroup) insertPoint).removeAllViews();
                            addAddressViewsInLayout(R.id.fragment_content_message_detail_from_container,
                                    sender);
                        }
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response.getBitmap() != null) {
                            logoImageView.setImageBitmap(response.getBitmap());
                            logoImageView.setOnClickListener((v) -> fragmentListener.onDetailFragmentNew(sender));
                        }
                    }
                });

            } else {
                // Without a banner, the plain sender row is added next to the branding header, and
                // the header survives only if the seal will be shown.
                addAddressViewsInLayout(R.id.fragment_content_message_detail_from_container,
                        sender);
                if (trustedDialogResult.hasEnabledOut()) {
                    trustedHeaderView.setPadding(getResources().getDimensionPixelSize(R.dimen.bu_1),
                            getResources().getDimensionPixelSize(R.dimen.bu_1), 0, 0);
                    logoImageView.setVisibility(View.GONE);
                } else {
                    insertViewGroup.removeView(trustedHeaderView);
                }

            }

        } else {
            // A null result hides both images, drops the branding header and shows the plain
            // sender row.
            sealImageView.setVisibility(View.GONE);
            logoImageView.setVisibility(View.GONE);
            insertViewGroup.removeView(trustedHeaderView);
            addAddressViewsInLayout(R.id.fragment_content_message_detail_from_container,
                    sender);

        }
    }

    private void showWrapperFolderAndMessageList(Bundle detailViewState) {
        // Only tablets in portrait with a visible disabler restore the folder and message lists;
        // every other case returns at once.
        boolean isTabletPortrait = getResources().getBoolean(R.bool.is_tablet) && !getResources().getBoolean(R.bool.is_landscape);

        if (!isTabletPortrait || detailViewState.getInt(CONTENT_DISCRIMINATOR_MAIN) != View.VISIBLE) {
            return;
        }

        // Only in tablet portrait mode the message list and folder list are shown again.
        ContentWrappingFragment contentWrappingFragment = (ContentWrappingFragment)
                getChildFragmentManager().findFragmentByTag(ContentWrappingFragment.FRAGMENT_NAME);

        // The detail container is hidden, and the wrapping fragment shows both lists without the
        // detail view.
        if (contentWrappingFragment != null) {
            View detailViewContainer = getActivity().findViewById(R.id.tablet_email_detailview_container);
            if (detailViewContainer != null) {
                detailViewContainer.setVisibility(View.GONE);
            }
            boolean showDetailViewContainer = false;
            contentWrappingFragment.showFolderListAndMessageList(false, showDetailViewContainer);
        }
    }

    private void startUpdateFooterSize(final String script) {
        // Schedules the footer script to run at once and then every 800 ms on the timer thread;
        // executeJavascript moves each run onto the UI thread. The task stops only when onDestroy
        // cancels the timer.
        if (updateFooterSizeTask == null) {
            updateFooterSizeTask = new TimerTask() {
                @Override
                public void run() {
                    // Only execute the script if the WebView isn't null
                    if (messageWebView != null && script != null) {
                        executeJavascript(messageWebView, script);
                    }
                }
            };
            timer.schedule(updateFooterSizeTask, 0, 800);
        }
    }

    private void trackCurrentView() {
        // Re-tracks this page only when some other view was tracked last, so repeated actions on
        // one page do not log the page again.
        String lastTrackedView = trackingManager.getLastTrackedView();
        if (lastTrackedView != null && !lastTrackedView.equals(getViewName())) {
            trackingManager
                    .trackViewWithWebtrekk(getViewName(),
                            emmaAccount,
                            emmaAccountManager.getAccounts(true).size(),
                            null, null, null, null);
        }
    }

    /**
     * Position attachments view Y below web content.
     */
    private void updateAttachmentsViewY() {
        // Places the footer so its bottom meets the end of the web content in view coordinates;
        // for example content 3000, footer 400 and scroll 1000 give y = 1600. Without an adapter
        // the footer stays invisible.
        messageWebView.requestLayout();
        if (attachmentsView.getAdapter() != null) {
            attachmentsView.setY(getContentHeight() - attachmentsView.getHeight() - messageWebView.getScrollY());
            attachmentsView.setVisibility(View.VISIBLE);
        } else {
            attachmentsView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateFooterSpacerHeight() {
        // Runs only after the web content has loaded, so the script has a page to resize; the
        // footer height is the attachments view height.
        if (messageFinishedLoading) {
            int footerHeight = attachmentsView.getHeight();
            String script = String.format(footerAdjusterJS, messageWebView.getWidth(), footerHeight);
            executeJavascript(messageWebView, script);
        }
    }

    private void updateHeaderSize(final String script) {
        // Same scheduling as startUpdateFooterSize, for the header script.
        if (updateHeaderSizeTask == null) {
            updateHeaderSizeTask = new TimerTask() {
                @Override
                public void run() {
                    if (messageWebView != null && script != null) {
                        executeJavascript(messageWebView, script);
                    }
                }
            };
            timer.schedule(updateHeaderSizeTask, 0, 800);
        }
    }

    /**
     * This method is fired from {@link #messageHeaderView} layout change listener  to update the header size
     * inside the web view and also to update the attachments screen position.
     */
    private void updateHeaderSpacerHeight() {
        // Called on every header layout change. After load it resizes the header spacer, then
        // repositions the footer 50 ms later so the page can reflow first.
        if (messageFinishedLoading) {
            int headerHeight = messageHeaderView.getHeight();
            String script = String.format(headerAdjusterJS, messageWebView.getWidth(), headerHeight);
            executeJavascript(messageWebView, script);
            // The attachments screen position is updated in a delayed runnable.
            messageWebView.postDelayed(() -> updateAttachmentsViewY(), 50);
        }
    }

    /**
     * Execute the iframe adjuster and show the web view.
     */
    private void updateIFrameSize() {
        // Fills the iframe template with width, header height and footer height in that order,
        // runs it, and shows the web view at once.
        int footerHeight = attachmentsView.getHeight();
        int headerHeight = messageHeaderView.getHeight();

        String script = String.format(iFrameAdjusterJS, messageWebView.getWidth(),
                headerHeight,
                footerHeight);

        executeJavascript(messageWebView, script);
        messageBodyView.setLoadingState(false);
        messageWebView.setVisibility(View.VISIBLE);
    }

    /*
     *True if both attachments have the same id and name
     */
    public boolean areAttachmentsSame(Attachment firstFile, Attachment secondFile) {
        // Two attachments count as the same when their ids are equal and their file names match
        // exactly, case included.
        if (firstFile.getAttachmentId() == secondFile.getAttachmentId() && firstFile.getMeta().getFileName().equals(secondFile.getMeta().getFileName())) {
            return true;
        }
        return false;
    }

    public void copy(File src, File dst) throws IOException {
        // Copies a file through channels; each stream is closed in its own finally block, so the
        // input closes even if opening the output fails.
        FileInputStream iStream = new FileInputStream(src);
        try {
            FileOutputStream oStream = new FileOutputStream(dst);
            try {
                FileChannel inChannel = iStream.getChannel();
                FileChannel outChannel = oStream.getChannel();

                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                oStream.close();
            }
        } finally {
            iStream.close();
        }
    }

    /**
     * global get-accessors:
     */
    public String getAccount() {
        // Returns the subscriber id string that newInstance stored under the account key.
        return getArguments().getString("arg:account");
    }

    public Folder getFolder() {
        return getArguments().getParcelable("arg:msgFolder");
    }

    /**
     * Throws if the arguments or the folder are missing, so it must not be called before arguments
     * are set.
     */
    public String getFolderPath() {
        return getFolder().getFolderPath().getPath();
    }

    public String getListUnsubscribe() {
        return mListUnsubscribe;
    }

    public long getLocalMessageId() {
        return getArguments().getLong("args:MESSAGE_ID");
    }

    public String getMessageHeaderAsHtml() {
        return messageHeaderAsHtml;
    }

    public String getMessageId() {
        return getArguments().getString("arg:msgHeaderMessageId");
    }

    public MessageText getMessageText() {
        return messageText;
    }

    public MessageAddress getSender() {
        return sender;
    }

    public String getSubject() {
        return getArguments().getString("args:SUBJECT");
    }

    /**
     * Search results are tracked under one fixed search path instead of their real folder.
     */
    public String getTrackingFolderPath() {
        if (inSearch) {
            return "mail-app.mailbox.search";
        }

        return getFolderPath();
    }

    public String getUniqueMessageId() {
        return getArguments().getString("arg:msgHeaderUniqueMessageId");
    }

    @Override
    public String getViewName() {
        return TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL);
    }

    public boolean hasAttachments() {
        return hasAttachments;
    }

    /**
     * True if the message has CC recipients or more than one recipient.
     */
    public boolean hasMultiReply() {
        return multipleReply;
    }

    public boolean isBodyTooLarge() {
        return isBodyTooLarge;
    }

    public boolean isDeepLink() {
        return isDeepLink;
    }

    /**
     * True only with a view whose disabler exists and is visible; phone layouts without the
     * disabler give false.
     */
    public boolean isDisablerVisible() {
        return getView() != null
                && getView().findViewById(R.id.tablet_email_detailview_disabler) != null
                && getView().findViewById(R.id.tablet_email_detailview_disabler).getVisibility() == View.VISIBLE;
    }

    /**
     * True once the HTML header has been built, which requires a parsed sender.
     */
    public boolean isEnabled() {
        return !(messageHeaderAsHtml == null || "".equals(messageHeaderAsHtml));
    }

    /**
     * Reports whether onWebContentLoadFinish has completed its delayed step.
     */
    public boolean isMailLoadeded() {
        return mDidLoadMessage;
    }

    /**
     * Without an account, the invalid-account listener is notified and nothing else runs, so the
     * scripts stay unset. The network fetch is requested only on a fresh start, not after
     * recreation. The options menu is enabled only outside the wrapper.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (emmaAccount == null) {
            invalidAccountListener.onInvalidAccount();
            return;
        }

        setHasOptionsMenu(!getArguments().getBoolean("args:isInWrapper"));

        if (savedInstanceState == null) {
            emailMessagingService.viewMessage(emmaAccount, getFolderPath(), getMessageId(), true, true, inSearch, isDeepLink, getSubscriberId(), isSilentFetch);
            try {

                Logger.logToFile("telekomMailLogs.log", "EDF:onActivityCreated - getting the message."
                        + "  account name:" + emmaAccount.name + "folderPath: " + getFolderPath()
                        + "spica message id:" + getMessageId() + " inSearch: " + inSearch + " isDeepLink:" + isDeepLink
                        + " getSubscriberId():" + getSubscriberId());
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // The three adjuster templates must be read before any spacer update formats them.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dpWidth = metrics.widthPixels / metrics.density;
        iFrameAdjusterJS = AssetUtils.readRawTextFile(getActivity(), R.raw.iframe_adjuster);
        headerAdjusterJS = AssetUtils.readRawTextFile(getActivity(), R.raw.header_adjuster);
        footerAdjusterJS = AssetUtils.readRawTextFile(getActivity(), R.raw.footer_adjuster);
    }

    /**
     * The activity must implement DetailFragmentListener, or a RuntimeException stops attachment;
     * the OrientationChangedListener cast is unchecked and throws ClassCastException for other
     * activities.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DetailFragmentListener) {
            fragmentListener = (DetailFragmentListener) activity;
        } else {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement " + DetailFragmentListener.class.getSimpleName());
        }

        orientationChangedListener = (OrientationChangedListener) activity;
    }

    /**
     * Shows a dialog for one attachment. Save, open and send via email each record the chosen
     * action and then run the same download path for that position.
     */
    @Override
    public void onAttachmentSubmenuCalled(int position) {

        Attachment itemDetails = attachmentsView.getAdapter().getItem(position);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(itemDetails.getMeta().getFileName());

        alert.setPositiveButton(getString(R.string.btn_save), (dialog, which) -> {
            attachmentAction = AttachmentAction.SAVE;
            onDownloadAttachment(position);
            dialog.cancel();
        }).setNeutralButton(getString(R.string.btn_open), (dialog, which) -> {
            attachmentAction = AttachmentAction.OPEN;
            onDownloadAttachment(position);
            dialog.cancel();
        }).setNegativeButton(getString(R.string.btn_send_via_email), (dialog, which) -> {
            attachmentAction = AttachmentAction.SEND_VIA_EMAIL;
            onDownloadAttachment(position);
            dialog.cancel();
        });

        AlertDialog dlg = alert.create();
        dlg.show();
    }

    /**
     * In a deep link, back leaves through the listener with its flag set to true, while up in
     * onUpPressed passes false; otherwise the base class handles it.
     */
    @Override
    public boolean onBackPressed() {
        if (isVisible() && isDeepLink) {
            fragmentListener.onDeeplinkToViewMessageExit(emmaAccount, true, getFolderPath(), null);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Copies the launch flags from the arguments; they are later overwritten by
     * restoreInstanceStates when state exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inSearch = getArguments().getBoolean("args:InSearch");
        isDeepLink = getArguments().getBoolean("args:IS_DEEP_LINK");
        isSeen = getArguments().getBoolean("args:IS_SEEN");
        isSilentFetch = getArguments().getBoolean("args:IS_SILENT_FETCH");
    }

    /**
     * Inflates the layout and makes this fragment the touch listener of the frame layout, so
     * onLayoutTouchEvent receives every touch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_email_detail_item, container, false);
        ObservableFrameLayout observableFrameLayout = (ObservableFrameLayout) rootView.findViewById(R.id.fragment_content_message_detail_layout);
        observableFrameLayout.setTouchEventsListener(this);

        // get listener
        if (getActivity() instanceof onAttachmentActionFragmentListener) {
            attachmentListener = (EmailDetailFragment.onAttachmentActionFragmentListener) getActivity();
        }

        // return view
        return rootView;

    }

    /**
     * Cancelling the timer stops every scheduled spacer task; a cancelled Timer rejects new tasks,
     * so none can be scheduled afterwards.
     */
    @Override
    public void onDestroy() {
        mErrorCallback = null;
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Swaps in the placeholder listener, so callbacks arriving after detach do not reach the old
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = new DetailFragmentListenerDefaultImpl();
    }

    /**
     * Adapter entry point: tracks the action, marks the row loading, and hands the attachment to
     * the action listener's checked download path.
     */
    @Override
    public void onDownloadAttachment(int position) {
        trackCurrentView();
        trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.downloadAttachment(getTrackingFolderPath()), null, null);

        Attachment itemToDownload = attachmentsView.getAdapter().getItem(position);
        attachmentsView.getAdapter().getItem(position).setLoading(true);
        attachmentsView.getAdapter().notifyItemChanged(position);
        attachmentActionListener.onDownloadAttachment(itemToDownload);
    }

    /**
     * Forwards every touch to the web view first, then to the header and the attachments with Y
     * shifted into their coordinates. A move of more than 30 px on either axis, for example from
     * (100, 200) to (100, 240), is turned into a cancel so the header and attachments treat it as
     * a drag, not a tap.
     */
    @Override
    public void onLayoutTouchEvent(MotionEvent ev) {

        if (messageWebView != null) {
            messageWebView.dispatchTouchEvent(ev);
        }
        int filteredAction = ev.getAction();

        switch (filteredAction) {
            case MotionEvent.ACTION_DOWN:

                // A second down while a gesture is recorded becomes a cancel, keeping only the
                // first touch point.
                if (coordsOfActionDown != null) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                } else {
                    coordsOfActionDown = new PointF(ev.getX(), ev.getY());
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                coordsOfActionDown = null;
                break;

            case MotionEvent.ACTION_MOVE:

                if ((Math.abs(coordsOfActionDown.x - ev.getX()) > 30 || Math.abs(coordsOfActionDown.y - ev.getY()) > 30)) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    break;
                }
            default:
                break;
        }

        // Dispatch event to header
        if (messageHeaderView != null) {
            Rect messageHeaderBounds = new Rect();
            if (messageHeaderView.getGlobalVisibleRect(messageHeaderBounds)) {

                float originalY = ev.getY();
                float newY;

                // When the header's visible rectangle is as tall as the fragment, Y is shifted by
                // the header's own Y; otherwise the hidden part is added back, so with a 300 px
                // header of which 100 px show, a touch at 50 maps to 250.
                if (getView().getHeight() == messageHeaderBounds.height()) {
                    // message header fills the visible area, shift the touch position by the header's Y
                    newY = ev.getY() - messageHeaderView.getY();
                } else {
                    // message header is partly scrolled out, shift the touch position down by the hidden part
                    newY = ev.getY() + messageHeaderView.getHeight() - messageHeaderBounds.height();
                }
                ev.setLocation(ev.getX(), newY);
                messageHeaderView.dispatchTouchEvent(ev);
                // The original Y is restored because the same event object is reused for the
                // attachments view below.
                ev.setLocation(ev.getX(), originalY);
            }
        }

        // Dispatch event to attachment view
        if (attachmentsView != null && attachmentsView.getVisibility() == View.VISIBLE) {
            Rect messageAttachmentsBounds = new Rect();
            if (attachmentsView.getGlobalVisibleRect(messageAttachmentsBounds)) {
                float newY;
                if (getView().getHeight() == messageAttachmentsBounds.height()) {
                    newY = ev.getY() - attachmentsView.getY();
                } else {
                    // For a partly visible footer, Y is made relative to its top and then reduced
                    // by the hidden part of its height.
                    newY = ev.getY() - attachmentsView.getTop() - (attachmentsView.getHeight() - messageAttachmentsBounds.height());
                }
                ev.setLocation(ev.getX(), newY);
                attachmentsView.dispatchTouchEvent(ev);
            }
        }
    }

    /**
     * Unregisters from the bus to match the registration in onResume, and drops the URI callback
     * that onResume sets on the body view.
     */
    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);

        messageBodyView.removeCallback();

    }

    /**
     * Called from {@link AttachmentsContainerViewAdapter} onClickListener to preview image.
     *
     * @param position Position of attachment item and not image attachment.
     */
    @Override
    public void onPreviewAttachmentImage(int position) {

        // Passes every adapter item, the message id, the clicked position and the folder to the
        // activity's preview handler.
        if (getArguments() != null) {
            Folder msgFolder = getArguments().getParcelable("arg:msgFolder");
            List<Attachment> attachmentFiles = attachmentsView.getAdapter().getAllItems();

            attachmentListener.onPreviewAttachmentImage(
                    attachmentFiles
                    , getMessageId()
                    , position //AttachmentPosition
                    , msgFolder);
        }
    }

    /**
     * A denied or cancelled request, which yields an empty result array, shows the not-writable
     * error in both cases; a grant resumes the download that was remembered before asking.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_ONE_ATTACHMENT: {
                // if request is cancelled, the result arrays are empty.

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadAttachmentFile(atFileToDownload);
                } else {
                    showFloatingError(getActivity(), isActivityCreated(), isAdded()
                            , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL)
                            , R.string.email_detail_attachment_error_single_memory_not_writable);
                }
                return;
            }
            case PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_ALL_ATTACHMENTS: {
                // if request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadListOfAttachments(atFileListToDownload);
                } else {
                    showFloatingError(getActivity(), isActivityCreated(), isAdded()
                            , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL)
                            , R.string.email_detail_attachment_error_single_memory_not_writable);
                }
            }
        }
    }

    /**
     * The pager's parent decides the wrapper case; the action bar is hidden only for search inside
     * the wrapper. Registering the bus and calling initLoader here means a loader destroyed after
     * the last load runs again on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        boolean isInWrapper = getParentFragment().getParentFragment() instanceof ContentWrappingFragment;
        if (!inSearch || !isInWrapper) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }

        Logger.debug("(email)", "OnResume msgid=" + getMessageId() + " subj=" + getSubject() + " self=" + this.hashCode());

        bus.register(this);
        // The subtitle is cleared each time the page resumes.
        actionBarController.setSubtitle("");
        getLoaderManager().initLoader(LOADER_ID_CURSOR, getArguments(), loaderCallbackCursor);

        if (messageBodyView != null) {
            messageBodyView.setCallback((MessageBodyContainerView.UriInterventionCallback) getActivity());
        }
    }

    /**
     * Saves the all-at-once flag and the disabler visibility (-1 without a view) in a nested
     * bundle, plus the account and the flags that restoreInstanceStates reads back.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle detailViewState = new Bundle();
        detailViewState.putBoolean(STATE_ATTACHMENTS_ALL_AT_ONCE, isLoadingAllAttachmentsAtOnce);

        if (getView() != null) {
            detailViewState.putInt(CONTENT_DISCRIMINATOR_MAIN, getView().findViewById(R.id.tablet_email_detailview_disabler).getVisibility());
        } else {
            detailViewState.putInt(CONTENT_DISCRIMINATOR_MAIN, -1);
        }

        outState.putBundle(STATE, detailViewState);
        outState.putParcelable(STATE_EMMA_ACCOUNT, emmaAccount);
        outState.putBoolean(STATE_IS_IN_SEARCH, inSearch);
        outState.putBoolean(STATE_IS_DEEP_LINK, isDeepLink);
        outState.putBoolean(STATE_IS_DISPOSITION_DIALOG_SHOWN, isDispositionDialogShown);

    }

    /**
     * The up button is enabled only when this fragment is not directly inside the wrapping
     * fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!(getParentFragment() instanceof ContentWrappingFragment)) {
            actionBarController.enableUpButton();
        }
    }

    @Override
    public boolean onUpPressed(boolean activityHomeArrowPressed) {
        if (isVisible() && isDeepLink) {
            fragmentListener.onDeeplinkToViewMessageExit(emmaAccount, false, getFolderPath(), null);
            return true;
        } else {
            return super.onUpPressed(activityHomeArrowPressed);
        }
    }

    /**
     * Injection runs first because later steps use injected fields. Layout listeners keep the web
     * spacers in step with the header and footer heights, and saved state is restored last because
     * it needs the bound views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ensureInjection();
        Logger.debug("(email)", "OnViewCreated subj=" + getSubject() + " visible=" + isVisible());

        fabView = (FloatingActionButton) view.findViewById(R.id.floating_button_email_detail_view);
        // The floating button replies to the sender with both trailing flags false.
        fabView.setOnClickListener((View v) -> {
            Log.d(TAG, "EMAIL_DETAIL_VIEW FLOATING BUTTON CLICKED");
            fragmentListener.onDetailFragmentReplyTo(getLocalMessageId(), getFolderPath(), getMessageId(), getSender(), false, false);
        });

        messageHeaderView = view.findViewById(R.id.fragment_content_message_header_container);

        // Every header layout change goes to updateHeaderSpacerHeight, which does nothing until
        // the content has loaded.
        messageHeaderView.addOnLayoutChangeListener((View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
            updateHeaderSpacerHeight();
        });

        attachmentsView = (AttachmentsContainerView) view.findViewById(R.id.fragment_content_message_detail_attachment_container);
        // The footer spacer is updated only when the footer has an adapter and a real height.
        attachmentsView.addOnLayoutChangeListener((View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
            if (attachmentsView.getAdapter() != null && attachmentsView.getHeight() > 0) {
                updateFooterSpacerHeight();
            }
        });

        messageBodyView = (MessageBodyContainerView) view.findViewById(R.id.fragment_content_message_detail_body_container);
        messageBodyView.setWebViewListener(this);

        messageWebView = (MessageWebView) view.findViewById(R.id.content_message_detail_body_content);

        buttonLoadExternal = view.findViewById(R.id.fragment_content_message_detail_load_external);

        // this view will be only displayed if there is external data
        buttonLoadExternal.setVisibility(View.GONE);

        // formatter
        dateFormatter = new DateFormatter(getActivity());

        viewAddressCollapse = view.findViewById(R.id.fragment_content_message_detail_further_details);
        fromLabel = (TextView) view.findViewById(R.id.email_detail_from_text);
        subjectLabel = (TextView) view.findViewById(R.id.email_detail_subject_text);

        checkboxMoreToggle = (CheckBox) view.findViewById(R.id.fragment_content_message_detail_toggle_button_further_details);

        checkboxMoreToggle.setOnClickListener((View v) -> {
        });

        // Checking the toggle hides the from and subject labels and the further details;
        // unchecking shows them again, each change being tracked.
        checkboxMoreToggle.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            trackCurrentView();
            if (isChecked) {
                trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.moreDetailsChecked(getTrackingFolderPath()), null, null);

                fromLabel.setVisibility(View.GONE);
                viewAddressCollapse.setVisibility(View.GONE);
                subjectLabel.setVisibility(View.GONE);
            } else {
                trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.moreDetailsUnchecked(getTrackingFolderPath()), null, null);

                fromLabel.setVisibility(View.VISIBLE);
                viewAddressCollapse.setVisibility(View.VISIBLE);
                subjectLabel.setVisibility(View.VISIBLE);
            }
        });
        // Matches the details block to the toggle's current state, which may differ from the
        // layout's initial state.
        if (checkboxMoreToggle.isChecked()) {
            viewAddressCollapse.setVisibility(View.GONE);
        } else {
            viewAddressCollapse.setVisibility(View.VISIBLE);
        }
        toHeaderContainerLayout = view.findViewById(R.id.fragment_content_message_detail_to_layout);

        // Reset because the views are new; spacer updates wait for the next
        // onWebContentLoadFinish.
        messageFinishedLoading = false;

        restoreInstanceStates(savedInstanceState);
    }

    /**
     * After the page loads, waits 50 ms and then sets the iframe and header sizes. Without a
     * footer the footer state is clean; otherwise it sizes the footer spacer and repositions the
     * footer 800 ms later. It then marks the mail loaded and checks for a read receipt in inbox
     * folders.
     */
    @Override
    public void onWebContentLoadFinish(String finalHTML) {
        messageFinishedLoading = true;

        messageWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateIFrameSize();

                setInitialHeaderSpacerHeight();

                if (attachmentsView.getAdapter() == null || attachmentsView.getHeight() <= 0) {
                    footerStateClean = true;
                } else {
                    updateFooterSpacerHeight();
                    messageWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateAttachmentsViewY();
                        }

                    }, 800);
                }
                mDidLoadMessage = true;

                if (getFolder().getFolderPath().isInbox() || getFolder().getFolderPath().isInboxSubfolder()) {
                    checkDispositionNotification();
                }
            }
        }, 50);
    }

    /**
     * Moves the header up by the scroll offset so it scrolls with the page (scroll 120 gives y
     * -120), and keeps the footer aligned.
     */
    @Override
    public void onWebViewScroll(int x, int y, int mScrolledToX, int mScrolledToY) {
        messageHeaderView.setY(-y);
        updateAttachmentsViewY();
    }

    /**
     * Returns false for every console message.
     */
    @Override
    public boolean onWebConsoleMessage(ConsoleMessage message) {
        return false;
    }

    public MessageWebView messageWebView;
    public MessageBodyContainerView messageBodyView;
    // Footer view which contains embedded attachments and general attachments as well as loading button.
    public AttachmentsContainerView attachmentsView;

    public View buttonLoadExternal;
    public View messageHeaderView;

    /**
     * Key of the disabler visibility inside the nested saved state.
     */
    private static final String CONTENT_DISCRIMINATOR_MAIN = "key:disablerVisibility";

    /**
     * Used for inline attachments started in onLoadFinished: each one that completes switches the
     * body adapter to load external data, and failures are ignored.
     */
    public final AttachmentCallback inlineAttachmentStoreCallback = new AttachmentCallback() {
        @Override
        public void onAttachmentLoadComplete(Attachment attachment) {
            messageBodyView.getAdapter().setLoadExternalData(true);
        }

        @Override
        public void onAttachmentLoadFailed(Attachment attachment, Exception exc) {
        }

        @Override
        public void onAttachmentLoadStarted(Attachment attachment) {
        }
    };
    /**
     * Reports downloads. A single download toasts on each success while visible. A batch ends its
     * progress once the handled count reaches the list size, and toasts success unless every file
     * failed; for example 3 files with 1 failure give one success toast, while 3 failures give
     * none.
     */
    public final AttachmentDownloadCallback attachmentDownloadCallback = new AttachmentDownloadCallback() {
        @Override
        public void onAttachmentDownloadComplete(Attachment attachmentItem) {
            numberOfAttachmentsHandled++;
            // The short-circuit on the single flag means atFileListToDownload is read only for
            // batches.
            if (!downloadSingleAttachment && numberOfAttachmentsHandled == atFileListToDownload.size()) {
                attachmentsView.showDownloadAllProgress(false);
            }

            Logger.debug(TAG, "Attachment download successful (" + attachmentItem.getFileName() + ")");
            if (isVisible() && (downloadSingleAttachment ||
                    (numberOfAttachmentsHandled == atFileListToDownload.size() && numberOfFailedAttachments != atFileListToDownload.size()))) {
                Toast.makeText(getContext(), R.string.email_detail_attachment_successful_download, Toast.LENGTH_LONG).show();
                List<Attachment> tempAttachmentList = attachmentsView.getAdapter().getAllItems();

                try {
                    // Every row matching the finished file has its loading flag cleared; adapter
                    // errors are only logged.
                    for (int i = 0; i < attachmentsView.getAdapter().getAllItems().size(); i++) {

                        if (areAttachmentsSame(attachmentItem, tempAttachmentList.get(i))) {
                            attachmentsView.getAdapter().getItem(i).setLoading(false);
                            attachmentsView.getAdapter().notifyItemChanged(i);
                        }
                    }
                } catch (NullPointerException e) {
                    Log.e(TAG, "Error in updating the adapter");
                }


            }
        }

        @Override
        public void attachmentDownloadComplete(List<ComposeAttachmentItem> files) {

        }

        @Override
        public void onAttachmentDownloadFailed(Attachment attachmentItem, Exception exc) {

            // Failures count as handled too, so a batch still reaches its end when some files
            // fail.
            numberOfAttachmentsHandled++;
            numberOfFailedAttachments++;
            if (!downloadSingleAttachment && numberOfAttachmentsHandled == atFileListToDownload.size()) {
                attachmentsView.showDownloadAllProgress(false);
            }

            // If the batch ends on a failure but not every file failed, the success toast is shown
            // from here.
            if (!downloadSingleAttachment && numberOfAttachmentsHandled == atFileListToDownload.size() &&
                    numberOfFailedAttachments != atFileListToDownload.size()) {
                Toast.makeText(getContext(), R.string.email_detail_attachment_successful_download, Toast.LENGTH_LONG).show();
            }

            Logger.debug(TAG, "Attachment download failed (" + attachmentItem.getFileName() + ")");

            // Clears the loading flag of every row whose file name matches, ignoring case.
            for (int i = 0; i < attachmentsView.getAdapter().getAllItems().size(); i++) {

                if (attachmentItem.getMeta().getFileName().equalsIgnoreCase(attachmentsView.getAdapter().getAllItems().get(i).getMeta().getFileName())) {
                    attachmentsView.getAdapter().getItem(i).setLoading(false);
                    attachmentsView.getAdapter().notifyItemChanged(i);
                }
            }

            // No connection, a storage directory that is not writable (matched by exact message
            // text) and all other errors each map to their own message.
            if (exc instanceof NoConnectionError) {
                showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.error_generic_no_internet);
            } else if (exc instanceof IllegalStateException && exc.getMessage().equals("Could not get readable and writable directory.")) {
                showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.email_detail_attachment_error_single_memory_not_writable);
            } else {
                showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.email_detail_generic_attachment_error_single);
            }
        }

    };

    /**
     * Routes the footer's actions. Both download paths check, in order, network, the storage
     * permission on Android 6.0 and later, and free space before downloading.
     */
    public final AttachmentsContainerView.OnAttachmentActionListener attachmentActionListener = new AttachmentsContainerView.OnAttachmentActionListener() {

        @Override
        public void onDownloadAllAttachments(List<Attachment> attachmentFiles) {
            // The list is copied so later changes to the caller's list do not affect the batch
            // counters.
            atFileListToDownload = new ArrayList<>(attachmentFiles);
            trackCurrentView();
            trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.downloadAllAttachments(getTrackingFolderPath()), null, null);

            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                showFloatingError(getActivity(), isActivityCreated(), isAdded()
                        , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.error_generic_no_internet);
            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The batch resumes in onRequestPermissionsResult under the all-attachments
                // request code.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_ALL_ATTACHMENTS);
            } else if (getDeviceFreeSpace() < getAttachmentListSize(atFileListToDownload)) {
                showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.email_detail_attachment_error_insufficient_storage_space_available);

            } else {
                // For example three 10 MB files with 20 MB free never reach this point; with
                // enough space the progress is shown and the batch starts.
                attachmentsView.showDownloadAllProgress(true);
                downloadListOfAttachments(atFileListToDownload);
            }
        }

        /*
        * Downloads a single attachment after checking the connection, the permission and the free space
        */
        @Override
        public void onDownloadAttachment(Attachment attachment) {

            // Stored first so a permission grant can resume this exact attachment.
            atFileToDownload = attachment;

            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                showFloatingError(getActivity(), isActivityCreated(), isAdded()
                        , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.error_generic_no_internet);
            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE_ONE_ATTACHMENT);
            } else if (getDeviceFreeSpace() < attachment.getMeta().getSize()) {
                showFloatingError(getActivity(), isActivityCreated(), isAdded()
                        , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.email_detail_attachment_error_insufficient_storage_space_available);

            } else {
                // Downloads the remembered attachment once every check has passed.
                downloadAttachmentFile(atFileToDownload);
            }
        }

        /*
        * Clicked from a nonempty attachment strip
        */
        @Override
        public void onLoadAttachment(Attachment itemDetails, int position) {
            trackCurrentView();
            trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.loadAttachment(getTrackingFolderPath()), null, null);
            // A click on a row that is already loading is ignored.
            if (itemDetails.isLoading()) {
                return;
            }

            // A single load ends all-at-once mode. The row is loaded with the callback that opens
            // it when done, and also downloaded through the checked path.
            isLoadingAllAttachmentsAtOnce = false;
            attachmentsView.getAdapter().getItem(position).setLoading(true);
            attachmentsView.getAdapter().notifyItemChanged(position);
            attachmentStore.loadAsync(emmaAccount, itemDetails.getFolderPath(), itemDetails.getMeta().getFileName(), itemDetails.getMessageId(), itemDetails.getAttachmentId(), itemDetails.getMeta().isInline(), attachmentStoreCallback);

            onDownloadAttachment(itemDetails);
        }

    };
    /**
     * Used by downloadListOfAttachments: success and failure both only clear the row's loading
     * flag, and nothing is opened.
     */
    public AttachmentCallback attachmentStoreNotOpenAttachmentCallback = new AttachmentCallback() {
        @Override
        public void onAttachmentLoadComplete(Attachment attachment) {
            setAttachmentDownloadStatus(attachment, false);
        }

        @Override
        public void onAttachmentLoadFailed(Attachment attachment, Exception exc) {
            setAttachmentDownloadStatus(attachment, false);

        }

        @Override
        public void onAttachmentLoadStarted(Attachment attachment) {

        }
    };
    /**
     * Used for single loads; every callback does nothing unless the fragment is resumed. A
     * successful load refreshes the list and opens the file.
     */
    public final AttachmentCallback attachmentStoreCallback = new AttachmentCallback() {

        public boolean checkCauseNetwork(Exception exc) {
            // Matches only when the direct cause is exactly NetworkException; subclasses and
            // deeper causes do not count.
            if (exc != null && exc.getCause() != null) {
                return exc.getCause().getClass().equals(NetworkException.class);
            }
            return false;
        }

        @Override
        public void onAttachmentLoadComplete(Attachment attachment) {

            if (!isResumed()) {
                return;
            }

            attachmentsView.getAdapter().notifyDataSetChanged();

            openAttachment(attachment);
        }

        @Override
        public void onAttachmentLoadFailed(Attachment attachment, Exception exc) {

            if (!isResumed()) {
                return;
            }
            // In all-at-once mode one error is shown only when no other item is still loading, so
            // a batch shows at most one message.
            if (isLoadingAllAttachmentsAtOnce) {
                List<Attachment> allAttachments = attachmentsView.getAdapter().getAllItems();
                if (!attachmentsView.getAdapter().hasMoreItemsThatAreLoading(allAttachments)) {

                    if (exc instanceof NoConnectionError) {
                        showFloatingError(getActivity(), isActivityCreated(), isAdded()
                                , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.error_generic_no_internet);
                    } else {
                        showFloatingError(getActivity(), isActivityCreated(), isAdded()
                                , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.email_detail_attachment_error_multi_generic);
                    }
                }
            } else {
                // A single failure with an exception maps to no connection, storage not writable,
                // a network cause or a generic error; a null exception shows nothing.
                if (exc != null) {
                    if (exc instanceof NoConnectionError) {
                        showFloatingError(getActivity(), isActivityCreated(), isAdded()
                                , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.error_generic_no_internet);
                    } else if (exc instanceof IllegalStateException && exc.getMessage().equals("Could not get readable and writable directory.")) {

                        showFloatingError(getActivity(), isActivityCreated(), isAdded()
                                , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.email_detail_attachment_error_single_memory_not_writable);

                    } else if (checkCauseNetwork(exc)) {
                        showFloatingError(getActivity(), isActivityCreated(), isAdded()
                                , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.error_generic_no_internet);

                    } else {
                        showFloatingError(getActivity(), isActivityCreated(), isAdded()
                                , TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.email_detail_generic_attachment_error_single);
                    }
                }
            }

            Logger.error(TAG, "attachment load failed: " + (attachment.getFile() != null ? attachment.getFile().getAbsolutePath() : attachment.getFolderPath() + "/" + attachment.getFileName()), exc);
            attachmentsView.getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onAttachmentLoadStarted(Attachment attachment) {

            if (!isResumed()) {
                return;
            }

            attachmentsView.getAdapter().notifyDataSetChanged();
            Logger.info(TAG, "attachment load started: " + (attachment.getFile() != null ? attachment.getFile().getAbsolutePath() : attachment.getFolderPath() + "/" + attachment.getFileName()));
        }
    };
    /**
     * Set when there is more than one recipient and read through hasMultiReply.
     */
    public boolean multipleReply = false;
    /**
     * Gates the spacer scripts: true only between onWebContentLoadFinish and the next view
     * creation or reload.
     */
    public boolean messageFinishedLoading = false;
    /**
     * footerStateClean is set in onWebContentLoadFinish when there is no footer; together with
     * headerStateClean it gates displayWebContentIfCleanState.
     */
    public boolean footerStateClean = false;
    public boolean headerStateClean = false;
    /**
     * The To block, hidden for drafts in displayHeaderInformation.
     */
    public View toHeaderContainerLayout;
    /**
     * Loads the single message row and turns it into header, body and attachment state; the loader
     * is destroyed after a successful pass so the row is not delivered again.
     */
    public final LoaderManager.LoaderCallbacks<Cursor> loaderCallbackCursor = new LoaderManager.LoaderCallbacks<Cursor>() {

        private void stopLoader() {
            getLoaderManager().destroyLoader(LOADER_ID_CURSOR);
        }

        // Queries search results or the inbox URI with the account hash, message id and folder
        // path as arguments. Other loader ids and an empty message id return null.
        @Override
        public Loader<Cursor> onCreateLoader(int loaderId, Bundle arguments) {
            if (loaderId == LOADER_ID_CURSOR) {
                String messageId = getMessageId();
                Uri uri = inSearch ? Contract.Messages.SearchMatchingMessages.CONTENT_URI : Contract.Messages.Inbox.CONTENT_URI;
                if (!TextUtils.isEmpty(messageId)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("account").append(" =? AND ");
                    sb.append("msg_id").append(" IN (");
                    sb.append("?,");
                    // The trailing comma of "?," is overwritten with ')', so the selection reads
                    // "account =? AND msg_id IN (?) AND folder_path_string_hack =?".
                    sb.setCharAt(sb.length() - 1, ')');
                    sb.append(" AND ").append("folder_path_string_hack").append(" =?");

                    List<String> args = new ArrayList<>();
                    args.add(emmaAccount.getMd5Hash());
                    args.add(messageId);
                    args.add(getFolderPath());

                    return new CursorLoader(getActivity(), uri, PROJECTION, sb.toString(),
                            args.toArray(new String[args.size()]), null);
                }
            }
            return null;
        }

        // Handles the first row: it stops on a null first column or a large body, and on a missing
        // detail layout. It then parses headers, renders the header, returns early without a
        // cached body, and otherwise builds attachment lists and shows body and attachments. An
        // empty cursor leaves the detail view.
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if (LOADER_ID_CURSOR == loader.getId()) {
                if (cursor != null && cursor.moveToFirst()) {
                    Logger.debug(TAG, "onLoadFinished called");

                    // Column 0 is date_sent; a null there, like a large body, shows a loading
                    // error and keeps the loader.
                    if (cursor.isNull(0) || isBodyTooLarge(cursor)) {
                        isBodyTooLarge = true;
                        showFloatingError(getActivity(), true, true, getViewName(), R.string.email_detail_loading_error);
                        return;
                    }

                    // The row is ignored when the activity has no detail layout on screen.
                    if(getActivity().findViewById(R.id.fragment_content_message_detail_layout) == null)
                        return;

                    try {

                        ArgumentsValidator.checkNotNull(cursor, "email");
                        int columnIndex = cursor.getColumnIndex("headerfields");
                        // The stored header array is wrapped as {"header": [...]} to match what
                        // getHeader reads; a SQL null, the text "null" or a parse failure all
                        // leave an empty object.
                        if (cursor.isNull(columnIndex) == false) {
                            String sHeaderValue = cursor.getString(columnIndex);
                            if (sHeaderValue.compareTo("null") != 0) {
                                Logger.debug("email", sHeaderValue);
                                sHeaderValue = "{\"header\":" + sHeaderValue + "}";
                                ArgumentsValidator.checkNotNull(sHeaderValue, "email");
                                headerFields = new JSONObject(sHeaderValue);
                            } else {
                                headerFields = new JSONObject();
                            }
                        } else {
                            headerFields = new JSONObject();
                        }
                    } catch (Exception ex) {
                        headerFields = new JSONObject();
                        ex.printStackTrace();
                    }


                    try {
                        int columnIndex = cursor.getColumnIndex("listUnsubscribe");
                        mListUnsubscribe = cursor.getString(columnIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    // Drafts and the outbox are treated as draft folders, which changes how
                    // addresses are laid out.
                    boolean isDraftFolder = getFolderPath().equals("INBOX/Drafts") || getFolderPath().equals("OUTBOX");
                    displayHeaderInformation(cursor, isDraftFolder);
                    String messageText = cursor.getString(cursor.getColumnIndex("body"));
                    // Without a cached body the method returns before attachments and body are
                    // set, and the loader is not destroyed, so a later row delivery is processed
                    // again.
                    mIsEmailCacheAvailable = messageText != null;
                    if (!mIsEmailCacheAvailable) {
                        return;
                    }
                    int messageTextContentType = cursor.getInt(cursor.getColumnIndex("body_format"));
                    hasAttachments = cursor.getInt(cursor.getColumnIndex("has_attachments")) > 0;

                    mAttachmentMeta = cursor.getString(cursor.getColumnIndex("attachment_meta"));

                    // TypeToken keeps the generic list type so Gson creates AttachmentMetaData
                    // elements; a null metadata string gives a null list.
                    Type listType = new TypeToken<List<AttachmentMetaData>>() {
                    }.getType();
                    List<AttachmentMetaData> attachmentList = GSON.fromJson(mAttachmentMeta, listType);

                    // Recomputed from zero; for example sizes 100 and 250 give 350.
                    mAttachmentsSize = 0;
                    if (attachmentList != null) {
                        for (AttachmentMetaData meta : attachmentList) {
                            mAttachmentsSize += meta.getSize();
                        }
                    }

                    //get preview cursor
                    Cursor attachmentPreviewCursor = AttachmentPreviewQuery.queryByMessageId(dbOpener.getEncryptedDatabase(),
                            getMessageId());

                    // Previews are rebuilt only when the query returns rows; otherwise the
                    // previous list stays.
                    if (attachmentPreviewCursor != null && !attachmentPreviewCursor.isClosed()
                            && attachmentPreviewCursor.getCount() > 0) {
                        mAttachmentPreviews = new ArrayList<>();
                        attachmentPreviewCursor.moveToFirst();
                        do {
                            AttachmentPreview previewItem = new AttachmentPreview();
                            previewItem.setFileName(attachmentPreviewCursor.getString(attachmentPreviewCursor.getColumnIndex("preview_file_name")));
                            previewItem.setData(attachmentPreviewCursor.getString(attachmentPreviewCursor.getColumnIndex("preview_data")));
                            // The stored type is split at '/', so "image/png" gives the MIME type
                            // parts image and png.
                            String[] previewMimeParts = attachmentPreviewCursor.getString(attachmentPreviewCursor.getColumnIndex("preview_mime_type")).split("/");
                            previewItem.setMimeType(new MimeType(previewMimeParts[0], previewMimeParts[1]));
                            previewItem.setSize(attachmentPreviewCursor.getInt(attachmentPreviewCursor.getColumnIndex("preview_size")));
                            mAttachmentPreviews.add(previewItem);

                        } while (attachmentPreviewCursor.moveToNext());
                    }
                    if (attachmentPreviewCursor != null) {
                        attachmentPreviewCursor.close();
                    }

                    // Rebuilt on each load; it stays empty when there is no metadata or no
                    // account.
                    mAttachmentFiles = new ArrayList<>();
                    List<Attachment> items = null;
                    if (mAttachmentMeta != null && mAttachmentMeta.length() > 0) {

                        if (emmaAccount != null) {
                            items = attachmentStore.restoreAttachmentFiles(emmaAccount, getFolderPath(), getMessageId(), attachmentList);
                        }

                        if (items != null) {
                            for (Attachment attachment : items) {
                                // Inline attachments are fetched asynchronously for the body; the
                                // others get their stored file attached straight away.
                                if (attachment.getMeta().isInline()) {
                                    Logger.debug(TAG, "must load attachment " + attachment.getMeta().getFileName());
                                    attachmentStore.loadAsync(emmaAccount, attachment.getFolderPath(),
                                            attachment.getMeta().getFileName(), attachment.getMessageId(), attachment.getAttachmentId(),
                                            attachment.getMeta().isInline(), inlineAttachmentStoreCallback);
                                } else {
                                    attachment.setFile(attachmentStore.restoreAttachmentFile(emmaAccount, attachment.getFolderPath(), attachment.getMessageId(), attachment.getAttachmentId(), attachment.getMeta()).getFile());
                                }
                            }

                            // With previews present, only attachments whose name matches a
                            // preview, ignoring case, move to the displayed list; for example
                            // previews [a.jpg] and items [A.JPG, b.pdf] display only A.JPG.
                            if (mAttachmentPreviews != null) {

                                // keep only the attachments that have a preview

                                for (AttachmentPreview attachmentPreview : mAttachmentPreviews) {
                                    for (Attachment attachment : items) {
                                        // Removing from the list during the for-each is safe only
                                        // because the loop breaks right after.
                                        if (attachmentPreview.getFileName().equalsIgnoreCase(attachment.getFileName())) {
                                            // remove it from items and add it to mAttachmentFiles
                                            items.remove(attachment);
                                            mAttachmentFiles.add(attachment);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                mAttachmentFiles.addAll(items);
                            }
                        }
                    }

                    // The body is wrapped with the format from body_format before the menu is
                    // rebuilt and the body is shown.
                    EmailDetailFragment.this.messageText = new MessageText(MessageTextFormat.fromValue(messageTextContentType), messageText);

                    getActivity().supportInvalidateOptionsMenu();
                    mMessageText = EmailDetailFragment.this.messageText;
                    displayMessageText(EmailDetailFragment.this.messageText);
                    if (hasAttachments) {
                        displayAttachmentInformation(mAttachmentPreviews, mAttachmentFiles);
                    }
                    // Destroying the loader ends delivery for this load; onResume or reloadMessage
                    // start a new one.
                    stopLoader();
                }else{
                    // No row means the message is gone, so the detail view is removed when the
                    // intent was a show-message intent.
                    pressBackAllowingStateLoss();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * A column size exactly equal to the threshold already counts as too large.
     */
    private boolean isBodyTooLarge(Cursor cursor) {
        return CursorUtils.getColumnSize(cursor, cursor.getColumnIndex("body")) >= MAX_EMAIL_BODY_KB_SIZE;
    }

    /**
     * Always reports that this fragment takes part in back navigation.
     */
    @Override
    public boolean needsBackNavigation() {
        return true;
    }

    /**
     * Interface for the implementing activity to notify changes
     */
    public interface onAttachmentActionFragmentListener {
        /**
         * @param mAttachmentFiles List of attachments opened (Attachment object).
         * @param messageId        Id of message which attachment is viewed.
         * @param position         Attachment position in open list.
         * @param mMsgFolder       Folder message is in.
         */
        void onPreviewAttachmentImage(List<Attachment> mAttachmentFiles, String messageId, int position, Folder mMsgFolder);
    }

    /**
     * Picks the stored copy unless it is missing or unreadable while the passed file is readable
     * and has the same name. Nothing opens while any row is loading or a download-all runs. The
     * MIME type comes from a preview with the same name, else from the URI for generic types, else
     * from an adapter item with a specific type. Any error is logged.
     */
    @Override
    public void openAttachment(Attachment att) {
        Attachment storedAttachment = attachmentStore.restoreAttachmentFile(emmaAccount, att.getFolderPath(), att.getMessageId(), att.getAttachmentId(), att.getMeta());

        if (!(!storedAttachment.getFile().exists() || !storedAttachment.getFile().canRead())
                || !att.getFile().exists() || !att.getFile().canRead() || !att.getFileName().equals(storedAttachment.getFileName())) {
            att = storedAttachment;
        }

        List<Attachment> allAttachments = attachmentsView.getAdapter().getAllItems();
        boolean atLeastOneAttachmentIsLoading = attachmentsView.getAdapter().hasMoreItemsThatAreLoading(allAttachments);
        // True if any row is loading or all-at-once mode is on.
        boolean allAttachmentsAreLoading = (atLeastOneAttachmentIsLoading || isLoadingAllAttachmentsAtOnce) ? true : false;

        if (!allAttachmentsAreLoading && att != null) {

            // The file is shared through the FileProvider as a content URI rather than a file
            // path.
            Uri uri = FileProvider.getUriForFile(getActivity().getApplicationContext(), FILEPROVIDER_AUTHORITY, att.getFile());
            try {
                MimeType mimeType = att.getMeta().getType();
                AttachmentPreview tempPreview = null;
                // If several previews share the name, the last one wins.
                for (int i = 0; mAttachmentPreviews != null && i < mAttachmentPreviews.size(); i++) {
                    if (mAttachmentPreviews.get(i).getFileName().equals(att.getFileName())) {
                        tempPreview = mAttachmentPreviews.get(i);
                    }
                }
                if (tempPreview != null && tempPreview.getFileName().equals(att.getFileName())) {
                    mimeType = tempPreview.getMimeType();
                } else {
                    String attachementContentType = att.getMeta().getType().toString();
                    if (attachementContentType.compareTo("application/octet-stream") == 0 || attachementContentType.equalsIgnoreCase("*/*")) {
                        String correctedContentType = getMimeType(uri);
                        if (correctedContentType != null) {
                            mimeType = MimeType.parse(correctedContentType);
                        }
                    }
                }

                String title = getActivity().getString(R.string.email_detail_attachment_sharing);

                if (mimeType.toString().compareTo("application/octet-stream") == 0 || mimeType.toString().equalsIgnoreCase("*/*")) {
                    try {
                        for (int i = 0; i < allAttachments.size(); i++) {
                            String fileName = allAttachments.get(i).getFileName();
                            String correctedContentType = allAttachments.get(i).getMeta().getType().toString();
                            int fileSize = allAttachments.get(i).getAttachmentId();
                            // An adapter item counts as the same file when its name and attachment
                            // id both match, and its type is used only if it is not generic.
                            if (fileName.equals(att.getFileName()) && fileSize == att.getAttachmentId()) {
                                if ((correctedContentType.compareTo("application/octet-stream") != 0 && correctedContentType.compareTo("*/*") != 0)) {
                                    mimeType = allAttachments.get(i).getMeta().getType();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // The viewer is started for a result with request code 1003.
                startActivityForResult(Intents.viewUri(uri, mimeType, title, getActivity().getBaseContext()), 1003);

            } catch (Exception e) {
                Logger.error(TAG, "openAttachment failed:  " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Restores the title and subtitle the action bar controller remembered, if a controller
     * exists.
     */
    public void restoreTitleInActionBar() {
        if (actionBarController != null) {
            actionBarController.setRememberedTitle();
            actionBarController.setRememberedSubtitle();
        }
    }

    /**
     * Sets the callback used by showFloatingError; onDestroy clears it again.
     */
    public void setErrorCallback(EmailDetailPagerFragment.ErrorCallback errorCallback) {
        this.mErrorCallback = errorCallback;
    }

    /**
     * When a page becomes the menu-visible one in an inbox or inbox subfolder, the read-receipt
     * check runs before the base class handles visibility.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if (menuVisible && (getFolder().getFolderPath().isInbox() || getFolder().getFolderPath().isInboxSubfolder())) {
            Logger.debug("(email)", "setMenuVisibility: Fragement subj=" + getSubject());
            checkDispositionNotification();
        }
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Only logs whether the priority marker is visible; it changes nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getActivity() != null) {
            View priorityView = getActivity().findViewById(R.id.fragmenet_content_messge_detail_priority);
            if (priorityView != null) {
                if (priorityView.getVisibility() == View.VISIBLE) {
                    Logger.debug("prioritycheck", "visible");
                } else {
                    Logger.debug("prioritycheck", "invisible");
                }
            }
        }
    }

    /**
     * Shows a snackbar anchored to this fragment's view, passing 30 as a fixed argument along with
     * the caller's duration.
     */
    public void showSnackBar(String text, String action, SnackbarController.SnackbarAction onActionCallbackListener, int durationMillies) {
        EmmaSnackbarFactory.showSnackbar(getContext(), getView(), text, action, 30, onActionCallbackListener, durationMillies);
    }

    @Override
    public void showSnackBarWithCustomView(String text, String action, SnackbarController.SnackbarAction onActionCallbackListener, int durationMillies) {
        EmmaSnackbarFactory.showSnackbarWithCustomView(getContext(), getView(), text, action, 30, onActionCallbackListener, durationMillies);
    }

    @Override
    public String toString() {
        return EmailDetailFragment.class.getSimpleName() + " #" + getLocalMessageId();
    }

    /**
     * Delegates unchanged to addAddressViewsInLayoutThread.
     */
    private void addAddressViewsInLayout(final int addressContainerLayoutId,
                                         final int addressContainerId,
                                         final List<MessageAddress> addresses, int minNumberOfAddresses) {
        addAddressViewsInLayoutThread(addressContainerLayoutId, addressContainerId, addresses, minNumberOfAddresses);
    }

    /**
     * Wraps one address in a list and renders it with no wrapper layout (-1) and a minimum of one
     * address, which marks it as the "from" row.
     */
    private void addAddressViewsInLayout(final int addressContainerId,
                                         final MessageAddress address) {
        List<MessageAddress> addresses = new ArrayList<>();
        addresses.add(address);
        addAddressViewsInLayout(-1, addressContainerId,
                addresses, 1);
    }

    /**
     * Renders address rows into a container. A null list, an empty list or one shorter than the
     * minimum does nothing. A wrapper layout id other than -1 is made visible. The -1 case is
     * skipped while branding shows. A clickable row is added for each address, with a contact
     * photo where allowed, followed by an invisible filler row.
     */
    private void addAddressViewsInLayoutThread(final int addressContainerLayoutId,
                                               final int addressContainerId,
                                               final List<MessageAddress> addresses,
                                               int minNumberOfAddresses) {
        if (addresses == null || addresses.isEmpty() || addresses.size() < minNumberOfAddresses) {
            return;
        }

        if (!(getView() == null)) {
            if (addressContainerLayoutId != -1) {
                getView().findViewById(addressContainerLayoutId).setVisibility(View.VISIBLE);
            }

            if (addressContainerLayoutId == -1 && mTrustedDialogVisible) {
                return;
            }

            ViewGroup container = (ViewGroup) getView().findViewById(addressContainerId);

            // Outside drafts and sent, the from container keeps its branding view and drops
            // everything else; all other containers are emptied.
            if (((addressContainerId == R.id.fragment_content_message_detail_from_container &&
                    !(getFolderPath().equals("INBOX/Drafts")) && !(getFolderPath().equals("INBOX/Sent"))))) {

                // Iterates backwards so removing a child does not shift the children still to be
                // visited.
                for (int i = container.getChildCount() - 1; i >= 0; i--) {
                    View child = container.getChildAt(i);
                    if (child.getId() != R.id.message_detail_branding_view) {
                        container.removeView(child);
                    }
                }
            } else {
                container.removeAllViews();
            }

            int count = 0;
            String[] address_names = new String[addresses.size()];
            for (MessageAddress address : addresses) {
                if (address == null) {
                    continue;
                }

                // Inflated against the container for layout parameters but added by hand below;
                // null addresses get no row.
                View fragmentContentMessageDetailAddressfield = layoutInflater.inflate(R.layout.fragment_content_message_detail_addressfield, container, false);

                // Rows drawn with no wrapper layout become mTextViewFrom, so hideFromText hides
                // the last one drawn.
                if (addressContainerLayoutId == -1) {
                    mTextViewFrom = fragmentContentMessageDetailAddressfield;
                }

                ((TextView) fragmentContentMessageDetailAddressfield.findViewById(R.id.fragment_content_detail_addressfield_text)).setText(address.getDisplayName());
                // The address is kept as the tag of the text view, so the click handler reads it
                // back and opens a new message to it.
                fragmentContentMessageDetailAddressfield.findViewById(R.id.fragment_content_detail_addressfield_text).setTag(address);
                FontHelper.applyFont(fragmentContentMessageDetailAddressfield);

                fragmentContentMessageDetailAddressfield.setClickable(true);
                fragmentContentMessageDetailAddressfield.setOnClickListener((View clickedView) -> {
                    trackCurrentView();
                    trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.addressClicked(getTrackingFolderPath()), null, null);

                    MessageAddress clickedAddress = (MessageAddress) clickedView.findViewById(R.id.fragment_content_detail_addressfield_text).getTag();

                    fragmentListener.onDetailFragmentNew(clickedAddress);
                });
                container.addView(fragmentContentMessageDetailAddressfield);
                address_names[count] = address.getAddress();

                // Contact photos load only when WRITE_CONTACTS is granted, and loadInBackground
                // runs here on the calling thread; the first bitmap is drawn as a rounded icon.
                if (getActivity() != null && getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    ContactPhotoLoader contactPhotoLoader = new ContactPhotoLoader(getContext(), new String[]{address.getAddress()},
                            addressContainerId);
                    List<Bitmap> bitmaps = contactPhotoLoader.loadInBackground();
                    if (bitmaps != null) {
                        float DEFAULT_LOGO_REQUESTED_SIZE_IN_PIXELS = getActivity().getResources().getDimension(R.dimen.bu_1_1_2);
                        View childAt = fragmentContentMessageDetailAddressfield;
                        ImageView imageView = (ImageView) childAt.findViewById(R.id.fragment_content_detail_addressfield_icon);
                        if (imageView != null && bitmaps.size() > 0 && bitmaps.get(0) != null) {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(new RoundedContactDrawable(bitmaps.get(0), DEFAULT_LOGO_REQUESTED_SIZE_IN_PIXELS, DEFAULT_LOGO_REQUESTED_SIZE_IN_PIXELS, 0));
                        }
                    }
                }

                count++;
            }

            // An invisible extra row is appended after the addresses.
            View fragmentContentMessageDetailAddressLast = layoutInflater.inflate(R.layout.fragment_content_message_detail_addressfield, container, false);
            fragmentContentMessageDetailAddressLast.setVisibility(View.INVISIBLE);
            container.addView(fragmentContentMessageDetailAddressLast);

        }
    }

    /**
     * Action picked in the attachment submenu and stored in attachmentAction before the download
     * starts.
     */
    public enum AttachmentAction {
        OPEN, SAVE, SEND_VIA_EMAIL
    }
}
