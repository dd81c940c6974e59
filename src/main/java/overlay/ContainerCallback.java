/*
 * Callback contract with show and hide hooks and a supplier of the content view.
 */
package overlay;

import android.view.View;

public interface ContainerCallback {
    void onShow();

    void onHide();

    View getContentView();
}
