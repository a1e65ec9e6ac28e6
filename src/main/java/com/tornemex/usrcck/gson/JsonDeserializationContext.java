/*
 * Converts a JsonElement to the requested Type, or throws JsonParseException.
 */
package com.tornemex.usrcck.gson;

import java.lang.reflect.Type;

public interface JsonDeserializationContext {
    <T> T deserialize(JsonElement json, Type typeOfT) throws JsonParseException;
}
