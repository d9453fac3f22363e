// Stand-in for the QsBase framework (no registry serves it): a field of a QsProperties that is kept
// in its preferences file.
package com.garletix.annotation.properties;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Property {
    String value() default "";
}
