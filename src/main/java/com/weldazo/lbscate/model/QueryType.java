/*
 * Declares the QueryType class, which has no fields or methods.
 */
package com.weldazo.lbscate.model;

public class QueryType {
}
