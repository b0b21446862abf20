package box.container;

import box.Box;
import box.BoxVisitor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

/**
 * A box container with a fourcc type.
 * <p>
 * The body of this type of box is constructed by concatenating the byte-wise representation of all boxes referenced
 * in the children list. 
 */
public class FourCcContainerBox extends BoxContainer implements Box {

    public String type;

    /**
     * Creates a new (empty) container.
     *
     * @param type the type of this Box-Container
     */
    public FourCcContainerBox(String type) {
        this.type = type;
    }

    /**
     * Header is big-endian: a 32-bit total size, then the four type bytes. From 2^32 bytes on, the
     * size field holds 1, then the type, then a 64-bit size. Only the first four bytes of type are
     * used; fewer throws. Example: 100 bytes of children give size 108 in an 8-byte header.
     */
    public ByteBuffer toByteBuffer() {
        ByteBuffer result;
        if (getSize() >= 1L << 32) {
            byte[] _64bitSize = new byte[16];
            _64bitSize[3] = 1;
            _64bitSize[4] = type.getBytes()[0];
            _64bitSize[5] = type.getBytes()[1];
            _64bitSize[6] = type.getBytes()[2];
            _64bitSize[7] = type.getBytes()[3];

            result = ByteBuffer.wrap(_64bitSize);
            // Skips the size field of 1 and the type so putLong fills bytes 8 to 15.
            result.position(8);
            result.putLong(getSize());
        } else {
            byte[] _32bitSize = new byte[8];
            _32bitSize[4] = type.getBytes()[0];
            _32bitSize[5] = type.getBytes()[1];
            _32bitSize[6] = type.getBytes()[2];
            _32bitSize[7] = type.getBytes()[3];
            result = ByteBuffer.wrap(_32bitSize);
            result.putInt((int) getSize());
        }
        result.rewind();
        return result;
    }


    @Override
    public long getSize() {
        // The test includes the 8-byte header, so it agrees with the getSize() check in
        // toByteBuffer at the 2^32 boundary.
        long size = getChildrenSize();
        // 8-byte header, or 16 bytes when the size needs the 64-bit form
        return size + (8L + size >= (1L << 32) ? 16 : 8);
    }

    @Override
    public void accept(BoxVisitor visitor) {

    }

    /**
     * Writes all boxes in this list to the writableByteChannel.
     *
     * @param writableByteChannel the channel the boxes are written to
     * @throws IOException if the boxes can't be written
     */
    @Override
    public void writeTo(WritableByteChannel writableByteChannel) throws IOException {
        // Header first, then children in list order, which is what getSize counts.
        writableByteChannel.write(this.toByteBuffer());
        writeChildren(writableByteChannel);
    }
}
