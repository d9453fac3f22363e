// Stand-in for the QsBase framework (no registry serves it): a method that ViewBindHelper sets as
// the click handler of the views with the given ids.
package com.garletix.annotation.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnClick {
    int[] value() default {};
}
