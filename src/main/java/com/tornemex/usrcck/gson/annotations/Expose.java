/*
 * Field annotation kept at runtime. It has two flags, both true by default, named for
 * serialization and deserialization.
 */
package com.tornemex.usrcck.gson.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Expose {
    boolean serialize() default true;

    boolean deserialize() default true;
}
