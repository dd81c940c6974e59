/*
 * Single-method callback that receives each MotionEvent passed to it.
 */
package popup;

import android.view.MotionEvent;

public interface TouchListener {
  void onTouchEvent(MotionEvent motionEvent);
}
