/*
 * Produces a T through a no-argument construct call.
 */
package com.tornemex.usrcck.gson.internal;

public interface ObjectConstructor<T> {
    T construct();
}
