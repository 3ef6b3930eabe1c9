package com.obtaza.modellib.thrift.ocp;

import java.io.Serializable;
import java.util.List;

/**
 * The customer's QR-pay account; status "OK" once the identity check passed.
 */
public class AxfQRPayAccount implements Serializable {
    public String account;
    public String status;
    public String name;
    public boolean name_verified;
    public String student_no;
    public String credential_type;
    public String credential_no;
    public boolean id_card_verified;
    public List<CredentialType> supported_credential_type;
}
