/*
 * Wraps the print document adapter that a WebView builds for a named job and forwards each print
 * framework callback to it unchanged. The only added step comes at the end: once the wrapped
 * adapter has finished, the caller's onFinished runs.
 */
package app.print

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.webkit.WebView

/**
 * Prints what a WebView shows, through the WebView's own print adapter, and calls onFinished once
 * the print job is done with it.
 */
class WebViewPrintAdapter(
    webView: WebView,
    jobName: String,
    private val onFinished: () -> Unit
) : PrintDocumentAdapter() {

    /**
     * Created once, when the wrapper is constructed, so the same WebView adapter serves every
     * layout and write pass.
     */
    private val delegate: PrintDocumentAdapter = webView.createPrintDocumentAdapter(jobName)

    override fun onStart() {
        delegate.onStart()
    }

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes?,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback?,
        extras: Bundle?
    ) {
        delegate.onLayout(oldAttributes, newAttributes, cancellationSignal, callback, extras)
    }

    override fun onWrite(
        pages: Array<out PageRange>?,
        destination: ParcelFileDescriptor?,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback?
    ) {
        delegate.onWrite(pages, destination, cancellationSignal, callback)
    }

    override fun onFinish() {
        delegate.onFinish()
        // Runs after the delegate's onFinish returns; if that call throws, onFinished is skipped.
        onFinished()
    }
}
