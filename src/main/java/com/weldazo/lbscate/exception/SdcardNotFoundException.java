/*
 * Checked exception with a fixed message; it does not extend LbsException.
 */
package com.weldazo.lbscate.exception;

public final class SdcardNotFoundException extends Exception {
  public SdcardNotFoundException() {
    super("sdcard not found.");
  }
}
