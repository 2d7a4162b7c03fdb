/*
 * Stores mail attachments and image previews in the app's private files directory, exposes them as
 * content URIs under the package-based fileprovider authority, and copies them into the shared
 * MediaStore collections for Downloads, Pictures and Movies. It also creates temporary capture
 * files in the cache, scales and rotates images, and reads, sizes, probes and deletes content
 * URIs. The saving path runs saveAttachment, which checks the target directory, then
 * writeAttachmentFile, which copies the stream and returns an updated copy of the
 * AttachmentEntity. Helpers that need a Context rely on the secondary constructor; without it they
 * throw IllegalStateException or skip their work. Every suspend function switches to the stored
 * dispatcher first.
 */
package de.meldalio.mail.localstorage.fileprovider

import timber.log.Timber
import androidx.annotation.WorkerThread
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.exifinterface.media.ExifInterface
import app.loadstate.LoadResult
import app.realm.ResourceIds
import de.meldalio.mail.common.AccountId
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mail.model2.AttachmentEntity
import mail.model2.AttachmentType
import mail.model2.ContentStatus
import mail.model2.ImageResizeSetting

/**
 * Android creates a ContentProvider through its no-argument constructor, so an instance made that
 * way has no context in this class's own field. The superclass receives its paths resource id from
 * ResourceIds.
 */
class TelekomFileProvider() : FileProvider(ResourceIds.resourceId) {

    /**
     * Dispatcher used by every withContext call below; it is Dispatchers.IO unless the secondary
     * constructor passes another one.
     */
    private var ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Stays null for instances made by the no-argument constructor, so each helper checks it
     * before use.
     */
    private var context:Context? = null

    /**
     * Delegates to the no-argument constructor first, so the superclass setup is identical, and
     * then stores the context and dispatcher that the helpers depend on.
     */
    constructor(ctx: Context, ioDispatcher: CoroutineDispatcher) : this() {
        this.context = ctx
        this.ioDispatcher = ioDispatcher
    }


    /**
     * For package a.b this yields a.b.fileprovider; getUriForFile, writeAttachmentFile and
     * contentPrefix all build on it.
     */
    val authority:String get() = "${context?.packageName}.fileprovider"

    private val contentPrefix: String get() = "content://$authority"

    /**
     * Maps the EXIF orientation tag to a rotation in degrees. Only the three plain rotations are
     * recognised, so mirrored orientations and a missing tag give 0. The ExifInterface comes from
     * a lambda so the caller can build it inside its own stream scope, as scaleImage does.
     */
    fun exifRotation(getExifInterface: () -> ExifInterface): Float = getExifInterface()
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            .let {
                when(it) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                    else -> 0f
                }
            }

    /**
     * Absolute path of the private files directory, the same root under which saveAttachment
     * creates the attachments tree.
     */
    val internalStoragePath: String
        get() {
            return context?.filesDir?.absolutePath ?: throw IllegalStateException("Can't get internal storage path without context")
        }

    /**
     * Creates an empty, uniquely named file in a cache subdirectory and returns its content URI.
     * Only the exact argument ".mp4" selects the VID_ prefix, so ".jpg" gives a name like IMG_
     * followed by a generated number and .jpg.
     */
    suspend fun createTempMediaUri(fileExtension: String): Uri = withContext(ioDispatcher) {
        val mediaStorageDirectory =
            File(context?.cacheDir, TEMP_MEDIA_FILES_DIRECTORY).apply {
                // The mkdirs result is not checked; File.createTempFile throws IOException if the
                // directory still does not exist.
                if (!exists()) {
                    mkdirs()
                }
            }
        val file =
            File.createTempFile(
                if (fileExtension == MEDIA_STORAGE_VIDEO_SUFFIX) "VID_" else "IMG_",
                fileExtension,
                mediaStorageDirectory
            )
        context?.let {
            // getUriForFile only maps files under the provider's configured paths and throws
            // IllegalArgumentException for anything else.
            getUriForFile(it, authority, file)
        } ?: throw IllegalStateException("Can't get media URI without context")
    }

    /**
     * Returns the byte length of the content behind a URI string, read from an asset file
     * descriptor opened read-only. It gives 0 for an empty path, a missing context, missing
     * content or denied access. The length can be AssetFileDescriptor.UNKNOWN_LENGTH (-1) when the
     * provider reports none. The finally block closes the descriptor on every path.
     */
    fun fileSize(path: String): Long {
        if (path.isEmpty()) {
            return 0L
        }
        var descriptor: AssetFileDescriptor? = null
        return try {
            descriptor = context?.contentResolver?.openAssetFileDescriptor(Uri.parse(path), "r")
            return descriptor?.length?:0L
        } catch (e: FileNotFoundException) {
            Timber.d("Content for path not found at $path")
            0
        } catch (e: SecurityException) {
            Timber.e(e, "Could not open document at $path")
            0
        } finally {
            descriptor?.close()
        }
    }

    /**
     * Uses the same authority as the authority property, but builds it from the non-null context,
     * so it throws IllegalStateException instead of returning a URI when no context is set.
     */
    fun uriForFile(file: File): Uri {
        return context?.let {
            getUriForFile(it, it.packageName + ".fileprovider", file)
        } ?: throw IllegalStateException("Can't get URI from file without context")
    }

    /**
     * Saves a full attachment or its preview below filesDir and returns a copy of the entity with
     * new path and status. When a check rejects the target, the entity comes back unchanged.
     * Example: an account whose string form is a1, folder INBOX, mail 42, part 3 and a full file
     * give filesDir/attachments/a1/INBOX/mail::42/fulls/3. A null input stream makes the writer
     * read from the entity's fullPath instead.
     */
    suspend fun saveAttachment(
        attachment: AttachmentEntity,
        attachmentInputStream: InputStream?,
        account: AccountId,
        folderId: String,
        mailId: String,
        partId: Int,
        fileName: String,
        isPreview: Boolean = false,
    ) = withContext(ioDispatcher) {
        val appContext = context ?: throw IllegalStateException("Can't save file to internal storage without context")
        val mediaStorageDirectory =
            if (isPreview) {
                File(
                    appContext.filesDir,
                    String.format(
                        INTERNAL_STORAGE_PREVIEWS_PATH_TEMPLATE,
                        account,
                        folderId,
                        mailId
                    ) + "/" + partId
                )
            } else {
                File(
                    appContext.filesDir,
                    String.format(INTERNAL_STORAGE_FULL_PATH_TEMPLATE, account, folderId, mailId) + "/" + partId
                )
            }

        // An empty id would leave an incomplete path such as attachments/a1//mail::42/fulls, so
        // such targets are refused before anything is created.
        if (isValidTarget(
                attachment, account, folder = folderId, mailId = mailId, mediaStorageDirectory, isPreview
            ).not()) {
            return@withContext attachment
        }
        // The canonical check rejects folder or mail ids with .. segments that would move the
        // directory out of filesDir/attachments.
        if (!isInsideDirectory(mediaStorageDirectory, File(appContext.filesDir, ATTACHMENTS_DIRECTORY))) {
            Timber.e("An attempt was made to store a file outside of the attachments directory: $mediaStorageDirectory")
            return@withContext attachment
        }
        if (isPreview && attachment.type != AttachmentType.IMAGE) {
            Timber.e("Only images can have a preview (current type is ${attachment.type} - ${attachment.fileName})")
            return@withContext attachment
        }

        val contentResolver = appContext.contentResolver
        // Directories are created only after every check has passed, so a rejected target leaves
        // nothing on disk.
        if (!mediaStorageDirectory.exists()) {
            mediaStorageDirectory.mkdirs()
        }

        val newAttachment = writeAttachmentFile(
            mediaStorageDirectory,
            fileName,
            attachmentInputStream,
            contentResolver,
            attachment,
            appContext,
            isPreview
        )
        return@withContext newAttachment
    }


    /**
     * Copies the attachment's full file into the shared Downloads collection under an app
     * subfolder, with a display name made unique by uniqueFileName. It yields null when no context
     * is set. MediaStore.Downloads and RELATIVE_PATH need API level 29 or higher.
     */
    suspend fun saveToDownloads(attachment: AttachmentEntity) = withContext(ioDispatcher) {
        val relativePath = Environment.DIRECTORY_DOWNLOADS + "/Example Post"

        return@withContext context?.let { applicationContext ->
            val contentResolver = applicationContext.contentResolver
            val attachmentUri = Uri.parse(attachment.fullPath)

            val mimeTypeByResolver =
                contentResolver.getType(attachmentUri)
            // The resolver's type wins. Only when it reports none is the type guessed from the
            // extension in the URI text, and that guess can also be null.
            val mimeType = if (mimeTypeByResolver == null) {
                URLConnection.guessContentTypeFromName(
                    attachmentUri.toString()
                )
            } else {
                mimeTypeByResolver
            }
            val externalContentUri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            insertIntoMediaStore(
                uniqueFileName(attachment.fileName),
                mimeType,
                relativePath,
                contentResolver,
                externalContentUri,
                attachmentUri
            )
        }
    }

    /**
     * Creates a MediaStore row with name, type and relative folder, then streams the source bytes
     * into it. If the copy throws IOException, the new row is deleted so no empty entry stays
     * behind. A failed insert is only logged.
     */
    @WorkerThread
    private fun insertIntoMediaStore(
        fileName: String?,
        mimeType: String?,
        relativePath: String,
        contentResolver: ContentResolver,
        externalContentUri: Uri,
        attachmentUriForMail: Uri
    ) {
        val copiedFileContentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
        }

        try {
            val insertedFileUri = contentResolver.insert(
                externalContentUri, copiedFileContentValues
            ) ?: throw IOException(FAILED_CREATE_NEW_MEDIASTORE_RECORD)
            try {
                contentResolver.openInputStream(attachmentUriForMail).use { inputStream ->
                    contentResolver.openOutputStream(insertedFileUri).use { out ->
                        if (inputStream != null && out != null) {
                            FileUtils.copy(inputStream, out)
                        }
                    }
                }
            } catch (e: IOException) {
                Timber.e(e)
                contentResolver.delete(insertedFileUri, null, null)
            }
        } catch (e: IOException) {
            Timber.e(e)
        }
    }

    /**
     * Decodes the whole image with ImageDecoder and writes a re-encoded JPEG at quality 95 into a
     * new MediaStore row, so the original bytes are not copied. The row is deleted if its output
     * stream cannot be opened or compression fails. Decoding runs before the try block, so its
     * errors are not handled by these catches.
     */
    @WorkerThread
    private suspend fun copyImageToMediaStore(
        relativePath: String,
        externalContentUri: Uri,
        attachment: AttachmentEntity
    ) = withContext(ioDispatcher) {
        context?.let { applicationContext ->
            val contentResolver = applicationContext.contentResolver
            val attachmentUri = Uri.parse(attachment.fullPath)

            val mimeTypeByResolver =
                contentResolver.getType(attachmentUri)
            val mimeType = if (mimeTypeByResolver == null) {
                URLConnection.guessContentTypeFromName(
                    attachmentUri.toString()
                )
            } else {
                mimeTypeByResolver
            }

            val copiedImageContentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, attachment.fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            }

            val source: ImageDecoder.Source = ImageDecoder.createSource(contentResolver, attachmentUri)
            val bitmap: Bitmap = ImageDecoder.decodeBitmap(source)

            try {
                val copiedImageUri = contentResolver.insert(
                    externalContentUri, copiedImageContentValues
                ) ?: throw IOException(FAILED_CREATE_NEW_MEDIASTORE_RECORD)

                try {
                    contentResolver.openOutputStream(copiedImageUri).use { outputStream ->
                        if (outputStream == null) {
                            throw IOException("Failed to open output stream.")
                        }
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)) {
                            throw IOException("Failed to save bitmap.")
                        }
                    }
                } catch (e: IOException) {
                    Timber.e(e)
                    contentResolver.delete(copiedImageUri, null, null)
                }
            } catch (e: IOException) {
                Timber.e(e)
            }
        }
    }

    /**
     * Launches one child coroutine per attachment inside the withContext scope, so copies run
     * concurrently, waits for all of them, and returns the input list unchanged. An attachment
     * whose mimeType mediaType contains "image" is re-encoded into Pictures. Every other
     * attachment, including one with a null type, is byte-copied into the Movies video collection.
     */
    @WorkerThread
    suspend fun copyAttachmentsToMediaStore(newAttachments: List<AttachmentEntity>) =
        withContext(ioDispatcher) {
            val listOfJobs = mutableListOf<Job>()

            newAttachments.forEach { attachment ->
                listOfJobs.add(
                    launch {
                        if (attachment.mimeType?.mediaType?.contains("image") == true) {
                            copyImageToMediaStore(Environment.DIRECTORY_PICTURES,
                                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                                attachment)
                        } else {
                            copyToMediaStore(Environment.DIRECTORY_MOVIES,
                                MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                                attachment)
                        }
                    }
                )
            }
            // withContext would also wait for its children; the explicit joinAll makes that wait
            // happen before the return line.
            listOfJobs.joinAll()
            return@withContext newAttachments
        }

    /**
     * Copies the file of the [attachment] from the local file storage to the shared MediaStore
     * under [relativePath]. [externalContentUri] specifies the media type of the file.
     */
    @WorkerThread
    private suspend fun copyToMediaStore(
        relativePath: String,
        externalContentUri: Uri,
        attachment: AttachmentEntity
    ) = withContext(ioDispatcher) {
        context?.let { applicationContext ->
            val contentResolver = applicationContext.contentResolver
            val attachmentUri = Uri.parse(attachment.fullPath)

            val mimeTypeByResolver =
                contentResolver.getType(attachmentUri)
            // Same type resolution as saveToDownloads: the resolver's answer first, then a guess
            // from the URI text.
            val mimeType = if (mimeTypeByResolver == null) {
                URLConnection.guessContentTypeFromName(
                    attachmentUri.toString()
                )
            } else {
                mimeTypeByResolver
            }

            insertIntoMediaStore(
                attachment.fileName,
                mimeType,
                relativePath,
                contentResolver,
                externalContentUri,
                attachmentUri
            )
        }
    }

    /**
     * Scales the image at [path] by the scale factor of [imageResizeSetting] and saves it as JPEG to [compressedPath]
     */
    fun scaleImage(
        imageResizeSetting: ImageResizeSetting,
        path: String,
        compressedPath: String,
        ) : LoadResult<Unit> {
        // The factor is a percentage: 4000x3000 at 50 becomes 2000x1500. Integer division
        // truncates, so a width of 1001 at 33 becomes 330.
        val scaleFactor = imageResizeSetting.scaleFactor
        val uri = Uri.parse(path)
        val scaledFileUri = Uri.parse(compressedPath)
        val appContext = context ?: throw IllegalStateException("Can't scale bitmap without context")
        val contentResolver = appContext.contentResolver
        return try {
            val inputStream = contentResolver.openInputStream(uri)
            val bitmap = inputStream?.use { bits ->
                BitmapFactory.decodeStream(bits)
            }

            // The source is opened a second time because decodeStream consumed the first stream,
            // and ExifInterface must read from the start.
            val exifInputStream = contentResolver.openInputStream(uri)
            val rotation =
                if (exifInputStream != null) {
                    exifInputStream.use { stream ->
                        exifRotation {
                            ExifInterface(stream)
                        }
                    }
                } else {
                    0f
                }

            Timber.tag("Image")
                .d("Scaled bitmap($uri) with scaleFactor $scaleFactor and rotation $rotation to $compressedPath.")
            // A missing factor or an undecodable image returns an Error without an exception. The
            // log line above is written in both cases.
            if (scaleFactor == null || bitmap == null) {
                return LoadResult.Error()
            }
            val scaledBitmap: Bitmap =
                transformBitmap(
                    bitmap,
                    bitmap.width * scaleFactor / 100,
                    bitmap.height * scaleFactor / 100,
                    rotation
                )

            // Output is always JPEG at quality 95, whatever the source format. Any exception in
            // the whole sequence is logged and returned as Error(e).
            val outputStream = contentResolver.openOutputStream(scaledFileUri)
                ?: throw IOException("Failed to open output stream.")
            outputStream.use {
                if (!scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 95, it)) {
                    throw IOException("Failed to save bitmap.")
                }
            }
            LoadResult.Success(Unit)

        } catch (e: Exception) {
            Timber.e(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Copies the stream into fileName inside the prepared directory and stores the resulting
     * content URI as fullPath or previewPath, with status Available. On any exception, a file that
     * already has a URI is deleted through the resolver, and the matching status becomes
     * NotAvailable. The input stream, whether passed in or opened here, is closed in finally, so
     * callers hand it over.
     */
    @WorkerThread
    private fun writeAttachmentFile(
        mediaStorageDirectory: File,
        fileName: String,
        attachmentInputStream: InputStream?,
        contentResolver: ContentResolver,
        attachment: AttachmentEntity,
        context: Context,
        isPreview: Boolean,
    ): AttachmentEntity {
        var inputStream: InputStream? = null
        var contentUri: Uri? = null
        return try {
            val targetFile = File(mediaStorageDirectory, fileName)
            // Rejects names such as ../x or a/../../y that resolve outside the directory, while a
            // plain name such as a.pdf passes.
            if (!isInsideDirectory(targetFile, mediaStorageDirectory)) {
                throw IOException("File name leads outside of the target directory: $fileName")
            }
            inputStream = attachmentInputStream ?: contentResolver.openInputStream(Uri.parse(attachment.fullPath))
            // contentUri is assigned only after getUriForFile succeeds, so the cleanup deletes
            // only a file this call has mapped.
            contentUri = getUriForFile(context, authority, targetFile)
            Timber.w("Saving file to $contentUri")
            writeStreamToUri(inputStream, contentResolver, contentUri)
            val newAttachment =
                if (isPreview) {
                    attachment.copy(previewPath = contentUri.toString(),
                        previewAttachmentStatus = ContentStatus.Available)
                } else {
                    attachment.copy(fullPath = contentUri.toString(),
                        fullAttachmentStatus = ContentStatus.Available)
                }
            newAttachment
        } catch (e: Exception) {
            Timber.e(e)
            contentUri?.let {
                contentResolver.delete(it, null, null)
            }
            if (isPreview) {
                attachment.copy(previewAttachmentStatus = ContentStatus.NotAvailable)
            } else {
                attachment.copy(fullAttachmentStatus = ContentStatus.NotAvailable)
            }
        } finally {
            inputStream?.close()
        }
    }

    /**
     * Picks a display name not yet present in the public Downloads app folder by adding (1), (2)
     * and so on before the extension. Example: report.v2.pdf splits into ext pdf and name
     * report.v2, so the candidates are report.v2.pdf, then report.v2 (1).pdf. A name without a dot
     * gives notes, then notes (1). A null name skips the first round and tries " (1)". The loop
     * ends only when it finds a free name.
     */
    @Suppress("UNUSED_VALUE")
    private fun uniqueFileName(originalFileName:String?):String{

        //Name of the file without extension
        var name:String? = ""
        //extension suffix: jpg, png etc
        var ext :String? = ""

        if (originalFileName!= null && originalFileName.contains(".")) {
            name = originalFileName
            ext = originalFileName.split(".").last()
        } else {
            name = originalFileName
            ext = ""
        }
        if(originalFileName!= null){
            name = originalFileName.replace(".$ext", "")
        }

        val destinationDirectory =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                MEDIA_STORAGE_APP_DIRECTORY)
        // Set the suffix
        var suffix = 0

        // For all the postfixed filenames add the suffix and then extension
        do {
            val displayName = if (suffix == 0) originalFileName else if (ext.isNullOrEmpty()) "${name.orEmpty()} ($suffix)" else "$name ($suffix).$ext"

            // Existence is checked with plain File access on the public directory, not through
            // MediaStore queries.
            if (displayName != null && !File(destinationDirectory, displayName).exists()) {
                return displayName
            }
            suffix++
        } while (true)
    }



    /**
     * Checks that the target path is complete and that a preview is only stored for images.
     */
    private fun isValidTarget(
        attachment: AttachmentEntity,
        account: AccountId,
        folder: String,
        mailId: String,
        mediaStorageDirectory: File,
        isPreview: Boolean,
    ): Boolean {
        // Any empty id fails the check; the directory is passed only for the log message.
        if (mailId.isEmpty() || folder.isEmpty() || account.isEmpty) {
            Timber.e("An attempt was made to store a file to an invalid path: $mediaStorageDirectory")
            return false
        }
        if (isPreview && attachment.type != AttachmentType.IMAGE) {
            Timber.e("Only images can have a preview (current type is ${attachment.type} - ${attachment.fileName})")
            return false
        }
        return true
    }

    /**
     * Checks that [file] resolves to a location below [directory].
     */
    private fun isInsideDirectory(file: File, directory: File): Boolean {
        val directoryPath = directory.canonicalPath
        // Adding the separator keeps sibling names from matching: /f/attachments2/x does not start
        // with /f/attachments/. The directory itself does not count as inside.
        return file.canonicalPath.startsWith(directoryPath + File.separator)
    }

    /**
     * Copies the content stream to the given target URI.
     */
    private fun writeStreamToUri(
        contentStream: InputStream?,
        contentResolver: ContentResolver,
        targetUri: Uri,
    ) {
        // Only the output stream is closed here; the input stays with the caller. With a null
        // input or output, nothing is copied and no error is raised.
        contentResolver.openOutputStream(targetUri)?.use { contentOutputStream->
            contentStream?.let {
                FileUtils.copy(it, contentOutputStream)
            }
        }
    }

    /**
     * Scales and rotates a bitmap.
     */
    private fun transformBitmap(
        src: Bitmap,
        dstWidth: Int,
        dstHeight: Int,
        rotation: Float,
    ): Bitmap {
        val width = src.width
        val height = src.height
        val matrix = Matrix()
        // A scale is added only when the size changes. Rotation is applied after scaling, and only
        // for positive angles.
        if (width != dstWidth || height != dstHeight) {
            matrix.postScale(dstWidth / width.toFloat(), dstHeight / height.toFloat())
        }
        if (rotation > 0) {
            matrix.postRotate(rotation)
        }
        // createBitmap sizes the result to the transformed bounds, so a 4000x3000 source scaled to
        // 50 percent and rotated by 90 comes out 1500x2000. Filtering is turned off.
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, false)
    }

    /**
     * Deletes a file from the file system.
     *
     * @param path The path of the file to delete
     * @return `true` if file has been deleted, `false` otherwise
     */
    suspend fun deleteFileFromUri(path: String): Boolean = withContext(ioDispatcher) {
        if (path.isEmpty()) {
            return@withContext false
        }
        return@withContext try {
            // Exclude files not created by TelekomFileProvider
            if (path.startsWith(contentPrefix).not()) {
                return@withContext false
            }
            // The result is true only when the resolver reports exactly one deleted row. A missing
            // context throws IllegalStateException, which neither catch clause handles.
            context?.let { context ->
                val uri = path.toUri()
                // Returns number of deleted files
                context.contentResolver.delete(uri, null, null) == 1
            } ?: throw IllegalStateException("Can't delete file from URI without context")
        } catch (e: IllegalArgumentException) {
            Timber.w("Could not delete file with URL $path")
            return@withContext false
        } catch (e: SecurityException) {
            Timber.w("Not allowed to delete file with URL $path")
            return@withContext false
        }
    }

    /**
     * Tests readability by opening the stream and closing it straight away. Only
     * FileNotFoundException is turned into false.
     */
    fun canOpen(path: String): Boolean {
        val uri = path.toUri()
        val contentResolver = context?.contentResolver
        val inputStream = try {
            contentResolver?.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            return false
        }
        inputStream?.close()
        return true
    }

    /**
     * Loads the whole content into memory. It returns null for an empty path, a missing context,
     * missing content or denied access.
     */
    suspend fun readFileBytes(path: String): ByteArray? =
        withContext(ioDispatcher) {
            if (path.isEmpty()) {
                return@withContext null
            }
            return@withContext context?.let { context ->
                val contentResolver = context.contentResolver
                try {
                    val inputStream = contentResolver.openInputStream(path.toUri())
                    val bytes = inputStream?.readBytes()
                    inputStream?.close()
                    return@withContext bytes
                } catch (e: FileNotFoundException) {
                    Timber.d("Content for path not found at $path")
                    return@withContext null
                } catch (e: SecurityException) {
                    Timber.e(e, "Could not open document at $path")
                    return@withContext null
                }
            }
        }

    companion object {
        /**
         * Subdirectory of cacheDir that holds the files from createTempMediaUri.
         */
        private const val TEMP_MEDIA_FILES_DIRECTORY = "exampleTempSendingFiles"
        /**
         * Compared with the whole extension argument, dot included.
         */
        private const val MEDIA_STORAGE_VIDEO_SUFFIX = ".mp4"
        /**
         * Root below filesDir that every saveAttachment directory must stay inside.
         */
        private const val ATTACHMENTS_DIRECTORY = "attachments"
        /**
         * The placeholders are account, folder and mail id, and saveAttachment appends /partId,
         * for example attachments/a1/INBOX/mail::42/previews/3.
         */
        private const val INTERNAL_STORAGE_PREVIEWS_PATH_TEMPLATE = "attachments/%s/%s/mail::%s/previews"
        /**
         * Same layout as the previews template, ending in fulls for complete attachment files.
         */
        private const val INTERNAL_STORAGE_FULL_PATH_TEMPLATE = "attachments/%s/%s/mail::%s/fulls"
        private const val FAILED_CREATE_NEW_MEDIASTORE_RECORD = "Failed to create new MediaStore record."
        /**
         * Folder under public Downloads in which uniqueFileName looks for existing names.
         */
        private const val MEDIA_STORAGE_APP_DIRECTORY = "Example Post"
    }

}
