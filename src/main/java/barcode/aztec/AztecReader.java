package barcode.aztec;

import barcode.aztec.decoder.AztecDecoder;
import barcode.aztec.detector.AztecDetector;

import common.BitMatrix;
import common.DecoderResult;

import core.BarcodeFormat;
import core.BinaryBitmap;
import core.DecodeHintType;
import core.FormatException;
import core.NotFoundException;
import core.Reader;
import core.Result;
import core.ResultMetadataType;
import core.ResultPoint;
import core.ResultPointCallback;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {

    /**
     * Locates and decodes a barcode in some format within an image. This method also accepts
     * hints, each possibly associated to some data, which may help the implementation decode.
     *
     * @param image image of barcode to decode
     * @param hints passed as a {@link Map} or {@code null}
     * @return the decoded {@link Result}
     * @throws NotFoundException if no potential barcode is found
     * @throws FormatException   if a potential barcode is found but format is invalid
     */
    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, FormatException {
        ResultPoint[] points = null;
        DecoderResult decoderResult = null;
        FormatException formatException = null;
        NotFoundException notFoundException = null;

        BitMatrix matrix = image.getBitMatrix();

        AztecDetector detector = new AztecDetector(matrix);
        // The first attempt uses detect(false). Its failure is stored, not thrown, so that a
        // detect(true) attempt can still run.
        try {
            AztecResult aztecResult = detector.detect(false);
            points  = aztecResult.points;

            AztecDecoder decoder = new AztecDecoder();
            decoderResult = decoder.decode(aztecResult);
        } catch (NotFoundException e) {
            notFoundException = e;
        } catch (FormatException e) {
            formatException = e;
        }

        // The second attempt runs only when the first gave no decoded result.
        if (decoderResult == null) {
            try {
                AztecResult aztecResult = detector.detect(true);
                points  = aztecResult.points;

                AztecDecoder decoder = new AztecDecoder();
                decoderResult = decoder.decode(aztecResult);
            } catch (NotFoundException | FormatException e) {
                // When both attempts fail, the first attempt's exception is thrown. A
                // NotFoundException takes precedence over a FormatException, and the second
                // attempt's own exception is thrown only if the first recorded neither.
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw e;
            }
        }

        if (hints != null) {
            // The hint value is cast directly, so a value of any other type throws a
            // ClassCastException.
            ResultPointCallback c = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (c != null) {
                // The points come from whichever attempt succeeded, and the callback fires once
                // for each of them.
                for (ResultPoint point : points) {
                    c.foundPossibleResultPoint(point);
                }
            }
        }

        System.currentTimeMillis();
        Result result = new Result(
                decoderResult.text,
                decoderResult.rawBytes,
                points, BarcodeFormat.AZTEC,
                0
        );

        List<byte[]> byteSegments = decoderResult.byteSegments;
        // Metadata entries are added only when the decoder supplied them.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.ecLevel;
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return result;
    }

    @Override
    public void reset() {
        // do nothing, no state
    }
}
