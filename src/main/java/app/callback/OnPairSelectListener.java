/*
 * Callback reporting a selected line and column, along with a LocalDate for that selection.
 */
package app.callback;

import org.joda.time.LocalDate;

public interface OnPairSelectListener {

    void onSelected(int line, int column, LocalDate date);

}
