package com.prinerex.function.copybook;

import org.aspectj.runtime.internal.Conversions;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around-closure of DetailsCopyFragment.applyCopy (its refresh flag): state holds the fragment, the argument and
 * the join point, and run goes on into the method body.
 */
public class ApplyCopyClosure extends AroundClosure {
    public ApplyCopyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        DetailsCopyFragment.applyCopy_aroundBody0((DetailsCopyFragment) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
