/*
 * Abstract hook held in the mutable static INSTANCE, which stays null until assigned; it exposes
 * promoteNameToValue on a JsonReader.
 */
package com.tornemex.usrcck.gson.internal;

import com.tornemex.usrcck.gson.stream.JsonReader;

import java.io.IOException;

public abstract class JsonReaderInternalAccess {
    public static JsonReaderInternalAccess INSTANCE;

    public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}
