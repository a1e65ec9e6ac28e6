/*
 * Stand-in for a type of the embedded Gson copy that the first commit lacks. The SDK names it in
 * signatures only and calls none of its members.
 */
package com.tornemex.usrcck.gson;

public class JsonParseException extends RuntimeException {

    /**
     * Only the message constructor, while Gson's also takes a cause.
     */
    public JsonParseException(String msg) {
        super(msg);
    }
}
