/*
 * Shows the compose attachment grid: a RecyclerView with a grid layout manager of 4 columns on
 * tablets and 3 otherwise, plus a label. Every constructor inflates the same layout, and
 * updateHeader rewrites the label with the attachment count and total size.
 */
package de.meldalio.mail.emma.view.message.compose;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.util.ResourceUtils;

import de.meldalio.mail.model.messaging.ComposeAttachmentItem;

public class ComposeAttachmentsView extends FrameLayout {
    /**
     * Log tag taken from ComposeAttachmentItem's simple name rather than this class.
     */
    public static final String TAG = ComposeAttachmentItem.class.getSimpleName();

    public TextView labelView;
    public RecyclerView attachList;

    public LayoutInflater inflater;

    public ComposeAttachmentsView(Context context) {
        super(context);
        inflateViews(context);
    }

    public ComposeAttachmentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public ComposeAttachmentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
        // Only this constructor starts hidden.
        setVisibility(GONE);
    }

    /**
     * Floors to whole kilobytes but never below 1, so 500 bytes gives 1 and 3000 bytes gives 2.
     */
    private int bytesToKiloBytes(int bytes) {
        return Math.max(bytes / 1024, 1);
    }

    private void inflateViews(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.content_message_detail_attachment_recyclerview, this, true);
        attachList = (RecyclerView) findViewById(R.id.attachment_recyclerview);
        if (getResources().getBoolean(R.bool.is_tablet)) {
            attachList.setLayoutManager(new GridLayoutManager(context, 4));
        } else {
            attachList.setLayoutManager(new GridLayoutManager(context, 3));
        }
        labelView = (TextView) findViewById(R.id.content_message_detail_attachment_container_label);


    }

    public void updateHeader(int numberOfAttachments, int allAttachmentSize) {
        String labelText = getContext().getResources().getQuantityString(R.plurals.email_detail_attachment_label, numberOfAttachments, numberOfAttachments);
        labelView.setText(labelText);

        // Kilobytes divided by 1024.0 give megabytes as a fraction, for example 3,145,728 bytes →
        // 3072 → 3.0, and this text replaces the label set just above.
        String labelText2 = ResourceUtils.getAllAttachmentSize(labelText, bytesToKiloBytes(allAttachmentSize) / 1024.0);

        labelView.setText(labelText2);
    }
}
