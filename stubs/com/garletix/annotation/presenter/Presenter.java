// Stand-in for the QsBase framework (no registry serves it): the presenter class that a screen
// creates.
package com.garletix.annotation.presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Presenter {
    Class<?> value() default Object.class;
}
