/*
 * Callback that produces a T for a given reflective Type.
 */
package com.tornemex.usrcck.gson;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {
    T createInstance(Type type);
}
