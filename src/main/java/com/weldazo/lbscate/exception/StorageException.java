/*
 * LbsException subtype that carries only a caller-supplied message.
 */
package com.weldazo.lbscate.exception;

public final class StorageException extends LbsException {
  public StorageException(String info) {
    super(info);
  }
}
