package app.permission;

/**
 * Kinds of the vendor permission pages the reminder help opens.
 */
public final class PermissionConstants {

    /**
     * The auto-start (boot) management page.
     */
    public static final int BOOT_TYPE = 1;
}
