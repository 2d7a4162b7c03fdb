/*
 * Prints a message in two steps. doInBackground merges the original header and message text into
 * HTML off the main thread, keeps it in mergedHtml and returns null. onPostExecute then passes
 * that HTML to an HtmlPrinter on the main thread, together with the drafts content URI and the
 * external-content flag.
 */
package de.meldalio.mail.util;

import de.meldalio.mail.database.Contract;
import android.content.Context;
import android.os.AsyncTask;

import de.meldalio.mail.model.messaging.MessageText;
import app.mail.core.util.HtmlPrinter;

public class EmmaPrintAsyncTask extends AsyncTask<String, String, String> {

    public final Context context;
    public final MessageText messageText;
    public final String originalHeader;
    public final boolean loadExternalContent;
    /**
     * AsyncTask calls doInBackground before onPostExecute, so this field is set before the printer
     * reads it.
     */
    public String mergedHtml;

    public EmmaPrintAsyncTask(Context ctx, MessageText mp, String originalHeader, boolean loadExternalContent) {
        this.context = ctx;
        this.messageText = mp;
        this.originalHeader = originalHeader;
        this.loadExternalContent = loadExternalContent;
    }

    @Override
    public String doInBackground(String... params) {
        mergedHtml = HtmlUtilities.mergePrint(originalHeader, messageText);
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        HtmlPrinter printer = new HtmlPrinter(Contract.Messages.Drafts.CONTENT_URI.toString(), mergedHtml, context, loadExternalContent);
        printer.print();
    }

}
