/*
 * Marks a method that needs a logged-in user and carries a request code and the way to react when
 * no one is logged in. The marker is kept at runtime so it can be read then.
 */
package com.prinerex.common.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Login {
    int requestCode() default 0;

    NotLoginStyle noLoginStyle() default NotLoginStyle.SHOW_DIALOG;
}
