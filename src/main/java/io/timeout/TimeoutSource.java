/*
 * Reads from a BufferedSource and copies each chunk into a cache sink, feeding OkHttp's response
 * cache. After each read, the new tail of the caller's buffer is copied into pool's buffer and
 * emitted. End of stream closes the cache sink. A read failure, or a close before the body is
 * drained, aborts the CacheRequest. The closed flag means the sink is closed or the request
 * aborted at most once.
 */
package io.timeout;

import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheInterceptor;
import okhttp3.internal.cache.CacheRequest;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class TimeoutSource implements Source {
    public final BufferedSource source;
    public final BufferedSink pool;
    public final CacheRequest owner;
    public boolean closed;

    public TimeoutSource(CacheInterceptor eventListener, BufferedSource source, CacheRequest streamAllocation, BufferedSink timeoutPool) {
        this.source = source;
        this.owner = streamAllocation;
        this.pool = timeoutPool;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long result;
        try {
            result = source.read(sink, byteCount);
        } catch (IOException e) {
            if (!closed) {
                closed = true;
                owner.abort();
            }
            throw e;
        }
        if (result == -1) {
            if (!closed) {
                closed = true;
                pool.close();
            }

            return -1;
        }

        // Copy the bytes just read into the sink's buffer.
        sink.copyTo(pool.buffer(), sink.size() - result, result);
        pool.emit();
        return result;
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @Override
    public void close() throws IOException {
        // Util.discard tries to read out the rest within 100 ms; if that fails, the cache entry
        // would be incomplete, so it is aborted.
        if (!closed && !Util.discard(this, 100, TimeUnit.MILLISECONDS)) {
            closed = true;
            owner.abort();
        }
        source.close();
    }
}
