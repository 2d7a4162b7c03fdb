package de.meldalio.mail.emma.view.message.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.util.ResourceUtils;

import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import mail.telekom.de.util.Logger;

import java.util.List;

import javax.inject.Inject;

/**
 * This class displays the attachments container in the message detail screen.
 */
public class AttachmentsContainerView extends LinearLayout implements Injectable, View.OnClickListener {
    public static final String TAG = AttachmentsContainerView.class.getSimpleName();

    @Inject
    public LayoutInflater inflater;

    public AttachmentsContainerViewAdapter adapter;

    public List<View> itemViews;

    public TextView labelView;

    public ConstraintLayout downloadAllView;

    public GridView attachGridView;

    public RecyclerView attachmentsRecyclerView;

    public static final int NUM_HEADER_VIEWS = 1;

    /**
     * Defaults to a no-op so clicks never need a null check.
     */
    public OnAttachmentActionListener actionListener = dummyListener;

    public interface OnAttachmentActionListener {
        void onLoadAttachment(Attachment attachment, int position);

        void onDownloadAttachment(Attachment attachment);

        void onDownloadAllAttachments(List<Attachment> attachments);
    }

    public static final OnAttachmentActionListener dummyListener = new OnAttachmentActionListener() {
        @Override
        public void onLoadAttachment(Attachment attachment, final int position) {
            //Mustn't do anything
        }

        @Override
        public void onDownloadAttachment(Attachment attachment) {
            //Mustn't do anything
        }

        @Override
        public void onDownloadAllAttachments(final List<Attachment> attachments) {
            //Mustn't do anything
        }
    };

    @TargetApi(11)
    public AttachmentsContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView(context);
    }

    public AttachmentsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public AttachmentsContainerView(Context context) {
        super(context);
        inflateView(context);
    }

    /**
     * Integer division with a floor of 1: 500 gives 1 and 2500 gives 2.
     */
    private int bytesToKiloBytes(int size) {
        return Math.max(size / 1024, 1);
    }

    /**
     * This method injects the views and the dependencies to this container view
     *
     * @param context The context this container is displayed in
     */
    private void inflateView(Context context) {

        // In layout preview the context cannot inject, so the inflater is created directly.
        if (!isInEditMode()) {
            try {
                // The context must implement ObjectGraphProvider, otherwise construction fails
                // with IllegalArgumentException.
                ObjectGraphProvider objectGraphProvider = (ObjectGraphProvider) context;
                objectGraphProvider.injectFromObjectGraph(this);
            } catch (ClassCastException e) {
                throw new IllegalArgumentException(AttachmentsContainerView.class.getSimpleName() + " can " +
                        "only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
            }

        } else {
            // We are in the preview mode. This means we are declared in the containing
            // layout.
            // In order to be able to instantiate the classes, we cannot use injection.
            // To ease the injection we use the context to create a layout inflater.
            inflater = LayoutInflater.from(context);
        }

        // Children are attached to this view and must exist before the findViewById calls below.
        inflater.inflate(R.layout.content_message_detail_attachment_grid, this, true);

        attachGridView = (GridView) findViewById(R.id.attachment_grid);
        attachmentsRecyclerView = (RecyclerView) findViewById(R.id.attachment_detail_recyclerview);
        labelView = (TextView) findViewById(R.id.content_message_detail_attachment_container_label);
        downloadAllView = (ConstraintLayout) findViewById(R.id.content_message_detail_header_download_all_wrapper);

        GridLayoutManager lLayout;
        // Tablets always use 4 columns; phones use 4 in landscape and 3 in portrait. This is
        // decided once when the view is built.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            lLayout = new GridLayoutManager(context, 4);
        } else {
            int orientation = getResources().getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lLayout = new GridLayoutManager(context, 4);
            } else {
                lLayout = new GridLayoutManager(context, 3);
            }
        }
        attachmentsRecyclerView.setLayoutManager(lLayout);

    }

    /**
     * Update the header of this container view with the number and total size of the attachments.
     */
    private void updateAllViews() {
        // Requires an adapter; calling this before setAdapter throws NullPointerException.
        updateHeader(adapter.getItemCount(), adapter.getItemsSize());
    }

    /**
     * The size is divided by 1024 twice before display, e.g. 2097152 becomes 2048 and then 2.0.
     */
    private void updateHeader(int numAttachments, int sizeInKb) {

        // Build our attachments label, e.g. "Attachments (3)"
        String attachmentsLabel = getContext().getResources().getQuantityString(R.plurals.email_detail_attachment_label, numAttachments, numAttachments);
        labelView.setText(attachmentsLabel);

        // Build the full label and add e.g "(2 MB)"
        String totalLabel = ResourceUtils.getAllAttachmentSize(attachmentsLabel,
                ((double) bytesToKiloBytes(sizeInKb)) / 1024);

        // Replaces the count-only label set just above.
        labelView.setText(totalLabel);
    }

    public AttachmentsContainerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onClick(View v) {
        // The download-all view only reaches here after setOnAttachmentActionListener registers
        // this listener.
        if (v.getId() == downloadAllView.getId()) {
            actionListener.onDownloadAllAttachments(adapter.getAllItems());
        } else if (v.getTag() instanceof Integer) {

            // Item tags hold the item index; negative tags are ignored and non-Integer tags are
            // only logged.
            int tag = (int) v.getTag();
            if (tag >= 0) {
                actionListener.onLoadAttachment(adapter.getItem((int) v.getTag()), adapter.getAdapterPosition());

            }
        } else {
            Logger.info(TAG, "onClick(): " + v.toString());
        }

    }

    public void setAdapter(AttachmentsContainerViewAdapter adapter) {
        this.adapter = adapter;
        // Item clicks are routed back to this view's onClick.
        this.adapter.setClickListener(this);
        // Add the views that contain the attachments

        attachmentsRecyclerView.setAdapter(adapter);

        // Update all the (remaining) views (headline, size indicator, ...) after
        // the attachment metadata changed
        updateAllViews();
    }

    public void setOnAttachmentActionListener(OnAttachmentActionListener actionListener) {
        // Null resets to the no-op listener. This is also where download-all clicks get wired, so
        // without it that view does nothing.
        this.actionListener = actionListener == null ? dummyListener : actionListener;

        downloadAllView.setOnClickListener(this);
    }

    public void showDownloadAllProgress(boolean show) {
        // Get footer views
        View progressSpinner = downloadAllView.findViewById(R.id.content_message_detail_header_download_all_progress);
        View downloadIcon = downloadAllView.findViewById(R.id.content_message_detail_header_download_all_icon);

        // Show/hide
        progressSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
        // While the spinner shows, the view is disabled so download-all cannot be triggered twice.
        downloadIcon.setVisibility(show ? View.GONE : View.VISIBLE);

        // Disable click listener
        downloadAllView.setEnabled(show ? false : true);
    }
}
