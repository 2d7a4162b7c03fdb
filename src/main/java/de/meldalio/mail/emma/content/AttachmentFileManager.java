/*
 * Chooses a private directory for cached attachment files and builds or deletes paths inside it,
 * arranged as account hash, folder, message hash and part file. The constructor picks the
 * directory once. When it later proves unusable, the public methods call retryToObtainStorageDir,
 * which tries up to three more times. storageDir is the shared state, and null means no usable
 * directory was found. The deletion methods return quietly when no directory is available, while
 * getStorageFile and createAttachmentFile throw IllegalStateException. createAttachmentFile builds
 * its path under the public Downloads directory but still requires storageDir to be usable.
 */
package de.meldalio.mail.emma.content;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import de.meldalio.mail.util.ResourceUtils;

import de.meldalio.mail.util.StorageHelper;
import de.meldalio.mail.util.DebugToast;
import de.meldalio.mail.util.Hash;
import mail.telekom.de.util.Logger;

import java.io.File;

import mail.telekom.de.model.authentication.EmmaAccount;

public class AttachmentFileManager {

	public static final String TAG = "AttachmentFileManager";

	public static final String ATTACHMENTS_DIRECTORY = "Telekom Mail";
	public static final String MEMORY_NOT_WRITABLE_EXCEPTION_TEXT = "Could not get readable and writable directory.";

	public final Context applicationContext;
	public final String attachmentDirectoryName;
	/**
	 * Null when no writable directory was found; reassigned on each retry.
	 */
	public File storageDir;

	public AttachmentFileManager(String attachmentDirectoryName, Context applicationContext) {
		this.applicationContext = applicationContext;
		this.attachmentDirectoryName = attachmentDirectoryName;
		initializeStorageDir();
	}

	private void initializeStorageDir() {
		Logger.debug(TAG, "initializeStorageDir()");
		// From API 24 the app's internal files directory is used. Below that, the external cache
		// is used when StorageHelper reports it writable, otherwise the internal cache.
		if (Build.VERSION.SDK_INT >= 24) {
			Logger.debug(TAG, ">= Andoid N: Using internal fileDir()");
			storageDir = new File(applicationContext.getFilesDir(), attachmentDirectoryName);
		}else{
			if (StorageHelper.isExternalStorageAvailableAndWritable()) {
				Logger.debug(TAG, "external memory is available. initializing into external memory");
				storageDir = new File(applicationContext.getExternalCacheDir(), attachmentDirectoryName);
			} else {
				Logger.debug(TAG, "external memory is not available. initializing into internal memory");
				storageDir = new File(applicationContext.getCacheDir(), attachmentDirectoryName);
			}
		}

		// Checked last, so a directory that cannot be created or written leaves storageDir null
		// instead of an unusable path.
		if (!isStorageDirWritableAndAvailable()) {
			Logger.debug(TAG, "storage dir is still not writable/available. setting it to null");
			storageDir = null;
		}
	}

	private boolean isStorageDirWritableAndAvailable() {
		// mkdirs returns true only when it creates the directory, so an existing one falls through
		// to the isDirectory and canWrite test. mkdirs runs on every check.
		return storageDir!= null && (storageDir.mkdirs() || (storageDir.isDirectory() && storageDir.canWrite()));
	}

	private static String getBaseFileName(String attachmentIdOrName) {
		return new File(attachmentIdOrName).getName();
	}

	private String getAccountSpecificHash(Context context, EmmaAccount account) {
		// Concatenates two account hashes and hashes the result again, giving each account a
		// stable folder name.
		return Hash.md5OrHashCode(account.getMd5Hash() + account.getSHA512Hash(context));
	}

	private void retryToObtainStorageDir() {
		Logger.debug(TAG, "Retrying to obtain storage file.");
		if (isStorageDirWritableAndAvailable()) {
			Logger.debug(TAG, "current storageFile is already writable/available. returning");
			return;
		}

		// Each pass reruns initializeStorageDir. The loop stops at the first non-null directory or
		// after three attempts, leaving storageDir null if all of them fail.
		int retryingCount = 0;
		while (retryingCount < 3) {
			initializeStorageDir();
			if (storageDir != null) {
				Logger.debug(TAG, "New storage file obtained, breaking.");
				break;
			}
			retryingCount++;
		}
	}

	/**
	 * Recursively deletes the contents of a directory.
	 */
	private void recursiveDelete(File fileOrDirectory) {
		// Covers a null directory after a failed retry and paths that were never created.
		if (fileOrDirectory == null || !fileOrDirectory.exists()) {
			return;
		}
		// Only the contents are removed and the directory passed in stays, which is why
		// deleteFilesForAccount deletes the account folder separately.
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				if (child.isDirectory()) {
					recursiveDelete(child);
				}
				// Subdirectories are emptied first because File.delete cannot remove a non-empty
				// directory; a failed delete is only logged.
				if (!child.delete()) {
					Logger.debugFormat(TAG, "Failed to delete file/directory [absolutePath=%s]", new Object[]{child.getAbsolutePath()});
				}
			}
		}
	}

	/**
	 * Delete all files from the attachment storage directory.
	 */
	public void deleteFilesAndSubfolders() {
		if (isStorageDirWritableAndAvailable()) {
			recursiveDelete(storageDir);
		}
		else {
			// After the retry storageDir may still be null, and recursiveDelete then returns
			// without doing anything.
			retryToObtainStorageDir();
			recursiveDelete(storageDir);
		}
	}

	/**
	 * Delete all attachments for a specific {@link EmmaAccount} from the attachment storage directory.
	 *
	 * @param account
	 * 		The selected {@link EmmaAccount}
	 */
	public void deleteFilesForAccount(EmmaAccount account) {
		if (!isStorageDirWritableAndAvailable()) {
			retryToObtainStorageDir();
		}
		if (storageDir == null) {
			return;
		}

		final String accountHash = getAccountSpecificHash(applicationContext, account);
		final String accountFolderPath = storageDir.getAbsolutePath() + "/" + accountHash;

		final File accountFolder = new File(accountFolderPath);
		recursiveDelete(accountFolder);

		// A failure here, for example when the folder never existed, is only logged.
		if (!accountFolder.delete()) {
			Logger.debugFormat(TAG, "Failed to delete attachment cache [accountHash=%s]", new Object[]{accountHash});
		}
	}

	public void deleteFilesForMessage(EmmaAccount account, String folderPath, String messageContentHash) {
		if (!isStorageDirWritableAndAvailable()) {
			retryToObtainStorageDir();
		}
		if (storageDir == null) {
			return;
		}

		final String accountHash = getAccountSpecificHash(applicationContext, account);
		final String accountFolderPath = storageDir.getAbsolutePath() + "/" + accountHash;
		// Uses the same layout as getStorageFile, so this empties one message's folder and keeps
		// the folder itself.
		final String messageFolderPath = accountFolderPath + "/" + folderPath + "/" + messageContentHash;

		recursiveDelete(new File(messageFolderPath));
	}

	public File getStorageFile(EmmaAccount account,
			String folderId,
			String attachmentIdOrName,
			String messageContentHashOrId,
			int partNumber) {
		File storageFile;
		String baseName = getBaseFileName(attachmentIdOrName);
		// For "docs/report.pdf" the base name is "report.pdf", giving fileName "report" and
		// extension ".pdf". A name without a dot leaves both empty, so the file is named only "-"
		// plus the part number.
		boolean dotExistsInFileName = baseName.contains(".");
		String fileName = "";
		String fileExtension = "";

		if (dotExistsInFileName) {
			fileExtension = baseName.substring(baseName.lastIndexOf('.'));
			fileName = baseName.substring(0, baseName.lastIndexOf('.'));
		}
		// With partNumber 2 this yields "/<accountHash>/<folderId>/<messageHash>/report-2.pdf",
		// appended to storageDir. Only a File object is built here, and no directories are
		// created.
		String path =
				"/" + getAccountSpecificHash(applicationContext, account) +
				"/" + folderId +
				"/" + messageContentHashOrId +
				"/" + fileName +
				"-" + partNumber +
				fileExtension;
		if (isStorageDirWritableAndAvailable()) {
			Logger.debug(TAG, "Storage file is writable or available");
			storageFile = new File(storageDir.getAbsolutePath() + path);
		}
		else {
			Logger.debug(TAG, "Storage file is not writable or available");
			retryToObtainStorageDir();
			Logger.debug(TAG, "Finished retrying to obtain a new storage file.");

			if (isStorageDirWritableAndAvailable()) {
				Logger.debug(TAG, "Creating a new file within the newly created directory.");
				storageFile = new File(storageDir.getAbsolutePath() + path);
			}
			else {
				Logger.debug(TAG, "New directory is still not ok. Throwing exception.");
				// This exception is unchecked, so callers must be ready for it.
				throw new IllegalStateException(MEMORY_NOT_WRITABLE_EXCEPTION_TEXT);
			}
		}

		return storageFile;
	}

	public File createAttachmentFile(String folderId,
			String messageContentHashOrId,
			String attachmentIdOrName,
			int partNumber)  {
		File storageFile;
		String hashedMessage = ResourceUtils.getExternalFileNameHash(folderId, messageContentHashOrId, attachmentIdOrName, partNumber);
		// Keeps at most eight characters. Because the bound is the length minus one, a hash of six
		// characters keeps only five.
		String shortHashedMessage = hashedMessage.substring(0, Math.min(hashedMessage.length()-1, 8));
		String fileName = "";
		String fileExtension = "";
		String baseName = getBaseFileName(attachmentIdOrName);
		boolean dotExistsInFileName = baseName.contains(".");

		if (dotExistsInFileName) {
			fileExtension = baseName.substring(baseName.lastIndexOf('.'));
			fileName = baseName.substring(0, baseName.lastIndexOf('.'));
		}
		// The short hash is appended to the base name, so "report.pdf" becomes "report-<8
		// chars>.pdf" in a fixed subfolder of Downloads.
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
				+ "/" + ATTACHMENTS_DIRECTORY
				+ "/" + fileName + "-" + shortHashedMessage
				+ fileExtension;
		// The check concerns storageDir, not the Downloads path that is returned.
		if (isStorageDirWritableAndAvailable()) {
			Logger.debug(TAG, "Storage file is writable or available");
			storageFile = new File(path);
		}
		else {
			Logger.debug(TAG, "Storage file is not writable or available");
			retryToObtainStorageDir();
			Logger.debug(TAG, "Finished retrying to obtain a new storage file.");

			if (isStorageDirWritableAndAvailable()) {
				Logger.debug(TAG, "Creating a new file within the newly created directory.");
				storageFile = new File(path);
			}
			else {
				Logger.debug(TAG, "New directory is still not ok. Throwing exception.");
				throw new IllegalStateException(MEMORY_NOT_WRITABLE_EXCEPTION_TEXT);
			}
		}

		// Shows a debug toast with the full path before returning.
		DebugToast.makeText(applicationContext, "Ext saved: " + path).show();
		return storageFile;
	}
}
