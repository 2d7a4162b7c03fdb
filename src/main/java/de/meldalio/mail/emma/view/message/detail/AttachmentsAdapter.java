/*
 * Shows a message's attachments as list rows with file name, size in kilobytes and a MIME-type
 * icon, switching the icon for another child while an item loads. The inflater and Resources
 * fields are filled by member injection after construction, so getView needs that done first. A
 * tap on a row's download area calls the listener with the row position. The other methods sum
 * sizes and scan items for loading or not-yet-fetched states.
 */
package de.meldalio.mail.emma.view.message.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.adapter.BaseArrayAdapter;
import de.meldalio.mail.util.AttachmentUtilities;

import f.a.a.c.c.AttachmentItem;

import f.a.a.g.g0.AttachmentItemsSource;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Adapter for Message Attachments.
 *
 */
public class AttachmentsAdapter extends BaseArrayAdapter<AttachmentItem> implements AttachmentItemsSource {

	/**
	 * Null until the members injector runs; the constructor does not set it.
	 */
	@Inject
	public LayoutInflater inflater;
	@Inject
	public Resources resources;

	public final OnDownloadAttachmentListener attachmentListener;

	public AttachmentsAdapter(Context context, List<AttachmentItem> objects, OnDownloadAttachmentListener onDownloadAttachmentListener) {
		super(context, 0, objects);
		this.attachmentListener = onDownloadAttachmentListener;
	}

	@TargetApi(11)
	private void setAlphaForImageView(ImageView imageView, float alpha) {
		// ImageView.setAlpha(float) exists from API 11 on, so older devices skip the dimming.
		if (Build.VERSION.SDK_INT >= 11 ) {
			imageView.setAlpha(alpha);
		}
	}

	/**
	 * Adds each item's attachment size; e.g. 1500 and 2600 bytes give 4100, and an empty adapter
	 * gives 0.
	 */
	public int getAccumulatedItemSize() {
		int sum = 0;

		for(int i = 0; i < getCount(); i++) {
			final AttachmentItem attachmentItem = getItem(i);
			sum += attachmentItem.getAttachment().getSize();
		}

		return sum;
	}

	@Override
	public ArrayList<AttachmentItem> getAllItems() {
		ArrayList<AttachmentItem> result = new ArrayList<>(getCount());

		for(int i = 0; i < getCount(); i++) {
			final AttachmentItem attachmentItem = getItem(i);
			result.add(attachmentItem);
		}
		
		return result;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		AttachmentItemHolder holder;
		View rootView = convertView;
		
		// Re-use existing view if possible
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.content_message_detail_attachment_item, parent, false);
			holder = new AttachmentItemHolder();
			holder.fileName = (TextView) rootView.findViewById(R.id.content_message_detail_attachment_name);
			holder.fileSize = (TextView) rootView.findViewById(R.id.content_message_detail_attachment_size);
			holder.fileIcon = (ImageView) rootView.findViewById(R.id.content_message_detail_attachment_icon);
			holder.loadingViewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.content_message_detail_attachment_loading);
			holder.downloadAttachmentView = (LinearLayout) rootView.findViewById(R.id.content_message_detail_download_attachment);
			rootView.setTag(holder);
		} else {
			holder = (AttachmentItemHolder) rootView.getTag();
		}

		// Set again on every bind so a recycled row reports its current position, not the one it
		// was built for.
		holder.downloadAttachmentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attachmentListener.onDownloadAttachment(position);
			}
		});

        AttachmentItem attachmentItem = getItem(position);
        holder.fileName.setText(attachmentItem.getAttachment().getFileName());

        // Integer division truncates, and the floor of 1 stops small files from showing 0: 500
        // bytes gives 1, 2600 bytes gives 2.
        int sizeInKb = Math.max(attachmentItem.getAttachment().getSize() / 1024, 1);
        String size = this.resources.getQuantityString(R.plurals.email_detail_attachment_size, sizeInKb, sizeInKb);
        holder.fileSize.setText(size);

        if (attachmentItem.isLoading()) {
            // Advances only while the icon is current, so binding a loading item again leaves the
            // switcher in place.
            if (holder.loadingViewSwitcher.getCurrentView().getId() == holder.fileIcon.getId()) {
                holder.loadingViewSwitcher.showNext();
            }

        } else {
            int resId = AttachmentUtilities.iconResourceForMimeType(attachmentItem.getAttachment().getMimeType());
            holder.fileIcon.setImageResource(resId);
            setAlphaForImageView(holder.fileIcon, attachmentItem.isDownloaded() ? 1F : 0.3F);

            // Advances when a child other than the icon is current, as when the row was last bound
            // to a loading item.
            if (holder.loadingViewSwitcher.getCurrentView().getId() != holder.fileIcon.getId()) {
                holder.loadingViewSwitcher.showNext();
            }
        }

        holder.fileSize.setTextColor(attachmentItem.isDownloaded() ? this.resources.getColor(R.color.text_default) : this.resources.getColor(R.color.text_link_default));

        return applyFont(rootView, null);
	}

    /**
     * True at the first non-null item that is neither downloaded nor loading; false for an empty
     * adapter.
     */
    public boolean hasAtLeastOneItemThatIsNotLoaded() {
        for (int i = 0; i < getCount(); i++) {
            final AttachmentItem attachmentItem = getItem(i);
            if (attachmentItem != null && !attachmentItem.isDownloaded() && !attachmentItem.isLoading())
                return true;
        }
        return false;
    }

    /**
     * True at the first loading item; false for an empty adapter.
     */
    public boolean hasMoreItemsThatAreLoading() {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isLoading())
                return true;
        }
        return false;
    }

	@FunctionalInterface
	public interface OnDownloadAttachmentListener {
		void onDownloadAttachment(int attachmentPosition);
	}

	/**
	 * Holds a row's child views in the row tag so recycled rows skip the lookups.
	 */
	public static class AttachmentItemHolder {
		public TextView fileName;
		public TextView fileSize;
		public ImageView fileIcon;
        public ViewSwitcher loadingViewSwitcher;
        public LinearLayout downloadAttachmentView;

		private AttachmentItemHolder() {}
	}

}
