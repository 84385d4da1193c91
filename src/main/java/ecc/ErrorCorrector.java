package ecc;

import o7.d_2;

import x7.a_2;
import x7.b_2;
import x7.c_2;

public final class ErrorCorrector {

    public final b_2 field;

    public ErrorCorrector() {
        this.field = new b_2(a_2.o);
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
                int mode) throws  d_2 {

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
            field.a(codewordsInts, numECCodewords / divisor);
        } catch (c_2 ignored) {
            // Any c_2 from the field call is rethrown as d_2, the only failure this method
            // declares.
            throw d_2.a();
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
