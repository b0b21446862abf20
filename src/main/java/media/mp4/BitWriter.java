/*
 * Writes bit fields, highest bit first, into a ByteBuffer from its position at construction. Bits
 * are added into the byte already there, so target bytes are expected to be zero. Each call moves
 * the buffer position just past the last byte touched.
 */
package media.mp4;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BitWriter {
    public ByteBuffer buffer;
    public int bitPosition=0;
    public int startOffset;
    public BitWriter(ByteBuffer buffer){
        this.buffer = buffer;
        startOffset = buffer.position();
    }
    public void writeBits(int value,int count){
        int tailCount = 8- bitPosition % 8;
        if (count <= tailCount){
            int value2 = buffer.get(bitPosition / 8 + startOffset);
            if (value2<0){//(byte)22;  把byte转成 int 需要先用0xff 与一下，不然会变成负数
                value2+=256;
            }
            value<<=tailCount-count;
            value2+=value;
            if (value2>127){
                value2-=256;
            }
            buffer.put(bitPosition / 8 + startOffset, (byte) value2);
            bitPosition += count;
        }else {
            // A field that crosses a byte edge is split: e.g. 5 bits with 3 free write the top 3
            // bits here and the low 2 into the next byte.
            int remainCount = count-tailCount;
            writeBits(value>>remainCount,tailCount);
            value &= ((1 << (remainCount)) - 1);
            writeBits(value,remainCount);
        }
        ((Buffer) buffer).position(bitPosition/8+startOffset+(bitPosition%8>0?1:0));
    }
}
