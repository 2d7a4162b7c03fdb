/*
 * Loads the non-inline attachments of one message in the background and hands them to the attached
 * activity as ComposeAttachmentItem entries. The fragment is retained across configuration
 * changes, so a running PreloadAttachmentTasks outlives a recreated activity. onAttach and
 * onDetach swap callbackActivity, so the result goes to whichever activity is attached when the
 * task reports back. The taskRunning flag limits doDownload to one task at a time, and
 * attachmentDownloadComplete clears it on finish or cancellation.
 */
package de.meldalio.mail.emma.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import de.meldalio.mail.emma.content.AttachmentDownloadCallback;
import de.meldalio.mail.emma.content.AttachmentStore;

import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import de.meldalio.mail.model.messaging.AttachmentMetaData;
import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;

/* (non-Javadoc)
 * This fragment loads attachments of an email,
 * in order to pass them on the EmailComposeFragment for viewing
 * @see android.support.v4.app.Fragment
 */
public class RetainedAttachmentDownloadFragment extends BaseFragment implements AttachmentDownloadCallback {

	/**
	 * Set by doDownload and cleared only in attachmentDownloadComplete; while it is true, further
	 * doDownload calls are ignored.
	 */
	public boolean taskRunning;

	public AttachmentDownloadCallback callbackActivity;

	public PreloadAttachmentTasks task;

	public static final String RETAINED_ATTACHMENT_FRAGMENT_TAG = "RETAINED_ATTACHMENT_FRAGMENT_TAG";

	public static final String TAG = "RetainedAttachmentFragment";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		callbackActivity = (AttachmentDownloadCallback) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining keeps the fragment and its task through a rotation; without it, a new fragment
		// would lose track of the running task and its result.
		setRetainInstance(true);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Cleared so that a result arriving while no activity is attached is dropped and not sent
		// to a destroyed activity.
		callbackActivity = null;
	}

	/**
	 * Starts a new attachment download task unless one is already running.
	 */
	public void doDownload(EmmaAccount emmaAccountToUse, AttachmentStore attachmentStore, String folderPath, String messageId, List<AttachmentMetaData> attachmentMetaData) {
		if (isTaskRunning()) {
			return;
		}

		// The fragment, not the activity, is the task's callback, so the result passes through
		// attachmentDownloadComplete, which checks whether an activity is attached.
		task = new PreloadAttachmentTasks(emmaAccountToUse, attachmentStore, folderPath, messageId, attachmentMetaData, RetainedAttachmentDownloadFragment.this);
		task.execute();

		taskRunning = true;
	}

	/**
	 * Checks if the attachment download task is still running.
	 */
	public boolean isTaskRunning() {
		return taskRunning;
	}

	@Override
	public void onAttachmentDownloadComplete(Attachment attachment) {
		//not needed
	}
	@Override
	public void onAttachmentDownloadFailed(Attachment attachment, Exception exception) {
		//not needed
	}

	/**
	 * Called by the attachment download task once it has finished to load all attachments
	 */
	@Override
	public void attachmentDownloadComplete(List<ComposeAttachmentItem> list) {
		//pass result to Activity and remember that the task is no longer running
		Logger.info(TAG, "attachment download complete, trying to invoke callback");
		// Resetting before forwarding lets the activity start a new download from inside its own
		// callback.
		task = null;
		taskRunning = false;

		if (callbackActivity != null) {
			callbackActivity.attachmentDownloadComplete(list);
			Logger.info(TAG, "callback successfully invoked");
		} else {
			// The list is discarded here; it is not kept for an activity that attaches later.
			Logger.info(TAG, "callback not available anymore");
		}
	}


	public class PreloadAttachmentTasks extends AsyncTask<Void, Void, List<ComposeAttachmentItem>> {

		public final AttachmentStore attachmentStore;
		public final String messageId;
		public final String folderPath;
		public final EmmaAccount emmaAccountToUse;
		public final List<AttachmentMetaData> attachmentMetaData;
		public final AttachmentDownloadCallback callback;

		public PreloadAttachmentTasks(EmmaAccount emmaAccountToUse, AttachmentStore attachmentStore, String folderPath, String messageId, List<AttachmentMetaData> attachmentMetaData, AttachmentDownloadCallback callback) {
			this.emmaAccountToUse = emmaAccountToUse;
			this.attachmentStore = attachmentStore;
			this.folderPath = folderPath;
			this.messageId = messageId;
			this.attachmentMetaData = attachmentMetaData;
			this.callback = callback;
		}

		/**
		 * Loads the given attachment and returns its file uri, or an empty string if it is not available.
		 */
		private String preloadComposeAttachment(final AttachmentMetaData attachmentMeta, int i) {
			// Accounts of type TelekomAccount skip loading and get an empty uri, but their item is
			// still added to the result.
			if (emmaAccountToUse instanceof TelekomAccount) {
				return "";
			}
			try {
				// i is the attachment's index in the full metadata list, inline entries included,
				// so the store receives the original position even though inline items are left
				// out of the result.
				final Attachment attachment = attachmentStore.loadSync(emmaAccountToUse, folderPath, attachmentMeta.getFileName(), messageId, i, false);
				if (attachment != null) {
					return Uri.fromFile(attachment.getFile()).toString();
				}
				// An empty string is returned both for a null attachment and after an
				// ExecutionException, so a failed load still yields an item with its name, type
				// and size but an empty uri.
				return "";
			} catch (ExecutionException e) {
				Logger.error("EmailComposeFragment", "Error loading attachments", e);
			}
			return "";
		}

		@Override
		public void onCancelled() {
			// Cancelling reports an empty list through the same callback, which also clears the
			// fragment's running flag.
			callback.attachmentDownloadComplete(Collections.<ComposeAttachmentItem>emptyList());
		}

		@Override
		public List<ComposeAttachmentItem> doInBackground(Void... params) {
			final List<ComposeAttachmentItem> resultItemList = new ArrayList<>();

			for (int i = 0; i < attachmentMetaData.size(); i++) {
				final AttachmentMetaData attachmentMeta = attachmentMetaData.get(i);
				// Example: metadata [inline, file A, file B] yields two items, with A loaded at
				// index 1 and B at index 2.
				if (!attachmentMeta.isInline()) {
					final ComposeAttachmentItem item = new ComposeAttachmentItem();
					item.setName(attachmentMeta.getFileName());
					item.setMimeType(attachmentMeta.getType().toString());
					item.setSize(attachmentMeta.getSize());
					item.setUri(preloadComposeAttachment(attachmentMeta, i));
					resultItemList.add(item);
				}
			}

			return resultItemList;
		}

		@Override
		public void onPostExecute(List<ComposeAttachmentItem> list) {
			callback.attachmentDownloadComplete(list);
		}
	}

}
