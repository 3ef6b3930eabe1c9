package com.sytalor.axpay;

/**
 * The pay module's helpers; they are those of net.jalvaria.util.Util (parseFloat with a default,
 * ...).
 */
public class Util extends net.jalvaria.util.Util {
}
