// Stand-in for the QsBase framework (no registry serves it): a click handler that ViewBindHelper
// sets on the views with the given ids (older package).
package com.garletix.qsbase.common.viewbind.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnClick {
    int[] value() default {};
}
