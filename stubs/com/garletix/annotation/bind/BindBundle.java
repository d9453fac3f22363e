// Stand-in for the QsBase framework (no registry serves it): a field that ViewBindHelper fills from
// the screen's Bundle under the given key (the field name when empty).
package com.garletix.annotation.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface BindBundle {
    String value() default "";
}
