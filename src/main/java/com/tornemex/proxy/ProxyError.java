/*
 * Plain holder for an error code and message, filled by ProxyManager.newError.
 */
package com.tornemex.proxy;

public class ProxyError {

    /**
     * 错误码
     */
    public int code;

    /**
     * 错误信息
     */
    public String msg;

}
