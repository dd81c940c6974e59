package app.listener;

/**
 * Receives one int, such as the index of the page shown in the media preview.
 */
public interface IntCallback {
    void onValue(int value);
}
