// Stand-in for the QsBase framework (no registry serves it): a parameter that gives the whole URL
// of the call.
package com.garletix.qsbase.common.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Url {
}
