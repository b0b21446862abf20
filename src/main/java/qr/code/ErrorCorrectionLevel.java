/*
 * Maps each QR error-correction level to its two-bit format-information value.
 */
package qr.code;

public enum ErrorCorrectionLevel {
	L(0x1),
	M(0x0),
	Q(0x3),
	H(0x2);

	public final int formatBits;

	ErrorCorrectionLevel(int bits) {
		this.formatBits = bits;
	}
}
