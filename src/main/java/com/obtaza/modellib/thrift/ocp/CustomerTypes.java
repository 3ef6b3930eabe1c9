package com.obtaza.modellib.thrift.ocp;

import java.io.Serializable;

/**
 * A customer type to choose when the student number alone does not decide it.
 */
public class CustomerTypes implements Serializable {
    public String id;
    public String type_name;
}
