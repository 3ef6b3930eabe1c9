/*
 * Empty Serializable class; PayMethod and UPQRPayRecord hold it as card.
 */
package com.obtaza.modellib.thrift.unqr;

import java.io.Serializable;

public class UPBankCard implements Serializable {
}
