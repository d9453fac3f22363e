// Stand-in for the QsBase framework (no registry serves it): a method that runs once the named
// permissions are granted (older package).
package com.garletix.qsbase.common.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Permission {
    String[] value() default {};

    boolean showToastWhenReject() default false;

    String toastText() default "";

    boolean forceGoOn() default false;
}
