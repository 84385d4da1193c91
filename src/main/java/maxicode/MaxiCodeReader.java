/*
 * Decodes a MaxiCode symbol from an upright, unskewed image. It finds the bounding box of the
 * black pixels, samples 33 rows of 30 modules, maps each module to a codeword bit, error-corrects
 * the primary block, then corrects the secondary block laid out for the mode. Modes 2 and 3
 * prepend a field built from bit fields plus two formatted numbers to the secondary text, while
 * modes 4 and 5 return the text alone. Only calls carrying the `PURE_BARCODE` hint are accepted,
 * and the corrector is the only state, reused across calls.
 */
package maxicode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.maxicode.decoder.BitMatrixParser;
import com.google.zxing.maxicode.decoder.DecodedBitStreamParser;
import com.google.zxing.maxicode.decoder.Decoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

public final class MaxiCodeReader implements Reader {
    /**
     * Results are built with this empty array, so they report no corner points.
     */
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    /**
     * Corrects the codeword array in place; `reset` leaves it as is.
     */
    public final Decoder errorCorrector = new Decoder();

    public MaxiCodeReader() {}

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        // Passes null hints, which the check in the two-argument overload turns into
        // `NotFoundException`.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        // Sampling relies on a plain bounding box, so without the pure-image hint no decode is
        // tried.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE))
            throw NotFoundException.getNotFoundInstance();

        BitMatrix bitMatrix = image.getBlackMatrix();
        // Null means no black pixel was found.
        int[] rect = getEnclosingRectangle(bitMatrix);
        if (rect == null)
            throw NotFoundException.getNotFoundInstance();

        int left = rect[0];
        int top = rect[1];
        int width = rect[2];
        int height = rect[3];

        // Now just read off the bits: 33 rows of 30 modules, one int per row, odd rows offset by half a module
        int[] bits = new int[33];
        for (int y = 0; y < 33; y++) {
            // Samples the vertical middle of row y; e.g. height 99 maps y = 0 to top + 49 / 33 =
            // top + 1 and y = 1 to top + 148 / 33 = top + 4.
            int iy = top + (y * height + height / 2) / 33;
            for (int x = 0; x < 30; x++) {
                // Odd rows shift by half a module; e.g. width 90, x = 0 gives (0 + 45) / 30 = 1 on
                // row 0 and (0 + 45 + 45) / 30 = 3 on row 1.
                int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;

                // x stays below 30, so `x / 32` is always 0, and row y uses the low 30 bits of
                // `bits[y]`.
                if (bitMatrix.get(ix, iy))
                    bits[x / 32 + y] |= 1 << (x & 0x1f);
            }
        }

        // Map each set module to its codeword bit
        byte[] codewords = new byte[144];
        for (int y = 0; y < 33; y++) {
            int[] bitnrRow = BitMatrixParser.BITNR[y];
            for (int x = 0; x < 30; x++) {
                // Negative table entries mark modules that carry no codeword bit and are skipped.
                int bit = bitnrRow[x];
                if (bit >= 0 && (bits[x / 32 + y] >>> (x & 0x1f) & 1) != 0) {
                    // Each codeword holds six bits, first bit highest; e.g. bit 13 sets
                    // `codewords[2] |= 1 << 4`.
                    codewords[bit / 6] |= (byte) (1 << 5 - bit % 6);
                }
            }
        }

        // Corrects the primary block, codewords 0 to 19, before the mode is read from codeword 0.
        errorCorrector.correctErrors(codewords, 0, 10, 10, 0);
        // The low four bits give the mode; e.g. codeword `0x22` yields mode 2.
        int mode = codewords[0] & 0xf;
        byte[] datawords;
        // Modes 2 to 4 split the secondary block into 84 data and 40 check words and mode 5 into
        // 68 and 56; both fill the 124 codewords from 20 to 143. Any other mode throws
        // `FormatException`.
        if (mode != 2 && mode != 3 && mode != 4) {
            if (mode != 5) {
                throw FormatException.getFormatInstance();
            }
            // Two passes over the secondary block, distinguished by the last argument, 1 then 2.
            errorCorrector.correctErrors(codewords, 20, 68, 56, 1);
            errorCorrector.correctErrors(codewords, 20, 68, 56, 2);
            datawords = new byte[78];
        } else {
            errorCorrector.correctErrors(codewords, 20, 84, 40, 1);
            errorCorrector.correctErrors(codewords, 20, 84, 40, 2);
            datawords = new byte[94];
        }
        // The first 10 primary words are kept and the next 10 primary words are dropped; the
        // secondary data words follow, giving 10 + 84 = 94 or 10 + 68 = 78 bytes.
        System.arraycopy(codewords, 0, datawords, 0, 10);
        System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);

        DecimalFormat decimalFormat = DecodedBitStreamParser.a;
        StringBuilder builder = new StringBuilder(144);
        if (mode != 2 && mode != 3) {
            if (mode != 4) {
                if (mode == 5) {
                    // 1 + 77 = 78 and 1 + 93 = 94 equal the datawords lengths for modes 5 and 4.
                    builder.append(DecodedBitStreamParser.b(1, datawords, 77));
                }
            } else {
                builder.append(DecodedBitStreamParser.b(1, datawords, 93));
            }
        } else {
            String leadingField;
            if (mode == 2) {
                int leadingNumber = DecodedBitStreamParser.getInt(datawords,
                        new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17,
                        18, 7, 8, 9, 10, 11, 12, 1, 2});
                // The 6-bit length picks how many zeros the pattern has, so the number is
                // zero-padded to that width; e.g. length 5 and 123 give "00123".
                leadingField = new DecimalFormat("0000000000".substring(0,
                        DecodedBitStreamParser.getInt(datawords, new byte[]{39, 40, 41, 42, 31, 32})))
                        .format(leadingNumber);
            } else {
                // Mode 3 instead reads six 6-bit values and looks each up as an index into the
                // first character set.
                char[] chars = new char[6];
                String[] sets = DecodedBitStreamParser.c;
                chars[0] = sets[0].charAt(DecodedBitStreamParser.getInt(datawords, new byte[]{39, 40, 41, 42, 31, 32}));
                chars[1] = sets[0].charAt(DecodedBitStreamParser.getInt(datawords, new byte[]{33, 34, 35, 36, 25, 26}));
                chars[2] = sets[0].charAt(DecodedBitStreamParser.getInt(datawords, new byte[]{27, 28, 29, 30, 19, 20}));
                chars[3] = sets[0].charAt(DecodedBitStreamParser.getInt(datawords, new byte[]{21, 22, 23, 24, 13, 14}));
                chars[4] = sets[0].charAt(DecodedBitStreamParser.getInt(datawords, new byte[]{15, 16, 17, 18, 7, 8}));
                chars[5] = sets[0].charAt(DecodedBitStreamParser.getInt(datawords, new byte[]{9, 10, 11, 12, 1, 2}));
                leadingField = String.valueOf(chars);
            }
            NumberFormat numberFormat = DecodedBitStreamParser.b;
            String firstNumber = numberFormat.format(
                    DecodedBitStreamParser.getInt(datawords, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
            String secondNumber = numberFormat.format(
                    DecodedBitStreamParser.getInt(datawords, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
            // Starts at dataword 10, past the fields read above; 10 + 84 = 94.
            builder.append(DecodedBitStreamParser.b(10, datawords, 84));
            // The header is 7 characters long, but insertion is at offset 9, two characters past
            // it; any other text gets the fields at its start.
            if (builder.toString().startsWith("[)>\u001e01\u001d")) {
                builder.insert(9, leadingField + "\u001d" + firstNumber + "\u001d" + secondNumber + "\u001d");
            } else {
                builder.insert(0, leadingField + "\u001d" + firstNumber + "\u001d" + secondNumber + "\u001d");
            }
        }

        String text = builder.toString();
        // The mode is reported as the error-correction level; e.g. mode 4 gives "4".
        String ecLevel = String.valueOf(mode);
        ResultPoint[] points = NO_POINTS;
        Result result = new Result(text, datawords, points, BarcodeFormat.MAXICODE);
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public void reset() {
        // do nothing
    }

    /**
     * Finds the bounding box of the set bits in a "pure" image, that is an unrotated,
     * unskewed monochrome image of a code with a white border around it.
     *
     * @return {left, top, width, height}, or null if no bit is set
     */
    private static int[] getEnclosingRectangle(BitMatrix image) {

        // `left` starts past the last column and `right` at -1, so an all-white matrix leaves
        // `right - left` negative and returns null.
        int left = image.getWidth();
        int top = image.getHeight();
        int right = -1;
        int bottom = -1;

        int height = image.getHeight();
        // `getRowSize` counts 32-bit words per row, so `x32` indexes words, not pixels.
        int width = image.getRowSize();

        for (int y = 0; y < height; y++) {
            for (int x32 = 0; x32 < width; x32++) {
                // Reads packed words directly; each word covers columns `x32 * 32` to `x32 * 32 +
                // 31`, lowest bit first.
                int theBits = image.bits[y * width + x32];
                if (theBits != 0) {
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                    // A word starting at or right of the current left edge cannot move it.
                    if (x32 * 32 < left) {
                        int bit = 0;
                        // Finds the lowest set bit; e.g. `0b1000` shifted left by 28 is the first
                        // nonzero value, giving bit 3.
                        leftLoop: for (bit = 0; bit < 32; bit++) {
                            if ((theBits << 31 - bit) != 0) {
                                break leftLoop;
                            }
                        }
                        if (x32 * 32 + bit < left) {
                            left = x32 * 32 + bit;
                        }
                    }
                    if (x32 * 32 + 31 > right) {
                        int bit = 31;
                        // Finds the highest set bit; e.g. `0b1000 >>> 3` is the first nonzero
                        // value from 31 down, giving bit 3.
                        rightLoop: for (bit = 31; bit >= 0; bit--) {
                            if ((theBits >>> bit) != 0) {
                                break rightLoop;
                            }
                        }
                        if (x32 * 32 + bit > right) {
                            right = x32 * 32 + bit;
                        }
                    }
                }
            }
        }

        // Differences of the extreme coordinates; e.g. black pixels in columns 5 to 94 give 89.
        int width2 = right - left;
        int height2 = bottom - top;

        if (width2 < 0 || height2 < 0) {
            return null;
        }

        return new int[] { left, top, width2, height2 };
    }
}
