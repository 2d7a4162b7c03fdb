/*
 * Tracks one attachment load and relays its lifecycle to listeners. onStart marks the attachment
 * as loading, registers the process with its manager and notifies the load callbacks. The network
 * response then arrives at onResponse or onErrorResponse. Each clears the loading flag, tells the
 * manager the process is done and notifies both callback lists. These three methods post every
 * notification to the main thread with a 100 ms delay, while addCallback notifies its new callback
 * at once on the calling thread.
 */
package de.meldalio.mail.emma.content;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.meldalio.mail.emma.fragments.EmailDetailFragment;

import shared.mail.core.model.attachment.Attachment;
import mail.telekom.de.util.Logger;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process of loading a single {@link Attachment}.
 */
public class AttachmentLoadProcess implements Response.Listener<File>, Response.ErrorListener {

	public static final String TAG = "AttachmentLoadProcess";

	public static final int HANDLER_DELAY_MILLIS = 100;
	/**
	 * Set only by the last constructor and null otherwise.
	 */
	public EmailDetailFragment.AttachmentAction attachmentAction;

	public final Attachment attachment;
	public final AttachmentLoadProcessManager manager;
	public final String id;

	/**
	 * Copy-on-write lists let callbacks be added while a notification loop iterates over them.
	 */
	public final List<AttachmentCallback> registeredCallbacks = new CopyOnWriteArrayList<AttachmentCallback>();
	public final List<AttachmentDownloadCallback> registeredDownloadCallbacks = new CopyOnWriteArrayList<>();

	public final Handler handler;

	public AttachmentLoadProcess(String id, Attachment attachment, AttachmentLoadProcessManager manager) {
		super();
		this.id = id;
		this.attachment = attachment;
		this.manager = manager;
		// Bound to the main looper, so callbacks run on the UI thread whichever thread delivers
		// the response.
		handler = new Handler(Looper.getMainLooper());
	}

	public AttachmentLoadProcess(String id, Attachment attachment, AttachmentLoadProcessManager manager, AttachmentCallback... callbacks) {
		this(id, attachment, manager);
		// An explicit null array is ignored, but null elements are still added, which is why the
		// loops skip nulls.
		if (callbacks != null) {
			Collections.addAll(registeredCallbacks, callbacks);
		}
	}

	public AttachmentLoadProcess(String id, Attachment attachment, AttachmentLoadProcessManager manager, AttachmentDownloadCallback... callbacks) {
		this(id, attachment, manager);
		if (callbacks != null) {
			Collections.addAll(registeredDownloadCallbacks, callbacks);
		}
	}

	public AttachmentLoadProcess(String id, Attachment attachment, AttachmentLoadProcessManager manager, EmailDetailFragment.AttachmentAction attachmentAction, AttachmentDownloadCallback... callbacks) {
		// Delegates to the download-callback constructor, then stores the action.
		this(id, attachment, manager, callbacks);
		this.attachmentAction = attachmentAction;
	}

	private void log(String logMsg) {
		Logger.debug("logattachments", "AttachmentLoadProcess: " + logMsg);
	}

	/**
	 * Adds a {@link AttachmentCallback} to this process and immediately notifies it that the load has started.
	 *
	 * @param callback The callback that gets informed when the load process begins and ends.
	 */
	public void addCallback(AttachmentCallback callback) {
		registeredCallbacks.add(callback);
		// Unlike the posted notifications, this call is synchronous. A callback added after the
		// response has arrived gets this start notice and no later one.
		callback.onAttachmentLoadStarted(attachment);
	}

	/**
	 * Returns the instance of the {@link Attachment} that is being loaded.
	 *
	 * @return The attachment.
	 */
	public Attachment getAttachmentFile() {
		return attachment;
	}

	/**
	 * Returns the unique id for this process.
	 *
	 * @return The id.
	 */
	public String getId() {
		return id;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		attachment.setLoading(false);
		// The manager learns of completion before any callback is posted, so listeners run after
		// the process is already reported finished.
		manager.onAttachmentLoadProcessComplete(this);
		// Logs the cause of the error rather than the error itself.
		Logger.error(TAG, "onErrorResponse()", error.getCause());

		for (final AttachmentCallback callback : registeredCallbacks) {
			if (callback != null) {
				// Both load and download callbacks receive the VolleyError as their exception.
				handler.postDelayed(() -> callback.onAttachmentLoadFailed(attachment, error), HANDLER_DELAY_MILLIS);
			}
		}

		for (final AttachmentDownloadCallback callback : registeredDownloadCallbacks) {
			if (callback != null) {
				handler.postDelayed(() -> callback.onAttachmentDownloadFailed(attachment, error), HANDLER_DELAY_MILLIS);
			}
		}
	}

	/**
	 * Triggers the start of the process.
	 */
	public void onStart() {
		attachment.setLoading(true);
		// The process is registered with the manager before any start notification is posted.
		manager.onNewAttachmentLoadProcess(AttachmentLoadProcess.this);

		for (final AttachmentCallback callback : registeredCallbacks) {
			if (callback != null) {
				handler.postDelayed(() -> callback.onAttachmentLoadStarted(attachment), HANDLER_DELAY_MILLIS);
			}
		}
	}

	@Override
	public void onResponse(File response) {
		attachment.setLoading(false);
		manager.onAttachmentLoadProcessComplete(this);

		for (final AttachmentCallback callback : registeredCallbacks) {
			if (callback != null) {
				handler.postDelayed(() -> callback.onAttachmentLoadComplete(attachment), HANDLER_DELAY_MILLIS);
			}
		}
		// Neither list receives the downloaded File; listeners get only the Attachment.
		for (final AttachmentDownloadCallback callback : registeredDownloadCallbacks) {
			if (callback != null) {
				handler.postDelayed(() -> callback.onAttachmentDownloadComplete(attachment), HANDLER_DELAY_MILLIS);
			}
		}
	}
}
