/*
 * Callback reporting a selected position and value, along with the list it came from.
 */
package app.callback;

import java.util.ArrayList;

public interface OnListSelectListener {

    void onSelected(int position, int value, ArrayList list);

}
