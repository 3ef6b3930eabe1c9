package com.obtaza.modellib.thrift.ocp;

import java.io.Serializable;

/**
 * A kind of credential the QR-pay account accepts: its title and the code sent as type_code.
 */
public class CredentialType implements Serializable {
    public String title;
    public String verify_type_code;
}
