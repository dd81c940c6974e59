package floatwindow;

/**
 * Stand-in for EasyFloat's SidePattern (com.lzf.easyfloat, not served by any registry): how a
 * floating window settles after a drag. Only the values the app names.
 */
public enum FloatWindowLayoutMode {
    DEFAULT,
    RESULT_HORIZONTAL
}
