package cn.mellator.travel.utils;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public class URLEncoderURI {

	/**
	 * Subtracting this from a lowercase hex letter gives its uppercase form, e.g. 'a' - 32 = 'A'.
	 */
	final static int caseDiff = ('a' - 'A');

	static BitSet dontNeedEncoding;

	static {
		dontNeedEncoding = new BitSet(256);

		// alphanum
		for (int i = 'a'; i <= 'z'; i++) {
			dontNeedEncoding.set(i);
		}
		for (int i = 'A'; i <= 'Z'; i++) {
			dontNeedEncoding.set(i);
		}
		for (int i = '0'; i <= '9'; i++) {
			dontNeedEncoding.set(i);
		}
		// Common Marks not in the unreserved URI class reserved + unreserved =
		// . _ - $ , ; : @ & + / =
		dontNeedEncoding.set(' '); /*
									 * space is encoded as '+'
									 */
		dontNeedEncoding.set('-');
		dontNeedEncoding.set('_');
		dontNeedEncoding.set('.');
		dontNeedEncoding.set('*');
		dontNeedEncoding.set(':');
		dontNeedEncoding.set('/');
		// Unlike java.net.URLEncoder, ':', '/', '?', ';', '&' and '=' are left as they are, so a
		// query string or path keeps its structure.
		dontNeedEncoding.set('?');

		// reserved except , and @ and $ not added
		dontNeedEncoding.set(';');
		dontNeedEncoding.set('&');
		dontNeedEncoding.set('=');
	}

	/**
	 * Constructs a new {@code URLEncoderURI}.
	 */
	private URLEncoderURI() {
		super();
	}

	/**
	 * Encodes a <code>string</code> for use in a URI.
	 * <p>
	 * Alphanumeric characters and the URI marks kept in {@code dontNeedEncoding} are left
	 * unchanged, spaces become '+' signs, and every other character is converted to '%'
	 * followed by a two digit hex representation of its bytes.
	 * </p>
	 * 
	 * @param s
	 *            the <code>String</code> to convert.
	 * @param enc
	 *            the encoding scheme to convert to.
	 * @return the converted <code>String</code>.
	 */
	public static String encode(String s, String enc) throws UnsupportedEncodingException {
		boolean needToChange = false;
		// s is read before the null check on enc, so a null s throws NullPointerException first.
		StringBuffer out = new StringBuffer(s.length());
		int c;
		CharArrayWriter charArrayWriter = new CharArrayWriter();

		if (enc == null) {
			throw new NullPointerException("charsetName");
		}

		Charset charset;
		try {
			charset = Charset.forName(enc);
		} catch (IllegalCharsetNameException e) {
			throw new UnsupportedEncodingException(enc);
		} catch (UnsupportedCharsetException e) {
			throw new UnsupportedEncodingException(enc);
		}

		for (int i = 0; i < s.length();) {
			c = s.charAt(i);
			if (dontNeedEncoding.get(c)) {
				if (c == ' ') {
					c = '+';
					needToChange = true;
				}
				out.append((char) c);
				i++;
			} else {
				// convert to external encoding before hex conversion
				do {
					charArrayWriter.write(c);
					/*
					 * If this character represents the start of a Unicode surrogate pair,
					 * then pass in two characters. It's not clear what should be done if
					 * a bytes reserved in the surrogate pairs range occurs outside of a
					 * legal surrogate pair. For now, just treat it as if it were any
					 * other character.
					 */
					if (c >= 0xD800 && c <= 0xDBFF) {
						if ((i + 1) < s.length()) {
							int d = s.charAt(i + 1);
							if (d >= 0xDC00 && d <= 0xDFFF) {
								charArrayWriter.write(d);
								i++;
							}
						}
					}
					i++;
				} while (i < s.length() && !dontNeedEncoding.get((c = s.charAt(i))));
				charArrayWriter.flush();
				String str = new String(charArrayWriter.toCharArray());
				byte[] ba = str.getBytes(charset);
				for (int j = 0; j < ba.length; j++) {
					out.append('%');
					char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
					// converting to use uppercase letter as part of
					// the hex value if ch is a letter.
					if (Character.isLetter(ch)) {
						ch -= caseDiff;
					}
					out.append(ch);
					ch = Character.forDigit(ba[j] & 0xF, 16);
					if (Character.isLetter(ch)) {
						ch -= caseDiff;
					}
					out.append(ch);
				}
				charArrayWriter.reset();
				needToChange = true;
			}
		}

		// If nothing was changed, the original instance is returned.
		return (needToChange ? out.toString() : s);
	}
}
