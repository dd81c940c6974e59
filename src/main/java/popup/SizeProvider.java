/*
 * Contract that measures a size from a Context and returns it as an int.
 */
package popup;

import android.content.Context;

public interface SizeProvider {
    int measureSize(Context context);
}
