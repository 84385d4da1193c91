/*
 * Reads 16-bit values from a ByteBuffer at offsets counted from baseOffset and bounded by length;
 * constructing one also creates the shared JsonColorReader instance when none exists yet.
 */
package buffers;

import helpers.JsonColorReader;

import java.nio.ByteBuffer;

public class BufferTable {
    public int position;
    public ByteBuffer buffer;
    public int baseOffset;
    public int length;

    public BufferTable() {
        if (JsonColorReader.instance == null) {
            JsonColorReader.instance = new JsonColorReader();
        }
    }

    public final int readShortAt(int offset) {
        // An offset at or past length returns 0 instead of reading the buffer.
        if (offset < this.length) {
            return this.buffer.getShort(this.baseOffset + offset);
        }
        return 0;
    }
}
