/*
 * Shows data privacy text in a WebView inside an AlertDialog that has a single close button. The
 * DataPrivacyManager is injected from the hosting activity's object graph, in onCreateDialog if it
 * is still null and again in onActivityCreated. With a network connection an online page is
 * loaded. Otherwise the manager supplies either HTML from internal storage or an assets path. A
 * custom WebViewClient shows a floating error when a load fails and intercepts every link: the
 * settings link dismisses the dialog, and any other URL is loaded in the same view.
 */
package de.meldalio.mail.tracking.tcf

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import de.meldalio.mail.R
import de.meldalio.mail.util.DataPrivacyManager
import de.meldalio.mail.util.PopupFactory

import de.meldalio.mail.dagger.Injectable
import de.meldalio.mail.dagger.ObjectGraphProvider
import de.meldalio.mail.util.NetworkUtils

import javax.inject.Inject

/**
 * Dialog that shows the data privacy information in a WebView.
 * A settings link inside the page closes the dialog.
 */
class TCFPrivacyWebViewDialog: DialogFragment(), Injectable {

    /**
     * Stays null until injection runs; while it is null the offline branch below loads nothing.
     */
    @Inject
    var dataPrivacyManager: DataPrivacyManager? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            // The cast fails for any host activity that does not implement ObjectGraphProvider,
            // and the catch below rethrows that failure with the original exception kept as its
            // cause.
            val app: ObjectGraphProvider = requireActivity() as ObjectGraphProvider
            app.injectFromObjectGraph(this)
        } catch (exc: ClassCastException) {
            throw IllegalArgumentException(TCFPrivacyWebViewDialog::class.java.simpleName +
                    " can only be attached to " +
                    ObjectGraphProvider::class.java.simpleName, exc)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The safe cast never throws here; a host that is not a provider is skipped silently,
        // leaving the manager null.
        if (dataPrivacyManager == null) (requireActivity() as? ObjectGraphProvider)?.injectFromObjectGraph(this)

        // Inflated without a parent because the AlertDialog receives the view through setView.
        val dialogView: View? =
                LayoutInflater.from(requireActivity()).inflate(R.layout.webview_fragment_layout, null)


        dialogView?.apply{
            // The non-null assertion throws if the layout has no view with this id.
            val generalWebView : WebView = dialogView.findViewById(R.id.general_web_view)!!
            // Load the online version when a connection is available, otherwise the local copy
            if(NetworkUtils.isNetworkAvailable(requireContext())) {
                generalWebView.loadUrl("https://privacy.example/redirects/emailapp_android_datenschutz-r4")
            } else {
                // If the manager is null while offline, the WebView stays blank.
                dataPrivacyManager?.let {
                if(it.isInternalStorageDataPrivacyAvailable()){
                    // Using the storage path as the base URL lets relative links in the stored
                    // HTML resolve against that folder; null means no history URL.
                    generalWebView.loadDataWithBaseURL(
                            it.internalStoragePath,
                            it.dataPrivacyHtmlFromInternalStorage,
                            "text/html",
                            "UTF-8",
                            null)
                } else {
                    generalWebView.loadUrl(it.dataPrivacyPathFromAssets)
                }
               }
            }
        }

        val localBuilder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        // The close button only dismisses the dialog; nothing else is cleaned up.
        localBuilder.setView(dialogView)
            .setPositiveButton(R.string.close,
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })

        val webViewDialog: AlertDialog = localBuilder.create()
        dialogView?.apply {
            val webView: WebView = dialogView.findViewById(R.id.general_web_view)!!
            webView.webViewClient = object:WebViewClient() {
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError){
                    super.onReceivedError(view, request, error)
                    // This callback can fire for each failed resource request, not just the main
                    // page, so the popup may be requested several times for one page.
                    PopupFactory.showFloatingError(requireActivity(), true, isAdded, "mail-app.general_web_view", R.string.error_generic_no_internet)
                }

                // Returning true for every URL means the WebView never navigates on its own; the
                // else branch starts each load again explicitly.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {

                    request.url?.let {
                        // This is an exact string match, so the same link with a query string or a
                        // trailing slash is loaded in the view instead of closing it.
                        if (it.toString().contentEquals("exampleapp://settings/dataprivacy")) {
                            // The settings link closes this dialog
                            webViewDialog.dismiss()
                        } else {
                            // Otherwise we load the link in this view
                            view.loadUrl(it.toString())
                        }
                    }

                    //Returning true tells Android the link was already handled above.
                    //If you return true and do nothing in addition, the user will not be able to click on any links in the WebView.
                    return true
                }
            }
        }
        return webViewDialog
    }

    /**
     * Returns null, so the dialog's own content view is the only UI.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    companion object {
        /**
         * The fully qualified class name, exposed as a static Java field.
         */
        @JvmField
        val TAG = TCFPrivacyWebViewDialog::class.java.name
        /**
         * Takes no arguments and sets no arguments bundle on the fragment.
         */
        @JvmStatic
        fun newInstance(): TCFPrivacyWebViewDialog {
            return TCFPrivacyWebViewDialog()
        }
    }
}
