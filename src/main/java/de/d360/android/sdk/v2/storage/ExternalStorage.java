package de.d360.android.sdk.v2.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.zenleren.sdk.utils.D360Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * Provides access to the external storage
 */
public class ExternalStorage {


    public final static String DEVICE_ID = "deviceId";
    public final static String PERSON_ID = "personId";
    private final String mDataDir = "/.d360data";

    private SharedPreferences mSharedPreferences;
    private String mCustomerHash = "";

    private boolean mHasWritePermission = false;

    /**
     * Creates new ExternalStorage
     *
     * @param context Context
     * @param customerId Customer ID
     */
    public ExternalStorage(Context context, String customerId)
    {
        if (customerId != null)
        {
            String[] parts = customerId.split("-");
            if (parts.length >= 2)
            {
                // A customerId of "x-abc-y" gives the subdirectory "/abc". With no "-" or a null
                // id, no subdirectory is appended and all customers share the base data directory.
                mCustomerHash = "/" + parts[1];
            }
        }

        mSharedPreferences = context.getSharedPreferences("D360Preferences", android.content.Context.MODE_PRIVATE);

        int perm;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            perm = context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            D360Logger.i("(ExternalStorage#ExternalStorage) " + "Checking WRITE_EXTERNAL_STORAGE permission "  + "for Android Marshmallow +");
        } else {
            perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            D360Logger.i("(ExternalStorage#ExternalStorage) " + "Checking WRITE_EXTERNAL_STORAGE permission " + "(using Context.checkCallingOrSelfPermission)");
        }

        // The permission is checked only once, here. A grant or revoke after construction is not
        // seen by this instance. Both the readable and writable checks depend on this flag.
        this.mHasWritePermission = (perm == PackageManager.PERMISSION_GRANTED);

        D360Logger.i("(ExternalStorage#ExternalStorage) " + "Permission granted: " + this.mHasWritePermission);

    }

    /**
     * Checks if the file exists on the device
     *
     * @param fileName file name
     * @return true if exists, false otherwise
     */
    public boolean fileExists(String fileName)
    {

        boolean exists = false;

        if (isExternalStorageReadable())
        {
            File dir = new File(getAbsoluteDataDir());
            if (dir.exists())
            {
                File file = new File(dir, fileName);
                exists = file.exists();
            }
        }

        return exists;
    }

    /**
     * Save string to the file
     *
     * @param fileName file name
     * @param content string content
     */
    public void save(String fileName, String content)
    {
        save(fileName, content, true);
    }

    /**
     * Save string to the file
     *
     * @param fileName file name
     * @param content string content
     * @param altPut try to put in shared preferences as well
     */
    public void save(String fileName, String content, boolean altPut)
    {

        if (isExternalStorageWritable())
        {
            File dir = new File(getAbsoluteDataDir());
            boolean dirOK = dir.exists();
            if ( ! dirOK)
            {
                // mkdirs also creates missing parents. When it fails, nothing is written to
                // external storage, but the preferences copy below is still made.
                if (dir.mkdirs())
                {
                    dirOK = dir.exists();
                } else {
                    D360Logger.e("(ExternalStorage#save()) " + "Can't create new directory");
                }
            }

            if (dirOK)
            {
                File file = new File(dir, fileName);
                boolean fileOK = file.exists();
                if ( ! fileOK)
                {
                    try
                    {
                        // A false result is only logged. The FileOutputStream below still tries to
                        // create the file on its own.
                        if (!file.createNewFile())
                        {
                            D360Logger.e("(ExternalStorage#save()) " + "Can't create new file");
                        }
                    } catch (IOException e)
                    {
                        D360Logger.e("(ExternalStorage#save()) " + "IOException caught");
                    }
                }

                try
                {
                    // Opening without append truncates the file, so each save replaces the
                    // previous content entirely.
                    final FileOutputStream fos = new FileOutputStream(file);
                    final PrintWriter pw = new PrintWriter(fos);
                    pw.print(content);
                    pw.flush();
                    pw.close();
                    fos.close();
                } catch (FileNotFoundException ex)
                {
                    D360Logger.e("(ExternalStorage#save()) " + "Requested file not found");
                } catch (IOException ex)
                {
                    D360Logger.e("(ExternalStorage#save()) " + "Problem while writing file to storage");
                }
            }
        }

        // The preferences copy is written even when external storage is unavailable. That makes it
        // the fallback that read() uses.
        if (altPut)
        {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(fileName, content);
            editor.apply();
        }
    }

    /**
     * Read the contents of the file
     *
     * @param fileName file name
     * @param altTest read from the shared preferences as well if the file is not there
     * @return content of the file, null if the file doesn't exist
     */
    public String read(String fileName, boolean altTest)
    {

        String result = null;

        if (isExternalStorageReadable())
        {
            File dir = new File(getAbsoluteDataDir());

            if (dir.canRead())
            {
                File file = new File(dir, fileName);
                if (file.canRead())
                {
                    try
                    {
                        FileInputStream fis = new FileInputStream(file);
                        BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                        // Only the first line is read back. Content saved with line breaks loses
                        // everything after the first break.
                        result = br.readLine();
                        br.close();

                        // An empty first line is treated like a missing file, so the preferences
                        // fallback below still applies.
                        if (null != result && result.isEmpty())
                        {
                            result = null;
                        }

                    } catch (FileNotFoundException ex)
                    {
                        D360Logger.e("(ExternalStorage#read()) " + "Requested file not found");
                        result = null;
                    } catch (IOException ex)
                    {
                        D360Logger.e("(ExternalStorage#read()) " + "Problem while writing file to storage");
                        result = null;
                    }
                } else {
                    D360Logger.i("(ExternalStorage#read()) " + "File not readable: " + fileName);
                }

            } else {
                D360Logger.i("(ExternalStorage#read()) " + "Directory not found");
            }
        }

        // The fallback also runs when external storage is unreadable or the permission is missing,
        // not only when the file is absent.
        if (null == result && altTest)
        {
            result = mSharedPreferences.getString(fileName, null);

            if (result != null)
            {
                if (isExternalStorageWritable())
                {
                    // altPut is false because the value already came from preferences. This step
                    // only recreates the external file.
                    save(fileName, result, false);
                }
            }
        }

        return result;
    }

    /**
     * Read the contents of the file
     *
     * @param fileName file name
     * @return content of the file, null if the file doesn't exist
     */
    public String read(String fileName)
    {
        return read(fileName, true);
    }

    /**
     * Remove the file
     *
     * @param fileName File name
     * @return true if the file was successfully removed, false otherwise
     */
    public boolean remove(String fileName)
    {
        return remove(fileName, true);
    }

    /**
     * Remove the file
     *
     * @param fileName File name
     * @param altPut Try to remove from shared preferences as well
     * @return true if the file was successfully removed, false otherwise
     */
    public boolean remove(String fileName, boolean altPut)
    {
        boolean result = false;

        if (isExternalStorageWritable())
        {
            File dir = new File(getAbsoluteDataDir());
            File file = new File(dir, fileName);
            if (file.exists())
            {
                // The return value reflects only the file deletion. The preferences entry below is
                // removed also when the file is absent or storage is unwritable.
                result = file.delete();
            }
        }

        if (altPut)
        {
            if (mSharedPreferences.contains(fileName))
            {
                mSharedPreferences.edit().remove(fileName).apply();
            }
        }

        return result;
    }

    /**
     * The root directory of the external storage path
     *
     * @return absolute path to the root directory
     */
    public String getAbsoluteDataDir()
    {
        // The result has the form "<external root>/.d360data/abc". Every file name is resolved
        // inside this directory.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + mDataDir + mCustomerHash;
    }

    /* Checks if external storage is available for read and write */
    public Boolean isExternalStorageWritable()
    {
        return ( mHasWritePermission )
                ? Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                : false;
    }

    /* Checks if external storage is available to at least read */
    public Boolean isExternalStorageReadable()
    {
        // Reading also requires the write permission flag; there is no separate read check. A
        // read-only mount counts as readable.
        return ( mHasWritePermission )
                ? Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())
                : false;
    }
}
