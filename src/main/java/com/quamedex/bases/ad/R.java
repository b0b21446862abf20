package com.quamedex.bases.ad;

/**
 * Resource ids of this package, pinned in res/values/public_quamedex.xml.
 */
public final class R {
	/**
	 * Resource ids for this library; the values are fixed integers resolved at build time.
	 */
	public static final class drawable {

		public static final int lib_adv_close = 2131165314;

		private drawable() {
		}
	}

	/**
	 * String resource ids for this library, referenced by integer constant.
	 */
	public static final class string {

		public static final int app_name = 2131558469;

		private string() {
		}
	}

	/**
	 * XML resource ids; provider_paths is the file-path configuration resource.
	 */
	public static final class xml {

		public static final int provider_paths = 2131755008;

		private xml() {
		}
	}
}
