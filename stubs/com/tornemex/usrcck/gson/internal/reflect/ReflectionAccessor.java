/*
 * Stand-in for a type of the embedded Gson copy that the first commit lacks. The SDK names it in
 * signatures only and calls none of its members.
 */
package com.tornemex.usrcck.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor {

    /**
     * No static getInstance here, unlike Gson's.
     */
    public abstract void makeAccessible(AccessibleObject ao);
}
