/*
 * A Parcelable that also gives a title, local and remote file names, and bounds as a Rect.
 */
package app.model;

import android.graphics.Rect;
import android.os.Parcelable;

public interface BoundedParcelable extends Parcelable {

    String getTitle();

    String getLocalFileName();

    String getRemoteFileName();

    Rect getBounds();
}
