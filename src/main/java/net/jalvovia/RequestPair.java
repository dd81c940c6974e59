package net.jalvovia;

import ne.d0_2;
import ne.y_2;
import kotlin.jvm.internal.Intrinsics;

public final class RequestPair {
    public final y_2 request;
    public final d0_2 response;

    public static final class PendingRequest {
        public final y_2 request;

        public PendingRequest(long sequenceNumber, y_2 request) {
            Intrinsics.checkNotNullParameter(request, "request");
            this.request = request;
        }
    }

    /**
     * Both values are stored as given, with no null check.
     */
    public RequestPair(y_2 apiRequest, d0_2 apkResponse) {
        this.request = apiRequest;
        this.response = apkResponse;
    }
}
