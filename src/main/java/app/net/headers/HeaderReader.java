package app.net.headers;

import source.ByteSource;

import text.TextUtil;

import java.io.EOFException;

import http.HeaderList;

public final class HeaderReader {
    public final ByteSource source;
    public long limit;

    public HeaderReader(ByteSource source) {
        this.source = source;
        // Budget of 262144 characters (256 KiB) for the whole header block; each line read is
        // capped by what remains.
        this.limit = 262144;
    }

    public final HeaderList readHeaders() throws EOFException {
        HeaderList.Builder builder = new HeaderList.Builder();
        while (true) {
            String readUtf8LineStrict = this.source.readLine(this.limit);
            this.limit -= readUtf8LineStrict.length();
            // An empty line ends the header block.
            if (readUtf8LineStrict.length() == 0) {
                return builder.build();
            }
            int indexOfChar = TextUtil.indexOfChar(readUtf8LineStrict, ':', 1, false, 4);
            if (indexOfChar != -1) {
                String substring = readUtf8LineStrict.substring(0, indexOfChar);
                String substring2 = readUtf8LineStrict.substring(indexOfChar + 1);
                builder.add(substring, substring2);
            } else {
                // A line with no separating colon is kept under an empty name, after one leading
                // colon is dropped.
                if (readUtf8LineStrict.charAt(0) == ':') {
                    readUtf8LineStrict = readUtf8LineStrict.substring(1);
                }
                builder.add("", readUtf8LineStrict);
            }
        }
    }
}
