/*
 * Downloads one attachment's bytes into a file the caller supplies. The constructor fills folder
 * path, message id and attachment index into the URL. parseNetworkResponse streams the body,
 * unwrapping gzip or deflate according to Content-Encoding, into a sibling ".tmp" file and then
 * renames that file onto targetFile. Each failure path closes the streams and goes through
 * gracefulError, which deletes targetFile and logs the error before returning it; error replies
 * from the server are converted by parseNetworkError.
 */
package de.meldalio.mail.service.api.messaging;

import android.util.Log;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.network.UrlEncoder;
import de.meldalio.mail.service.api.ApiError;
import de.meldalio.mail.service.api.ApiRequestRemoveAcceptHeader;
import de.meldalio.mail.service.api.InputStreamNetworkResponse;
import de.meldalio.mail.service.internal.spica.SpicaErrorParser;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class GetAttachmentDataRequest extends MessagingApiInputStreamRequest<File> implements ApiRequestRemoveAcceptHeader {

    private static final String TAG = GetAttachmentDataRequest.class.getSimpleName();

    private static final String URL = "https://mail-api.example/spica/rest/messaging/v1/emails/{{folderPath}}/{{messageId}}/attachments/{{attachmentIndex}}/data";
    private static final int FILE_BUFFER_SIZE = 4096;
    private final Gson gson = new Gson();
    private final File targetFile;

    public GetAttachmentDataRequest(String folderPath, String messageId, int attachmentIndex, File targetFile, Response.Listener<File> listener, Response.ErrorListener errorListener) {
        super(Method.GET, URL.replace("{{folderPath}}", UrlEncoder.encode20(folderPath)).replace("{{messageId}}", UrlEncoder.encode20(messageId)).replace("{{attachmentIndex}}", String.valueOf(attachmentIndex)), listener, errorListener);
        this.targetFile = targetFile;

    }

    private void log(String message) {
        Log.d("logattachments", "GetAttachmentDataRequest: " + message);
    }

    @Override
    protected Response<File> parseNetworkResponse(InputStreamNetworkResponse response) {
        try {
            if (response != null && response.inputStream != null) {
                // Buffering is added first, so any decompressing wrapper below reads from this
                // buffer.
                InputStream inputStream = new BufferedInputStream(response.inputStream, FILE_BUFFER_SIZE);
                OutputStream outputStream = null;
                FileOutputStream fos = null;
                File tmpFile = null;
                byte[] buffer = new byte[FILE_BUFFER_SIZE];
                try {
                    // The header is compared without regard to case. Any other value, or no header
                    // at all, leaves the bytes as they arrive.
                    if ("gzip".equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                        inputStream = new GZIPInputStream(inputStream);
                    } else if ("deflate".equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                        inputStream = new InflaterInputStream(inputStream);
                    }

                    if (targetFile == null) {
                        log("target File = null");
                    }

                    // download into a temporary file first, then move it to the target
                    tmpFile = new File(targetFile.getAbsolutePath() + ".tmp");

                    // An existing .tmp file is not overwritten; the request fails instead with a
                    // ParseError saying the file already exists.
                    if (!tmpFile.exists()) {

                        fos = new FileOutputStream(tmpFile);
                        outputStream = new BufferedOutputStream(fos, 8192);

                        int n;
                        // Copies in chunks of up to FILE_BUFFER_SIZE (4096) bytes; read returns -1
                        // at end of stream, which ends the loop.
                        while ((n = inputStream.read(buffer, 0, buffer.length)) > 0) {
                            outputStream.write(buffer, 0, n);
                        }

                        // Closing before the rename flushes the buffered output into the .tmp
                        // file, so targetFile receives the complete data.
                        closeStream(outputStream);
                        closeStream(fos);
                        closeStream(inputStream);

                        if (tmpFile != null) {
                            tmpFile.renameTo(targetFile);
                        }
                        // The null cache entry keeps Volley from caching the downloaded data.
                        return Response.success(targetFile, null);

                    } else {
                        closeStream(outputStream);
                        closeStream(fos);
                        closeStream(inputStream);
                        return gracefulError(new ParseError(new IOException("file already exists")));
                    }
                } catch (IOException ioe) {
                    // After a read or write failure the partial .tmp file is deleted, so a later
                    // attempt does not land in the file-exists branch.
                    closeStream(outputStream);
                    closeStream(fos);
                    closeStream(inputStream);
                    if (tmpFile != null) {
                        tmpFile.delete();
                    }
                    return gracefulError(new ParseError(ioe));
                }
            } else {
                // A missing response or stream becomes an ApiError with id error.attachment. The
                // status code falls back to 0 when there is no response.
                ApiError error = new ApiError(response);
                int statusCode = response != null ? response.statusCode : 0;
                error.fillInErrorData(statusCode, "error.attachment", "attachment data is empty");
                return gracefulError(error);
            }
        } catch (JsonSyntaxException e) {
            ApteligentManager.logHandledException(e);
            return gracefulError(new ParseError(e));
        }
    }

    /**
     * Close failures are logged and swallowed, so the remaining streams in the same cleanup
     * sequence are still closed.
     */
    private void closeStream(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            ApteligentManager.logHandledException(e);
            LogWrapper.e(TAG, "Exception is ignored", e);
        }
    }

    /**
     * Deletes targetFile so a failed download leaves nothing at that path. Then it logs the error
     * as handled and wraps it in an error response.
     */
    private Response<File> gracefulError(VolleyError error) {
        if (targetFile != null) {
            targetFile.delete();
        }

        ApteligentManager.logHandledException(error);
        return Response.error(error);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Only replies that SpicaErrorParser recognises as API errors are converted and parsed
        // with this request's Gson; any other error passes through unchanged.
        if (SpicaErrorParser.isApiError(volleyError.networkResponse)) {
            return SpicaErrorParser.parseNetworkResponse(volleyError.networkResponse, gson);
        } else {
            return volleyError;
        }
    }

    @Override
    public int getMaxRetryCount() {
        return 1;
    }

    @Override
    public int getRequestTimeout() {
        return 0;
    }
}
