/*
 * Declares a public class that has no fields, methods or constructors.
 */
package com.elrevan.sytalor.app.fee.db;

public class FeeNotCheckCacheController {
}
