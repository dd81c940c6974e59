package app.camera;

/**
 * Tap on the camera view's left (return) button.
 */
public interface LeftClickListener {
    void onLeftClick();
}
