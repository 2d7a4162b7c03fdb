package de.meldalio.mail.util;

import android.content.Context;
import android.text.TextUtils;

import de.meldalio.mail.EmmaApplication;

import mail.telekom.de.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;

import mail.telekom.de.model.dataprivacy.DataPrivacy;
import de.meldalio.mail.model.dataprivacy.DataPrivacyContent;

public class DataPrivacyManager
{
    /**
     * The name of the data privacy HTML file that is stored on internal storage.
     */
    public static final String DATA_PRIVACY_HTML_LOCAL_NAME = "datenschutz.html";
    
    /**
     * The name of the CSS file for the data privacy.
     */
    public static final String DATA_PRIVACY_CSS_LOCAL_NAME = "style.css";
    
    /**
     * The name for the font file that is used in the data privacy.
     */
    public static final String DATA_PRIVACY_FONT_LOCAL_NAME = "telegrotesk_normal.ttf";
    
    /**
     * The tag used for logging.
     */
    public static final String TAG = DataPrivacyManager.class.getSimpleName();
    
    /**
     * The message indicating a problem closing the stream.
     */
    public static final String ERROR_STREAM_NOT_CLOSED = "The stream could not be closed.";

    /**
     * Downloads the data privacy information to the internal storage.
     *
     * @param dataPrivacy The data privacy that should be saved.
     */
    public void downloadDataPrivacyToInternalStorage(final DataPrivacy dataPrivacy)
    {
        if (dataPrivacy != null && dataPrivacy.getDataPrivacy() != null)
        {
            DataPrivacyContent content = dataPrivacy.getDataPrivacy();
            
            String htmlLocation = content.getHtml();
            String cssLocation = content.getCss();
            String fontLocation = content.getFont();

            //------------------------------------------------------------------
            // Saving the resources.
            //------------------------------------------------------------------

            downloadResourceToInternalStorage(cssLocation, DATA_PRIVACY_CSS_LOCAL_NAME);
            downloadResourceToInternalStorage(fontLocation, DATA_PRIVACY_FONT_LOCAL_NAME);
            downloadResourceToInternalStorage(htmlLocation, DATA_PRIVACY_HTML_LOCAL_NAME);
        }
    }
    
    /**
     * @return The data privacy HTML read from internal storage; what was read so far
     *         (possibly empty) if reading fails.
     */
    public String getDataPrivacyHtmlFromInternalStorage()
    {
        // readLine drops line terminators, so the lines are joined with no newline between them.
        StringBuilder sb = new StringBuilder();

        FileInputStream input = null;
        BufferedReader reader = null;
        
        try 
        {
            // A missing file throws FileNotFoundException, which is caught below, so the result is
            // then an empty string.
            input = EmmaApplication.appContext.openFileInput(DATA_PRIVACY_HTML_LOCAL_NAME);
            
            reader = new BufferedReader(new InputStreamReader(input));
            
            String line;
            
            while ((line = reader.readLine()) != null)
                sb.append(line);
        }
        catch (IOException e)
        {
            Logger.error(TAG, "An error occurred while loading the data privacy from the internal storage.", e);
        }
        finally
        {
            // Both helpers accept null, so this is safe when opening the file failed before the
            // reader was created.
            closeInputStream(input);
            closeReader(reader);
        }
        
        return sb.toString();
    }
    
    /**
     * @return The path for the data privacy on the internal storage.
     */
    public String getInternalStoragePath()
    {
        String path = "file://" + EmmaApplication.appContext.getFilesDir().getAbsolutePath() + "/";
        return path;
    }
    
    /**
     * Checks the internal storage if the data privacy HTML file is available.
     * 
     * @return {@code true} if the HTML file is available, otherwise {@code false}
     */
    public boolean isInternalStorageDataPrivacyAvailable()
    {
        File dataPrivacyFile = new File(EmmaApplication.appContext.getFilesDir() + "/" + DATA_PRIVACY_HTML_LOCAL_NAME);
        File styleFile = new File(EmmaApplication.appContext.getFilesDir() + "/" + DATA_PRIVACY_CSS_LOCAL_NAME);
        File fontFile = new File(EmmaApplication.appContext.getFilesDir() + "/" + DATA_PRIVACY_FONT_LOCAL_NAME);
        
        return dataPrivacyFile.exists();
    }
    
    /**
     * @return The path to the data privacy on the assets.
     */
    public String getDataPrivacyPathFromAssets()
    {
        return "file:///android_asset/data_privacy/datenschutz.html";
    }

    private void downloadResourceToInternalStorage(String resourceLocation, String filename)
    {
        //----------------------------------------------------------------------
        // Check if we have a location.
        //----------------------------------------------------------------------
        if (TextUtils.isEmpty(resourceLocation))
            return;
        
        //----------------------------------------------------------------------
        // Load the stream and save the bytes to internal storage.
        //----------------------------------------------------------------------

        InputStream input = null;
        FileOutputStream outputStream = null;

        try
        {
            URL url = new URL(resourceLocation);
            input = url.openStream();

            if (input != null)
            {
                //--------------------------------------------------------------
                // Save the array to internal storage.
                //--------------------------------------------------------------

                outputStream = EmmaApplication.appContext.openFileOutput(filename, Context.MODE_PRIVATE);

                byte[] content = FileUtils.getBytesFromInputStream(input);

                if (content != null)
                    outputStream.write(content);
            }

            // This line is reached even when no stream was returned and nothing was written.
            Logger.debug(TAG, "Saving content to internal storage; from '" + resourceLocation + "' to '" + filename + "'.");
        }
        catch (IOException e)
        {
            // Failures are only logged, so one resource failing does not stop the caller from
            // fetching the others.
            Logger.error(TAG, "An error occurred while saving the content from '" + resourceLocation + "' to '" + filename + "'.", e);
        }
        finally
        {
            closeInputStream(input);
            closeOutputStream(outputStream);
        }
    }

    /**
     * Closes the specified stream.
     *
     * @param inputStream The input stream to close. Can be null.
     */
    private void closeInputStream(InputStream inputStream)
    {
        try
        {
            if (inputStream != null)
                inputStream.close();
        }
        catch (IOException e)
        {
            Logger.error(TAG, ERROR_STREAM_NOT_CLOSED, e);
        }
    }
    
    /**
     * Closes the specified stream.
     *
     * @param outputStream The output stream to close. Can be null.
     */
    private void closeOutputStream(OutputStream outputStream)
    {
        try
        {
            if (outputStream != null)
                outputStream.close();
        }
        catch (IOException e)
        {
            Logger.error(TAG, ERROR_STREAM_NOT_CLOSED, e);
        }
    }
    
    /**
     * Closes the specified reader.
     * 
     * @param reader The reader to close.
     */
    private void closeReader(Reader reader)
    {
        try
        {
            if (reader != null)
                reader.close();
        }
        catch (IOException e)
        {
            Logger.error(TAG, ERROR_STREAM_NOT_CLOSED, e);
        }
    }
}
