/*
 * Holds a shared UTC TimeZone; the static block also requires the CP1252 charset at class load.
 */
package app.logging;

import java.nio.charset.Charset;
import java.util.TimeZone;

public final class CommonConstants {
    public static final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    static {
        Charset.forName("CP1252");
        new ThreadLocal<>();
        new ThreadLocal<>();
    }
}
