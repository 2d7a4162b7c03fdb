/*
 * Wraps a platform TLS socket factory so that each socket it creates, whether new or layered over
 * an existing socket, has only TLSv1.2 enabled. Cipher suite queries pass straight through to the
 * wrapped factory. createInstance builds one without throwing and returns null when the TLS
 * context cannot be set up.
 */
package com.zenleren.sdk.tracking.d360.http;

import com.zenleren.sdk.utils.D360Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class D360SSLSocketFactory extends SSLSocketFactory {
    public static final String LOG_PREFIX = "D360SSQLSocketFactory";

    public SSLSocketFactory mSSLSocketFactory;

    public D360SSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null arguments make the context use the default key managers, trust managers and source
        // of randomness.
        sslContext.init(null, null, null);
        this.mSSLSocketFactory = sslContext.getSocketFactory();
    }

    /**
     * Sockets that are not SSLSockets are returned as they are. For SSL sockets the enabled
     * protocol list is replaced rather than extended, so any other protocol the delegate had
     * enabled is switched off.
     */
    private Socket enableTLSOnSocket(Socket socket) {
        if (socket != null && socket instanceof SSLSocket) {
            ((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1.2"});
        }

        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.mSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.mSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return enableTLSOnSocket(this.mSSLSocketFactory.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTLSOnSocket(this.mSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLSOnSocket(this.mSSLSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(this.mSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSOnSocket(this.mSSLSocketFactory.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Callers must handle a null return, which happens when the TLS context is unavailable or
     * fails to initialise; the error is only logged.
     */
    public static D360SSLSocketFactory createInstance() {
        D360SSLSocketFactory sslFactory = null;

        try {
            sslFactory = new D360SSLSocketFactory();
        } catch (Exception e) {
            D360Logger.e("[" + LOG_PREFIX + "#createInstance()] Unable to instantiate the SSLSocketFactory: " + e.getMessage());
        }

        return sslFactory;
    }
}
