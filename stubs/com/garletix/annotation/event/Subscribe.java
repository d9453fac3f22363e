// Stand-in for the QsBase framework (no registry serves it): a method that receives, through
// EventHelper, the events of its one parameter's type.
package com.garletix.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {
}
