/*
 * Single-method contract that builds a ValueAnimator for a view from its window layout params,
 * WindowManager and FloatWindowLayoutMode.
 */
package popup;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

import floatwindow.FloatWindowLayoutMode;

public interface AnimatorFactory{
    ValueAnimator createAnimator(
            View v,
            WindowManager.LayoutParams params,
            WindowManager wm,
            FloatWindowLayoutMode layoutMode
    );
}
