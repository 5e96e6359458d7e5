/*
 * Error handed to IAdListener.onAdError. DspRequest uses NO_FILL for an empty ad list and
 * NETWORK_ERROR for every other failure.
 */
package com.briratia;

public class AdError {
  public static final int NO_FILL = 1;
  public static final int NETWORK_ERROR = 2;

  private int code;
  private String message;

  public AdError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return this.code;
  }

  public String getMessage() {
    return this.message;
  }
}
