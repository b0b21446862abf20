package com.quamedex.bases.ad;

/**
 * XML resource ids; provider_paths is the file-path configuration resource.
 */
public final class R$xml {

	public static final int provider_paths = 2131755008;

	private R$xml() {
	}
}
