/*
 * Ad formats, each carrying a fixed integer code that getType returns.
 */
package com.briratia;

public enum EtapAdType {
  INTERSTITIAL_320X480(1),
  NATIVE(2);

  private int type;

  EtapAdType(int type) {
    this.type = type;
  }

  public int getType() {
    return this.type;
  }
}
