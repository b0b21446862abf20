package app.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads ASCII lines from a stream through an 8192-byte buffer, where pos to end marks the unread
 * bytes. Reading and closing both lock on the stream.
 */
public class LineReader implements Closeable {

    public static final Charset ASCII = Charset.forName("US-ASCII");

    public final InputStream stream;
    public final Charset charset;

    public byte[] buf;
    public int pos;
    public int end;

    /**
     * Constructs a new {@code LineReader} with the specified charset.
     *
     * @param stream     the {@code InputStream} to read data from.
     * @param charset    the charset used to decode data. Only US-ASCII is supported.
     * @throws NullPointerException     if {@code charset} is null.
     * @throws IllegalArgumentException if the encoding specified by {@code charset} is not
     *                                  US-ASCII.
     */
    public LineReader(InputStream stream, Charset charset) {
        if (charset == null) {
            throw null;
        }
        // Only US-ASCII is accepted, so each byte is one character and a '\n' byte always ends a
        // line.
        if (!charset.equals(ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.stream = stream;
        this.charset = charset;
        this.buf = new byte[8192];
    }

    /**
     * Closes this reader. This implementation closes the buffered source reader.
     */
    @Override
    public void close() throws IOException {
        synchronized (stream) {
            if (buf != null) {
                // A null buffer marks the reader closed. A second close does nothing, and readLine
                // then throws IOException.
                buf = null;
                stream.close();
            }
        }
    }

    /**
     * Refills the buffer from index 0. At end of stream it throws EOFException and leaves pos and
     * end unchanged.
     */
    public final void fill() throws IOException {
        int result = stream.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException for underlying system errors.
     * @throws EOFException for the end of source stream.
     */
    public String readLine() throws IOException {
        synchronized (stream) {
            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fill()}
            // throw again if that happens; thus we need to handle end == -1 as well as end == pos.
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }
            if (pos >= end) {
                fill();
            }
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    // A '\r' just before the '\n' is dropped, so "ab\r\n" yields "ab".
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos,  charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
                @Override
                public String toString() {
                    // Strips a trailing '\r' when the '\n' arrived at the start of the next
                    // buffer.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                out.write(buf, pos, end - pos);
                // Mark unterminated line in case fill throws EOFException or IOException.
                end = -1;
                fill();
                // Try to find LF in the buffered data and return the line if successful.
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
