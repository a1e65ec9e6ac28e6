package com.tornemex.proxy;

/**
 * A login as a channel or the login page reports it: the channel's uid and the extra data.
 */
public class ProxyLoginInfo {

    /**
     * Both fields stay null until set.
     */
    private String uid;
    private String ext;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
