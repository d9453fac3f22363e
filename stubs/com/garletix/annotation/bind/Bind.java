// Stand-in for the QsBase framework (no registry serves it): a field that ViewBindHelper fills with
// the view of the given id.
package com.garletix.annotation.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Bind {
    int value() default -1;
}
