/*
 * Reads bundled app assets and raw resources into memory, as text or as bytes. Asset paths are
 * opened through the context's AssetManager, and raw resources are opened by resource id. The two
 * text readers differ: the asset reader drops line breaks and lets IOException reach the caller,
 * while the raw-resource reader keeps a newline after each line and returns null on a read error.
 */
package de.meldalio.mail.util;

import android.content.Context;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.tracking.apteligent.ApteligentManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtils {

	private static final String TAG = AssetUtils.class.getSimpleName();
	private static final int INPUTSTREAM_EOF = -1;
	/**
	 * Size of the copy buffer readFile uses for each read: 16 KiB, or 16384 bytes.
	 */
	private static final int INPUTSTREAM_BUFFER_SIZE = 1024 * 16;
	
	private AssetUtils() { }
	
	private static InputStream openAssetFile(Context context, String filePath) throws IOException {
		return context.getAssets().open(filePath);
	}

	static String readAssetFileToString(Context context, String filePath) throws IOException {
        StringBuilder buf = new StringBuilder();
        InputStream inputStream = openAssetFile(context, filePath);
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
        String str;
        // readLine strips line terminators and nothing is put back, so the lines "a" and "b" come
        // back as "ab".
        while ((str = in.readLine()) != null) {
            buf.append(str);
        }
        in.close();
        return buf.toString();
    }
	
	public static byte[] readFile(Context context, String filePath) throws IOException {
		InputStream inputStream = openAssetFile(context, filePath);
		try {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buffer = new byte[INPUTSTREAM_BUFFER_SIZE];
        int read;
        do {
            read = inputStream.read(buffer);
            // Stops at end of stream; any other count is the number of bytes just read, and they
            // are written as they are, so a short final chunk is kept.
            if (INPUTSTREAM_EOF == read) {
                break;
            }
            baos.write(buffer, 0, read);
        } while (true);

        return baos.toByteArray();
		} finally {
			// The stream is closed even when a read fails, and the IOException still reaches the
			// caller.
			inputStream.close();
		}

	}

	public static String readRawTextFile(Context ctx, int resId)
	{
	    InputStream inputStream = ctx.getResources().openRawResource(resId);

	    InputStreamReader inputreader = new InputStreamReader(inputStream);
	    BufferedReader buffreader = new BufferedReader(inputreader);
	    String line;
	    StringBuilder text = new StringBuilder();

	    try {
	        while (( line = buffreader.readLine()) != null) {
	            text.append(line);
	            // Every line gets a trailing newline, so a resource holding "a\nb" with no final
	            // newline comes back as "a\nb\n".
	            text.append('\n');
	        }
	    } catch (IOException e) {
            ApteligentManager.logHandledException(e);
			LogWrapper.e(TAG, "AssetUtils: Exception is handled by returning null", e);
	        return null;
	    } finally {
	        try {
	            buffreader.close();
	        } catch (IOException e) {
	            LogWrapper.e(TAG, "AssetUtils: Failed to close raw resource", e);
	        }
	    }
	    return text.toString();
	}
	
}
