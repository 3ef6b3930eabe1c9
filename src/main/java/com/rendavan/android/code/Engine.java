/*
 * Chooses which engine the factory builds decoders for: ZXing, ZBar or All.
 */
package com.rendavan.android.code;

public enum Engine {
    ZXing,
    ZBar,
    All
}
