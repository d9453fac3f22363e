// Stand-in for the QsBase framework (no registry serves it): the AspectJ aspect that reads an
// @AutoProperty class's file again once its constructor (with its field initializers) is done, so
// that an initializer such as "= null" does not hide the stored value.
package com.garletix.qsbase.common.aspect;

import com.garletix.qsbase.plugin.property.QsProperties;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class PropertyAspect {
    @AfterReturning("initialization(com.garletix.qsbase.plugin.property.QsProperties+.new(..)) && @within(com.garletix.annotation.properties.AutoProperty) && this(properties)")
    public void afterInitialization(QsProperties properties) {
        properties.load();
    }
}
