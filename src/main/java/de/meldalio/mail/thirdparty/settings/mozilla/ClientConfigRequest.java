/*
 * Fetches a provider configuration document over HTTP with Volley and reduces it to a single
 * AppConfig for the listener. MozillaConfigParser turns the response bytes into a ClientConfig.
 * Then each provider's server configs are sorted best status first, and the first IMAP and first
 * SMTP entry form that provider's AppConfig. The best-ranked AppConfig across all providers is
 * delivered. Network and parse failures go through ErrorListener, which delivers
 * AppConfig.unknownConfig instead, so a non-null listener gets an AppConfig on success and on
 * failure.
 */
package de.meldalio.mail.thirdparty.settings.mozilla;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import mail.telekom.de.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClientConfigRequest extends Request<ClientConfig> {
    /**
     * A shared stateless comparator that ranks UNKNOWN below UNSUPPORTED below SUPPORTED; callers
     * sort with its reverse to put the best first.
     */
    public final static Comparator<WithStatus> WITH_STATUS_COMPARATOR = new WithStatusComparator();
    public final Response.Listener<AppConfig> listener;

    public ClientConfigRequest(final String url, final Response.Listener<AppConfig> listener) {
        super(Method.GET, url, new ErrorListener(listener));
        this.listener = listener;
    }

    private AppConfig getBestAppConfig(final EmailProvider emailProvider) {
        final List<MailServerConfig> mailServerConfigs = new ArrayList<>(emailProvider.getMailServerConfigs());
        // the comparator orders SUPPORTED last, so sort in reverse to have the best config first
        Collections.sort(mailServerConfigs, Collections.reverseOrder(WITH_STATUS_COMPARATOR));
        // Collections.sort is stable, so among configs of equal status the first in document order
        // wins, and a protocol with no entry falls back to an UNKNOWN config.
        final MailServerConfig storageConfig = getFirstConfig(mailServerConfigs, Protocol.IMAP);
        final MailServerConfig transportConfig = getFirstConfig(mailServerConfigs, Protocol.SMTP);
        final String displayName = emailProvider.getDisplayName();
        return new AppConfig(displayName, storageConfig, transportConfig);
    }

    private MailServerConfig getFirstConfig(final Collection<MailServerConfig> mailServerConfigs,
                                            final Protocol protocol) {
        for (MailServerConfig config : mailServerConfigs) {
            if (config.getProtocol() == protocol) {
                return config;
            }
        }
        return MailServerConfig.unknownConfig(protocol);
    }

    @Override
    public Response<ClientConfig> parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            final ClientConfig clientConfig = MozillaConfigParser.parseClientConfig(
                    new InputStreamReader(new ByteArrayInputStream(response.data),
                            HttpHeaderParser.parseCharset(response.headers)));
            result = Response.success(clientConfig, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | ParserException e) {
            // ParseError hands the failure to ErrorListener; UnsupportedEncodingException comes
            // from the InputStreamReader constructor when the charset name is unknown.
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    public void deliverResponse(ClientConfig response) {
        if (listener == null) {
            return;
        }
        final List<AppConfig> appConfigs = new ArrayList<>();
        for (EmailProvider emailProvider : response.getEmailProviders()) {
            final AppConfig bestAppConfig = getBestAppConfig(emailProvider);
            appConfigs.add(bestAppConfig);
        }
        // Ranks providers by the combined status from AppConfig.getStatus, so a provider with both
        // servers SUPPORTED beats one whose SMTP side is UNKNOWN; with no providers the listener
        // still gets unknownConfig.
        Collections.sort(appConfigs, Collections.reverseOrder(WITH_STATUS_COMPARATOR));
        final AppConfig bestConfig = appConfigs.isEmpty() ?
                AppConfig.unknownConfig() :
                appConfigs.get(0);
        listener.onResponse(bestConfig);
    }

    public static class ErrorListener implements Response.ErrorListener {
        public final static String TAG = ErrorListener.class.getSimpleName();
        public final Response.Listener<AppConfig> listener;

        public ErrorListener(final Response.Listener<AppConfig> listener) {
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.error(TAG, "Failed to retrieve app configuration", error);
            if (listener != null) {
                listener.onResponse(AppConfig.unknownConfig());
            }
        }
    }
}
