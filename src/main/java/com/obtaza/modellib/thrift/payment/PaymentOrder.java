/*
 * Empty Serializable class: no fields, so it carries no data.
 */
package com.obtaza.modellib.thrift.payment;

import java.io.Serializable;

public class PaymentOrder implements Serializable {
}
