package com.obverix.musdk.httprequest;

import java.util.ArrayList;

/**
 * Request parameters as "name0, value0, name1, value1, ...", so one name may repeat (a[]=1&a[]=2).
 */
public class RequestParameter extends ArrayList<String> {

    public RequestParameter addParameter(String name, String value) {
        add(name);
        add(value);
        return this;
    }
}
