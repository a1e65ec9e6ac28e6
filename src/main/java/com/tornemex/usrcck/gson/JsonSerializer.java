/*
 * Converts a T into a JsonElement, using a context for nested values.
 */
package com.tornemex.usrcck.gson;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {
    JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);
}
