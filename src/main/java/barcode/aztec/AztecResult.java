/*
 * Detector output for an Aztec symbol: the base DetectorResult's bits and points, passed with 0
 * for its third argument, plus whether the symbol is compact and its layer and codeword counts.
 */
package barcode.aztec;

import common.BitMatrix;
import common.DetectorResult;

import core.ResultPoint;

public final class AztecResult extends DetectorResult {

    public final boolean compact;
    public final int layers;
    public final int codewords;

    /**
     * The arguments take codewords before layers, the reverse of the field order, so callers must
     * pass them in that order.
     */
    public AztecResult(BitMatrix bits,
                ResultPoint[] points,
                boolean compact,
                int codewords,
                int layers) {
        super(bits, points, 0);
        this.compact = compact;
        this.codewords = codewords;
        this.layers = layers;
    }

}
