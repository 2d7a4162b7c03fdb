/*
 * Runs the screen for writing a new mail, a reply, a forward, a saved draft or an outbox message,
 * and hands the result to EmailMessagingService to send or save. A newInstance factory packs the
 * mode and the prefilled data into arguments. onCreate and onViewCreated unpack them, and
 * onActivityCreated starts cursor loaders whose results onLoadFinished writes into the recipient,
 * subject, body and attachment views. Attachments come from the camera, gallery, file and video
 * pickers through onActivityResult, and are copied to temp files by async tasks before the
 * attachments adapter takes them. Sending and manual saving first pass through handleImageResize,
 * which may show a resize dialog before its callback continues. onStop saves a draft automatically
 * unless a flag shows the mail was already sent, saved, discarded or is leaving for an attachment
 * picker.
 */
package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.database.AdsContentUris;
import de.meldalio.mail.database.Contract;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Rfc822Tokenizer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ex.chips.RecipientEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.AccountUtils;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.activities.ComposeActivity;
import de.meldalio.mail.emma.activities.OrientationChangedListener;
import de.meldalio.mail.emma.content.AttachmentDownloadCallback;
import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.content.AttachmentUploadStore;
import de.meldalio.mail.emma.content.MessageDispositionManager;
import de.meldalio.mail.emma.dialogs.AddAttachmentsDialog;
import de.meldalio.mail.emma.dialogs.AttachmentsProgressDialog;
import de.meldalio.mail.emma.dialogs.EmigDialog;
import de.meldalio.mail.emma.dialogs.SaveDraftDialog;
import de.meldalio.mail.emma.fragments.backgroundfragments.HtmlDeparsingFragment;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.sounds.SoundEffectManager;
import de.meldalio.mail.emma.view.RecipientEditTextView;
import de.meldalio.mail.emma.view.adapter.ContactListAdapter;
import de.meldalio.mail.emma.view.adapter.SenderListAdapter;
import de.meldalio.mail.emma.view.message.compose.ComposeAttachmentsAdapter;
import de.meldalio.mail.emma.view.message.compose.ComposeAttachmentsRecyclerViewAdapter;
import de.meldalio.mail.emma.view.message.compose.ComposeAttachmentsView;
import de.meldalio.mail.emma.view.message.compose.OnAttachmentThumbnailLoadErrorListener;
import de.meldalio.mail.emma.view.message.detail.MessageWebView;
import de.meldalio.mail.thirdparty.dialogs.AttachmentsLoadingDialog;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;
import de.meldalio.mail.util.EmmaSnackbarFactory;
import de.meldalio.mail.util.FileUtils;
import de.meldalio.mail.util.HtmlUtilities;
import de.meldalio.mail.util.PermissionsManager;
import de.meldalio.mail.util.PopupFactory;
import de.meldalio.mail.util.ResourceUtils;
import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import de.meldalio.mail.model.messaging.MessageHeader;
import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.DispositionMessage;
import de.meldalio.mail.model.messaging.DispositionMessage.SendType;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.Priority;
import de.meldalio.mail.model.messaging.EmigVerifiedDomain;
import de.meldalio.mail.util.DebugToast;
import de.meldalio.mail.util.BundleUtils;
import mail.telekom.de.util.DateFormatter;
import lib.mail.core.util.ImageSizeCalculator;
import mail.telekom.de.util.Logger;
import lib.mail.core.util.SnackbarController;
import de.meldalio.mail.dagger.Injectable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.DraftEvent;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.model.preferences.EmmaPreferences;
import mail.telekom.de.model.preferences.UserPreferences;
import mail.telekom.de.spica.SpicaErrorListener;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.SpicaModuleAPIError;
import mail.telekom.de.spica.SpicaSuccessListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for composing or replying to a message
 */
public class EmailComposeFragment extends BaseFragment implements Injectable, RecipientEditTextView.OnEmigValidation, RecipientEditTextView.OnEmigInfoClickedListener, AddAttachmentsDialog.OnChooseAttachmentListener, ComposeAttachmentsAdapter.OnAttachmentDeletedListener,
        SaveDraftDialog.SaveDraftDialogListener, LoaderManager.LoaderCallbacks<Cursor>, HtmlDeparsingFragment.HtmlDeparsingFragmentCallbacks,
        OnAttachmentThumbnailLoadErrorListener,AttachmentDownloadCallback, com.android.ex.chips.RecipientEditTextView.OnChipListener,
        SnackbarController.SnackbarListener {

    /**
     * Continuation run once attachment resizing is done or skipped; handleImageResize,
     * askForResize and the resize dialog buttons call it to go on with sending or saving the
     * draft.
     */
    public interface IExecute{
        void execute();
    }

    /**
     * Used as the log tag and as the fragment tag that DiscardDraftAttachmentsDialogFragment looks
     * up to decide whether to finish the activity.
     */
    public static final String FRAGMENT_NAME = EmailComposeFragment.class.getName();

    //region [Permissions Fields]
    public static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 191;
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them to
     * reopen the chooser, the camera or the video recorder.
     */
    public static final int PERMISSION_REQUEST_CAMERA = 291;
    public static final int PERMISSION_REQUEST_VIDEO = 391;
    /**
     * Set after a camera photo, a video or shared attachments were added; the send menu item and
     * the restored resize dialog then check storage permission first and show
     * showConfirmationDialog when it is missing.
     */
    public boolean hasAttachmentsWhichRequiresExternalStorage;
    /**
     * Saved and restored so onResume can show the missing-permission dialog again after the
     * activity was recreated.
     */
    public boolean confirmationDialogVisible;
    //endregion

    //region [Arguments Fields]
    public static final String ARG_SPICA_MESSAGE_ID = "draftSpicaMessageId";
    /**
     * Argument keys read by onCreate, onViewCreated, onCreateLoader and the send path; each
     * newInstance variant fills only the keys its mode needs.
     */
    public static final String ARG_LOCAL_MESSAGE_ID = "draftLocalMessageId";
    /**
     * True for drafts stored only in the local outbox table; such drafts have no server id and are
     * loaded by local id in onCreateLoader.
     */
    public boolean isLocalDraftMessage = false;
    public static final String ARG_MESSAGE_TYPE = "messageType";
    public static final String ARG_ANSWER_MESSAGE_ID = "answerMessageId";
    public static final String ARG_ANSWER_MESSAGE_FOLDER_PATH = "answerMessageFolderPath";
    public static final String ARG_ANSWER_MESSAGE_MSG_ID = "answerMessageMsgId";
    public static final String ARG_SUBJECT = "subject";
    public static final String ARG_BODY = "body";
    public static final String ARG_RECIPIENTS = "recipients";
    public static final String ARG_RECIPIENTS_CC = "recipientsCc";
    public static final String ARG_RECIPIENTS_BCC = "recipientsBcc";
    public static final String ARG_IN_SEARCH = "inSearch";
    public static final String ARG_REPLY_TO_ALL = "replyToAll";
    public static final String ARG_IS_DRAFT = "isDraft";
    public static final String ARG_IS_LOCAL_DRAFT = "isLocalDraft";
    public static final String ARG_ATTACHMENTS_URIS = "attachmentsURIs";
    public static final String ARG_OUTBOX_ID = "outboxId";
    /**
     * Base URL used for every loadDataWithBaseURL call on the reply body and the original-header
     * web views.
     */
    public static final String BASE_URL = AdsContentUris.AdditionalEmail.uri.toString();
    /**
     * Shared Gson instance used to parse the JSON columns (recipients, attachment metadata,
     * sender, reply-to) read from message cursors.
     */
    public static final Gson GSON = new Gson();
    //endregion

    //region[Other Fields]
    public static final int LOADER_OUTBOX = 1;
    public static final int LOADER_REPLY = 2;
    public static final int LOADER_REPLY_BODY = 3;
    public static final int LOADER_DRAFT_MESSAGE = 4;
    /**
     * Scale values passed to ComposeAttachmentItem.resize and getResizedStream for the medium and
     * small resize options.
     */
    public static final int SCALE_MIDDLE=50;
    public static final int SCALE_SMALL=25;
    public static final String ATTACHMENT_DIALOG_TAG = "COMPOSE_FRAGMENT_ATTACHMENT_DIALOG";
    /**
     * Five line breaks put between the typed body and the personal signature;
     * updatePersonalSignature strips exactly this run when it replaces the signature.
     */
    public static final String SIGNATURE_PREFIX = "\n\n\n\n\n";
    //endregion

    //region [Bundle Save Instance State] private fields and methods associated with state saving
    public static final String STATE_CC_VISIBILITY = "stateCCVisibility";
    public static final String STATE_BCC_VISIBILITY = "stateBccVisibility";
    public static final String STATE_CC_DESCRIPTION = "stateCCDescription";
    public static final String STATE_HAS_ATTACHMENTS_WHICH_REQUIRE_EXTERNAL_STORAGE_ON_ANDROID_6 = "stateHasAttachmentsWhichRequiresExternalStorageOnAndroid6";
    public static final String STATE_INLINE_ATTACHMENTS = "stateInlineAttachments";
    public static final String STATE_ORIGINAL_ATTACHMENTS_ADDED = "stateOriginalAttachmentsAdded";
    public static final String STATE_ORIGINAL_HEADER_TO_APPEND = "stateOriginalHeaderToAppend";
    public static final String STATE_SEND_NO_PERMISSION_CONFIRMATION_DIALOG_VISIBLE = "confirmationDialogVisible";
    public static final String STATE_ATTACHMENTS = "stateAttachments";
    public static final String STATE_PRIORITY = "statePriority";
    public static final String STATE_READ_CONFIRMATION = "stateReadConfirmation";
    public static final String STATE_ORIENTATION_CHANGED = "orientationChanged";

    public static final String STATE_POPUP_VISIBLE = "statePopupVisible";
    public static final String STATE_POPUP_ERROR_TEXT = "statePopupErrorText";
    public static final String STATE_POPUP_ERROR_TITLE = "statepopupErrorTitle";
    public static final String STATE_FILE_PATH = "filePath";
    public static final String STATE_DRAFT_BODY_IS_PARSED_AND_ADDED = "STATE_DRAFT_BODY_IS_PARSED_AND_ADDED";
    /**
     * Hold isFirstCreated and wasPreviouslyLoaded, which decide whether draft fields and bodies
     * are loaded again after recreation.
     */
    public static final String STATE_VIEW_MESSAGE_FIRST_TIME_CREATED = "viewMessageFirstTime";
    public static final String STATE_VIEW_MESSAGE_TOKEN = "viewMessageToken";
    public static final String STATE_REPLY_TEXT_BODY = "stateReplyBodyTextObject";
    public static final String STATE_PERSONAL_SIGNATURE = "statePersonalSignature";

    /**
     * Stores the recipient domains already verified, so recreation does not lose them.
     */
    public static final String STATE_VALIDATED_DOMAINS = "stateValidatedDomains";
    //endregion

    //region [Widgets] private fields for user interacting components
    public ImageView mPriorityImageView;
    public ImageView mConfirmationReadImageView;
    public RecipientEditTextView toRecipientEditTextView;
    public RecipientEditTextView ccRecipientEditTextView;
    public TextView ccDescription;
    public RecipientEditTextView bccRecipientEditTextView;
    public View ccLayout;
    public View bccLayout;
    public CheckBox detailToggle;
    public View attachmentIcon;
    /**
     * Adapter of the attachment list; its observer keeps the header count and total size in
     * attachmentsView up to date.
     */
    public ComposeAttachmentsRecyclerViewAdapter attachmentsAdapter;
    public ComposeAttachmentsView attachmentsView;
    /**
     * The last attachment error popup; kept so a newer error can dismiss it first and onPause can
     * close it.
     */
    public PopupWindow attachmentErrorPopup;
    public TextView subject;
    public TextView body;
    public Spinner senderSpinner;
    public View spinnerLoadingDraft;
    /**
     * Web views showing the quoted original body and the original header of a replied or forwarded
     * message.
     */
    public MessageWebView replyBody;
    public MessageWebView replyOriginalHeader;
    public MenuItem mMenuItemDisposition, mMenuItemNoDisposition;
    //endregion

    //region [Injection Fields]
    @Inject
    public ActionBarController actionBarController;
    @Inject public PermissionsManager permissionsManager;
    @Inject public EmmaPreferences prefs;
    @Inject
    public SpicaModuleAPI spicaModuleAPI;
    @Inject
    public EmmaAccountManager emmaAccountManager;
    @Inject public EmailMessagingService emailMessagingService;
    @Inject public AttachmentStore attachmentStore;
    //endregion

    //region [Sender Spinner] fields related to the sender spinner
    public SenderListAdapter senderDropdownAdapter;
    /**
     * The address picked in the sender spinner; written into the message sender and used to decide
     * whether the display name is left empty for an alias.
     */
    public String selectedSenderEmailAddress;
    //endregion

    public ComposeActivity parentActivity;

    //region [Attachments Fields]
    public List<AttachmentMetaData> replyAttachments = null;
    /**
     * Uri string the camera was told to write to; addPickedAttachment falls back to it when the
     * camera result carries no Uri, then clears it.
     */
    public String filePath;
    public static final String ENCODING = "UTF-8";
    public static final String MIME_TYPE = "text/html";
    /**
     * HTML header block of the original message, built by setReplyOriginalHeader and set as the
     * original header of reply and forward messages.
     */
    public String originalHeaderToAppend = "";
    //endregion

    public OnComposeFragmentListener composeFragmentListener;
    /**
     * Domains reported as fully trusted by the verification call; isVerifiedEmigDomain answers
     * from this set and the error listener removes failed domains.
     */
    public final Set<String> emigValidatedDomains = new HashSet<>();
    /**
     * Body of the message being answered; non-null content is what
     * isEverythingLoadedAndReadyForProcessing waits for in reply and forward mode.
     */
    public MessageText replyMessageText = null;
    public SendType messageType;
    /**
     * Guards that stop onStop from saving a draft automatically: set by sending, by the save menu
     * action and by discarding.
     */
    public boolean isSend = false;
    public boolean isManualSave = false;
    public boolean isDiscarded = false;

    /**
     * Signature currently appended to the body; updatePersonalSignature needs the old value to
     * find and remove it before appending the new one.
     */
    public String personalSignature = "";
    /**
     * Created on first use by buildAndShowResizeDialog and reused afterwards; when non-null its
     * state is saved, and its presence in restored state restarts sending.
     */
    public AlertDialog attachmentSizeDialog = null;
    public final String STATE_DIALOG_ATTACHMENT_SIZE_VISIBILITY = "STATE_DIALOG_ATTACHMENT_SIZE_VISIBILITY";
    public AttachmentsLoadingDialog attachmentDownloadDialog;
    /**
     * Priority toggled from the menu; a non-normal priority alone makes isMailEmpty false.
     */
    public Priority mPriority = Priority.NORMAL;

    public boolean mDispositionNotification = false;
    /**
     * Spinner position of the sender; -1 means not chosen yet, so setSpinnerSelection selects the
     * active account, while a draft sets it from the stored sender.
     */
    public int mSelectedSenderPosition = -1;

    /**
     * True once the original attachments were handed to the download fragment or arrived, so
     * addOriginalAttachments does not start a second download.
     */
    public boolean areAttachmentsAdded = false;
    public boolean isCurrentMessageADraft;
    /**
     * Row id of a local draft in the outbox table, used by the draft loader when
     * isLocalDraftMessage is true.
     */
    public long draftLocalMessageId;

    /**
     * Outbox row id; -1 (the default read in onCreate) means the fragment is not editing an outbox
     * message, see isOutboxMode.
     */
    public long outboxId;

    public boolean wasOrientationChanged = false;

    //Used for mail composition in Outbox
    public DispositionMessage outboxMessage;

    /**
     * Restored from saved state; when true the reply body loader is not started again and an empty
     * stored body does not trigger another fetch.
     */
    public boolean wasPreviouslyLoaded = false;

    public String popupErrorString = "";
    public String popupErrorTitle = "";
    public DateFormatter dateFormatter;

    /**
     * Server id of the draft being edited; empty for new mails and local drafts, and filled from
     * fillInData when a loaded message carries a draft id.
     */
    public String draftSpicaMessageId = "";
    /**
     * Starts true and is set false for drafts in onCreate; it becomes true when onPostExecute
     * delivers the deparsed body or when the body fetch fails.
     */
    public boolean draftBodyWasLoadedAndDeparsed = true;

    /**
     * Lets fillInDraftData fill the header fields only on the first load after creation; saved so
     * recreation does not overwrite user edits.
     */
    public boolean isFirstCreated=true;

    /**
     * True while the sender is being set programmatically; the first spinner or toolbar selection
     * after that is not tracked as a user switch.
     */
    public boolean isAutoSelected = true;

    public boolean inSearch;

    /**
     * Set by closeComposeFragment and by onStop so the sticky DraftEvent is posted at most once
     * per close.
     */
    public boolean wasHandled = false;
    /**
     * True while an external picker or camera is open; onStop skips the automatic draft save in
     * that state, and onResume and onActivityResult reset it.
     */
    public boolean isAddingAttachment = false;


    /**
     * Receives the verification result for recipient domains; Set.add returns false for domains
     * already known, so validDomainFound is true only when a new fully trusted domain arrives.
     */
    public final SpicaSuccessListener<List<EmigVerifiedDomain>> emigListener = new SpicaSuccessListener<List<EmigVerifiedDomain>>() {
        @Override
        public void onSuccess(List<EmigVerifiedDomain> result) {
            boolean validDomainFound = false;
            for (EmigVerifiedDomain domain : result) {
                if (domain.fullyTrusted && emigValidatedDomains.add(domain.domain)) {
                    validDomainFound = true;
                }
            }
            // All three recipient fields are told the verification finished so they can redraw
            // their chips against the updated domain set.
            toRecipientEditTextView.notifyEmigVerificationFinished();
            ccRecipientEditTextView.notifyEmigVerificationFinished();
            bccRecipientEditTextView.notifyEmigVerificationFinished();

            // The callback can arrive after the fragment was detached, when getContext returns
            // null; the first-time dialog is then skipped.
            if (getContext() != null) {
                final UserPreferences userPreferences = emmaAccount.getUserPreferences(getContext());
                // show emig dialog if a new valid domain was found and it's the first time.
                if (validDomainFound && userPreferences.isEmigShowFirstTime()) {
                    onEmigInfoClicked();
                    userPreferences.setEmigShowFirstTime(false);
                }
            }
        }
    };

    /**
     * On error the failing domains are taken from the error data, removed from the verified set
     * and reported to each recipient field; errors without a list payload are ignored.
     */
    public final SpicaErrorListener emigErrorListener = new SpicaErrorListener() {
        @Override
        public void onError(SpicaModuleAPIError spicaModuleAPIError) {
            if (spicaModuleAPIError.hasData() && spicaModuleAPIError.getData() instanceof List && spicaModuleAPIError.getData() instanceof List) {
                @SuppressWarnings("unchecked") final List<String> domains = (List<String>) spicaModuleAPIError.getData();
                emigValidatedDomains.removeAll(domains);
                toRecipientEditTextView.notifyEmigVerificationFailed(domains);
                ccRecipientEditTextView.notifyEmigVerificationFailed(domains);
                bccRecipientEditTextView.notifyEmigVerificationFailed(domains);
            }
        }
    };


    /**
     * Placeholder that reports no orientation change until onAttach replaces it with the activity.
     */
    public OrientationChangedListener orientationChangedListener = () -> false;

    /**
     * Message id for delayed attachment errors; removeMessages with this id cancels pending
     * retries once a popup is shown directly.
     */
    public static final int MSG_ADD_ATTACHMENT_ERROR = 4;

    /**
     * Default EventBus; registered in onResume and unregistered in onPause, so events reach
     * onEvent only while the fragment is resumed.
     */
    public final EventBus bus = EventBus.getDefault();

    /**
     * Callback for delayed attachment error messages
     */
    public final Handler.Callback handlerCallback = message -> {
        // Replays an error that was queued because attachmentsView had no window yet; the retry
        // uses the fixed title "attachment-error" and the message stored in obj.
        if (message.what == MSG_ADD_ATTACHMENT_ERROR) {
            showAddAttachmentError("attachment-error", (String)message.obj);
            return true;
        }
        return false;
    };
    /**
     * Created in onCreate with handlerCallback, so it exists before any error can be queued or any
     * loader result posts a finish.
     */
    public Handler handler;

    public EmailComposeFragment() {
    }

    /**
     * A null array gives an empty list; each string is used as both name and address, so "a@b"
     * becomes MessageAddress("a@b", "a@b").
     */
    public static ArrayList<MessageAddress> convertArrayToAddressList(String[] addresses) {
        final ArrayList<MessageAddress> addressList = new ArrayList<>();
        if (addresses != null) {
            for (String address : addresses) {
                addressList.add(new MessageAddress(address, address));
            }
        }
        return addressList;
    }

    /**
     * Builds a compose fragment from raw address arrays; unlike the list-based variants it sets no
     * answer message id, folder path or reply-all flag.
     */
    public static EmailComposeFragment newInstance(EmmaAccount emmaAccount, SendType messageType, String[] toAddresses, String[] ccAddresses,
                                                   String[] bccAddresses, String body, String subject, boolean inSearch) {
        final EmailComposeFragment fragment = new EmailComposeFragment();
        final Bundle args = new Bundle();

        args.putString(ARG_SUBJECT, subject);
        args.putString(ARG_BODY, body);
        args.putBoolean(ARG_IN_SEARCH, inSearch);
        args.putSerializable(ARG_MESSAGE_TYPE, messageType);

        args.putParcelableArrayList(ARG_RECIPIENTS, convertArrayToAddressList(toAddresses));
        args.putParcelableArrayList(ARG_RECIPIENTS_CC, convertArrayToAddressList(ccAddresses));
        args.putParcelableArrayList(ARG_RECIPIENTS_BCC, convertArrayToAddressList(bccAddresses));

        // The account is passed only as its hash, so the fragment can be recreated from its
        // arguments without holding the account object.
        args.putString("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Reply or forward starter with a subject and recipients but no answered message id, folder or
     * message id; those arguments are stored as 0 and null.
     */
    public static EmailComposeFragment newInstance(EmmaAccount emmaAccount, SendType messageType, String subject, List<MessageAddress> toAddresses, boolean replyToAll, boolean isInSearch) {
        return newInstance(emmaAccount, messageType, 0L, null, null, subject, toAddresses, null, null, null, replyToAll, isInSearch);
    }

    public static EmailComposeFragment newInstance(EmmaAccount emmaAccount, String body, String subject, boolean inSearch) {
        return newInstance(emmaAccount, SendType.SEND_TYPE_NORMAL, 0L, null, null, subject, null, null, null, body, false, inSearch);
    }

    /**
     * An empty or null mailto leaves the recipient list null instead of adding an empty address.
     */
    public static EmailComposeFragment newInstance(EmmaAccount accounts, String mailto, String body, String subject, boolean inSearch) {
        final List<MessageAddress> addressList = new ArrayList<MessageAddress>();
        if (!TextUtils.isEmpty(mailto)) {
            addressList.add(new MessageAddress("", mailto));
            return newInstance(accounts, SendType.SEND_TYPE_NORMAL, 0L, null, null, subject, addressList, null, null, body, false, inSearch);
        } else {
            return newInstance(accounts, SendType.SEND_TYPE_NORMAL, 0L, null, null, subject, null, null, null, body, false, inSearch);
        }
    }

    public static EmailComposeFragment newInstance(EmmaAccount emmaAccount, String body, String subject, List<Uri> attachmentsURIs, boolean inSearch) {
        return newInstance(emmaAccount, SendType.SEND_TYPE_NORMAL, 0L, null, null, subject, null, null, null, body, attachmentsURIs, inSearch);
    }

    public static EmailComposeFragment newInstance(EmmaAccount emmaAccount, List<Uri> attachmentsURIs, String subject, boolean inSearch) {
        return newInstance(emmaAccount, SendType.SEND_TYPE_NORMAL, 0L, null, null, subject, null, null, null, null, attachmentsURIs, inSearch);
    }

    public static EmailComposeFragment newInstance(EmmaAccount emmaAccount, List<Uri> attachmentsURIs, String subject, List<MessageAddress> toAddresses, List<MessageAddress> ccAddresses, List<MessageAddress> bccAddresses, String body, boolean inSearch) {
        return newInstance(emmaAccount, SendType.SEND_TYPE_NORMAL, 0L, null, null, subject, toAddresses, ccAddresses, bccAddresses, body, attachmentsURIs, inSearch);
    }

    /**
     * Main factory for replies and forwards; the answered message's folder path and message id are
     * what LOADER_REPLY and LOADER_REPLY_BODY query, and replyToAll decides whether the original
     * recipients are copied.
     */
    public static EmailComposeFragment newInstance(EmmaAccount emmaAccount, SendType messageType, long messageId, String folderPath, String messageSpicaId,
                                                   String subject, List<MessageAddress> toAddresses, List<MessageAddress> ccAddresses, List<MessageAddress> bccAddresses,
                                                   String body, boolean replyToAll, boolean inSearch) {
        final EmailComposeFragment fragment = new EmailComposeFragment();
        final Bundle args = new Bundle();

        args.putSerializable(ARG_MESSAGE_TYPE, messageType);
        args.putLong(ARG_ANSWER_MESSAGE_ID, messageId);
        args.putString(ARG_ANSWER_MESSAGE_FOLDER_PATH, folderPath);
        args.putString(ARG_ANSWER_MESSAGE_MSG_ID, messageSpicaId);
        args.putString(ARG_SUBJECT, subject);
        args.putString(ARG_BODY, body);
        args.putBoolean(ARG_REPLY_TO_ALL, replyToAll);
        args.putBoolean(ARG_IN_SEARCH, inSearch);

        // The lists are cast to ArrayList, so callers must pass ArrayList instances or null; any
        // other List type throws ClassCastException here.
        args.putParcelableArrayList(ARG_RECIPIENTS, (ArrayList) toAddresses);
        args.putParcelableArrayList(ARG_RECIPIENTS_CC, (ArrayList) ccAddresses);
        args.putParcelableArrayList(ARG_RECIPIENTS_BCC, (ArrayList) bccAddresses);

        args.putString("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as the reply factory but carries shared attachment Uris instead of the reply-all flag;
     * addInitialAttachments reads them back.
     */
    public static EmailComposeFragment newInstance(EmmaAccount emmaAccount, SendType messageType, long messageId, String folderPath, String messageSpicaId,
                                                   String subject, List<MessageAddress> toAddresses, List<MessageAddress> ccAddresses,
                                                   List<MessageAddress> bccAddresses, String body, List<Uri> attachmentsURIs, boolean inSearch) {
        final EmailComposeFragment fragment = new EmailComposeFragment();
        final Bundle args = new Bundle();

        args.putSerializable(ARG_MESSAGE_TYPE, messageType);
        args.putLong(ARG_ANSWER_MESSAGE_ID, messageId);
        args.putString(ARG_ANSWER_MESSAGE_FOLDER_PATH, folderPath);
        args.putString(ARG_ANSWER_MESSAGE_MSG_ID, messageSpicaId);
        args.putString(ARG_SUBJECT, subject);
        args.putString(ARG_BODY, body);
        args.putBoolean(ARG_IN_SEARCH, inSearch);

        args.putParcelableArrayList(ARG_RECIPIENTS, (ArrayList) toAddresses);
        args.putParcelableArrayList(ARG_RECIPIENTS_CC, (ArrayList) ccAddresses);
        args.putParcelableArrayList(ARG_RECIPIENTS_BCC, (ArrayList) bccAddresses);
        args.putParcelableArrayList(ARG_ATTACHMENTS_URIS, (ArrayList) attachmentsURIs);

        args.putString("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());

        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Editing an outbox row: only the row id and the default normal type are stored, and
     * onActivityCreated then starts LOADER_OUTBOX.
     */
    public static EmailComposeFragment newInstance(EmmaAccount emmaAccount, long outboxId) {
        final EmailComposeFragment fragment = new EmailComposeFragment();

        final Bundle args = new Bundle();
        args.putLong(ARG_OUTBOX_ID, outboxId);
        args.putString("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        // Default message type for outbox messages
        args.putSerializable(ARG_MESSAGE_TYPE, SendType.SEND_TYPE_NORMAL);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Opens a saved draft; ARG_IS_DRAFT is always true here, and the server id is stored only for
     * server drafts because local drafts are loaded by their local row id.
     */
    public static EmailComposeFragment newInstance(EmmaAccount emmaAccount, long draftLocalMessageId, String draftSpicaMessageId, boolean isLocalDraftMessage, boolean inSearch, SendType messageType) {
        final EmailComposeFragment fragment = new EmailComposeFragment();

        final Bundle args = new Bundle();

        args.putLong(ARG_LOCAL_MESSAGE_ID, draftLocalMessageId);

        if(!isLocalDraftMessage) {
            args.putString(ARG_SPICA_MESSAGE_ID, draftSpicaMessageId);
        }
        args.putBoolean(ARG_IS_LOCAL_DRAFT, isLocalDraftMessage);
        args.putBoolean(ARG_IS_DRAFT, true);
        args.putBoolean(ARG_IN_SEARCH, inSearch);

        args.putString("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        args.putSerializable(ARG_MESSAGE_TYPE, messageType);

        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments set the mode before any view exists: the message type, the search flag, the
        // outbox id and the draft flags decide later which loaders run and how the body is built.
        final Bundle args = getArguments();
        // A loading dialog that survived recreation is found again by tag so onPause and
        // attachmentDownloadComplete can dismiss it.
        attachmentDownloadDialog =(AttachmentsLoadingDialog)getFragmentManager().
                findFragmentByTag(ATTACHMENT_DIALOG_TAG);
        if(args != null){
            messageType = (SendType) args.getSerializable(ARG_MESSAGE_TYPE);
            inSearch = args.getBoolean(ARG_IN_SEARCH);
            // -1 when no outbox id was given; isOutboxMode compares against this value.
            outboxId = args.getLong(ARG_OUTBOX_ID, -1);
            isCurrentMessageADraft = args.getBoolean(ARG_IS_DRAFT);
            isLocalDraftMessage = args.getBoolean(ARG_IS_LOCAL_DRAFT);

            // Drafts start with an undeparsed body, which keeps
            // isEverythingLoadedAndReadyForProcessing false until the body arrives.
            if(isCurrentMessageADraft) {
                draftLocalMessageId = args.getLong(ARG_LOCAL_MESSAGE_ID);
                draftBodyWasLoadedAndDeparsed= false;
            }

            // only drafts stored on the server have a spica id
            if(isCurrentMessageADraft && !isLocalDraftMessage) {
                draftSpicaMessageId = args.getString(ARG_SPICA_MESSAGE_ID);
            }
        }

        // The handler must exist before showAddAttachmentError can queue retries and before loader
        // callbacks post a finish.
        handler = new Handler(handlerCallback);
        setHasOptionsMenu(true);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Shows icons in the overflow menu; MenuBuilder is a restricted support API, hence the
        // lint suppression.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        MenuCompat.setGroupDividerEnabled(menu, true);
        inflater.inflate(R.menu.message_compose, menu);

        // The read-confirmation item is hidden when the active account's preferences turn
        // disposition notification off.
        UserPreferences userPreferences = emmaAccountManager.getActiveAccount().getUserPreferences(parentActivity);
        if (!userPreferences.isDispositionNotification()) {
            MenuItem menuItem = menu.findItem(R.id.menu_read);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_message_compose, group, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injected fields such as permissionsManager and emmaAccountManager are used below, so
        // injection must run before the views are set up.
        ensureInjection();

        toRecipientEditTextView = (RecipientEditTextView) view.findViewById(R.id.fragment_content_message_compose_to_edittext);
        ccRecipientEditTextView = (RecipientEditTextView) view.findViewById(R.id.fragment_content_message_compose_cc_edittext);
        ccDescription = (TextView) view.findViewById(R.id.fragment_content_message_compose_cc_description);
        bccRecipientEditTextView = (RecipientEditTextView) view.findViewById(R.id.fragment_content_message_compose_bcc_edittext);

        toRecipientEditTextView.setAdapter(new ContactListAdapter(getActivity()));
        // Each recipient field splits its text into RFC 822 addresses and reports chip additions
        // to onChipAdded.
        toRecipientEditTextView.setTokenizer(new Rfc822Tokenizer());
        toRecipientEditTextView.setOnChipListener(this);

        ccRecipientEditTextView.setAdapter(new ContactListAdapter(getActivity()));
        ccRecipientEditTextView.setTokenizer(new Rfc822Tokenizer());
        ccRecipientEditTextView.setOnChipListener(this);



        bccRecipientEditTextView.setAdapter(new ContactListAdapter(getActivity()));
        bccRecipientEditTextView.setTokenizer(new Rfc822Tokenizer());
        bccRecipientEditTextView.setOnChipListener(this);

        ccLayout = view.findViewById(R.id.fragment_content_message_compose_cc_layout);
        bccLayout = view.findViewById(R.id.fragment_content_message_compose_bcc_layout);
        detailToggle = (CheckBox) view.findViewById(R.id.fragment_content_message_detail_toggle_button_further_compose);
        attachmentIcon = view.findViewById(R.id.fragmenet_content_messge_compose_attach_jumper);

        dateFormatter = new DateFormatter(getActivity());
        mPriorityImageView = (ImageView) view.findViewById(R.id.fragment_content_message_compose_priority);
        mConfirmationReadImageView = (ImageView) view.findViewById(R.id.fragment_content_message_compose_confirm_read);

        attachmentsAdapter = new ComposeAttachmentsRecyclerViewAdapter(getContext());
        // After each change the header shows getItemCount() minus one as the attachment count
        // together with the adapter's total size.
        attachmentsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                attachmentsView.updateHeader(attachmentsAdapter.getItemCount() - 1, attachmentsAdapter.getTotalAttachmentsSize());
            }
        });
        attachmentsView = (ComposeAttachmentsView) view.findViewById(R.id.attachments);

        // Hide download all button, compose has no attachments to download all
        final View label = attachmentsView.findViewById(R.id.content_message_detail_header_download_all_label);
        final View icon =  attachmentsView.findViewById(R.id.content_message_detail_header_download_all_icon);
        // Only the label is null-checked; the download-all controls are hidden because compose has
        // nothing to download.
        if (label != null) {
            label.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        }
        attachmentsView.attachList.setAdapter(attachmentsAdapter);

        subject = (TextView) view.findViewById(R.id.fragment_content_message_compose_subject_edittext);
        body = (TextView) view.findViewById(R.id.fragment_content_message_compose_body_edittext);

        // The focus, toggle and attachment listeners refer to the cc, bcc, toggle and attachment
        // views, so they are wired only after all those lookups.
        initCcListeners();

        replyBody = (MessageWebView) view.findViewById(R.id.fragment_content_message_compose_reply_body);

        replyOriginalHeader = (MessageWebView) view.findViewById(R.id.fragment_content_message_compose_reply_original_header);

        // Progress view shown in place of the body while a server draft body is fetched and
        // deparsed.
        spinnerLoadingDraft = view.findViewById(R.id.draft_spinner_loader);

        // Setup From spinner.
        initSenderSpinner(view);

        //Handle the saved instance state as last from in onViewCreated
        if (savedInstanceState != null) {
            // Restores the view state; the attachment list, header and reply body are put back
            // from the bundle instead of being reloaded.
            draftBodyWasLoadedAndDeparsed = savedInstanceState.getBoolean(STATE_DRAFT_BODY_IS_PARSED_AND_ADDED);

            int ccVisibility = savedInstanceState.getInt(STATE_CC_VISIBILITY);
            ccLayout.setVisibility(ccVisibility);
            int bccVisibility = savedInstanceState.getInt(STATE_BCC_VISIBILITY);
            bccLayout.setVisibility(bccVisibility);
            String ccDescriptionText = savedInstanceState.getString(STATE_CC_DESCRIPTION);
            ccDescription.setText(ccDescriptionText);
            hasAttachmentsWhichRequiresExternalStorage = savedInstanceState.getBoolean(STATE_HAS_ATTACHMENTS_WHICH_REQUIRE_EXTERNAL_STORAGE_ON_ANDROID_6);
            confirmationDialogVisible = savedInstanceState.getBoolean(STATE_SEND_NO_PERMISSION_CONFIRMATION_DIALOG_VISIBLE);
            filePath = savedInstanceState.getString(STATE_FILE_PATH);
            // Original attachment metadata comes back from the bundle so sending after rotation
            // still attaches them.
            replyAttachments = savedInstanceState.getParcelableArrayList(STATE_INLINE_ATTACHMENTS);

            final List<ComposeAttachmentItem> savedAttachment = savedInstanceState.getParcelableArrayList(STATE_ATTACHMENTS);
            // Restored attachments go straight into the adapter; the outbox loader later copies
            // them from there when wasOrientationChanged is set.
            if(savedAttachment != null){
                getAttachmentsAdapter().addAllToList(savedAttachment);
            }

            wasOrientationChanged = savedInstanceState.getBoolean(STATE_ORIENTATION_CHANGED);

            // A popup visible before recreation is shown again with its saved title and text.
            if (savedInstanceState.getBoolean(STATE_POPUP_VISIBLE)) {
                showInfoPopup(savedInstanceState.getString(STATE_POPUP_ERROR_TITLE), savedInstanceState.getString(STATE_POPUP_ERROR_TEXT));
            }

            isFirstCreated = savedInstanceState.getBoolean(STATE_VIEW_MESSAGE_FIRST_TIME_CREATED);
            originalHeaderToAppend = savedInstanceState.getString(STATE_ORIGINAL_HEADER_TO_APPEND);
            // The original header is reloaded into its web view exactly as setReplyOriginalHeader
            // does, with blank lines around it.
            replyOriginalHeader.loadDataWithBaseURL(BASE_URL, "\n\n" + originalHeaderToAppend + "\n\n", MIME_TYPE, ENCODING, null);
            personalSignature = savedInstanceState.getString(STATE_PERSONAL_SIGNATURE);
            wasPreviouslyLoaded = savedInstanceState.getBoolean(STATE_VIEW_MESSAGE_TOKEN);

            // A server draft whose body had not been deparsed yet keeps the loading spinner
            // instead of showing an empty body.
            if(isCurrentMessageADraft && !isLocalDraftMessage && !draftBodyWasLoadedAndDeparsed){
                showSpinnerForDrafts();
            }
            // For replies and forwards the quoted body comes from the bundle, and the menu is
            // rebuilt because the ready state affects it.
            if (messageType == SendType.SEND_TYPE_REPLY || messageType == SendType.SEND_TYPE_FORWARD) {
                replyMessageText = savedInstanceState.getParcelable(STATE_REPLY_TEXT_BODY);
                fillInReplyMessageText(replyMessageText);
                getActivity().supportInvalidateOptionsMenu();
            }

            // Priority and read confirmation are restored together with their indicator icons.
            mPriority = Priority.fromInternalValue(savedInstanceState.getInt(STATE_PRIORITY));
            togglePriorityIndicator(mPriority);

            mDispositionNotification = savedInstanceState.getBoolean(STATE_READ_CONFIRMATION);
            toggleReadConfirmationIndicator(mDispositionNotification);

            // if the resize dialog was open before recreation, start sending again
            Bundle state = savedInstanceState.getParcelable(STATE_DIALOG_ATTACHMENT_SIZE_VISIBILITY);
            // A resize dialog open before recreation is not restored as a dialog; sending is
            // started again on the next frame, with the same permission check as the send menu
            // item.
            if (state != null && getActivity() != null) {
                view.post(()->{
                        try {
                            if (hasAttachmentsWhichRequiresExternalStorage && !permissionsManager.isPermissionGranted(getActivity(), PermissionsManager.PermissionType.ACCESS_STORAGE)) {
                                showConfirmationDialog();
                            } else {
                                startSendingMessage(false);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                });
            }
        } else {

            // Without saved state, replies and forwards get their data from the loaders; other
            // modes are prefilled from the arguments here.
            switch (messageType) {
                case SEND_TYPE_REPLY:
                    //Nothing to do.
                    break;
                case SEND_TYPE_FORWARD:
                    //Nothing to do.
                    break;
                default:
                    // only add to, cc, bcc , subject and body in normal mode
                    if (!isOutboxMode()) {
                        final Bundle data = getArguments();

                        final List<MessageAddress> toAddressList = BundleUtils.getParcelableArrayList(data, ARG_RECIPIENTS);
                        // Addresses are appended as text to the fields; the chip view turns them
                        // into chips.
                        for (MessageAddress address : toAddressList) {
                            toRecipientEditTextView.append(address.toString());
                        }

                        final List<MessageAddress> ccAddressList = BundleUtils.getParcelableArrayList(data, ARG_RECIPIENTS_CC);
                        for (MessageAddress address : ccAddressList) {
                            ccRecipientEditTextView.append(address.toString());
                        }

                        final List<MessageAddress> bccAddressList = BundleUtils.getParcelableArrayList(data, ARG_RECIPIENTS_BCC);
                        for (MessageAddress address : bccAddressList) {
                            bccRecipientEditTextView.append(address.toString());
                        }
                        // Bcc is hidden by default, so it is expanded when the arguments bring bcc
                        // recipients.
                        if (!bccAddressList.isEmpty()) {
                            expandCCandBCCView();
                        }

                        // A missing subject or body argument falls back to the empty-string
                        // resource.
                        subject.setText(BundleUtils.getString(data, ARG_SUBJECT, getResources().getString(R.string.empty)));
                        final String bodyData = BundleUtils.getString(data, ARG_BODY, getResources().getString(R.string.empty));
                        body.setText(bodyData);

                        // Shared attachments need storage access.
                        List<Uri> attachmentList = BundleUtils.getParcelableArrayList(getArguments(), ARG_ATTACHMENTS_URIS);
                        // Shared attachment Uris can only be copied with storage access; without
                        // it the user is asked for the permission, and the attachments are not
                        // added later.
                        if (attachmentList != null && !attachmentList.isEmpty()) {
                            if (permissionsManager.isPermissionGranted(getActivity(), PermissionsManager.PermissionType.ACCESS_STORAGE)) {
                                addInitialAttachments();
                            } else {
                                permissionsManager.handleSingleDisabledPermissionNoRationale(getActivity(), PermissionsManager.PermissionType.ACCESS_STORAGE);
                            }
                        }

                    }
            }
        }
    }

    /**
     * Each check sends the user to the permission prompt for the first missing permission and
     * stops; only with storage, read storage and camera granted does the camera start.
     */
    private void onChoosePictureAttachment() {
        if (!permissionsManager.isPermissionGranted(getActivity(), PermissionsManager.PermissionType.ACCESS_STORAGE)) {
            permissionsManager.handleSingleDisabledPermissionNoRationale(getActivity(), PermissionsManager.PermissionType.ACCESS_STORAGE);
        } else if (!permissionsManager.isPermissionGranted(getActivity(), PermissionsManager.PermissionType.ACCESS_READ_STORAGE)) {
            permissionsManager.handleSingleDisabledPermissionNoRationale(getActivity(), PermissionsManager.PermissionType.ACCESS_READ_STORAGE);
        } else if (!permissionsManager.isPermissionGranted(getActivity(), PermissionsManager.PermissionType.ACCESS_CAMERA)) {
            // The camera permission is requested directly; onRequestPermissionsResult starts the
            // camera when it is granted.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
        } else {
            startCamera();
        }
    }

    private void onChooseVideoAttachment() {
        if (!permissionsManager.isPermissionGranted(getActivity(), PermissionsManager.PermissionType.ACCESS_STORAGE)) {
            permissionsManager.handleSingleDisabledPermissionNoRationale(getActivity(), PermissionsManager.PermissionType.ACCESS_STORAGE);
        } else if (!permissionsManager.isPermissionGranted(getActivity(), PermissionsManager.PermissionType.ACCESS_READ_STORAGE)) {
            permissionsManager.handleSingleDisabledPermissionNoRationale(getActivity(), PermissionsManager.PermissionType.ACCESS_READ_STORAGE);
        } else if (!permissionsManager.isPermissionGranted(getActivity(), PermissionsManager.PermissionType.ACCESS_CAMERA)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_VIDEO);
        } else {
            // The recorder is limited to the attachment size still left for the account, and its
            // result comes back with request code 2.
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            //add the constraint on the size of the video
            int maxAttachmentSize = getRemainingAttachmentSize();
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, maxAttachmentSize);
            startActivityForResult(intent, 2);
        }
    }

    private void onChooseFileAttachment() {

        if (!permissionsManager.isPermissionGranted(getActivity(), PermissionsManager.PermissionType.ACCESS_STORAGE)) {
            permissionsManager.handleSingleDisabledPermissionNoRationale(getActivity(), PermissionsManager.PermissionType.ACCESS_STORAGE);
        } else if (!permissionsManager.isPermissionGranted(getActivity(), PermissionsManager.PermissionType.ACCESS_READ_STORAGE)) {
            permissionsManager.handleSingleDisabledPermissionNoRationale(getActivity(), PermissionsManager.PermissionType.ACCESS_READ_STORAGE);
        } else {
            Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            i.setType("*/*");
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            try {
                // A SecurityException from starting the chooser is logged and shown as the generic
                // attachment error.
                startActivityForResult(Intent.createChooser(i, null), 4);
            } catch (SecurityException se) {
                Logger.logException(FRAGMENT_NAME, se, "addAttachmentPickFile");
                showAddAttachmentError(R.string.attachment_problem_generic);
            }
        }
    }

    private void onChooseGalleryAttachment() {

        if (!permissionsManager.isPermissionGranted(getActivity(), PermissionsManager.PermissionType.ACCESS_STORAGE)) {
            permissionsManager.handleSingleDisabledPermissionNoRationale(getActivity(), PermissionsManager.PermissionType.ACCESS_STORAGE);
        } else if (!permissionsManager.isPermissionGranted(getActivity(), PermissionsManager.PermissionType.ACCESS_READ_STORAGE)) {
            permissionsManager.handleSingleDisabledPermissionNoRationale(getActivity(), PermissionsManager.PermissionType.ACCESS_READ_STORAGE);
        } else {
            // Gallery picking allows multiple images and returns with request code 3.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * @return false if some entered address is invalid, true otherwise
     */
    private boolean isEmailAddressValid() {
        // Slot 0 holds the total, slots 1 to 3 the invalid counts of to, cc and bcc.
        final int[] invalidEmails = new int[4];

        invalidEmails[1] = getInvalidEmails(toRecipientEditTextView);
        invalidEmails[2] = getInvalidEmails(ccRecipientEditTextView);
        invalidEmails[3] = getInvalidEmails(bccRecipientEditTextView);

        // For example to=1, cc=0, bcc=2 gives a total of 3, so the plural message shows 3 and the
        // to field gets focus.
        invalidEmails[0] = invalidEmails[1] + invalidEmails[2] + invalidEmails[3];

        // When all fields of email are empty
        final boolean isAllAddressEmpty =
                (toRecipientEditTextView.isEmpty() && ccRecipientEditTextView.isEmpty()
                        && bccRecipientEditTextView.isEmpty());


        // All-empty fields count as valid here; startSendingMessage2 reports the missing-recipient
        // case separately.
        if (isAllAddressEmpty) {
            return true;
        } else if (invalidEmails[0] > 0) {
            // Some addresses are invalid.
            showInvalidInputDialog(R.plurals.fragment_sending_invalid_addresses, invalidEmails[0], invalidEmails[0]);

            // Focus goes to the first field that has invalid entries; for cc and bcc the detail
            // toggle is unchecked so the detail section is shown.
            if (invalidEmails[1] > 0 && !toRecipientEditTextView.isEmpty()) {
                toRecipientEditTextView.requestFocus();
            } else if (invalidEmails[2] > 0 && !ccRecipientEditTextView.isEmpty()) {
                ccRecipientEditTextView.requestFocus();
                detailToggle.setChecked(false);

            } else if (invalidEmails[3] > 0 && !bccRecipientEditTextView.isEmpty()) {
                bccRecipientEditTextView.requestFocus();
                detailToggle.setChecked(false);
            }
            return false;
        } else {
            // Email has proper recipients
            return true;
        }
    }

    /**
     * Only a focused field is validated again before its invalid-input count is read.
     */
    private int getInvalidEmails(RecipientEditTextView recipientEditTextView) {
        if (recipientEditTextView.hasFocus()) {
            recipientEditTextView.performValidation();
        }
        return recipientEditTextView.getInvalidInputCount();
    }

    /**
     * Removes attachments which can't be read because storage permission is missing
     */
    private void verifyAttachmentsAndRemoveUnsendable(DispositionMessage message) {
        // Works on the message's attachment list in place, removing items through the iterator.
        List<ComposeAttachmentItem> attachments = message.getAttachments();

        if (attachments == null) {
            return;
        }

        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        final ContentResolver resolver = activity.getContentResolver();

        final Iterator<ComposeAttachmentItem> iterator = attachments.iterator();
        while (iterator.hasNext()) {
            final ComposeAttachmentItem itemWrapper = iterator.next();
            final String path = itemWrapper.getPath();
            // Items without a path are kept without a check.
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            try {
                // Opening and closing the stream probes whether the Uri is still readable.
                final InputStream stream = resolver.openInputStream(Uri.parse(path));
                if (stream != null) {
                    stream.close();
                }

            } catch (Exception e) {
                // On Lollipop and above, an access error (EACCES errno or a SecurityException,
                // direct or as cause) removes the attachment; other errors only log and keep it.
                // Below Lollipop nothing is removed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if ((e.getCause() instanceof ErrnoException && ((ErrnoException)e.getCause()).errno == OsConstants.EACCES) ||
                            e.getCause() instanceof SecurityException || e instanceof SecurityException) {

                        Logger.error(FRAGMENT_NAME, "Failed to send attachment when not storage permission is enabled. Removing attachments", e);
                        iterator.remove();
                    } else {
                        Logger.error(FRAGMENT_NAME, "Error getting input stream, ignoring", e);
                    }
                }
            }
        }
    }

    /**
     * The flag is cleared by every exit path (send, negative button, cancel) so onResume does not
     * reopen a dialog the user already answered.
     */
    private void showConfirmationDialog() {
        confirmationDialogVisible = true;
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.logout_no_contacts_permission_dialog_title))
                .setMessage(getResources().getString(R.string.email_send_w_attachments_no_external_storage_perm_dialog_text))
                .setPositiveButton(getResources().getString(R.string.email_send_w_attachments_no_external_storage_perm_dialog_pos_btn), (dialogInterface, i) -> {
                    // Confirming sends with skipResizeAttachment true, which skips resizing and
                    // removes unreadable attachments in startSendingMessage2.
                    startSendingMessage(true);
                    confirmationDialogVisible = false;
                }).setNegativeButton(getResources().getString(R.string.logout_no_contacts_permission_dialog_negative_btn_txt), (dialogInterface, i) -> confirmationDialogVisible = false)
                .setOnCancelListener(dialog -> confirmationDialogVisible = false)
                .create()
                .show();
    }

    private void startCamera() {
        // The photo is written to a Uri from AttachmentUploadStore; its string is kept in filePath
        // because the camera result may carry no Uri.
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            final Uri outputFileUri = AttachmentUploadStore.getOutputMediaFileUri(0);
            filePath = outputFileUri.toString();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            // Every activity that can handle the capture intent gets write permission on the
            // output Uri, since the user may pick any of them.
            final List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                final String packageName = resolveInfo.activityInfo.packageName;
                getActivity().grantUriPermission(packageName, outputFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            startActivityForResult(intent, 1);
        } catch (UnsupportedOperationException e) {
            showAttachmentAddError(false);
            Logger.info(FRAGMENT_NAME, "Could not initialize storage file", e);
        }
    }

    private void initCcListeners() {
        // Focusing cc reveals bcc; leaving cc while bcc is not focused collapses bcc again only
        // when both fields are empty.
        ccRecipientEditTextView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ccDescription.setText(getResources().getString(R.string.email_detail_cc));
                bccLayout.setVisibility(View.VISIBLE);
            } else if (!bccRecipientEditTextView.hasFocus()) {
                if (TextUtils.isEmpty(ccRecipientEditTextView.getText()) && TextUtils.isEmpty(bccRecipientEditTextView.getText())) {
                    bccLayout.setVisibility(View.GONE);
                    ccDescription.setText(getResources().getString(R.string.email_detail_cc_bcc));
                }
            }
        });

        // The same collapse rule applies when bcc loses focus, so bcc stays visible while either
        // field has text.
        bccRecipientEditTextView.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!bccRecipientEditTextView.hasFocus()) {
                    if (TextUtils.isEmpty(ccRecipientEditTextView.getText()) && TextUtils.isEmpty(bccRecipientEditTextView.getText())) {
                        bccLayout.setVisibility(View.GONE);
                        ccDescription.setText(getResources().getString(R.string.email_detail_cc_bcc));
                    }
                }
            }
        });

        detailToggle.setOnClickListener(v -> {

        });

        // A checked toggle hides the detail section; unchecking shows it and expands bcc only when
        // bcc has text.
        detailToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (getView() != null) {
                View detailLayout = getView().findViewById(R.id.fragment_content_message_compose_further_details);

                if(isChecked){
                    trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.header.collapse", null, null);
                    detailLayout.setVisibility(View.GONE);
                }
                else{
                    trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.header.expand", null, null);
                    detailLayout.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(bccRecipientEditTextView.getText())) {
                        expandCCandBCCView();
                    } else {
                        collapseCCandBCCView();
                    }
                }
            }
        });

        // The attachment chooser opens directly when none of the three permissions is granted or
        // on SDK below 23; otherwise the three permissions are requested and
        // onRequestPermissionsResult opens the chooser when the first one was granted.
        attachmentIcon.setOnClickListener(view -> {
            if (((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED))
                    || Build.VERSION.SDK_INT < 23) {
                if (getFragmentManager() != null) {
                    trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.attachment.add", null, null);
                    AddAttachmentsDialog.newInstance(this).show(getFragmentManager(), AddAttachmentsDialog.class.getSimpleName());
                }
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        });

        // Long click shows how much attachment size is still remaining.
        attachmentIcon.setOnLongClickListener(v -> {
            // Values above 1024 show the remaining size in readable form; for example a limit of
            // 5000 with 4500 used leaves 500, which shows the limit-reached text.
            int remainingAttachmentSize = getRemainingAttachmentSize();

            int errorTextRes = R.string.attachment_remaining_size;
            String errorText;

            if (remainingAttachmentSize > 1024) {
                errorText = getString(R.string.attachment_remaining_size, FileUtils.convertToHumanReadableSize(getActivity(), remainingAttachmentSize));
            } else {
                errorTextRes = R.string.attachment_remaining_limit_reached;
                errorText = getString(R.string.attachment_remaining_limit_reached);
            }

            PopupFactory.showFloatingError(getActivity(), isActivityCreated(),
                    "mail-app.mailbox.new-mail",
                    getActivity().getResources().getResourceEntryName(errorTextRes),
                    errorText);

            return true;
        });
    }

    private void updatePersonalSignature() {
        // The old signature is removed only when it ends the body exactly; a signature the user
        // edited or moved stays as text.
        String messageString = body.getText().toString();

        // Example: body "Hi" + five newlines + "Sig" with signature "Sig" gives index 7, 7 + 3
        // equals the length 10, so the body is cut to "Hi" plus the newlines and then to "Hi". An
        // empty signature makes lastIndexOf return the length, so only the trailing prefix is
        // stripped.
        int personalSignatureStartIndex =
                messageString.lastIndexOf(personalSignature);
        if (personalSignatureStartIndex > -1) {
            if (personalSignature.length() + personalSignatureStartIndex
                    == messageString.length()) {
                messageString =
                        messageString.substring(0, personalSignatureStartIndex);

                int spacesStartIndex = messageString.lastIndexOf(SIGNATURE_PREFIX);
                if (spacesStartIndex > -1) {
                    if ((SIGNATURE_PREFIX.length() + spacesStartIndex) == messageString.length()) {
                        messageString = messageString.substring(0, spacesStartIndex);
                    }
                }

                body.setText(messageString);
            }
        }

        // The signature of the newly selected account is loaded and appended with the prefix by
        // fillInPersonalSignature.
        personalSignature = emmaAccount.getUserPreferences(getContext()).getPersonalSignature();

        fillInPersonalSignature();
    }

    /**
     * Passing null as fragment removes the verification callbacks, which is how non-matching
     * accounts turn the domain display off.
     */
    private void initEmigDisplay(EmailComposeFragment fragment, RecipientEditTextView recipientsEditTextView) {
        recipientsEditTextView.setOnIsContactValidEmigCallback(fragment);
        recipientsEditTextView.setOnEmigInfoClickedListener(fragment);
        recipientsEditTextView.notifyEmigVerificationFinished();
    }

    /**
     * Setup Sender spinner and listener
     *
     * @param view the fragment's root view
     */
    @Deprecated
    private void initSenderSpinner(View view) {
        // The spinner is shown only when isNeedsSenderSelection is true; setSpinnerSelection runs
        // in both cases, so emmaAccount and the sender address are set even when the spinner is
        // hidden.
        senderSpinner = (Spinner) view.findViewById(R.id.compose_mail_sender_spinner);
        LinearLayout spinnerLayout = (LinearLayout) view.findViewById(R.id.sender_layout);
        senderDropdownAdapter = new SenderListAdapter(getActivity());


        if (isNeedsSenderSelection()) {
            senderSpinner.setAdapter(senderDropdownAdapter);
            senderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Toast.makeText(view.getContext(), "DEPRECATED USE Toolbar instead", Toast.LENGTH_LONG).show();

                    try {
                        // A failure to resolve the account or address ends the handler early,
                        // skipping tracking, verification display, size check and signature
                        // update.
                        emmaAccount = senderDropdownAdapter.getAccountForIndex(position);
                        selectedSenderEmailAddress = senderDropdownAdapter.getItem(position);
                        invalidateOptionsMenu();
                        updateToolbarEmail();
                    } catch (Exception e) {
                        return;
                    }
                    // Only a selection after the first one is tracked as a sender switch; the
                    // programmatic initial selection is not.
                    if(!isAutoSelected) {
                        trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.sender.switch", null, null);

                        final HashMap<String, String> parameters = new HashMap<>();

                        parameters.put("page_type", trackingManager.getIntentTrackingManager()
                        .determineNewMailMessageType());
                        trackingManager.trackViewWithWebtrekk("mail-app.mailbox.new-mail", emmaAccount, emmaAccountManager
                                .getAccounts(true).size(),  null, trackingManager.getIntentTrackingManager()
                                .determineNewMailMessageType(),
                                null, null);
                    }

                    // After a sender change the verification display, the size limit check and the
                    // signature are all redone for the new account.
                    isAutoSelected = false;

                    enableOrDisableEmigDisplay();
                    validateAttachmentSize();
                    updatePersonalSignature();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            spinnerLayout.setVisibility(View.GONE);
        }
        // Also runs when the spinner is hidden, so emmaAccount is always taken from the adapter.
        setSpinnerSelection();
    }

    /**
     * Callbacks are attached only for accounts that AccountUtils treats as eligible; for others
     * null removes them.
     */
    private void enableOrDisableEmigDisplay() {
        EmailComposeFragment fragment = null;
        if (shouldDisplayEmigInformation()) {
            fragment = this;
        }
        initEmigDisplay(fragment, toRecipientEditTextView);
        initEmigDisplay(fragment, ccRecipientEditTextView);
        initEmigDisplay(fragment, bccRecipientEditTextView);
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity must implement all three listener interfaces and be a ComposeActivity; any
        // other activity throws ClassCastException here.
        super.onAttach(activity);
        composeFragmentListener = (OnComposeFragmentListener) activity;
        orientationChangedListener = (OrientationChangedListener) activity;
        invalidAccountListener = (InvalidAccountListener) activity;
        parentActivity = (ComposeActivity) activity;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without an account the fragment cannot work.
        if (emmaAccount == null) {
            // The activity handles the missing account, and no loaders are started.
            invalidAccountListener.onInvalidAccount();
            return;
        }

        enableOrDisableEmigDisplay();

        FragmentActivity activity = getActivity();

        // An outbox message is loaded only when no edits would be overwritten by it; drafts load
        // through LOADER_DRAFT_MESSAGE.
        if(isOutboxMode() && (!hasChangesToLose())){
                activity.getSupportLoaderManager().initLoader(LOADER_OUTBOX, null, this);

        }else if(isCurrentMessageADraft){
            activity.getSupportLoaderManager().initLoader(LOADER_DRAFT_MESSAGE, null, this);

        }

        // The verified domains are restored here rather than in onViewCreated; the set is only
        // added to, never cleared.
        if (savedInstanceState != null) {
            areAttachmentsAdded = savedInstanceState.getBoolean(STATE_ORIGINAL_ATTACHMENTS_ADDED);
            // Restore the emig validated domains.
            final String[] validatedDomains = savedInstanceState.getStringArray(STATE_VALIDATED_DOMAINS);
            if (validatedDomains != null) {
                Collections.addAll(emigValidatedDomains, validatedDomains);
            }
        } else {
            // A server draft shows the spinner until its body is fetched and deparsed; other modes
            // get the signature appended at once.
            if(isCurrentMessageADraft && !isLocalDraftMessage) {
                showSpinnerForDrafts();
            } else {
                fillInPersonalSignature();
            }
        }
        // The reply header loader runs only on first creation, while the body loader runs whenever
        // the body was not loaded before.
        if (messageType == SendType.SEND_TYPE_REPLY || messageType == SendType.SEND_TYPE_FORWARD) {
            if (savedInstanceState == null) {
                activity.getSupportLoaderManager().initLoader(LOADER_REPLY, null, this);
            }

            if(!wasPreviouslyLoaded) {
                activity.getSupportLoaderManager().initLoader(LOADER_REPLY_BODY, null, this);
            }
        }


        // Permission dialogs are routed to the activity when it implements the listener; onDetach
        // clears it again.
        if (activity instanceof PermissionsManager.PermissionsDialogsListener) {
            permissionsManager.setListener((PermissionsManager.PermissionsDialogsListener)activity);
        }
    }

    /**
     * INVISIBLE keeps the body's space in the layout while the progress view covers it.
     */
    private void showSpinnerForDrafts() {

        body.setVisibility(View.INVISIBLE);
        spinnerLoadingDraft.setVisibility(View.VISIBLE);

    }
    private void hideSpinnerForDrafts() {

        body.setVisibility(View.VISIBLE);
        spinnerLoadingDraft.setVisibility(View.GONE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result means the picker closed, so the automatic draft save in onStop is allowed
        // again.
        isAddingAttachment = false;
        // The request codes match those passed to startActivityForResult by the camera, video,
        // gallery and file starters.
        switch (requestCode) {
            case 4:
                onFileActivityResult(resultCode, intent);
                break;
            case 3:
                onGalleryActivityResult(resultCode, intent);
                break;
            case 2:
                onVideoActivityResult(resultCode, intent);
                break;
            case 1:
                onPictureActivityResult(resultCode, intent);
                break;
            default:
                break;
        }
    }

    /**
     * File and gallery results are copied to temp files (fromStorage true); a result the intent
     * cannot be read from shows the generic error.
     */
    private void onFileActivityResult(int resultCode, Intent intent) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (!addPickedAttachment(intent, true)) {
                    showAddAttachmentError(R.string.attachment_problem_generic);
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
            default:
                showAddAttachmentError(R.string.attachment_problem_generic);
                break;
        }
    }

    private void onGalleryActivityResult(int resultCode, Intent intent) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (!addPickedAttachment(intent, true)) {
                    showAddAttachmentError(R.string.attachment_problem_generic);
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
            default:
                showAddAttachmentError(R.string.attachment_problem_generic);
                break;
        }
    }

    /**
     * Camera and video results are added directly (fromStorage false) and mark the mail as needing
     * storage access when sent.
     */
    private void onVideoActivityResult(int resultCode, Intent intent) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (!addPickedAttachment(intent, false)) {
                    showAddAttachmentError(R.string.attachment_problem_video);
                } else {
                    //Mark this compose as having at least one attachment which require WRITE_EXTERNAL_STORAGE
                    hasAttachmentsWhichRequiresExternalStorage = true;
                }

                break;
            case Activity.RESULT_CANCELED:
                // user canceled dialog
                break;
            default:
                showAddAttachmentError(R.string.attachment_problem_video);
                break;
        }
    }

    private void onPictureActivityResult(int resultCode, Intent intent) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (!addPickedAttachment(intent, false)) {
                    showAddAttachmentError(R.string.attachment_problem_photo);
                } else {
                    //Mark this compose as having at least one attachment which require WRITE_EXTERNAL_STORAGE
                    hasAttachmentsWhichRequiresExternalStorage = true;
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
            default:
                showAddAttachmentError(R.string.attachment_problem_photo);
                break;
        }
    }

    /**
     * Extracts the result URIs in the given intent
     *
     * @return <code>true</code> if it could be recognized, <code>false</code> otherwise
     */
    private boolean addPickedAttachment(Intent data, boolean fromStorage) {
        // With no intent, the camera's output file in filePath is the only source; without it the
        // result counts as unrecognized.
        if (data == null) {
            if (filePath != null && !filePath.equals("")) {
                // addSingleAttachment returns false when no attachment error occurred, so the size
                // warning is checked after a successful add.
                if (!addSingleAttachment(Uri.parse(filePath), fromStorage)) {
                    warnIfTooLargeAttachments();
                }
                // reset filepath
                filePath = "";
            } else {
                return false;
            }
            return true;
        }

        // ClipData is checked before getData because multi-selection results carry their Uris
        // there.
        if (data.getClipData() != null) {
            final List<Uri> filesToAdd = new ArrayList<>();
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                filesToAdd.add(data.getClipData().getItemAt(i).getUri());
            }
            addMultipleAttachments(filesToAdd);
            return true;
        }

        if (data.getData() != null) {
            if (!addSingleAttachment(data.getData(), fromStorage)) {
                warnIfTooLargeAttachments();
            }
            return true;
        }

        // Some camera apps return the result as a "data" extra; only a Uri extra is accepted.
        if (data.hasExtra("data")) {
            final Parcelable extra = data.getParcelableExtra("data");
            if (extra instanceof Uri) {
                if (!addSingleAttachment((Uri) extra, fromStorage)) {
                    warnIfTooLargeAttachments();
                }
                return true;
            }
        } else if (filePath != null && !filePath.equals("")) {
            // The camera app may return no Uri; use the file it was told to write to
            if (!addSingleAttachment(Uri.parse(filePath), fromStorage)) {
                warnIfTooLargeAttachments();
            }
            // reset filepath
            filePath = "";
            return true;
        }

        // Nothing usable in the intent: the caller shows the error for its source.
        return false;
    }

    /**
     * Adds a single attachment described by the given URI
     *
     * @param attachmentUri
     * @param fromStorage
     * @return true if adding the attachment failed with an attachment error, false otherwise
     */
    private boolean addSingleAttachment(Uri attachmentUri, boolean fromStorage) {

        // A null Uri shows the generic error and returns false, which reports no attachment
        // failure to the caller.
        if (attachmentUri == null) {
            showAddAttachmentError(R.string.attachment_problem_generic);
            return false;
        }

        if (emmaAccountManager == null) {
            ensureInjection();
        }
        try {
            // Storage Uris are copied to a temp file in the background first; camera and video
            // Uris are added to the adapter directly with the same Uri as content and source.
            if (fromStorage) {
                new AddSingleFileAsyncTask(attachmentUri).execute();
            } else {
                // Add attachment from sources that requires readExternal permission also
                getAttachmentsAdapter().addSingleAttachment(emmaAccount, attachmentUri, attachmentUri);
            }
        } catch (ComposeAttachmentsRecyclerViewAdapter.AttachmentFailureException e) {
            Logger.error(FRAGMENT_NAME, "Error occured", e);
            showAddAttachmentError("attachment-error", e.getErrorText(getContext()));
            return true;
        }
        return false;
    }

    /**
     * Adds multiple attachments by their corresponding URI
     *
     * @param attachmentUris
     */
    private void addMultipleAttachments(List<Uri> attachmentUris) {

        if (emmaAccountManager == null) {
            ensureInjection();
        }

        // The list is copied so later changes by the caller do not reach the background task.
        new AddMultipleFilesAsyncTask(new ArrayList<>(attachmentUris)).execute();
    }

    private void showAddAttachmentError(String title, String message) {
        // Without a window token the popup cannot be shown, so the message is retried through the
        // handler after 1000 ms until the view is attached.
        if (attachmentsView == null || attachmentsView.getWindowToken() == null) {
            // View might not be attached yet, retry a bit later
            final android.os.Message msg = handler.obtainMessage(MSG_ADD_ATTACHMENT_ERROR, message);
            handler.sendMessageDelayed(msg, 1000);
        } else {
            // Pending retries are dropped and an earlier popup closed, so only the newest error is
            // visible.
            handler.removeMessages(MSG_ADD_ATTACHMENT_ERROR);
            if (attachmentErrorPopup != null && attachmentErrorPopup.isShowing()) {
                attachmentErrorPopup.dismiss();
            }
            attachmentErrorPopup = PopupFactory.showFloatingError(getActivity(), isActivityCreated(),
                                          "mail-app.mailbox.new-mail", title, message);
        }
    }

    /**
     * Same as the string variant, but the resource entry name becomes the popup title; a delayed
     * retry of it uses the title from handlerCallback instead.
     */
    private void showAddAttachmentError(int stringId) {
        if (attachmentsView == null || attachmentsView.getWindowToken() == null) {
            // View might not be attached yet, retry a bit later
            final android.os.Message msg = handler.obtainMessage(MSG_ADD_ATTACHMENT_ERROR,
                    getResources().getString(stringId));
            handler.sendMessageDelayed(msg, 1000);
        } else {
            handler.removeMessages(MSG_ADD_ATTACHMENT_ERROR);
            if (attachmentErrorPopup != null && attachmentErrorPopup.isShowing()) {
                attachmentErrorPopup.dismiss();
            }
            attachmentErrorPopup = PopupFactory.showFloatingError(getActivity(), isActivityCreated(),
                    "mail-app.mailbox.new-mail",
                    getResources().getResourceEntryName(stringId),
                    getResources().getString(stringId));
        }
    }

    /**
     * Plays the not-available sound before showing the message.
     */
    private void showInvalidInputDialog(int message) {
        SoundEffectManager.INSTANCE.playAssetSound(getContext(), SoundEffectManager.SOUNDFILES
                .FUNCTION_NOT_AVAILABLE_SOUND.getSoundFileName());
        PopupFactory.showFloatingError(getActivity(), isActivityCreated(),
                                       "mail-app.mailbox.new-mail",
                                       getResources().getResourceEntryName(message),
                                       getResources().getString(message));
    }

    /**
     * quantity picks the plural form and invalidAttachmentsAmount fills the format argument;
     * isEmailAddressValid passes the total count for both.
     */
    private void showInvalidInputDialog(int message, int quantity, int invalidAttachmentsAmount) {
        PopupFactory.showFloatingError(getActivity(), isActivityCreated(),
                                       "mail-app.mailbox.new-mail",
                                       getResources().getResourceEntryName(message),
                                       getResources().getQuantityString(message, quantity, invalidAttachmentsAmount));
    }

    /**
     * Title and text are remembered only when the popup is actually shown, so they can be saved
     * and shown again after recreation.
     */
    private void showInfoPopup(String title, String text) {
        if (getView() != null && isAdded() && isVisible()) {
            popupErrorTitle = title;
            popupErrorString = text;

            PopupFactory.showFloatingError(getActivity(), isActivityCreated(),
                                           "mail-app.mailbox.new-mail",
                                           title,
                                           text);
        }
    }

    /**
     * From Android 6 on the text names the runtime permission; a thumbnail failure and a storage
     * failure get different texts.
     */
    private void showAttachmentAddError(boolean isThumbnailError) {

        int message = R.string.attachment_problem_storage_not_available;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (isThumbnailError) {
                message = R.string.attachment_problem_thumbnail_not_available_android_6;
            } else {
                message = R.string.attachment_problem_storage_not_available_android_6;
            }
        }

        PopupFactory.showFloatingError(
                getActivity(), isActivityCreated(), isAdded(),
                "mail-app.mailbox.new-mail", message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; an empty result array counts as denied.
        final boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (granted) {
                    // Posted so the dialog is shown after the permission callback returns.
                    new Handler().post(() -> AddAttachmentsDialog.newInstance(this)
                            .show(getFragmentManager(), AddAttachmentsDialog.class.getSimpleName()));
                } else {
                    PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(),
                            "mail-app.mailbox.new-mail", R.string.attachment_problem_storage_not_available_android_6);
                }
                break;
            case PERMISSION_REQUEST_CAMERA:
                if (granted) {
                    startCamera();
                } else {
                    PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(),
                            "mail-app.mailbox.new-mail", R.string.attachment_problem_camera_not_available_android_6);
                }
                break;
            case PERMISSION_REQUEST_VIDEO:
                if (granted) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, getRemainingAttachmentSize());
                    startActivityForResult(intent, 2);
                } else {
                    PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(),
                            "mail-app.mailbox.new-mail", R.string.attachment_problem_camera_not_available_android_6);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume.
        bus.unregister(this);

        if (attachmentErrorPopup != null && attachmentErrorPopup.isShowing()) {
            attachmentErrorPopup.dismiss();
            attachmentErrorPopup = null;
        }
        if (attachmentDownloadDialog != null && attachmentDownloadDialog.isAdded()) {
            attachmentDownloadDialog.dismiss();
            attachmentDownloadDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // coming back from camera or gallery apps
        isAddingAttachment = false;

        // Registered for the visible period so view-message results can restart loaders.
        bus.register(this);

        // An orientation change makes the next spinner selection count as automatic, so it is not
        // tracked.
        isAutoSelected |= orientationChangedListener.wasOrientationChanged();

        if (confirmationDialogVisible) {
            showConfirmationDialog();
        }

        // The screen view is tracked only when the resume was not caused by rotation.
        if(!orientationChangedListener.wasOrientationChanged()) {
            trackingManager.trackViewWithWebtrekk("mail-app.mailbox.new-mail", emmaAccount,
                    emmaAccountManager.getAccounts(true).size(),
                    trackingManager.getIntentTrackingManager().determineNewMailMessageType(),
                    null, null, null);
        }
        wasOrientationChanged = orientationChangedListener.wasOrientationChanged();
    }

    @Override
    public void onDestroy() {
        // Cursors are hidden on all text fields before the views go away.
        toRecipientEditTextView.setCursorVisible(false);
        ccRecipientEditTextView.setCursorVisible(false);
        bccRecipientEditTextView.setCursorVisible(false);
        ccDescription.setCursorVisible(false);
        subject.setCursorVisible(false);
        body.setCursorVisible(false);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden only when the fragment is really being removed, not on a
        // configuration change.
        if (isRemoving()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getView() != null) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // References to the activity are dropped so late async callbacks see null; the AsyncTasks
        // check parentActivity for that.
        if (composeFragmentListener != null) {
            composeFragmentListener = null;
        }
        if (permissionsManager != null) {
            permissionsManager.setListener(null);
        }
        if (parentActivity != null) {
            parentActivity = null;
        }
        super.onDetach();
    }

    private void closeComposeFragment(boolean needToAskToDeleteDraft) {
        // Marks the close as handled so onStop does not post another DraftEvent.
        wasHandled = true;
        if (composeFragmentListener != null) {
            composeFragmentListener.onComposeFragmentClosed(needToAskToDeleteDraft);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the screen without sending, saving, discarding or picking an attachment saves a
        // draft and closes the fragment; closeComposeFragment sets wasHandled, so the sticky event
        // below is then skipped.
        if (!isAddingAttachment && !isManualSave && !isSend && !isDiscarded) {
            saveDraft();
            closeComposeFragment(true);
        }

        // When changes remain unhandled, a sticky DraftEvent with the current message is posted,
        // using toString() as its source id.
        if (hasChangesToLose() && !wasHandled) {
            wasHandled = true;
            DispositionMessage currentMessage = getCurrentMessageObject(true);
            final DraftEvent draftEvent = new DraftEvent(createOutboxMessage(currentMessage), messageType, toString());
            bus.postSticky(draftEvent);
        }
    }

    /**
     * Mutates and returns the same message, pointing it at the drafts folder with the draft's
     * server id and the original attachment metadata.
     */
    private DispositionMessage createOutboxMessage(DispositionMessage message) {
        message.setOutboxInfo("INBOX/Drafts", draftSpicaMessageId, messageType);
        message.setAttachmentMetas(replyAttachments);
        message.getHeader().setMessageId(draftSpicaMessageId);
        message.getHeader().setFolderPath(new FolderPath("INBOX/Drafts"));
        return message;
    }

    /**
     * A new mail counts as changed when any field has content; an outbox reply or forward whose
     * body has not loaded yet reports no changes, otherwise it compares content with the loaded
     * message.
     */
    private boolean hasChangesToLose() {
        if (outboxMessage == null) {
            // new mails
            return !isMailEmpty();
        } else {
            if ((messageType == SendType.SEND_TYPE_REPLY || messageType == SendType.SEND_TYPE_FORWARD) &&
                !isEverythingLoadedAndReadyForProcessing()) {
                return false;
            } else {
                // outbox mails
                return !outboxMessage.isSameContent(getCurrentMessageObject(true));
            }
        }
    }

    // draft, reply and forward need to know about their message bodies
    private boolean isEverythingLoadedAndReadyForProcessing() {
        // Normal mode is ready at once; reply and forward wait for the original body; other types
        // are ready once a server draft body is deparsed or for local drafts.
        if (SendType.SEND_TYPE_NORMAL == messageType) {
            // view of new email
            return true;
        } else if(messageType == SendType.SEND_TYPE_FORWARD
                    || messageType == SendType.SEND_TYPE_REPLY) {

            return replyMessageText != null
                    && replyMessageText.getContent() != null;
        } else {
            // probably a draft
            return (isCurrentMessageADraft && draftBodyWasLoadedAndDeparsed) || isLocalDraftMessage;
        }
    }

    /**
     * True when no outbox message was loaded; passed to SaveDraftDialog.
     */
    private boolean isOutboxMessage() {
        return outboxMessage == null;
    }

    /**
     * Compares with the -1 default set in onCreate.
     */
    private boolean isOutboxMode() {
        return outboxId != -1;
    }

    @Override
    public boolean onUpPressed(boolean needToAskToDeleteDraft) {
        // Up navigation always passes false, while back navigation passes true for
        // needToAskToDeleteDraft.
        trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.back", null, null);
        navigateBack(false);
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // A hidden fragment leaves back handling to the activity.
        if (!isVisible()) {
            return false;
        }
        navigateBack(true);

        PopupFactory.dismissCurrentPopup(getActivity());
        return true;
    }

    @Override
    public boolean needsBackNavigation() {
        return true;
    }

    private void navigateBack(boolean needToAskToDeleteDraft) {
        final FragmentManager fragmentManager = getFragmentManager();

        // ask to save the draft if there is something to lose
        if(fragmentManager != null && hasChangesToLose() && isEverythingLoadedAndReadyForProcessing()) {
            // The dialog only appears once all bodies are loaded; before that, or without changes,
            // the mail is discarded without asking.
            SaveDraftDialog.newInstance(emmaAccount, this, isOutboxMessage(), needToAskToDeleteDraft)
                    .show(fragmentManager, SaveDraftDialog.class.getSimpleName());

            trackingManager.trackPopupWithWebtrekk("mail-app.mailbox.new-mail.popup-save-draft", "new-mail", "popup-save-draft", "center", "confirmation-save-draft-popup");
        } else {
            discardDraft(needToAskToDeleteDraft);
        }
    }

    /**
     * Add attachments which was previously share to the app
     */
    public void addInitialAttachments() {
        // Shared Uris count as needing storage access at send time.
        final List<Uri> attachmentsURIs = BundleUtils.getParcelableArrayList(getArguments(), ARG_ATTACHMENTS_URIS);
        if (attachmentsURIs != null && !attachmentsURIs.isEmpty()) {
            // we added a new attachment that requires permission
            hasAttachmentsWhichRequiresExternalStorage = true;
           addMultipleAttachments(attachmentsURIs);
        }
    }

    private void fillInData(final DispositionMessage message) {

        // A loaded message carrying a draft id switches the fragment to draft mode so later saves
        // and sends update that draft.
        if (!TextUtils.isEmpty(message.getDraftId())) {
            isCurrentMessageADraft = true;
            draftSpicaMessageId = message.getDraftId();
        }
        // Fill the original data in edit mode to receive changes
        if (message.getHeader() != null) {
            final List<MessageAddress> toAddresses = message.getHeader().getRecipients();
            if (toAddresses != null) {
                for (MessageAddress address : toAddresses) {
                    toRecipientEditTextView.append(address.toString());
                }
            }

            final List<MessageAddress> ccRecipients = message.getHeader().getRecipientsCC();
            if (ccRecipients != null) {
                for (MessageAddress address : ccRecipients) {
                    ccRecipientEditTextView.append(address.toString());
                }
            }

            final List<MessageAddress> bccRecipients = message.getHeader().getRecipientsBCC();
            if (bccRecipients != null) {
                for (MessageAddress address : bccRecipients) {
                    bccRecipientEditTextView.append(address.toString());
                }
                if (!bccRecipients.isEmpty()) {
                    expandCCandBCCView();
                }
            }

            subject.setText(message.getHeader().getSubject());
        }

        try {
            // The body is stored as HTML; it is turned into plain text and the app signature is
            // removed. A null body is caught and logged.
            String removeFooterText = removeFooter(Html.fromHtml(message.getBody().getContent()).toString());
            body.setText(removeFooterText);
        } catch (NullPointerException e) {
            Logger.error(FRAGMENT_NAME, "Error occurred, can be ignored", e);
        }

        if (message.getAttachments() != null) {
            getAttachmentsAdapter().addAllToList(message.getAttachments());
        }
    }

    private String removeFooter(String text) {
        // The footer is rendered from HTML the same way, so the plain text of both matches and the
        // replace can find it.
        return text.replace(Html.fromHtml(prefs.getString("emma-email-signature", "")).toString(), "");
    }

    private void startSendingMessage(boolean skipResizeAttachment) {
        // isSend is set before resizing starts, so onStop does not save a draft while the resize
        // dialog is open.
        isSend = true;

        if(skipResizeAttachment){
            startSendingMessage2(skipResizeAttachment);
            return;
        }

        // With resizing, sending continues only when the callback runs, which may be after the
        // user picks an option in the dialog.
        handleImageResize(()->startSendingMessage2(skipResizeAttachment));

    }

    //Called once attachment resizing is done or skipped
    private void startSendingMessage2(boolean skipResizeAttachment){

        // Only valid addresses count; with none in any field the user sees the message and nothing
        // is sent.
        if (getRecipients(true).isEmpty() && getRecipientsCc(true).isEmpty()
                && getRecipientsBcc(true).isEmpty()) {
            showInvalidInputDialog(R.string.fragment_sending_no_addresses);
        } else {

            InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE));
            View currentFocus = getActivity().getCurrentFocus();

            // The focused view, or the fragment's root view, supplies the window token for hiding
            // the keyboard.
            if (getView() != null) {
                if (currentFocus == null) {
                    currentFocus = getView();
                }

                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }

            DispositionMessage currentMessageInEditMode = getCurrentMessageObject(true);

            if (currentMessageInEditMode == null) {
                return;
            }

            //Verify attachments
            if (skipResizeAttachment) {
                // Only the path taken after the missing-permission confirmation drops attachments
                // that cannot be read.
                verifyAttachmentsAndRemoveUnsendable(currentMessageInEditMode);
            }

            //Delete original outbox email if we are sending from outbox
            if (outboxMessage != null) {
                // An outbox message being resent is deleted first, keeping its attachments for the
                // new send.
                long[] outboxMails = new long[]{outboxId};
                emailMessagingService.deleteOutboxMessagesRetainAttachments(emmaAccount, outboxMails, getSubscriberId());
            }

            // These flags are only used for tracking the send.
            final boolean hasNewAttachments = currentMessageInEditMode.getAttachments() != null && !currentMessageInEditMode.getAttachments().isEmpty();
            final boolean hasOriginalAttachments = currentMessageInEditMode.getAttachmentMetas() != null && !currentMessageInEditMode.getAttachmentMetas().isEmpty();
            final boolean hasAnyAttachments = hasNewAttachments || hasOriginalAttachments;
            final boolean hasSubject = !currentMessageInEditMode.getHeader().getSubject().isEmpty();
            final boolean hasBody = currentMessageInEditMode.getBody() != null && currentMessageInEditMode.getBody().getContent() != null && !currentMessageInEditMode.getBody().getContent().isEmpty();

            if (mDispositionNotification) {
                // RFC 2822, RFC 5322
                final String dispositionTo = "\"" + emmaAccount.getAccountDisplayName() + "\" <" + emmaAccount.getEmailAddress(getActivity()) + ">";
                // The read-receipt address is the account display name in quotes followed by its
                // email address in angle brackets.
                currentMessageInEditMode.getHeader().setDispositionTo(dispositionTo);
            }

            // A new mail is sent as a new message; a resumed draft is sent through
            // sendForwardMessage from the drafts folder with its server id, so the stored draft is
            // the source.
            if (messageType == SendType.SEND_TYPE_NORMAL || messageType == SendType.SEND_TYPE_DRAFT) {
                if (!isCurrentMessageADraft) {
                    trackingManager.trackSendViewWithWebTrekk("mail-app.mailbox.new-mail.send", "messagetype-new", hasAnyAttachments, hasSubject, hasBody,null);
                    emailMessagingService.sendNewMessage(emmaAccount, currentMessageInEditMode, getSubscriberId(), false);
                    DebugToast.makeText(getActivity(), "Sending new Message...").show();
                } else { // we are in draft mode, because we resumed it from history
                    // we need the original attachments for draft->send
                    currentMessageInEditMode.setAttachmentMetas(replyAttachments);

                    if (replyAttachments != null && !replyAttachments.isEmpty()) {
                        currentMessageInEditMode.getHeader().setHasAttachments(true);
                    }

                    final String draftMessageUID = draftSpicaMessageId;
                    final String type = "INBOX/Drafts";

                    // The draft body content is also set as body text before sending.
                    currentMessageInEditMode.setBodyText(currentMessageInEditMode.getBody().getContent());

                    currentMessageInEditMode.setDraftId(draftMessageUID);
                    emailMessagingService.sendForwardMessage(emmaAccount, currentMessageInEditMode, type, draftMessageUID, getSubscriberId(), false);
                    DebugToast.makeText(getActivity(), "Sending DRAFT to Message...").show();

                    // Draft, reply and forward sends finish the activity directly; a new mail only
                    // closes through closeComposeFragment below.
                    getActivity().finish();
                }
            } else if (messageType == SendType.SEND_TYPE_REPLY || (outboxMessage != null && outboxMessage.isReplyDraft())) {
                trackingManager.trackSendViewWithWebTrekk("mail-app.mailbox.new-mail.send", "messagetype-reply", hasAnyAttachments, hasSubject, hasBody, null);

                // we need the original attachments for draft->send
                currentMessageInEditMode.setAttachmentMetas(replyAttachments);

                if (replyAttachments != null && !replyAttachments.isEmpty()) {
                    currentMessageInEditMode.getHeader().setHasAttachments(true);
                }

                // Replies use the answered message's folder and message id from the arguments; an
                // outbox reply draft also takes this branch.
                emailMessagingService.sendReplyToMessage(emmaAccount, currentMessageInEditMode, getArguments().getString(ARG_ANSWER_MESSAGE_FOLDER_PATH),
                        getArguments().getString(ARG_ANSWER_MESSAGE_MSG_ID), getSubscriberId(), false);
                DebugToast.makeText(getActivity(), "Sending reply to Message...").show();

                // Close the fragment.
                getActivity().finish();
            } else if (messageType == SendType.SEND_TYPE_FORWARD || (outboxMessage != null && outboxMessage.isForwardDraft())) {
                trackingManager.trackSendViewWithWebTrekk("mail-app.mailbox.new-mail.send", "messagetype-forward", hasAnyAttachments, hasSubject, hasBody, null);

                // we need the original attachments for draft->send
                currentMessageInEditMode.setAttachmentMetas(replyAttachments);

                if (replyAttachments != null && !replyAttachments.isEmpty()) {
                    currentMessageInEditMode.getHeader().setHasAttachments(true);
                }

                emailMessagingService.sendForwardMessage(emmaAccount, currentMessageInEditMode, getArguments().getString(ARG_ANSWER_MESSAGE_FOLDER_PATH),
                        getArguments().getString(ARG_ANSWER_MESSAGE_MSG_ID), getSubscriberId(), false);
                DebugToast.makeText(getActivity(), "Sending forward to Message...").show();

                getActivity().finish();
            }

            //Set this object to null, in case if it is a draft, so we don't get prompted when closing it
            outboxMessage = null;

            // close this tab view
            closeComposeFragment(true);
        }
    }

    /**
     * Clamped at zero: a limit of 10 with 12 already used gives 0, never a negative size.
     */
    private int getRemainingAttachmentSize() {
        final int totalAttachmentSizeLimit = emmaAccount.getSettings().getMaxAttachmentSize();
        final int currentAttachmentsSize = attachmentsAdapter.getTotalAttachmentsSize();
        return Math.max(0, totalAttachmentSizeLimit - currentAttachmentsSize);
    }

    private void saveDraft() {
        final DispositionMessage currentMessage = getCurrentMessageObject(true);
        if (currentMessage == null) {
            return;
        }

        // A mail that is not yet a draft is saved without original attachment metadata and without
        // attachments marked not resizable.
        if (!isCurrentMessageADraft) {
            currentMessage.setAttachmentMetas(null);
            if (currentMessage.getAttachments() != null) {
                final List<ComposeAttachmentItem> attachments = new ArrayList<>();
                for (ComposeAttachmentItem attachment : currentMessage.getAttachments()) {
                    if (!attachment.isNotResizable()) {
                        attachments.add(attachment);
                    }
                }
                currentMessage.setAttachments(attachments);
            }
        }

        if (emailMessagingService == null) {
            ensureInjection();
        }

        // An existing server draft id is kept as message id so the save targets the same draft.
        if (!TextUtils.isEmpty(draftSpicaMessageId) && TextUtils.isEmpty(currentMessage.getHeader().getMessageId())) {
            currentMessage.getHeader().setMessageId(draftSpicaMessageId);
        }
        // A draft is saved into the drafts folder, which the save request names.
        currentMessage.getHeader().setFolderPath(new FolderPath("INBOX/Drafts"));

        // Sent with the current message type; the service decides how to store it.
        emailMessagingService.saveDraftMessage(emmaAccount, currentMessage, messageType, getSubscriberId(), false);
    }

    public void saveDraftAndCloseComposeFragment(final boolean needToAskToDeleteDraft) {

        // saveDraft builds its own message; a second one is built here to check the original
        // attachments.
        saveDraft();

        final DispositionMessage currentMessageInEditMode = getCurrentMessageObject(true);

        if (currentMessageInEditMode != null) {
            createOutboxMessage(currentMessageInEditMode);

            // Original attachments can only be kept when the draft has a server id; otherwise the
            // user is told they were discarded, and that dialog finishes the activity instead of
            // closing the fragment.
            if (currentMessageInEditMode.getAttachmentMetas() != null && !currentMessageInEditMode.getAttachmentMetas().isEmpty()) {
                currentMessageInEditMode.getHeader().setHasAttachments(true);
                // without a draft id, inform the user that the original attachments are discarded
                if (TextUtils.isEmpty(draftSpicaMessageId)) {
                    showDialogAttachmentsDiscarded();
                } else {
                    closeComposeFragment(needToAskToDeleteDraft);
                }
            } else {
                closeComposeFragment(needToAskToDeleteDraft);
            }
        } else {
            closeComposeFragment(needToAskToDeleteDraft);
        }
    }

    @Override
    public void saveDraftAndHandleImageResize(final boolean needToAskToDeleteDraft){
        // Marks the save as manual so onStop does not save again, then runs resizing first.
        isManualSave = true;
        handleImageResize(()->saveDraftAndCloseComposeFragment(needToAskToDeleteDraft));
    }



    private void showDialogAttachmentsDiscarded() {
        // Showing a dialog needs an attached fragment; when detached nothing is shown.
        if (isAdded()) {
            DiscardDraftAttachmentsDialogFragment dialog = DiscardDraftAttachmentsDialogFragment.newInstance();
            dialog.show(getActivity().getSupportFragmentManager(), DiscardDraftAttachmentsDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Dialog informing the user that the draft attachments were discarded
     */
    public static class DiscardDraftAttachmentsDialogFragment extends DialogFragment {

        /**
         * Not cancelable, so the OK button is the only way out and it finishes the compose
         * activity.
         */
        public static DiscardDraftAttachmentsDialogFragment newInstance() {
            return new DiscardDraftAttachmentsDialogFragment();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String dialogText = getResources().getString(R.string.save_draft_attachments_discarded_text);
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.save_draft_attachments_discarded_header))
                    .setMessage(dialogText)
                    .setNeutralButton(getResources().getString(R.string.fragment_sending_ok), (di, i) -> {
                        FragmentActivity activity = getActivity();

                        if (isDetached() || activity == null) {
                            return;
                        }
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        if (fragmentManager != null) {

                            // The activity finishes only when the compose fragment is still
                            // registered under FRAGMENT_NAME.
                            EmailComposeFragment fragment = (EmailComposeFragment) fragmentManager
                                    .findFragmentByTag(FRAGMENT_NAME);

                            if (fragment != null) {
                                getActivity().finish();
                            }
                            di.dismiss();
                        }
                    })
                    .create();
            dialog.setCancelable(false);
            return dialog;
        }
    }


    private void deleteComposeAttachments() {
        if (getAttachmentsAdapter() == null) {
            return;
        }
        List<ComposeAttachmentItem> allComposeAttachments = getAttachmentsAdapter().getAllAttachments();
        for (ComposeAttachmentItem attachmentItemWrapper : allComposeAttachments) {
            // Without an outbox message all temp files of the compose attachments are deleted;
            // with one, only those not part of the outbox message are, since it still needs its
            // own.
            if (outboxMessage == null) {
                AttachmentUploadStore.deleteIfTempFileFile(attachmentItemWrapper.getPath());
            } else if (!outboxMessage.getAttachments().contains(attachmentItemWrapper)) {
                AttachmentUploadStore.deleteIfTempFileFile(attachmentItemWrapper.getPath());
            }
        }
    }

    /***
     * check if there's any text the user constructed to warn him before deleting a not empty mail
     *
     * @return isEmpty
     */
    private boolean isMailEmpty() {
        // A list of size one still counts as empty, and a changed priority alone makes the mail
        // non-empty.
        return isFieldEmpty(toRecipientEditTextView) &&
               isFieldEmpty(ccRecipientEditTextView) &&
               isFieldEmpty(bccRecipientEditTextView) &&
               isFieldEmpty(subject) &&
               isFieldEmpty(body) &&
               getAttachmentsAdapter().getList().size() <= 1 &&
               mPriority == Priority.NORMAL;
    }

    /**
     * A null adapter counts as empty.
     */
    private boolean isAttachmentAdapterEmpty(ComposeAttachmentsAdapter adapter) {
        return adapter == null || adapter.getAllItems()
                .isEmpty();
    }

    /**
     * A null view counts as empty.
     */
    private boolean isFieldEmpty(TextView textView) {
        boolean isIt = false;
        if(textView != null){
            isIt = TextUtils.isEmpty(textView.getText());
        }

        return textView == null || TextUtils.isEmpty(textView.getText());
    }

    @Override
    public boolean isVerifiedEmigDomain(final String domain) {
        // Answers from the set filled by emigListener and restored from saved state.
        return emigValidatedDomains.contains(domain);
    }

    @Override
    public void addEmigVerification(final String recipient) {
        // Verification is requested only for TelekomAccount instances; results come back through
        // emigListener or emigErrorListener.
        if (!(emmaAccount instanceof TelekomAccount)) {
            Logger.verbose(FRAGMENT_NAME, "EmigVerification requested for non Telekom account, skipping");
            return;
        }
        spicaModuleAPI.addEmigVerification(EmmaAccountWrapper.get(emmaAccount), recipient, emigListener, emigErrorListener);
    }

    /**
     * Show the emig dialog
     */
    @Override
    public void onEmigInfoClicked() {
        // Needs a fragment manager; while detached the click is ignored.
        if(getFragmentManager() != null) {
            EmigDialog.newInstance(emmaAccount)
                    .show(getFragmentManager(), EmigDialog.class.getSimpleName());
            trackingManager.trackPopupWithWebtrekk("mail-app.mailbox.new-mail.popup-emig", "new-mail", "popup-emig", "center",  "info-emig-popup");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every query is limited to the current account by its hash.
        final String[] selectionArguments = new String[]{emmaAccount.getMd5Hash()};
        CursorLoader cursorLoader = null;
        switch (id) {
            case LOADER_OUTBOX:
                // Outbox and local draft rows are loaded by id from the outbox table; reply data
                // comes from the inbox or search tables through createCursorLoader.
                cursorLoader = new CursorLoader(getActivity(), ContentUris.withAppendedId(Contract.Messages.Outbox.CONTENT_URI, outboxId), null, "account= ?", selectionArguments, null);
                break;
            case LOADER_REPLY:
                cursorLoader = createCursorLoader(getActivity(), emmaAccount, getArguments().getString(ARG_ANSWER_MESSAGE_FOLDER_PATH), inSearch, getArguments().getString(ARG_ANSWER_MESSAGE_MSG_ID), null);
                break;
            case LOADER_REPLY_BODY:
                cursorLoader = createCursorLoader(getActivity(), emmaAccount, getArguments().getString(ARG_ANSWER_MESSAGE_FOLDER_PATH), inSearch, getArguments().getString(ARG_ANSWER_MESSAGE_MSG_ID), null);
                break;
            case LOADER_DRAFT_MESSAGE:
                // A local draft is read from the outbox table by its local id, a server draft from
                // the drafts folder by its server id.
                if(isLocalDraftMessage) {
                    cursorLoader = new CursorLoader(getActivity(), ContentUris.withAppendedId(Contract.Messages.Outbox.CONTENT_URI, draftLocalMessageId), null, "account= ?", selectionArguments, null);

                }else {
                    cursorLoader = createCursorLoader(getActivity(), emmaAccount, "INBOX/Drafts", inSearch, draftSpicaMessageId, null);

                }

                break;
        }
        // An unknown id returns null.
        return cursorLoader;
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (getActivity() == null) {
            return;
        }

        // A missing message finishes the activity; the finish is posted because it must not run
        // inside the loader callback.
        if (cursor == null || cursor.getCount() == 0) {
            handler.post(() -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
            if (getActivity() != null && getActivity().getSupportLoaderManager() != null) {
                getActivity().getSupportLoaderManager().destroyLoader(loader.getId());
            }
            return;
        }

        // A cursor that cannot be moved to its first row is treated the same as a missing one.
        try {
            cursor.moveToFirst();
        } catch (IllegalStateException ise) {
            handler.post(() -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
            if (getActivity() != null && getActivity().getSupportLoaderManager() != null) {
                getActivity().getSupportLoaderManager().destroyLoader(loader.getId());
            }
            return;
        }

        // The reply header and body are filled by separate loaders, so each can be rerun on its
        // own.
        switch (loader.getId()) {
            case LOADER_REPLY:
                fillInReplyData(cursor);
                break;
            case LOADER_REPLY_BODY:
                fillInReplyDataOnlyBody(cursor);
                break;
            case LOADER_OUTBOX:
                outboxMessage = new DispositionMessage(cursor);
                // After rotation the adapter already holds the restored attachments, so they
                // replace the ones from the outbox row.
                if (wasOrientationChanged) {
                    outboxMessage.setAttachments(getAttachmentsAdapter().getAllAttachments());
                }
                fillInData(outboxMessage);
                break;
            case LOADER_DRAFT_MESSAGE:
                if(isLocalDraftMessage) {
                    outboxMessage = new DispositionMessage(cursor);
                    fillInData(outboxMessage);

                }else {
                    fillInDraftData(cursor);
                }
                break;

        }

        // Each loader is destroyed after delivery, so a later initLoader with the same id, for
        // example from handleViewMessageEvent, runs a new query instead of reusing the old result.
        if (getActivity().getSupportLoaderManager() != null) {
            getActivity().getSupportLoaderManager().destroyLoader(loader.getId());
        }
    }

    /**
     * Fills the compose view with the draft data of the cursor
     *
     * @param cursor
     */
    private void fillInDraftData(Cursor cursor) {
        // Header fields are filled only on the first load and only while the body has not been
        // deparsed, so a later reload does not overwrite edits.
        if (wasPreviouslyLoaded || isFirstCreated) {
            isFirstCreated = false;

            if (!draftBodyWasLoadedAndDeparsed) {
                // Subject, sender and recipients are read from the cursor's own columns;
                // recipients are stored as JSON lists.
                final String draftSubject = cursor.getString(cursor.getColumnIndex("subject"));
                subject.setText(draftSubject);


                String senderAsString = cursor.getString(cursor.getColumnIndex("sender"));
                try{
                    if(!TextUtils.isEmpty(senderAsString)){
                        // The stored sender is matched to a spinner alias so the draft is sent
                        // from the same address; a missing entry ends in a caught
                        // NullPointerException.
                        MessageAddress senderAddress = new Gson().fromJson(senderAsString, MessageAddress.class);
                        mSelectedSenderPosition = senderDropdownAdapter.indexOfAlias(senderAddress.getAddress());
                        senderSpinner.setSelection(mSelectedSenderPosition);
                    }

                }catch(NullPointerException ex){
                    Logger.error("Exception", ex.getLocalizedMessage());
                }

                final String recipientsStr = cursor.getString(cursor.getColumnIndex("recipients"));
                if (!TextUtils.isEmpty(recipientsStr)) {
                    // Recipients are added as chips, not as text, since they are already parsed
                    // addresses.
                    final List<MessageAddress> recipients = GSON.fromJson(recipientsStr, MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
                    if (recipients != null && !recipients.isEmpty()) {
                        toRecipientEditTextView.addAsChips(recipients);
                    }
                }
                final String recipientsCcStr = cursor.getString(cursor.getColumnIndex("recipients_cc"));
                if (!TextUtils.isEmpty(recipientsCcStr)) {
                    final List<MessageAddress> recipientsCc = GSON.fromJson(recipientsCcStr, MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
                    if (recipientsCc != null && !recipientsCc.isEmpty()) {
                        ccRecipientEditTextView.addAsChips(recipientsCc);
                    }
                }
                final String recipientsBCcStr = cursor.getString(cursor.getColumnIndex("recipients_bcc"));
                if (!TextUtils.isEmpty(recipientsBCcStr)) {
                    final List<MessageAddress> recipientsBCc = GSON.fromJson(recipientsBCcStr, MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
                    if (recipientsBCc != null && !recipientsBCc.isEmpty()) {
                        bccRecipientEditTextView.addAsChips(recipientsBCc);
                    }
                    if (recipientsBCc != null && !recipientsBCc.isEmpty()) {
                        expandCCandBCCView();
                    }
                }


            }
        }

        // Priority and read confirmation are refreshed on every load, not only the first.
        mPriority = Priority.fromInternalValue(cursor.getInt(cursor.getColumnIndex("priority")));
        if (mPriority == Priority.HIGH) {
            mPriorityImageView.setVisibility(View.VISIBLE);
        }

        // Whether a read receipt was requested is looked up for this draft id and account name.
        mDispositionNotification = (new MessageDispositionManager(getContext()))
                .isMessageDispositionAvailableForId(draftSpicaMessageId, emmaAccount.name);
        if (mDispositionNotification) {
            mConfirmationReadImageView.setVisibility(View.VISIBLE);
        }

        final String draftMessageText = cursor.getString(cursor.getColumnIndex("body"));

        // An empty stored body means the server copy has not been fetched; viewMessage fetches it,
        // and the success event reruns the draft loader.
        if (TextUtils.isEmpty(draftMessageText) && !wasPreviouslyLoaded) {
            Logger.debug("telekomMailLogs.log", "ECG:fillInDraftData - getting the message. account name:" + emmaAccount.name
                    + " folderPath: INBOX/Drafts"
                    + "draftSpicaMessageId:" + draftSpicaMessageId
                    + " inSearch: " + inSearch);
            emailMessagingService.viewMessage(emmaAccount, "INBOX/Drafts", draftSpicaMessageId, true, false, inSearch, false, getSubscriberId(), true);

        } else {

            if(!draftBodyWasLoadedAndDeparsed) {

                // Deparsing is handed to a headless HtmlDeparsingFragment, which calls
                // onPostExecute with the text; posted with a 1 ms delay and skipped when one is
                // already attached under its tag.
                new Handler().postDelayed(()->{
                    if (getActivity() != null) {
                        if (getActivity().getSupportFragmentManager() != null) {
                            Fragment htmlDeparsingFragment = getActivity().getSupportFragmentManager()
                                    .findFragmentByTag(HtmlDeparsingFragment.TAG);
                            if(!(htmlDeparsingFragment instanceof HtmlDeparsingFragment)) {
                                HtmlDeparsingFragment fragment = HtmlDeparsingFragment.newInstance(draftMessageText);
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .add(fragment, HtmlDeparsingFragment.TAG)
                                        .commitAllowingStateLoss();
                            }
                        }
                    }
                },1L);

                // Original attachment metadata is read for sending and then downloaded as compose
                // attachments.
                String attachmentsString = cursor.getString(cursor.getColumnIndex("attachment_meta"));
                if (!TextUtils.isEmpty(attachmentsString)) {
                    final Type attachmentType = new TypeToken<List<AttachmentMetaData>>() {
                    }.getType();
                    replyAttachments = GSON.fromJson(attachmentsString, attachmentType);
                }

                addOriginalAttachments(cursor, "INBOX/Drafts", draftSpicaMessageId);
            }
        }
    }


    public static CursorLoader createCursorLoader(Context context, EmmaAccount emmaAccount, String answerMessageFolderPath, boolean inSearch, String answerMessageSpicaId, String[] columnProjection) {

        // Search results live in a separate table, so the search flag picks the Uri.
        final Uri loaderUri = inSearch ? Contract.Messages.SearchMatchingMessages.CONTENT_URI : Contract.Messages.Inbox.CONTENT_URI;
        final StringBuilder placeHolderBuilder = new StringBuilder();
        placeHolderBuilder.append("msg_id")
                .append(" IN (");

        final List<String> selectionArguments = new ArrayList<>();

        placeHolderBuilder.append("?,");
        selectionArguments.add(answerMessageSpicaId);

        // Replaces the trailing comma with a closing bracket, giving "msg_id IN (?)"; the full
        // selection is "msg_id IN (?) AND folder_path_string_hack = ? AND account = ?" with
        // arguments message id, folder path, account hash in that order.
        placeHolderBuilder.setCharAt(placeHolderBuilder.length() - 1, ')');

        placeHolderBuilder.append(" AND ").append("folder_path_string_hack").append(" = ?").append(" AND ").append("account").append(" = ?");
        selectionArguments.add(answerMessageFolderPath);
        selectionArguments.add(emmaAccount.getMd5Hash());

        return new CursorLoader(context, loaderUri, columnProjection, placeHolderBuilder.toString(), selectionArguments.toArray(new String[selectionArguments.size()]), null);
    }

    /**
     * Fill the compose view with all information of the message to reply to
     * @param cursor Cursor with data
     */
    private void fillInReplyData(Cursor cursor) {
        // The subject gets its reply or forward prefix from fillInSubject.
        final String subject = cursor.getString(cursor.getColumnIndex("subject"));
        fillInSubject(subject);

        final String recipientsStr = cursor.getString(cursor.getColumnIndex("recipients"));
        List<MessageAddress> recipients = null;
        if (!TextUtils.isEmpty(recipientsStr)) {
            recipients = GSON.fromJson(recipientsStr, MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
        }

        final String recipientsCcStr = cursor.getString(cursor.getColumnIndex("recipients_cc"));
        List<MessageAddress> recipientsCc = null;
        if (!TextUtils.isEmpty(recipientsCcStr)) {
            recipientsCc = GSON.fromJson(recipientsCcStr, MessageHeader.TYPE_LIST_MESSAGE_ADDRESS);
        }

        final long date = cursor.getLong(cursor.getColumnIndex("date_sent"));
        final String dateText = dateFormatter.format(new Date(date), DateFormat.MEDIUM);

        String senderStr = cursor.getString(cursor.getColumnIndex("sender"));
        // The sender is parsed as JSON; only its name goes into the quoted header.
        MessageAddress sender = GSON.fromJson(senderStr, MessageAddress.class);
        String displayName = sender.getName();
        setReplyOriginalHeader(displayName, subject, dateText, recipients, recipientsCc);

        String replyToString = cursor.getString(cursor.getColumnIndex("reply_to"));
        // A reply-to address replaces the sender as recipient and is removed from to and cc so it
        // is not added twice.
        if(!TextUtils.isEmpty(replyToString)) {
            List<MessageAddress> replyToAddresses = fillInRecipientsFromReplyTo(replyToString);
            recipients = removeDuplicateEntries(replyToAddresses, recipients);
            recipientsCc = removeDuplicateEntries(replyToAddresses, recipientsCc);
        }

        // The sender JSON is read again to exclude the original sender from the copied recipients.
        fillInRecipients(cursor.getString(cursor.getColumnIndex("sender")), recipients, recipientsCc);

        final String attachmentsString = cursor.getString(cursor.getColumnIndex("attachment_meta"));
        if (!TextUtils.isEmpty(attachmentsString)) {
            final Type attachmentType = new TypeToken<List<AttachmentMetaData>>() {
            }.getType();
            replyAttachments = GSON.fromJson(attachmentsString, attachmentType);
            // The original attachments count towards the size warning as soon as they are known.
            warnIfTooLargeAttachments();
        }
    }

    /**
     * Return unique entries only.
     *
     * @param replyToAddresses list of addresses
     * @param recipients list of recipients
     * @return list of unique recipients
     */
    private List<MessageAddress> removeDuplicateEntries(List<MessageAddress> replyToAddresses, List<MessageAddress> recipients) {
        // A null list on either side returns recipients unchanged.
        if (replyToAddresses == null || recipients == null) {
            return recipients;
        }

        for (MessageAddress replyToAddress : replyToAddresses) {
            for(Iterator<MessageAddress> iter = recipients.iterator(); iter.hasNext(); ) {
                MessageAddress recipient = iter.next();
                // Matching compares only the address part, ignoring the display name; matches are
                // removed from the passed list in place.
                if (replyToAddress.getAddress().equals(recipient.getAddress())) {
                    iter.remove();
                }
            }
        }

        return recipients;
    }

    /**
     * Just fill the body of the compose view
     * @param cursor Cursor with data
     */
    private void fillInReplyDataOnlyBody(Cursor cursor) {
        // The body and its stored format number become the quoted message text;
        // MessageTextFormat.fromValue maps the number.
        final String plainTextMessage = cursor.getString(cursor.getColumnIndex("body"));
        // The stored format number is mapped through MessageTextFormat.fromValue, so the body part keeps
        // the format it was stored with.
        final int bodyType = cursor.getInt(cursor.getColumnIndex("body_format"));
        final MessageText part = new MessageText();
        part.setContent(plainTextMessage);
        part.setTextFormat(MessageTextFormat.fromValue(bodyType));
        replyMessageText = part;
        fillInReplyMessageText(replyMessageText);

        final String folderPath = getArguments().getString(ARG_ANSWER_MESSAGE_FOLDER_PATH);
        final String messageUid = getArguments().getString(ARG_ANSWER_MESSAGE_MSG_ID);

        // Only forwards download the original attachments as compose attachments; replies keep
        // them as metadata.
        if (messageType == SendType.SEND_TYPE_FORWARD) {
            addOriginalAttachments(cursor, folderPath, messageUid);
        }

        // An empty body triggers a fetch; its success event restarts LOADER_REPLY_BODY.
        if (TextUtils.isEmpty(plainTextMessage) && !wasPreviouslyLoaded) {
            Logger.debug("telekomMailLogs.log", "ECG:fillInReplyDataOnlyBody - getting the message. account name:" + emmaAccount.name
                                                + " folderPath: "+folderPath
                                                + " messageId:" + messageUid
                                                + " inSearch: " + inSearch);
            emailMessagingService.viewMessage(emmaAccount, folderPath, messageUid, true, true, inSearch, false, getSubscriberId(), true);
        }

        if(getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    private void addOriginalAttachments(Cursor cursor, String folderPath, String messageUid) {
        // Runs once per message: skipped when the attachments were already added or a download
        // task is running.
        if (!areAttachmentsAdded && !getRetainedAttachmentDownloadFragment().isTaskRunning()) {
            String attachmentsString = cursor.getString(cursor.getColumnIndex("attachment_meta"));
            if (attachmentsString != null) {
                Type attachmentType = new TypeToken<List<AttachmentMetaData>>() {
                }.getType();
                List<AttachmentMetaData> metas = GSON.fromJson(attachmentsString, attachmentType);

                if (metas != null) {
                    // Warns with the inline attachments of replyAttachments plus the non-inline
                    // ones of this message, which are the ones about to be downloaded.
                    warnIfTooLargeAttachments(getTotalAttachmentSize(replyAttachments, true) + getTotalAttachmentSize(metas, false));
                    // start the download after the cursor has been processed
                    new Handler().post(() -> {
                        if (emmaAccount instanceof ThirdPartyAccount) {
                            attachmentDownloadDialog = new AttachmentsLoadingDialog();
                            Logger.info("buildType", "release");
                            Logger.info("buildFlavor", "prodApp");

                            if (getFragmentManager() != null &&
                                    getActivity() != null && !getActivity().isFinishing()) {
                                attachmentDownloadDialog.show(getFragmentManager(), "AttachmentsLoadingDialog");
                            }
                        }
                        // Posted so the download starts after the loader callback has processed
                        // the cursor; areAttachmentsAdded is set only when the download fragment
                        // exists.
                        RetainedAttachmentDownloadFragment downloadFragment = getRetainedAttachmentDownloadFragment();
                        if (downloadFragment != null) {
                            areAttachmentsAdded = true;
                            downloadFragment.doDownload(emmaAccount, attachmentStore, folderPath, messageUid, metas);
                        }
                    });
                }
            }
        }
    }

    private RetainedAttachmentDownloadFragment getRetainedAttachmentDownloadFragment() {
        // The download fragment is owned by the activity, so it outlives this fragment.
        return parentActivity.getRetainedFragment();
    }

    /**
     * Fill the subject field with the current subject and add the subject-prefix in front.
     *
     * @param subject
     */
    private void fillInSubject(String subject) {
        // Reply and forward prefixes come from string resources; other types leave the subject as
        // it is.
        switch (messageType) {
            case SEND_TYPE_REPLY:
                final String sub = getResources().getString(R.string.compose_reply_subject_aw_prefix) + subject;
                this.subject.setText(sub);
                break;

            case SEND_TYPE_FORWARD:
                final String fwdSub = getResources().getString(R.string.compose_reply_subject_fw_prefix) + subject;
                this.subject.setText(fwdSub);
            default:
                break;
        }
    }

    private void fillInRecipients(String senderJson, List<MessageAddress> to, List<MessageAddress> cc) {
        // Own and original-sender addresses are removed from both lists before copying.
        final List<MessageAddress> listWithoutSenderTO = removeAllOwnSenderInformation(senderJson, to);
        final List<MessageAddress> listWithoutSenderCC = removeAllOwnSenderInformation(senderJson, cc);

        final boolean replyToAll = getArguments().getBoolean(ARG_REPLY_TO_ALL);

        // Recipients other than the reply-to or sender are only copied when replying to all.
        if (replyToAll) {
            if (!listWithoutSenderTO.isEmpty()) {
                toRecipientEditTextView.addAsChips(listWithoutSenderTO);
            }
            if (!listWithoutSenderCC.isEmpty()) {
                ccRecipientEditTextView.addAsChips(listWithoutSenderCC);
            }
        }
    }

    /**
     * The reply to attribute of the email may contain a special reply to address.
     * @param replyToJson The json string holding the reply to address
     * @return A list of email addresses to reply to
     */
    private List<MessageAddress> fillInRecipientsFromReplyTo(String replyToJson) {
        // The reply-to column holds a single JSON address, wrapped into a one-element list.
        MessageAddress replyToAddress = GSON.fromJson(replyToJson, MessageAddress.class);
        List<MessageAddress> replyToAddresses = new ArrayList<>(Collections.singletonList(replyToAddress));
        // For a reply the reply-to address becomes the to recipient; for a forward it is only used
        // to filter duplicates.
        if (messageType == SendType.SEND_TYPE_REPLY) {
            for (MessageAddress address : replyToAddresses) {
                toRecipientEditTextView.append(address.toString());
            }
        }
        return replyToAddresses;
    }

    private void fillInReplyMessageText(final MessageText message) {
        if (message != null) {
            // The view is cleared first, then the original content is loaded.
            replyBody.loadDataWithBaseURL(BASE_URL, "", MIME_TYPE, ENCODING, null);
            replyBody.loadDataWithBaseURL(BASE_URL, message.getContent(), MIME_TYPE, ENCODING, null);
        }
    }

    private void fillInPersonalSignature() {
        // The signature is read from the account's preferences each time and appended after
        // SIGNATURE_PREFIX.
        personalSignature = emmaAccount.getUserPreferences(getActivity()).getPersonalSignature();
        if (isPersonalSignatureValid()) {
            String messageString = body.getText().toString();
            body.setText(messageString + SIGNATURE_PREFIX + personalSignature);
        }
    }

    private boolean isPersonalSignatureValid() {
        // An empty signature, the placeholder text or a detached fragment means nothing is
        // appended.
        return isAdded() && !TextUtils.isEmpty(this.personalSignature) &&
                !this.personalSignature.equals(getResources().getString(R.string.default_signature_placeholder));
    }

    private List<MessageAddress> marshallAddresses(List<RecipientEntry> addresses) {
        // Each chip entry maps its display name and destination to a MessageAddress.
        final List<MessageAddress> addressList = new ArrayList<>(addresses.size());
        for (RecipientEntry entry : addresses) {
            addressList.add(new MessageAddress(entry.getDisplayName(), entry.getDestination()));
        }
        return addressList;
    }

    private List<MessageAddress> getRecipients(boolean validOnly) {
        if (toRecipientEditTextView != null) {
            // validOnly chooses between the field's valid addresses and all addresses; a missing
            // field gives an empty list.
            return marshallAddresses(validOnly ? toRecipientEditTextView.getValidAddresses()
                    : toRecipientEditTextView.getAllAddresses());
        }
        return Collections.emptyList();
    }

    private List<MessageAddress> getRecipientsBcc(boolean validOnly) {
        if (bccRecipientEditTextView != null) {
            return marshallAddresses(validOnly ? bccRecipientEditTextView.getValidAddresses()
                    : bccRecipientEditTextView.getAllAddresses());
        }
        return Collections.emptyList();
    }

    private List<MessageAddress> getRecipientsCc(boolean validOnly) {
        if (ccRecipientEditTextView != null) {
            return marshallAddresses(validOnly ? ccRecipientEditTextView.getValidAddresses()
                    : ccRecipientEditTextView.getAllAddresses());
        }
        return Collections.emptyList();
    }

    private ComposeAttachmentsRecyclerViewAdapter getAttachmentsAdapter() {
        return (ComposeAttachmentsRecyclerViewAdapter) attachmentsView.attachList.getAdapter();
    }

    /**
     * Builds the message from the current state of the compose view
     *
     * @param validOnly passed inverted to the recipient getters
     * @return the message, or null without an account
     */
    private DispositionMessage getCurrentMessageObject(boolean validOnly) {
        // Moving focus to the body makes a recipient field lose focus, which runs its focus
        // listener before its addresses are read.
        if (body != null) {
            body.requestFocus();
        }
        // Without an account there is nothing to send or save, so callers must handle null.
        if (emmaAccount == null) {
            return null;
        }

        final DispositionMessage message = new DispositionMessage();
        message.setHeader(new MessageHeader());
        message.getHeader().setAccountMd5(emmaAccount.getMd5Hash());
        // The flag is inverted here, so getCurrentMessageObject(true) collects all addresses and
        // false only the valid ones.
        message.getHeader().setRecipients(getRecipients(!validOnly));
        message.getHeader().setRecipientsCC(getRecipientsCc(!validOnly));
        message.getHeader().setRecipientsBCC(getRecipientsBcc(!validOnly));

        // Line breaks in the subject are replaced by spaces, so the subject stays on one line.
        final String subjectText = (subject == null ? "" : "" + subject.getText())
                .replace(System.getProperty("line.separator"), " ");
        message.getHeader().setSubject(subjectText);
        message.getHeader().setSender(new MessageAddress(getSenderDisplayName(), selectedSenderEmailAddress));

        String emmaFooter = getEmmaFooter();
        // Drafts get no app footer, so it is not added again on each save.
        if (isCurrentMessageADraft) {
            emmaFooter = "";
        }

        // Replies and forwards keep the typed text, footer, original header and original body as
        // separate parts; new mails and drafts get one HTML body.
        switch (messageType) {
            case SEND_TYPE_REPLY:
            case SEND_TYPE_FORWARD: {
                final String bodyText = body != null ? "" + body.getText() : "";
                message.setBodyText(bodyText);
                message.setFooter(emmaFooter);
                message.setOriginalHeader(originalHeaderToAppend);
                message.setOriginalBody(replyMessageText);
                break;
            }
            case SEND_TYPE_NORMAL:
            case SEND_TYPE_DRAFT: {
                // The typed text is HTML-escaped before line breaks are converted, so typed angle
                // brackets stay text; the footer is appended unescaped.
                final String htmlText = HtmlUtilities.enrichLineBreaks(HtmlUtilities.escapeHtmlEntities(body != null
                        ? "" + body.getText() : "")) + emmaFooter;
                message.setBody(new MessageText(MessageTextFormat.HTML, htmlText));
                break;
            }
            default:
                break;
        }

        // All attachments from the adapter are set; the original attachment metadata is added by
        // the callers that need it.
        if (getAttachmentsAdapter().getList() != null) {
            message.setAttachments(getAttachmentsAdapter().getAllAttachments());
        }
        message.getHeader().setPriority(mPriority);
        message.setDispositionNotification(mDispositionNotification);
        return message;
    }

    private String getEmmaFooter() {
        // The app signature is added only when the account's preferences enable it.
        if (emmaAccount != null && emmaAccount.getUserPreferences(getContext()) != null
                && emmaAccount.getUserPreferences(getContext()).isEmmaSignatureEnabled()) {
            return prefs.getString("emma-email-signature", "");
        }
        return "";
    }

    private String getSenderDisplayName() {
        // An alias sender is sent without a display name.
        if (senderDropdownAdapter.isAliasAddress(selectedSenderEmailAddress)) {
            return "";
        }
        final String displayName = emmaAccount.getUserPreferences(getContext()).getUserDisplayName();
        final String placeholder = getResources().getString(R.string.default_display_name_placeholder);
        if (!TextUtils.isEmpty(displayName) && !placeholder.equals(displayName)) {
            return displayName;
        }
        return emmaAccount.getEmailAddress(getActivity());
    }

    /**
     * Builds the header of the original message and shows it below the reply
     *
     * @param senderName
     * @param subject
     * @param sendDate
     * @param recipientsTo
     * @param recipientsCc
     */
    private void setReplyOriginalHeader(final String senderName, final String subject, final String sendDate, final List<MessageAddress> recipientsTo, final List<MessageAddress> recipientsCc) {

        // Only the sender's name is known here, so it is used as both name and address.
        final MessageAddress sender = new MessageAddress(senderName, senderName);

        // The header HTML gets its line breaks converted and is kept for sending.
        originalHeaderToAppend = HtmlUtilities.enrichLineBreaks(HtmlUtilities.createHTMLHeaderInformation(getActivity(), sender, subject, sendDate, recipientsTo, recipientsCc, true));

        replyOriginalHeader.loadDataWithBaseURL(BASE_URL, "\n\n" + originalHeaderToAppend + "\n\n", MIME_TYPE, ENCODING, null);
    }

    /**
     * Remove the recipient from the list if he were the sender of the reply-message
     *
     * @param senderJson
     * @param recipients
     * @return recipients without the own and the sender address
     */
    private List<MessageAddress> removeAllOwnSenderInformation(String senderJson, final List<MessageAddress> recipients) {
        // Null or empty input returns an immutable empty list.
        if (recipients == null || recipients.isEmpty()) {
            return Collections.emptyList();
        }

        final List<MessageAddress> listWithoutSender = new ArrayList<>();
        // The sender is parsed on each call from the raw JSON column.
        final MessageAddress tempSender = GSON.fromJson(senderJson, MessageAddress.class);
        final String emmaAccountName = emmaAccount.getEmailAddress(getActivity());

        for (MessageAddress address : recipients) {
            final String addressValue = address.getAddress();

            // Both the own account address and the original sender are excluded.
            if (!addressValue.equals(emmaAccountName) && !addressValue.equals(tempSender.getAddress())) {
                listWithoutSender.add(address);
            }
        }

        return listWithoutSender;
    }

    /**
     * Called when user cancels the dialog and choose to discard the mail.
     *
     * @param needToAskToDeleteDraft
     */
    @Override
    public void discardDraft(boolean needToAskToDeleteDraft) {
        // Marking discarded stops onStop from saving, then temp files are removed and the fragment
        // closed.
        isDiscarded = true;
        deleteComposeAttachments();
        closeComposeFragment(needToAskToDeleteDraft);
    }

    @Override
    public void onAutoCompletionAppeared() {
        trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.auto-completion", null, null);

        // On phones in landscape the keyboard is hidden so the suggestions have room.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !getResources().getBoolean(R.bool.is_tablet)) {
            hideKeyboard();
        }
    }

    @Override
    public void onAutoCompletionSelected() {
        trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.from-auto-completion", null, null);
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onPostExecute(String textBody) {
        // The draft body is ready now; the menu is rebuilt because it depends on this state.
        draftBodyWasLoadedAndDeparsed = true;
        if(getActivity() != null){
            getActivity().supportInvalidateOptionsMenu();
        }
        if (isAdded()) {

            body.setText(textBody);
            hideSpinnerForDrafts();
        }
    }

    /*
        EVENT BUS
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Events are filtered by isSubscribedToEvent before handling.
        if (isSubscribedToEvent(event)) {
            handleEvent(event);
        }
    }

    /**
     * Method for deciding what happen with the given event
     * Handle only MessageEvent with "event_action_view_message" action.
     *
     * @param event incoming MessageEvent
     */
    private void handleEvent(MessageEvent event) {
        // Only view-message results are handled; others are ignored.
        if ("event_action_view_message".equals(event.getAction())) {
            handleViewMessageEvent(event);
        }
    }

    private void handleViewMessageEvent(MessageEvent event) {
        // Results for a hidden fragment are ignored.
        if(isVisible()) {
            if (event.getSuccess()) {

                // A successful fetch reruns the draft or reply body loader; since loaders are
                // destroyed after use, initLoader runs a new query.
                if(isCurrentMessageADraft) {
                    getActivity().getSupportLoaderManager().initLoader(LOADER_DRAFT_MESSAGE, null, EmailComposeFragment.this);
                }else{
                    getActivity().getSupportLoaderManager().initLoader(LOADER_REPLY_BODY, null, EmailComposeFragment.this);
                }
            } else {

                PopupFactory.showFloatingError(getActivity(),
                        isActivityCreated(),
                        isAdded(),"mail-app.mailbox.new-mail",
                        R.string.body_load_failed_save_and_send_might_be_blocked);

                // A failed fetch marks the body as handled so save and send become possible.
                draftBodyWasLoadedAndDeparsed = true;
                getActivity().supportInvalidateOptionsMenu();
                // An empty reply body with non-null content lets
                // isEverythingLoadedAndReadyForProcessing return true for replies and forwards.
                replyMessageText = new MessageText(MessageTextFormat.fromValue(2), "");

                if(isAdded()) {
                    hideSpinnerForDrafts();
                }
            }
        }
    }

    @Override
    public void onChipAdded(com.android.ex.chips.RecipientEditTextView view) {
        // The changed field is recognized by identity, and a matching tracking event is sent.
        if (view.equals(toRecipientEditTextView)) {
            trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.to.add", null, null);
        } else if (view.equals(ccRecipientEditTextView)) {
            trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.cc.add", null, null);
        } else if (view.equals(bccRecipientEditTextView)) {
            trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.bcc.add", null, null);
        }
    }

    /**
     *  Act on clicks to menu items in ActionBar
     * @param item
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isAdded()) {
            return false;
        }

        switch (item.getItemId()) {
            case R.id.menu_priority:
                // The priority toggles between normal and high; the checkbox icon and the
                // indicator follow.
                if (mPriority == Priority.NORMAL) {
                    mPriority = Priority.HIGH;
                    switchCheckedSymbolIcon(item, true);
                } else {
                    mPriority = Priority.NORMAL;
                    switchCheckedSymbolIcon(item, false);
                }

                togglePriorityIndicator(mPriority);
                return true;

            case R.id.menu_send_mail:
                // Without storage permission for camera, video or shared attachments, the user
                // must first confirm sending without them.
                if (hasAttachmentsWhichRequiresExternalStorage && !permissionsManager.isPermissionGranted(getActivity(),
                        PermissionsManager.PermissionType.ACCESS_STORAGE)) {
                    showConfirmationDialog();
                } else {
                    startSendingMessage(false);
                }
                SoundEffectManager.INSTANCE.playAssetSound(getActivity(), SoundEffectManager.SOUNDFILES
                        .MAIL_SEND_SUCCESSFUL_SOUND.getSoundFileName());
                return true;

            case R.id.menu_save_draft:
                trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.save", null, null);
                saveDraftAndHandleImageResize(false);
                return true;

            case R.id.menu_read:
                // The read-confirmation flag toggles; the send path turns it into a disposition
                // address.
                mDispositionNotification = !mDispositionNotification;

                toggleReadConfirmationIndicator(mDispositionNotification);

                switchCheckedSymbolIcon(item, mDispositionNotification);

                return true;

            default:
                return false;
        }
    }

    /***
     * Method switches icons of checkbox
     * @param item
     * @param check
     */
    private void switchCheckedSymbolIcon(final MenuItem item, final boolean check) {
        if (!check) {
            item.setIcon(R.drawable.shape_ic_checkbox_unchecked);
        } else {
            item.setIcon(R.drawable.shape_ic_checkbox_checked);
        }
    }

    private void togglePriorityIndicator(final Priority priority) {
        // The indicator shows only for high priority.
        final boolean imageVisible = mPriority == Priority.HIGH;

        mPriorityImageView.setVisibility(imageVisible ? View.VISIBLE : View.GONE);
    }

    private void toggleReadConfirmationIndicator(final boolean isChecked) {
        mConfirmationReadImageView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the BCC field and the CC-only description
     */
    private void expandCCandBCCView() {
        ccDescription.setText(getResources().getString(R.string.email_detail_cc));
        bccLayout.setVisibility(View.VISIBLE);
    }

    private void collapseCCandBCCView() {
        ccDescription.setText(getResources().getString(R.string.email_detail_cc_bcc));
        bccLayout.setVisibility(View.GONE);
    }

    public Bundle createSaveInstanceStateBundle(final Bundle outState) {
        // Also called with null from isBundleSizeTooLarge to measure the state without saving it.
        Bundle bundle = outState == null ? new Bundle() : outState;
        bundle.putInt(STATE_CC_VISIBILITY, ccLayout != null ? ccLayout.getVisibility() : View.GONE);
        bundle.putInt(STATE_BCC_VISIBILITY, bccLayout != null ? bccLayout.getVisibility() : View.GONE);
        bundle.putString(STATE_CC_DESCRIPTION, ccDescription != null ? ccDescription.getText() + "" : "");
        bundle.putBoolean(STATE_POPUP_VISIBLE, PopupFactory.isPopupVisible());
        bundle.putString(STATE_POPUP_ERROR_TEXT, popupErrorString);
        bundle.putString(STATE_POPUP_ERROR_TITLE, popupErrorTitle);
        bundle.putString(STATE_FILE_PATH, filePath);
        // The list is cast to ArrayList; replyAttachments is assigned from Gson parsing or from
        // the bundle.
        bundle.putParcelableArrayList(STATE_INLINE_ATTACHMENTS, (ArrayList) replyAttachments);
        bundle.putBoolean(STATE_ORIGINAL_ATTACHMENTS_ADDED, areAttachmentsAdded);
        bundle.putString(STATE_ORIGINAL_HEADER_TO_APPEND, originalHeaderToAppend);

        bundle.putBoolean(STATE_DRAFT_BODY_IS_PARSED_AND_ADDED, draftBodyWasLoadedAndDeparsed);

        bundle.putBoolean(STATE_VIEW_MESSAGE_FIRST_TIME_CREATED, isFirstCreated);
        bundle.putBoolean(STATE_VIEW_MESSAGE_TOKEN,wasPreviouslyLoaded);
        bundle.putParcelable(STATE_REPLY_TEXT_BODY, replyMessageText);
        bundle.putString(STATE_PERSONAL_SIGNATURE, personalSignature);
        bundle.putStringArray(STATE_VALIDATED_DOMAINS, emigValidatedDomains.toArray(new String[emigValidatedDomains.size()]));

        bundle.putBoolean(STATE_HAS_ATTACHMENTS_WHICH_REQUIRE_EXTERNAL_STORAGE_ON_ANDROID_6, hasAttachmentsWhichRequiresExternalStorage);
        bundle.putBoolean(STATE_SEND_NO_PERMISSION_CONFIRMATION_DIALOG_VISIBLE, confirmationDialogVisible);
        bundle.putBoolean(STATE_ORIENTATION_CHANGED, wasOrientationChanged);
        // The adapter's attachments are cast to ArrayList for the bundle; without an adapter null
        // is stored.
        bundle.putParcelableArrayList(STATE_ATTACHMENTS, attachmentsAdapter != null ? (ArrayList<ComposeAttachmentItem>) getAttachmentsAdapter().getAllAttachments() : null);

        bundle.putInt(STATE_PRIORITY, mPriority.getInternalValue());
        bundle.putBoolean(STATE_READ_CONFIRMATION, mDispositionNotification);

        // the dialog state is only saved when the resize dialog exists
        if(attachmentSizeDialog != null){
            // The dialog's own state is stored only to mark it as open; onViewCreated restarts
            // sending when it finds this entry.
            bundle.putParcelable(STATE_DIALOG_ATTACHMENT_SIZE_VISIBILITY, attachmentSizeDialog.onSaveInstanceState());
        }

        return bundle;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(createSaveInstanceStateBundle(outState));
    }

    public boolean isBundleSizeTooLarge(){
        int sizeOfDraft = ResourceUtils.getBundleSizeInBytes(createSaveInstanceStateBundle(null));

        // Bundles of 1_000_000 or more by ResourceUtils' count are too large to add more
        // attachments.
        return sizeOfDraft >= 1_000_000;
    }

    @Override
    public void onChooseAttachment(int attachmentType) {

        // No new attachment is accepted once the saved state reaches the limit, since attachments
        // are part of that state.
        if(isBundleSizeTooLarge()){
            PopupFactory.showFloatingError(getActivity(),
                    isActivityCreated(),
                    isAdded(),
                    "email-too-big",  R.string.attachment_problem_email_too_big);
            return;
        }

        // Set before the picker opens so onStop does not save a draft and close the fragment while
        // the user is in it.
        isAddingAttachment = true;

        // The type codes match the request codes each starter passes to startActivityForResult: 1
        // photo, 2 video, 3 gallery, 4 file.
        switch (attachmentType) {
            case 3:
                trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.attachment.gallery", null, null);
                onChooseGalleryAttachment();
                break;

            case 4:
                trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.attachment.file", null, null);
                onChooseFileAttachment();
                break;

            case 1:
                trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.attachment.photo", null, null);
                onChoosePictureAttachment();
                break;

            case 2:
                trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.attachment.video", null, null);
                onChooseVideoAttachment();
                break;
        }
    }

    @Override
    public void onAttachmentThumbnailError() {
        // The popup is posted to the UI thread regardless of the thread that reports the error.
        this.getActivity().runOnUiThread(() -> {
            showAttachmentAddError(true);
        });
    }

    public class AddMultipleFilesAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * uris collects every source Uri, contentUris the temp copies that succeeded.
         */
        public final ArrayList<Uri> uriList;
        public final ArrayList<Uri> contentUris;
        public final ArrayList<Uri> uris;
        public AttachmentsProgressDialog dialog;

        public AddMultipleFilesAsyncTask(ArrayList<Uri> uriList){
            this.uriList = new ArrayList<>(uriList);
            this.contentUris = new ArrayList<>();
            this.uris = new ArrayList<>();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog is shown, and the fragment instance is retained
            // while the copy runs.
            dialog = new AttachmentsProgressDialog();
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "AttachmentsProgressDialog");
            setRetainInstance(true);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Copying runs off the main thread; each failure posts an error to the handler and the
            // loop continues.
            ArrayList<Uri> resourceUris = new ArrayList<>(uriList);
            for (Uri uri : resourceUris) {
                uris.add(uri);
                try {
                    contentUris.add(AttachmentUploadStore.addTempFile(uri, EmmaApplication.appContext));
                } catch (IOException e) {
                    Logger.error(FRAGMENT_NAME, "Error copying shared attachement to temp store", e);
                    handler.post(() -> showAddAttachmentError(R.string.attachment_problem_generic));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Retention ends before the detached check, so it is reset even when the fragment is
            // gone.
            setRetainInstance(false);
            if(parentActivity == null) {
                return;
            }
            // The progress dialog is found by tag, since the instance shown in onPreExecute may
            // have been recreated.
            Fragment prev = getFragmentManager().findFragmentByTag("AttachmentsProgressDialog");
            if(prev != null) {
                DialogFragment dialogFragment = (DialogFragment) prev;
                dialogFragment.dismiss();
            }

            try {
                // The adapter may throw for size or type problems; the size warning is checked
                // only after a successful add.
                getAttachmentsAdapter().addMultipleAttachment(emmaAccount, contentUris, uris);
                warnIfTooLargeAttachments();
            } catch (ComposeAttachmentsRecyclerViewAdapter.AttachmentFailureException e) {
                Logger.error(FRAGMENT_NAME, "Error occured", e);
                showAddAttachmentError("attachment-error", e.getErrorText(getActivity()));
            }
        }
    }

    public class AddSingleFileAsyncTask extends AsyncTask<Void, Void, Void> {
        public final Uri uri;
        public Uri contentUri;
        public AttachmentsProgressDialog dialog;

        public AddSingleFileAsyncTask(Uri uri){
            this.uri = uri;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new AttachmentsProgressDialog();
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "AttachmentsProgressDialog");
            setRetainInstance(true);
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // On failure contentUri stays null and the error is posted to the handler.
                contentUri = AttachmentUploadStore.addTempFile(uri, EmmaApplication.appContext);
            } catch (IOException e) {
                Logger.error(FRAGMENT_NAME, "Error copying shared attachement to temp store", e);
                handler.post(() -> showAddAttachmentError(R.string.attachment_problem_generic));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // parentActivity is null after onDetach, so results arriving after the fragment left
            // are dropped.
            setRetainInstance(false);
            if(parentActivity == null) {
                return;
            }
            Fragment prev = getFragmentManager().findFragmentByTag("AttachmentsProgressDialog");
            if(prev != null) {
                DialogFragment dialogFragment = (DialogFragment) prev;
                dialogFragment.dismiss();
            }

            try {
                getAttachmentsAdapter().addSingleAttachment(emmaAccount, contentUri, uri);
                warnIfTooLargeAttachments();
            } catch (ComposeAttachmentsRecyclerViewAdapter.AttachmentFailureException e) {
                Logger.error(FRAGMENT_NAME, "Error occured", e);
                showAddAttachmentError("attachment-error", e.getErrorText(getActivity()));
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if the attachments fit into the attachment size limit of the account
     * @return true if the attachments are within the limit, false otherwise
     */
    private boolean validateAttachmentSize() {
        try {
            // The adapter throws when the attachments exceed the account's limit; the error is
            // shown and false returned.
            getAttachmentsAdapter().checkAttachmentSize(emmaAccount);
            return true;
        } catch (ComposeAttachmentsRecyclerViewAdapter.AttachmentFailureException e) {
            Logger.warn(FRAGMENT_NAME, "Error occured", e);
            showAddAttachmentError("attachment-error", e.getErrorText(getActivity()));
            return false;
        }
    }

    private void warnIfTooLargeAttachments() {
        // Counts inline original attachments plus the new ones in the adapter.
        long totalSizeInBytes = getTotalAttachmentSize(replyAttachments, true) + getAttachmentsAdapter().getTotalAttachmentsSize();
        warnIfTooLargeAttachments(totalSizeInBytes);
    }

    private long getTotalAttachmentSize(Collection<AttachmentMetaData> metas, boolean inline) {
        if (metas == null) {
            return 0;
        }

        long result = 0;
        for (AttachmentMetaData meta : metas) {
            // Only metadata whose inline flag equals the argument counts; for sizes 100 inline and
            // 200 not inline, inline true gives 100 and false gives 200.
            if (meta.isInline() == inline) {
                result += meta.getSize();
            }
        }
        return result;
    }

    private void warnIfTooLargeAttachments(long totalSizeInBytes) {
        int warnLimit = getResources().getInteger(R.integer.total_attachment_size_warn_limit);

        // The warning limit is an integer resource; reaching it exactly gives no warning.
        if (totalSizeInBytes > warnLimit) {
            showAddAttachmentError(R.string.total_attachment_size_warn_message, new String[] {FileUtils.convertToHumanReadableSize(getActivity(), totalSizeInBytes)});
        }
    }

    private void showAddAttachmentError(int errorMessageRes, String[] params) {
        // The message is formatted with params before the attach check, so delayed retries carry
        // the finished text.
        String message = getResources().getString(errorMessageRes, params);

        if (attachmentsView == null || attachmentsView.getWindowToken() == null) {
            // View might not be attached yet, retry a bit later
            final android.os.Message msg = handler.obtainMessage(MSG_ADD_ATTACHMENT_ERROR, message);
            handler.sendMessageDelayed(msg, 1000);
        } else {
            handler.removeMessages(MSG_ADD_ATTACHMENT_ERROR);
            if (attachmentErrorPopup != null && attachmentErrorPopup.isShowing()) {
                attachmentErrorPopup.dismiss();
            }

            attachmentErrorPopup = PopupFactory.showFloatingError(getActivity(), isActivityCreated(),
                                          "mail-app.mailbox.new-mail",
                                          getResources().getResourceEntryName(errorMessageRes),
                                          message);
        }
    }

    @Override
    public void attachmentDownloadComplete(List<ComposeAttachmentItem> attachments) {
        ((ComposeActivity) getActivity()).safeDismiss(attachmentDownloadDialog);
        // Downloaded originals are added to the adapter, and the flag stops addOriginalAttachments
        // from downloading again.
        getAttachmentsAdapter().addAllToList(attachments);
        areAttachmentsAdded = true;
    }

    @Override
    public void onAttachmentDownloadComplete(Attachment attachment) {
    }

    @Override
    public void onAttachmentDownloadFailed(Attachment attachment, Exception e) {
    }

    public View getAttachmentIcon() {
        return attachmentIcon;
    }

    public SenderListAdapter getSenderListFromAdapter() {
        return senderDropdownAdapter;
    }

    /**
     * Update email sender and toolbar
     *
     * @param position
     */
    public void updateSender(final int position) {
        // Called by the activity when the toolbar sender changes; it repeats the spinner
        // listener's steps.
        try {
            emmaAccount = senderDropdownAdapter.getAccountForIndex(position);
            selectedSenderEmailAddress = senderDropdownAdapter.getItem(position);
            invalidateOptionsMenu();
            updateToolbarEmail();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a user change after the first selection is tracked.
        if(!isAutoSelected) {
            trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.sender.switch", null, null);
            trackingManager.trackViewWithWebtrekk("mail-app.mailbox.new-mail", emmaAccount,
                    emmaAccountManager.getAccounts(true).size(), null,
                    trackingManager.getIntentTrackingManager().determineNewMailMessageType(),
                    null, null);
        }

        isAutoSelected = false;
        enableOrDisableEmigDisplay();
        validateAttachmentSize();
        updatePersonalSignature();
    }

    @Deprecated
    private void setSpinnerSelection() {

        // The sender list starts with all accounts that have email.
        List<EmmaAccount> emailAccounts = emmaAccountManager.getAccountsWithEmail();

        EmmaAccount currentAccount = emmaAccountManager.getActiveAccount();

        if (currentAccount == null) {
            return;
        }

        // An active account without the email feature is replaced by the first account with email,
        // or null when there is none.
        if (!currentAccount.hasEmailFeatureEnabled(getActivity())) {
            if (emailAccounts.isEmpty()) {
                currentAccount = null;

            } else {
                // Use the first account with email for compose.
                currentAccount = emailAccounts.get(0);
            }
        }

        // Replies, drafts and forwards can only be sent from the current account, so the list
        // holds just that account.
        if (messageType == SendType.SEND_TYPE_REPLY || messageType == SendType.SEND_TYPE_DRAFT || messageType == SendType.SEND_TYPE_FORWARD) {
            emailAccounts = new ArrayList<>(Arrays.asList(currentAccount));
        }

        senderDropdownAdapter.setSenderAccountsList(emailAccounts);

        // A position already set, for example from a draft's stored sender, is kept.
        if(mSelectedSenderPosition < 0) {
            mSelectedSenderPosition = senderDropdownAdapter.indexOfAccount(currentAccount);
        }

        senderSpinner.setSelection(mSelectedSenderPosition);

        try {
            // emmaAccount and the sender address come from the selected position; a failure is
            // only logged.
            emmaAccount = senderDropdownAdapter.getAccountForIndex(mSelectedSenderPosition);
            selectedSenderEmailAddress = senderDropdownAdapter.getItem(mSelectedSenderPosition);
            updateToolbarEmail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean shouldDisplayEmigInformation() {
        // Decides whether verification callbacks are attached to the recipient fields.
        return AccountUtils.isTelekomAccount(getActivity(), emmaAccount);
    }

    public void updateSpinner() {

        // A new adapter reloads the accounts; the selection is then set again.
        senderSpinner.setAdapter(null);
        senderDropdownAdapter = new SenderListAdapter(getActivity());
        senderSpinner.setAdapter(senderDropdownAdapter);
        setSpinnerSelection();
        senderDropdownAdapter.notifyDataSetChanged();
    }

    public void showSnackBar(String title, String message, SnackbarController.SnackbarAction action, int timeOut){

        // The fixed value 30 is passed to the factory together with the caller's timeout.
        EmmaSnackbarFactory.showSnackbar(getContext(), getView(), title, message, 30, action, timeOut);
    }

    @Override
    public void showSnackBarWithCustomView(String buttonText, String messageText, SnackbarController.SnackbarAction snackbarAction, int timeOutLenght){

        EmmaSnackbarFactory.showSnackbarWithCustomView(getContext(), getView(), buttonText, messageText, 30, snackbarAction, timeOutLenght);
    }

    private void handleImageResize(IExecute onResizeEnd){
        // The account's resize setting picks the path: ask, resize small or medium then continue,
        // or continue unchanged.
        UserSpecificSettingsFragment.ImageResizeOption sizeChoice = UserSpecificSettingsFragment.ImageResizeOption.fromValue(emmaAccount.getUserPreferences(getActivity()).getSettingsImageResize());

        switch(sizeChoice){
            case ASK:
                askForResize(onResizeEnd);
                break;
            case RESIZE_SMALL:
                resizeAttachments(SCALE_SMALL);
                onResizeEnd.execute();
                break;

            case RESIZE_MEDIUM:
                resizeAttachments(SCALE_MIDDLE);
                onResizeEnd.execute();
                break;

            case ORIGINAL:
                onResizeEnd.execute();
                break;

            // An unknown option does nothing, so the continuation does not run.
            default:
                break;
        }

    }

    private boolean checkIfAttachmentsAreResizeable(List<ComposeAttachmentItem> attachments){

        // Null or empty lists are not resizable.
        if(attachments == null || attachments.isEmpty()){
            return false;
        }

        boolean canBeResized = false;

        for(ComposeAttachmentItem attachment : attachments) {
            // One image attachment not marked as not resizable is enough.
            if (attachment.getMimeType().contains("image") && !attachment.isNotResizable()) {
                canBeResized = true;
                break;
            }
        }

        return canBeResized;
    }

    /**
     * Compute the size in shrank and original size and open up the dialog given those
     */
    private void askForResize(IExecute onResizeEnd){

        // Slots 0 to 2 collect the total size for original, medium and small.
        long[] sizes = new long[4];
        // fill the array with default 0
        for (int i = 0; i < sizes.length; i++){
            sizes[i] = 0L;
        }
        // Invalid addresses or an exceeded size limit stop here without running the continuation.
        if (!isEmailAddressValid()) return;
        if(!validateAttachmentSize()) return;

        DispositionMessage currentMessage = getCurrentMessageObject(true);
        List<ComposeAttachmentItem> attachments = currentMessage.getAttachments();

        // no resizable image attachments
        if(!checkIfAttachmentsAreResizeable(attachments)){
            // Without resizable images there is nothing to ask, so the continuation runs at once.
            onResizeEnd.execute();
            return;
        }

        // Original->0, Medium->1, Small->2
        for (int i = 0; i < 3; i++) {
            // -1 makes getAttachSize return the original size; the scale constants compute resized
            // sizes.
            int size = 1;
            switch (i) {
                case 0:
                    size = -1;
                    break;
                case 1:
                    size = SCALE_MIDDLE;
                    break;
                case 2:
                    size = SCALE_SMALL;
                    break;
                default:
                    break;
            }

            for (ComposeAttachmentItem attachment : attachments) {
                if (attachment.isNotResizable()) {
                    continue;
                }
                // Only resizable image attachments add to the sums.
                long attSize = sizes[i];

                if (attachment.getMimeType().contains("image")) {
                    attSize += getAttachSize(attachment, size);
                }
                sizes[i] = attSize;
            }
        }
        // Example: originals totaling 51200 give 50.0, below 100, so no dialog appears.
        double mailSizeOriginalInKiloByte = ((double) sizes[0]) / 1024;
        // If all image are small then we don't need resize
        if (mailSizeOriginalInKiloByte < 100) {
            onResizeEnd.execute();
            return;
        }
        double smallSizeInKiloByte = ((double) sizes[2]) / 1024;
        double regularSizeInKiloByte = ((double) sizes[1]) / 1024;

        // All three values are adjusted by the resize factor before display.
        mailSizeOriginalInKiloByte = ResourceUtils.getAttachmentSizeWithResizeFactor(mailSizeOriginalInKiloByte);
        smallSizeInKiloByte = ResourceUtils.getAttachmentSizeWithResizeFactor(smallSizeInKiloByte);
        regularSizeInKiloByte = ResourceUtils.getAttachmentSizeWithResizeFactor(regularSizeInKiloByte);

        String normal;
        String medium;
        String smal;

        // values below 1 are shown with two fraction digits
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        // Locale.US makes the dot the decimal separator, so Double.valueOf can parse the formatted
        // text: 0.456 becomes "0.46" and then 0.46.
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);

        // Below 1 the float string with two decimals is used, otherwise the whole number.
        if (mailSizeOriginalInKiloByte<1){
            normal = String.format(getResources().getString(R.string.button_shrink_original_float), Double.valueOf(format.format(mailSizeOriginalInKiloByte)));

        }else{
            normal = String.format(getResources().getString(R.string.button_shrink_original), (int) mailSizeOriginalInKiloByte);
        }

        if (regularSizeInKiloByte<1){
            medium=String.format(getResources().getString(R.string.button_shrink_middle_float), Double.valueOf(format.format(regularSizeInKiloByte)));
        }else
        {
            medium=String.format(getResources().getString(R.string.button_shrink_middle), (int) regularSizeInKiloByte);
        }

        if(smallSizeInKiloByte<1){
            smal =String.format(getResources().getString(R.string.button_shrink_middle_float), Double.valueOf(format.format(smallSizeInKiloByte)));
        }
        else{
            smal =String.format(getResources().getString(R.string.button_shrink_small), (int) smallSizeInKiloByte);
        }


        // The original size is rounded down for the dialog text.
        buildAndShowResizeDialog(onResizeEnd, Math.floor(mailSizeOriginalInKiloByte), normal, medium, smal);

    }


    private void buildAndShowResizeDialog(IExecute onResizeEnd, double size, String normal, String medium, String small) {
        // Without an attached, created activity no dialog is shown and the continuation does not
        // run.
        if (getActivity() == null || !isActivityCreated() || !this.isAdded()) {
            return;
        }

        // The dialog and its buttons are built only once; later calls show the existing dialog.
        if (attachmentSizeDialog == null) {
            final LayoutInflater inflater = getActivity().getLayoutInflater();
            final View container = inflater.inflate(R.layout.dialog_compression_method, null);
            TextView text = (TextView) container.findViewById(R.id.tv_dialog_message);
            Button normalButton = (Button) container.findViewById(R.id.button_1);

            Button mediumButton = (Button) container.findViewById(R.id.button_2);
            Button smallButton = (Button) container.findViewById(R.id.button_3);

            String statement = String.format(getResources().getString(R.string.body_shrink_attachments), size);

            // Drafts and forwards use their own message text.
            if (messageType == SendType.SEND_TYPE_DRAFT || messageType == SendType.SEND_TYPE_FORWARD){
                text.setText(String.format(getResources().getString(R.string.body_shrink_attachments_draft_forward),size));
            }else {
                text.setText(statement);
            }
            normalButton.setText(normal);
            smallButton.setText(small);
            mediumButton.setText(medium);

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getResources().getString(R.string.messages_shrink_attachments));
            builder.setView(container).setCancelable(false);

            attachmentSizeDialog = builder.create();

            // Each button resizes (or not), runs the continuation and cancels the dialog.
            normalButton.setOnClickListener(view -> {

                if(onResizeEnd !=null){
                    onResizeEnd.execute();
                }

                if(attachmentSizeDialog != null){ attachmentSizeDialog.cancel();}
            });

            mediumButton.setOnClickListener(view -> {
                resizeAttachments(SCALE_MIDDLE);
                        if(onResizeEnd !=null){
                            onResizeEnd.execute();
                        }

                if(attachmentSizeDialog != null){ attachmentSizeDialog.cancel();}
            });

            smallButton.setOnClickListener(view -> {
                resizeAttachments(SCALE_SMALL);
                        if(onResizeEnd !=null){
                            onResizeEnd.execute();
                        }

                if(attachmentSizeDialog != null){ attachmentSizeDialog.cancel();}
            });
        }

        // Shows the new or the reused dialog.
        attachmentSizeDialog.show();

    }

    private void resizeAttachments(int scale){
        // Every attachment not marked as not resizable is resized with the given scale.
        DispositionMessage currentMessage = getCurrentMessageObject(true);
        List<ComposeAttachmentItem> list = currentMessage.getAttachments();
        for (ComposeAttachmentItem attach : list) {
            if(attach.isNotResizable()) continue;
            attach.resize(scale);
        }

    }

    private long getAttachSize(ComposeAttachmentItem attach, int size){
        // Without an activity the size cannot be computed and 0 is used.
        FragmentActivity activity = this.getActivity();
        if(activity == null ) {
            return 0L;
        }

        // -1 returns the stored size; other values measure a resized stream, and any error counts
        // as 0.
        if(size == -1 ){
            return attach.getSize();

        }else{
            try {
                ImageSizeCalculator calculator = ImageSizeCalculator.calculate(attach.getResizedStream(activity, size), attach.getMimeType());
                return calculator.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0L;
            }

        }
    }

    /**
     * Method sets compose email address and changes toolbar
     */
    public void updateToolbarEmail() {
        // Only a ComposeActivity shows the sender in the toolbar.
        if (getActivity() instanceof ComposeActivity) {
            ((ComposeActivity) getActivity()).updateEmailSender(selectedSenderEmailAddress, isNeedsSenderSelection());
        }
    }

    /**
     * Decides if ActionBar contain dropdown emailAccounts selector or not
     * @return true if to-be-showed
     */
    private boolean isNeedsSenderSelection() {
        // Accounts with additional addresses always get the selector; otherwise it appears only
        // when more than one account exists.
        List<EmmaAccount> allAccounts = emmaAccountManager.getAccounts();
        EmmaAccount active = emmaAccountManager.getActiveAccount();
        if(active instanceof TelekomAccount){
            if(((TelekomAccount) active).hasAdditionalEmails(getActivity())) {
                return true;
            }else {
                return allAccounts.size() > 1;
            }
        }else {
            return allAccounts.size() > 1;
        }
    }
}
