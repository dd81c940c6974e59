package app.camera;

import android.util.Size;

/**
 * Picks a camera output size for a portrait screen.
 */
public final class SizeSelector {

    private SizeSelector() {
    }

    /**
     * The largest size whose short side fits the screen width and whose short/long ratio is one of
     * the given ratios (tried in order); null when none matches.
     */
    public static Size chooseOptimalSize(Size[] sizes, int screenWidth, float[] ratios) {
        if (sizes == null) {
            return null;
        }
        for (float ratio : ratios) {
            Size best = null;
            for (Size size : sizes) {
                int shortSide = Math.min(size.getWidth(), size.getHeight());
                int longSide = Math.max(size.getWidth(), size.getHeight());
                if (longSide == 0 || shortSide > screenWidth) {
                    continue;
                }
                if (Math.abs((float) shortSide / longSide - ratio) > 0.01f) {
                    continue;
                }
                if (best == null || (long) size.getWidth() * size.getHeight() > (long) best.getWidth() * best.getHeight()) {
                    best = size;
                }
            }
            if (best != null) {
                return best;
            }
        }
        return null;
    }
}
