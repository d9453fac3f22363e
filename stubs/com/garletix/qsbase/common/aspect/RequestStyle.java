// Stand-in for the QsBase framework (no registry serves it): flags of a call that the app's
// HttpInterceptor reads (HttpRequest.getRequestStyle).
package com.garletix.qsbase.common.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestStyle {
    int value() default 0;
}
