/*
 * Prints an email's HTML through the Android print framework. printMail loads the HTML into an
 * offscreen WebView with scripts, file access, geolocation and form saving off, and network loads
 * blocked unless loadExternalContent is set. When the page finishes loading, createWebPrintJob
 * hands the WebView's print adapter to PrintManager under a randomized job name.
 */
package de.meldalio.mail.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.R;
import de.meldalio.mail.database.Contract;

import java.security.SecureRandom;

class EmmaPrintManager {
	/**
	 * Base URL for the HTML, so relative references resolve against the attachments content URI.
	 */
	private static final String BASE_URL =  Contract.Attachments.CONTENT_URI.toString();
     private static final String TAG = EmmaPrintManager.class.getSimpleName();
     
     private final Context context;
	
     private final String html;
     private boolean loadExternalContent = false;
     public EmmaPrintManager(String html, Context context, boolean loadExternalContent) {
         this.context = context;
         this.html = html;
         this.loadExternalContent = loadExternalContent;
     }
     
     public void printMail() {
         final WebView webView = new WebView(context);
         final WebSettings settings = webView.getSettings();
		 settings.setJavaScriptEnabled(false);
		 settings.setJavaScriptCanOpenWindowsAutomatically(false);
		 settings.setAllowFileAccess(false);
		 settings.setGeolocationEnabled(false);
		 settings.setSaveFormData(false);
         settings.setBlockNetworkLoads(!loadExternalContent);
         webView.setWebViewClient(new WebViewClient() {
         	@Override
         	public boolean shouldOverrideUrlLoading(WebView view, String url) {
         		// Returning false lets the WebView load navigations itself instead of passing them
         		// to another app.
         		return false;
         	}
	             @Override
	             public void onPageFinished(WebView view, String url) {
	                 LogWrapper.i(TAG, "page finished loading " + url);
	        		// PrintManager.print needs an Activity context, and a finishing Activity skips
	        		// printing.
	        		if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                        createWebPrintJob(view);
		         	}
	             }
         });
         webView.loadDataWithBaseURL(BASE_URL, html, "text/HTML", "UTF-8", null);
     }
     
     /**
      * Creates a PrintJob of WebView
      * 
      * @param webView
      *     WebView to print
      */
     @TargetApi(Build.VERSION_CODES.KITKAT)
     private void createWebPrintJob(WebView webView) {
	 // Printing a WebView needs API 19; older devices do nothing.
	 if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.KITKAT) {
         // Get a PrintManager instance
         PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
         // A random suffix gives each job a distinct name, e.g. "_482913".
         String jobName = "_" + new SecureRandom().nextInt();
         final PrintDocumentAdapter printAdapter;
         // The overload taking a document name exists only from API 21.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             printAdapter = webView.createPrintDocumentAdapter("Email " + jobName);
         } else {
             printAdapter = webView.createPrintDocumentAdapter();
         }

         // Create a print job with name and adapter instance
         printManager.print(context.getString(R.string.app_name) + "_Email" + jobName,
                            printAdapter, new PrintAttributes.Builder().build());
		}
     }
}
