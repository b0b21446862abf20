package com.quamedex.bases.ad;

/**
 * Resource ids for this library; the values are fixed integers resolved at build time.
 */
public final class R$drawable {

	public static final int lib_adv_close = 2131165314;

	private R$drawable() {
	}
}
