package com.quamedex.user;

/**
 * Generated id for the provider_paths XML resource, which must match the compiled table.
 */
public final class R$xml {
  public static final int provider_paths = 0x7f100000;

  private R$xml() {
  }
}
