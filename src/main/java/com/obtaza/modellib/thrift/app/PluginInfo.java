/*
 * Plain holder for a package name and its version string.
 */
package com.obtaza.modellib.thrift.app;

public class PluginInfo {
    public String package_name;
    public String version;
}
