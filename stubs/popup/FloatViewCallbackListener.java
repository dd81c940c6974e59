package popup;

import android.view.View;

/**
 * Stand-in for EasyFloat's OnInvokeView (com.lzf.easyfloat, not served by any registry): called
 * with the floating window's view once it is inflated.
 */
public interface FloatViewCallbackListener {
    void onViewCreated(View view);
}
