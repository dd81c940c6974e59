/*
 * Declares two no-argument callbacks, one for a negative answer and one for a positive answer.
 */
package app.repeat;

public interface DialogListener {
    void onNegative();

    void onPositive();
}
