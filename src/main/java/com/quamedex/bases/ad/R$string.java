package com.quamedex.bases.ad;

/**
 * String resource ids for this library, referenced by integer constant.
 */
public final class R$string {

	public static final int app_name = 2131558469;

	private R$string() {
	}
}
