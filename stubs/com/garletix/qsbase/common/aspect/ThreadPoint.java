// Stand-in for the QsBase framework (no registry serves it): runs the method on the thread it
// names, through ThreadAspect (older package).
package com.garletix.qsbase.common.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ThreadPoint {
    ThreadType value() default ThreadType.MAIN;
}
