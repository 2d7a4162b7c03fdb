/*
 * Shows one attachment with its preview image, file name, size in KB, and the sender address,
 * subject and received date of its message. newInstance packs the attachment's location and
 * metadata into the arguments, onCreate reads them into fields, and onViewCreated looks up the
 * views that setView fills. onResume restores the attachment from the store for the active
 * account; without a local file it downloads one first and calls setView when the download
 * completes, otherwise it calls setView at once. The store arrives through injection, and
 * ensureInjection runs in onResume before the store is used.
 */
package de.meldalio.mail.emma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.content.AttachmentDownloadCallback;
import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.services.messaging.messagedetail.errors.AttachmentLoadException;
import de.meldalio.mail.util.DatabaseOperationUtils;

import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.Folder;
import mail.telekom.de.util.DateFormatter;
import de.meldalio.mail.dagger.Injectable;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentDetailFragment extends BaseFragment implements Injectable {
    @Inject
    public ActionBarController actionBarController;

    @Inject
    public AttachmentStore attachmentStore;

    public String fileName;
    public String folderPath;
    public String messageId;
    public int attachmentIndex;
    public int selectedAttachmentPosition;
    public int attachmentsCount;
    /**
     * View references are found in onViewCreated and written only by setView.
     */
    public ImageView picture;
    public TextView name;
    public TextView email;
    public TextView betreff;
    public TextView size;
    public TextView date;
    public DateFormatter dateFormatter;

    public Folder folder;
    public AttachmentMetaData attachmentMetaData;

    public Attachment attachmentFile;


    /**
     * Values go into the arguments bundle, which the framework keeps when it recreates the
     * fragment, and onCreate reads them back from there.
     */
    public static AttachmentDetailFragment newInstance(String folderPath, String fileName, String messageId, int attachmentIndex, AttachmentMetaData attachmentMetaData, Folder folder, int selectedAttachmentPosition, int attachmentsCount) {
        AttachmentDetailFragment fragment = new AttachmentDetailFragment();
        Bundle args = new Bundle();
        args.putString("FOLDER_PATH", folderPath);
        args.putString("FILE_NAME", fileName);
        args.putString("MESSAGE_ID", messageId);
        args.putInt("ATTACHMENT_INDEX", attachmentIndex);
        args.putParcelable("FOLDER", folder);
        args.putInt("SELECTED_ATTACHMENT_POSITION", selectedAttachmentPosition);
        args.putInt("ATTACHMENTS_COUNT", attachmentsCount);
        args.putParcelable("ATTACHMENTS_META_DATA", attachmentMetaData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null strings and objects, and zero for
        // the ints.
        if (getArguments() != null) {
            // A missing folder path reads as an empty string, while a missing file name or message
            // id stays null.
            folderPath = getArguments().getString("FOLDER_PATH", "");
            fileName = getArguments().getString("FILE_NAME");
            messageId = getArguments().getString("MESSAGE_ID");
            attachmentIndex = getArguments().getInt("ATTACHMENT_INDEX");
            folder = getArguments().getParcelable("FOLDER");
            selectedAttachmentPosition = getArguments().getInt("SELECTED_ATTACHMENT_POSITION");
            attachmentsCount = getArguments().getInt("ATTACHMENTS_COUNT");
            attachmentMetaData = getArguments().getParcelable("ATTACHMENTS_META_DATA");
        }
        // The formatter needs a context, so it is built here once the fragment is attached.
        dateFormatter = new DateFormatter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_email_detail_item_image_detail_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ensureInjection();
        // Each resume restores the attachment again for whichever account is active, so a file
        // downloaded earlier is found without another download.
        attachmentFile = attachmentStore.restoreAttachmentFile(emmaAccountManager.getActiveAccount(), folderPath, messageId, attachmentIndex, attachmentMetaData);
        if (attachmentFile.getFile() == null) {
                attachmentStore.downloadFile(attachmentFile, emmaAccountManager.getActiveAccount(), new AttachmentDownloadCallback() {
                    @Override
                    public void attachmentDownloadComplete(List<ComposeAttachmentItem> attachmentItem2) {

                    }

                    @Override
                    public void onAttachmentDownloadComplete(Attachment attachment) {
                        // Copies the downloaded file into attachmentFile, so setView loads and
                        // sizes that file; a page already left fills no views.
                        attachmentFile.setFile(attachment.getFile());
                        if (isAdded()) {
                            setView();
                        }
                    }

                    @Override
                    public void onAttachmentDownloadFailed(Attachment attachment, Exception e) {

                    }
                });
        } else {
            setView();
        }
    }

    private void setView() {
        // Reads the stored message for the same folder and message id; it supplies the sender
        // JSON, the subject and the received timestamp shown below.
        Bundle b = DatabaseOperationUtils.getEmail(emmaAccountManager.getActiveAccount(), getContext(), folder, messageId);
        // Picasso loads the file in the background into the picture view and shows the generic
        // attachment icon until the image is ready.
        RequestCreator requestCreator = Picasso.get().load(attachmentFile.getFile());
        requestCreator.placeholder(R.drawable.telekom_attachment_icon_generic);
        requestCreator.into(picture);
        long fileSize = 0;
        // Size is whole kilobytes rounded down by integer division, for example 2,560 bytes gives
        // 2 KB and 1,023 bytes gives 0 KB; the local file's length wins, and the metadata size is
        // used when there is no file.
        if (attachmentFile != null && attachmentFile.getFile() != null) {
            fileSize = attachmentFile.getFile().length() / 1024;
        } else {
            fileSize = attachmentFile.getMeta().getSize() / 1024;
        }
        size.setText(String.format("%d KB", fileSize));
        name.setText(fileName);
        // The sender is stored as JSON text and its address field is shown; text that is not a
        // JSON object with an address throws JSONException, which is printed and leaves the email
        // view unchanged.
        String sender = b.getString("sender", "");
        try {
            JSONObject jsonObject = new JSONObject(sender);
            String senderAddress = jsonObject.getString("address");
            email.setText(String.format("von %s", senderAddress));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The received time is read as epoch milliseconds, so a missing value becomes 0 and shows
        // the epoch start.
        long recived = b.getLong("date_received");
        final Date receivedDate = new java.util.Date(recived);
        final String dateTime = dateFormatter.formatDate(receivedDate, 4);
        date.setText(dateTime);

        betreff.setText(b.getString("subject", ""));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onResume, so these views exist by the time setView writes to
        // them.
        picture = (ImageView) view.findViewById(R.id.email_detail_item_image_detail_view_image);
        name = (TextView) view.findViewById(R.id.email_detail_item_image_detail_view_file_name);
        email = (TextView) view.findViewById(R.id.email_detail_item_image_detail_view_email);
        betreff = (TextView) view.findViewById(R.id.email_detail_item_image_detail_view_betreff);
        size = (TextView) view.findViewById(R.id.email_detail_item_image_detail_view_size);
        date = (TextView) view.findViewById(R.id.email_detail_item_image_detail_view_date);
    }
}
