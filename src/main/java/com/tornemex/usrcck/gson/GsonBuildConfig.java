/*
 * Holds a version string in a mutable public static field.
 */
package com.tornemex.usrcck.gson;

public class GsonBuildConfig {

    public static String VERSION = "2.8";
}
