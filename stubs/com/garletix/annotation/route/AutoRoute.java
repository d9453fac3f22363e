// Stand-in for the QsBase framework (no registry serves it): marks the application whose activities
// QsRoute resolves by name.
package com.garletix.annotation.route;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface AutoRoute {
}
