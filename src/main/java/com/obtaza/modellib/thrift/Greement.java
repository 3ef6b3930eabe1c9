/*
 * Plain holder pairing a name with a url, with no behavior.
 */
package com.obtaza.modellib.thrift;

public class Greement {

    public String name;

    public String url;
}
