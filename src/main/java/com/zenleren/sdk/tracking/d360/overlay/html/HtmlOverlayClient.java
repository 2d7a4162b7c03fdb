/*
 * Downloads an overlay's HTML before it is shown and wraps the outcome in an
 * OverlayPreloadDataResult. preloadOverlay sends one GET to the definition's URL through
 * HttpExecutor. On success it stores the body as text together with the URL the content came from.
 * A missing definition, an I/O failure or an unsuccessful response each set an error message on
 * the result instead.
 */
package com.zenleren.sdk.tracking.d360.overlay.html;

import android.content.Context;

import com.zenleren.sdk.tracking.d360.http.D360SSLSocketFactory;
import com.zenleren.sdk.tracking.d360.http.HttpExecutor;
import com.zenleren.sdk.tracking.d360.http.Request;
import com.zenleren.sdk.tracking.d360.http.Response;
import com.zenleren.sdk.tracking.d360.overlay.OverlayDefinitionLoader;
import com.zenleren.sdk.tracking.d360.overlay.models.Overlay;
import com.zenleren.sdk.tracking.d360.overlay.models.OverlayDefinitionHtml;
import com.zenleren.sdk.tracking.d360.overlay.models.OverlayPreloadDataResult;
import com.zenleren.sdk.utils.D360Logger;

import java.io.IOException;

/**
 * this client is used as a {@link OverlayDefinitionLoader} for Html based overlay definition
 * the class will get the preload data for a given overlay 
 */
public class HtmlOverlayClient implements OverlayDefinitionLoader {
    /**
     * The context is passed to the new HttpExecutor built on each preload call.
     */
    public Context mContext;

    public HtmlOverlayClient(Context context) {
        mContext = context;
    }

    @Override
    public OverlayPreloadDataResult preloadOverlay(Overlay overlay) {
        OverlayPreloadDataResult result = new OverlayPreloadDataResult();
        // Casting null yields null, so a missing definition reaches the error branch below. A
        // definition that is present must be an OverlayDefinitionHtml.
        OverlayDefinitionHtml definition = (OverlayDefinitionHtml)overlay.getDefinition();

        if (definition != null) {
            Request request = new Request();
            request.setMethod("GET");
            request.setUrl(definition.getUrl());

            HttpExecutor executor = new HttpExecutor(mContext, D360SSLSocketFactory.createInstance());
            Response httpResponse = null;
            try {
                // An IOException leaves httpResponse null, so the result gets the null-response
                // message and the exception text only goes to the log.
                httpResponse = executor.execute(request);
            }
            catch (IOException e) {
                D360Logger.d("[HtmlOverlayClient#preloadOverlay()] Unable to download the overlay. Message: " + e.getMessage());
            }

            if (httpResponse != null) {
                int responseCode = httpResponse.getStatusCode();
                if (httpResponse.isSuccess()) {
                    // The body bytes are decoded with the platform default charset.
                    result.setData(new String(httpResponse.getContent()));
                    // The base URL is where the content actually came from: the redirect target
                    // when redirected, otherwise the requested URL, so relative paths in the
                    // stored HTML resolve against the right location.
                    if (httpResponse.isRedirected()) {
                        result.setBaseUrl(httpResponse.getTargetUrl());
                    }
                    else {
                        result.setBaseUrl(httpResponse.getOriginalUrl());
                    }
                }
                else {
                    result.setErrorMessage("The Request has failed. Response code: " + responseCode);
                }
            }
            else {
                result.setErrorMessage("The Http response is null");
            }
        } else {
            result.setErrorMessage("The Overlay doesn't have a definition.");
        }

        return result;
    }
}
