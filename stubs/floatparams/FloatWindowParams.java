package floatparams;

import floatwindow.FloatWindowLayoutMode;
import kotlin.Pair;
import popup.FloatViewCallbackListener;
import popup.PopupConfig;

/**
 * Stand-in for EasyFloat's FloatConfig (com.lzf.easyfloat, not served by any registry): the
 * settings of one floating window. Only the fields the app sets.
 */
public final class FloatWindowParams {
    public int layoutRes;
    public FloatViewCallbackListener clickListener;
    public int showPattern;
    public FloatWindowLayoutMode layoutMode = FloatWindowLayoutMode.DEFAULT;
    public String tag;
    public boolean draggable;
    public int gravity;
    public Pair<Integer, Integer> dragRange = new Pair<>(0, 0);
    public int anchorGravity;
    public PopupConfig listeners;
    public boolean showOnStart = true;
}
