// Stand-in for the QsBase framework (no registry serves it): an HTTP GET call of an
// HttpHelper.create interface, with its path.
package com.garletix.qsbase.common.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GET {
    String value();
}
