package com.tornemex.usrcck.model;

/**
 * The platform user after login.
 */
public class SdkUserInfo {

    /**
     * Stays null until a login sets it.
     */
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
