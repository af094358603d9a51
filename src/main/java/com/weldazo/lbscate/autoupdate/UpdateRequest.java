/*
 * Empty interface declaring no methods or constants.
 */
package com.weldazo.lbscate.autoupdate;

public interface UpdateRequest {
}
