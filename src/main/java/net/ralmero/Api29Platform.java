/*
 * Adapts OkHttp's Platform hooks to Android. At construction it builds an ordered list of socket
 * adapters, keeping only those that report support on this device. TLS extension setup and
 * protocol lookup go to the first adapter in that list that recognises the given socket, and do
 * nothing, or return null, when none does. Certificate chain cleaning uses Android's
 * X509TrustManagerExtensions when the trust manager allows it. Cleartext permission is decided by
 * the system network security policy.
 */
package net.ralmero;

import android.annotation.SuppressLint;
import android.net.http.X509TrustManagerExtensions;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.platform.android.Android10SocketAdapter;
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner;
import okhttp3.internal.platform.android.AndroidSocketAdapter;
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter;
import okhttp3.internal.platform.android.ConscryptSocketAdapter;
import okhttp3.internal.platform.android.DeferredSocketAdapter;
import okhttp3.internal.platform.android.SocketAdapter;
import okhttp3.internal.tls.CertificateChainCleaner;

public final class Api29Platform extends Platform {
    /**
     * True only when Platform.Companion.isAndroid() holds and the SDK level is at least 29.
     */
    public static final boolean isSupported = Platform.Companion.isAndroid() && Build.VERSION.SDK_INT >= 29;

    /**
     * Filled once in the constructor. Its order sets priority: the Android 10 adapter, then the
     * Play provider, Conscrypt and BouncyCastle adapters.
     */
    public final ArrayList socketAdapters;

    public Api29Platform() {
        boolean isAndroid = Platform.Companion.isAndroid();
        // On an SDK below 29 the first entry is null, and listOfNotNull drops it. The remaining
        // three candidates are DeferredSocketAdapters built from their providers' factories.
        List candidates = CollectionsKt.listOfNotNull(new SocketAdapter[]{(!(isAndroid && Build.VERSION.SDK_INT >= 29) || !isAndroid) ? null : new Android10SocketAdapter(), new DeferredSocketAdapter(AndroidSocketAdapter.Companion.getPlayProviderFactory()), new DeferredSocketAdapter(ConscryptSocketAdapter.Companion.getFactory()), new DeferredSocketAdapter(BouncyCastleSocketAdapter.Companion.getFactory())});
        ArrayList arrayList = new ArrayList();
        Iterator it = candidates.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            Collection collection = arrayList;
            if (!hasNext) {
                this.socketAdapters = (ArrayList) collection;
                return;
            }
            Object element = it.next();
            // Drops candidates whose isSupported() is false, so later lookups never try an adapter
            // this device cannot serve.
            if (((SocketAdapter) element).isSupported()) {
                arrayList.add(element);
            }
        }
    }

    @Override
    public final CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        // Kotlin's check throws NullPointerException on a null trust manager before any work is
        // done.
        Intrinsics.checkNotNullParameter(trustManager, "trustManager");
        try {
            X509TrustManagerExtensions x509TrustManagerExtensions = new X509TrustManagerExtensions(trustManager);
            if (x509TrustManagerExtensions != null) {
                return new AndroidCertificateChainCleaner(trustManager, x509TrustManagerExtensions);
            }
            return null;
        } catch (IllegalArgumentException unused) {
            return super.buildCertificateChainCleaner(trustManager);
        }
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sslSocket, String str, List protocols) {
        Object next;
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        // Linear search that stops at the first adapter whose matchesSocket accepts the socket, so
        // earlier adapters in socketAdapters win.
        Iterator it = this.socketAdapters.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            } else {
                next = it.next();
                if (((SocketAdapter) next).matchesSocket(sslSocket)) {
                    break;
                }
            }
        }
        SocketAdapter adapter = (SocketAdapter) next;
        // If no adapter matches the socket, TLS extensions are left unconfigured and no error is
        // raised.
        if (adapter != null) {
            adapter.configureTlsExtensions(sslSocket, str, protocols);
        }
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) {
        Object next;
        Iterator it = this.socketAdapters.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((SocketAdapter) next).matchesSocket(sslSocket)) {
                break;
            }
        }
        SocketAdapter adapter = (SocketAdapter) next;
        if (adapter != null) {
            return adapter.getSelectedProtocol(sslSocket);
        }
        // A null result means no adapter recognised the socket, the same value as "no protocol
        // negotiated".
        return null;
    }

    @Override
    @SuppressLint({"NewApi"})
    public final boolean isCleartextTrafficPermitted(String hostname) {
        Intrinsics.checkNotNullParameter(hostname, "hostname");
        // The answer comes from the app's system network security configuration for this host
        // name.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }
}
