/*
 * FrameLayout carrying a HashMap from integer ids to views; the map starts empty and is not filled
 * in this class, and the lint suppression silences the SparseArray suggestion.
 */
package overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

public final class SparseViewLayout extends FrameLayout {
    @SuppressLint("UseSparseArrays")
    public final HashMap<Integer, View> viewsById = new HashMap<>();

    public SparseViewLayout(Context context) {
        super(context);
    }
}
