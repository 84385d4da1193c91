package ecc;

import com.google.zxing.ChecksumException;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class ErrorCorrector {

    public final ReedSolomonDecoder field;

    public ErrorCorrector() {
        this.field = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }

    /**
     * <p>Decodes given set of received codewords, which include both data and error-correction
     * codewords. Really, this means that we attempt to fix transmission errors.</p>
     *
     * @param received data and error-correction codewords
     * @param offset index of the first codeword in {@code received}
     * @param dataCodewords number of data codewords
     * @param numECCodewords number of error-correction codewords available
     * @param mode 0 to correct all codewords, 1 or 2 to correct only the even or odd positions
     * @throws d_2 if decoding fails
     */
    public final void decode(byte[] received,
                int offset,
                int dataCodewords,
                int numECCodewords,
                int mode) throws  ChecksumException {

        int codewords = dataCodewords + numECCodewords;
        // Modes 1 and 2 take the even or odd positions. For example, 10 codewords in mode 1 copy
        // indices 0, 2, 4, 6 and 8 into ints 0 to 4.
        int divisor = mode == 0 ? 1 : 2;
        int[] codewordsInts = new int[codewords / divisor];
        for (int i = 0; i < codewords; i++) {
            if (mode == 0 || i % 2 == mode - 1) {
                codewordsInts[i / divisor] = received[i+offset] & 0xFF;
            }
        }

        try {
            // Each interleaved half carries half of the error-correction codewords.
            field.decode(codewordsInts, numECCodewords / divisor);
        } catch (ReedSolomonException ignored) {
            // Any ReedSolomonException from the field call is rethrown as ChecksumException, the only failure this method
            // declares.
            throw ChecksumException.getChecksumInstance();
        }

        // Only data codewords are written back; the error-correction bytes in received are left as
        // they were.
        for (int i = 0; i < dataCodewords; i++) {
            if (mode == 0 || i % 2 == mode - 1) {
                received[i+offset] = (byte) codewordsInts[i / divisor];
            }
        }
    }   

}
