/*
 * Checks a hostname by first reading TokenAuthenticator.client, which forces that class to
 * initialize, then returning the platform default HttpsURLConnection verifier's verdict.
 */
package app.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        // Reading the field makes sure its owner class is initialized.
        TodoApi client = TokenAuthenticator.client;
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
