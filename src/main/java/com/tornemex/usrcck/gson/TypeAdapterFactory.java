/*
 * Builds a TypeAdapter for the given TypeToken from a Gson instance.
 */
package com.tornemex.usrcck.gson;

import com.tornemex.usrcck.gson.reflect.TypeToken;

public interface TypeAdapterFactory {
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
