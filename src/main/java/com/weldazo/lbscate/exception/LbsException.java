/*
 * Checked exception with no-arg and message constructors; StorageException extends it.
 */
package com.weldazo.lbscate.exception;

public class LbsException extends Exception {

  public LbsException() {
    super();
  }

  public LbsException(String message) {
    super(message);
  }
}
