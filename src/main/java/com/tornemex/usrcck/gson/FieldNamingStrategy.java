/*
 * Maps a reflected Field to a translated name string.
 */
package com.tornemex.usrcck.gson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {
   String translateName(Field f);
}
