/*
 * Turns an object into a JsonElement, with or without an explicit Type.
 */
package com.tornemex.usrcck.gson;

import java.lang.reflect.Type;

public interface JsonSerializationContext {
    JsonElement serialize(Object src);

    JsonElement serialize(Object src, Type typeOfSrc);
}
