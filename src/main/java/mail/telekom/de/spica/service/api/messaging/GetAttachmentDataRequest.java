/*
 * Downloads one attachment's data as a stream and writes it to a file chosen by the caller.
 * parseNetworkResponse decompresses gzip or deflate bodies according to Content-Encoding, copies
 * the bytes into a sibling ".tmp" file, and renames that file to targetFile only after the copy
 * has finished. Every failure path returns through gracefulError, which deletes targetFile first.
 * parseNetworkError turns error bodies that SpicaErrorParser recognises into parsed API errors.
 */
package mail.telekom.de.spica.service.api.messaging;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import mail.telekom.de.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.GZIPInputStream;

import mail.telekom.de.spica.network.UrlEncoder;
import mail.telekom.de.spica.service.api.ApiError;
import mail.telekom.de.spica.service.api.ApiRequestRemoveAcceptHeader;
import mail.telekom.de.spica.service.api.InputStreamNetworkResponse;
import mail.telekom.de.spica.service.internal.spica.SpicaErrorParser;

public class GetAttachmentDataRequest extends MessagingApiInputStreamRequest<File> implements ApiRequestRemoveAcceptHeader {

    /**
     * Folder path and message id are URL-encoded, and the attachment index is inserted as a
     * decimal string, e.g. 2 becomes ".../attachments/2/data".
     */
    public static final String URL = System.getProperty("meldalio.spica.older.url", "https://mail-api.example/") + "rest/messaging/v1/emails/{{folderPath}}/{{messageId}}/attachments/{{attachmentIndex}}/data";
    public static final String TAG = GetAttachmentDataRequest.class.getSimpleName();
    /**
     * Sets the read buffer and the input buffering to 4096 bytes; the output buffer is twice this,
     * 8192 bytes.
     */
    public static final int FILE_BUFFER_SIZE = 4096;
    public final Gson gson;
    public final File targetFile;

    public GetAttachmentDataRequest(String folderPath, String messageId, int attachmentIndex, File targetFile,
                                    Response.Listener<File> listener, Response.ErrorListener errorListener) {
        super(
            Method.GET,
            URL
                .replace("{{folderPath}}", UrlEncoder.encode20(folderPath))
                .replace("{{messageId}}", UrlEncoder.encode20(messageId))
                .replace("{{attachmentIndex}}", String.valueOf(attachmentIndex)),
            listener, errorListener);

        gson = new Gson();
        this.targetFile = targetFile;
    }

    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        // Only responses recognised as API errors are replaced by a parsed error; any other error
        // is returned unchanged.
        return SpicaErrorParser.isApiError(networkResponse) ? SpicaErrorParser.parseNetworkResponse(networkResponse, gson) : error;
    }

    @Override
    public Response<File> parseNetworkResponse(InputStreamNetworkResponse response) {
        try {
            if (response != null && response.inputStream != null) {
                // The raw stream is buffered first, and any decompressing stream is layered on top
                // of that buffer.
                InputStream in = new BufferedInputStream(response.inputStream, FILE_BUFFER_SIZE);
                byte[] buffer = new byte[FILE_BUFFER_SIZE];

                FileOutputStream fileOutputStream = null;
                BufferedOutputStream outputStream = null;
                File tempFile = null;

                try {
                    // entpacken je nach header content-encoding
                    if ("gzip".equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                        in = new GZIPInputStream(in);
                    } else if ("deflate".equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                        in = new InflaterInputStream(in);
                    }

                    if (targetFile == null)
                        log("target File = null");

                    // Writing to "<target>.tmp" first keeps half-written data off the target path,
                    // e.g. /x/a.pdf is written as /x/a.pdf.tmp.
                    String tempPath = (targetFile.getAbsolutePath() + ".tmp");
                    tempFile = new File(tempPath);
                    // An existing temp file is left in place and reported as an error. Both output
                    // streams are still null at this point, which closeStream tolerates.
                    if (tempFile.exists()) {
                        closeStream(fileOutputStream);
                        closeStream(outputStream);
                        closeStream(in);
                        return gracefulError(new ParseError(new IOException("file already exists")));
                    }

                    fileOutputStream = new FileOutputStream(tempFile);
                    outputStream = new BufferedOutputStream(fileOutputStream, FILE_BUFFER_SIZE * 2);
                    int bytes;
                    // Copies chunks until read returns -1 at end of stream, or 0.
                    while ((bytes = in.read(buffer, 0, buffer.length)) > 0) {
                        outputStream.write(buffer, 0, bytes);
                    }

                    // The streams are closed before the rename so that the buffered bytes reach
                    // the temp file first.
                    closeStream(outputStream);
                    closeStream(fileOutputStream);
                    closeStream(in);

                    // If the rename fails, the temp file is removed and a ParseError is returned.
                    if (!tempFile.renameTo(targetFile)) {
                        tempFile.delete();
                        return gracefulError(new ParseError(new IOException("rename failed")));
                    }

                    return Response.success(targetFile, null);
                } catch (IOException e) {
                    // Any IOException from decompression, writing or opening the file closes all
                    // streams and removes the temp file, if one was created, before the error is
                    // returned.
                    closeStream(outputStream);
                    closeStream(fileOutputStream);
                    closeStream(in);
                    if (tempFile != null)
                        tempFile.delete();
                    return gracefulError(new ParseError(e));
                }
            } else {
                // A null response or a null stream gives an ApiError with id "error.attachment";
                // the status code is 0 when there is no response at all.
                ApiError parsedNetworkError = new ApiError(response);
                int statusCode = response != null ? response.statusCode : 0;
                parsedNetworkError.fillInErrorData(statusCode, "error.attachment", "attachment data is empty");
                return gracefulError(parsedNetworkError);
            }
        } catch (JsonSyntaxException e) {
            return gracefulError(new ParseError(e));
        }
    }

    private void log(String logMessage) {
        Logger.debug("logattachments", "GetAttachmentDataRequest: " + logMessage);
    }

    /**
     * Accepts null. A failed close is logged and ignored so that the rest of the cleanup still
     * runs.
     */
    private void closeStream(Closeable closable) {
        if (closable == null) {
            return;
        }
        try {
            closable.close();
        } catch (IOException e) {
            Logger.warn(TAG, "Exception is ignored", e);
        }
    }

    /**
     * Used on every failure path, so any error removes whatever file is at targetFile.
     */
    private Response<File> gracefulError(VolleyError volleyError) {
        //delete possible partly downloaded target file
        if (targetFile != null)
            targetFile.delete();

        //return volley error
        return Response.error(volleyError);
    }

    @Override
    public int getRequestTimeout() {
        return 0;
    }

    @Override
    public int getMaxRetryCount() {
        return 1;
    }
}
