/*
 * Configures and reads ALPN through the standard JDK SSLSocket API. isAvailable records whether
 * that API is present, judged from the Java specification version or, when the version is not a
 * plain integer, by reflection. Protocol names are written into the socket's SSL parameters, and
 * the negotiated protocol is read back, with "none" reported as null.
 */
package net.ralmero;

import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.internal.platform.Platform;

public final class JdkAlpnPlatform extends Platform {
    public static final boolean isAvailable;

    static {
        Integer version;
        String property = System.getProperty("java.specification.version");
        if (property != null) {
            // toIntOrNull gives null for a non-integer version. For example, "11" becomes 11, so
            // isAvailable is true, while "1.8" becomes null and falls through to the reflection
            // probe.
            version = StringsKt.toIntOrNull(property);
        } else {
            version = null;
        }
        boolean z = false;
        if (version != null) {
            if (version.intValue() >= 9) {
                z = true;
            }
        } else {
            try {
                // Used only when the version could not be parsed. The presence of
                // SSLSocket.getApplicationProtocol decides availability, and its absence leaves
                // the flag false.
                SSLSocket.class.getMethod("getApplicationProtocol");
                z = true;
            } catch (NoSuchMethodException unused) {
            }
        }
        isAvailable = z;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sslSocket, String str, List protocols) {
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        SSLParameters sslParameters = sslSocket.getSSLParameters();
        List names = Platform.Companion.alpnProtocolNames(protocols);
        sslParameters.setApplicationProtocols((String[]) names.toArray(new String[0]));
        // Changes to the parameters object reach the socket only once it is set back here.
        // Skipping this call would leave ALPN unconfigured.
        sslSocket.setSSLParameters(sslParameters);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        try {
            String applicationProtocol = sslSocket.getApplicationProtocol();
            // The JDK gives null before the protocol is known and an empty string when ALPN was
            // not used. Both are reported as null.
            if (applicationProtocol == null || Intrinsics.areEqual(applicationProtocol, "")) {
                return null;
            }
            return applicationProtocol;
        } catch (UnsupportedOperationException unused) {
            return null;
        }
    }
}
