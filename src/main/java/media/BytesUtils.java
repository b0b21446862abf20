/*
 * Static byte and array helpers: hex encoding, prefix matching and widening int arrays to long. It
 * also holds thin pass-throughs to android.system.Os file-descriptor calls and to
 * MediaMetadataRetriever's data-source setter.
 */
package media;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;

public class BytesUtils {
	public static String toHex(byte[] array) {
		StringBuilder builder = new StringBuilder(array.length * 2);
		for (int i = 0; i < array.length; i++) {
			// %02x gives exactly two lowercase digits per byte, and a negative byte prints its low
			// eight bits, e.g. -1 gives ff.
			builder.append(String.format("%02x", array[i]));
		}
		return builder.toString();
	}

	public static boolean startsWith(byte[] array, byte[] prefix) {
		// A null prefix gives false and an empty prefix matches any array.
		if (prefix == null) return false;
		if (array.length < prefix.length) {
			return false;
		}

		for (int i = 0; i < prefix.length; i++) {
			if (array[i] != prefix[i]) return false;
		}
		return true;
	}

	public static class OsCompat {

		public static FileDescriptor dup(FileDescriptor oldd) throws ErrnoException {
			return Os.dup(oldd);
		}

		public static long seek(FileDescriptor fd, long offset, int whence) throws ErrnoException {
			return Os.lseek(fd, offset, whence);
		}

		public static void close(FileDescriptor fd) throws ErrnoException {
			Os.close(fd);
		}
	}

	public static class MediaRetrieverCompat {

		public static void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, MediaDataSource dataSource) {
			mediaMetadataRetriever.setDataSource(dataSource);
		}
	}

	public static long[] toLongArray(Object value) {
		// int[] values are widened into a new array, long[] comes back as the same instance, and
		// any other type, including null, gives null.
		if (value instanceof int[]) {
			int[] arr = (int[]) value;
			long[] result = new long[arr.length];
			for (int i = 0; i < arr.length; ++i) {
				result[i] = arr[i];
			}
			return result;
		} else if (value instanceof long[]) {
			return (long[]) value;
		} else {
			return null;
		}
	}
}
