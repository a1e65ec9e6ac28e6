/*
 * Two checks deciding whether a given field or class is skipped.
 */
package com.tornemex.usrcck.gson;

public interface ExclusionStrategy {
   boolean shouldSkipField(FieldAttributes f);

   boolean shouldSkipClass(Class<?> clazz);
}
