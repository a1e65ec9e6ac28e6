package com.tornemex.usrcck;

public class Contants {

    /**
     * Prefix of the channel config asset, giving "tornemex_channel.json".
     */
    private static final String SDK_NAME = "tornemex";

    public static String getSDKName() {
        return SDK_NAME;
    }

}
