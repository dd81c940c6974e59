/*
 * Closes a resource without propagating failures: null is ignored, and any close exception is
 * logged with type 7 instead.
 */
package app.logging;

import java.io.Closeable;

public final class ResourceCloser {
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }

        try {
            c.close();
        } catch (Exception e) {
            String message = "Unable to close resource: " + e;
            logger.log(7, message, e);
        }
    }

    public static final Logger logger = LoggerFactory.getLogger(ResourceCloser.class);
}
