/*
 * Pairs an OkHttp Request with its Response, neither of which is checked for null.
 */
package net.jalvovia;

import okhttp3.Response;
import okhttp3.Request;
import kotlin.jvm.internal.Intrinsics;

public final class RequestPair {
    public final Request request;
    public final Response response;

    public static final class PendingRequest {
        public final Request request;

        /**
         * Rejects a null request with an exception from the Kotlin runtime check.
         */
        public PendingRequest(long sequenceNumber, Request request) {
            Intrinsics.checkNotNullParameter(request, "request");
            this.request = request;
        }
    }

    public RequestPair(Request apiRequest, Response apkResponse) {
        this.request = apiRequest;
        this.response = apkResponse;
    }
}
