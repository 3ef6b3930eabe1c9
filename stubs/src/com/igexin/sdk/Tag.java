/*
 * Stand-in for the GeTui push SDK's tag (com.igexin.sdk.Tag): a name, as the app sets it.
 */
package com.igexin.sdk;

public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
