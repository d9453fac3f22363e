// Stand-in for the QsBase framework (no registry serves it): marks a QsProperties class;
// QsProperties reads and writes its @Property fields.
package com.garletix.annotation.properties;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface AutoProperty {
}
