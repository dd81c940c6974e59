/*
 * Parses an HTTP header block from a buffered source into okhttp Headers, line by line until the
 * first empty line. The limit budget of 262144 chars is shared across all lines and all calls on
 * one instance.
 */
package app.net.headers;

import okio.BufferedSource;

import kotlin.text.StringsKt;

import java.io.IOException;

import okhttp3.Headers;

public final class HeaderReader {
    public final BufferedSource source;
    public long limit;

    public HeaderReader(BufferedSource source) {
        this.source = source;
        this.limit = 262144;
    }

    public final Headers readHeaders() throws IOException {
        Headers.Builder builder = new Headers.Builder();
        while (true) {
            String readUtf8LineStrict = this.source.readUtf8LineStrict(this.limit);
            // readUtf8LineStrict fails when no line end comes within the remaining budget, so
            // lowering it here caps the block as a whole rather than each line.
            this.limit -= readUtf8LineStrict.length();
            if (readUtf8LineStrict.length() == 0) {
                return builder.build();
            }
            // Searching from index 1 keeps a leading colon from being the separator: "::a" gives
            // name ":" and value "a".
            int indexOfChar = StringsKt.indexOf(readUtf8LineStrict, ':', 1, false);
            if (indexOfChar != -1) {
                String substring = readUtf8LineStrict.substring(0, indexOfChar);
                String substring2 = readUtf8LineStrict.substring(indexOfChar + 1);
                builder.addLenient$okhttp(substring, substring2);
            } else {
                // With no later colon, ":x" is stored as value "x" under an empty name.
                if (readUtf8LineStrict.charAt(0) == ':') {
                    readUtf8LineStrict = readUtf8LineStrict.substring(1);
                }
                builder.addLenient$okhttp("", readUtf8LineStrict);
            }
        }
    }
}
