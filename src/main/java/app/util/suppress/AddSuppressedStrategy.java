/*
 * Attaches a suppressed exception to its cause. It calls Throwable.addSuppressed directly unless
 * the SDK level in SdkVersion.sdkInt is below 19, in which case the inherited fallback handles it.
 * sdkInt is computed once when SdkVersion is initialized and is null off Android, so the direct
 * call is used there.
 */
package app.util.suppress;

import kotlin.internal.PlatformImplementations;

public class AddSuppressedStrategy extends PlatformImplementations {

    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        Integer sdkVersion = SdkVersion.sdkInt;
        // Example: sdkInt 18 takes the superclass path, while 21 or null calls
        // cause.addSuppressed.
        boolean isSdkVersionLow = sdkVersion != null && sdkVersion.intValue() < 19;
        if (isSdkVersionLow) {
            super.addSuppressed(cause, exception);
        } else {
            cause.addSuppressed(exception);
        }
    }

    // 通过反射读取 SDK_INT，读取失败或值不大于 0 时为 null
    public static final class SdkVersion {
        public static final Integer sdkInt;

        static {
            Integer version;
            try {
                Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    version = (Integer) value;
                } else {
                    version = null;
                }
            } catch (Throwable e) {
                version = null;
            }
            sdkInt = version != null && version.intValue() > 0 ? version : null;
        }
    }
}
