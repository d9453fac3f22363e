package com.prinerex.function.copybook;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around-closure of DetailsCopyFragment.applySendComment (its copy id): state holds the fragment, the argument and
 * the join point, and run goes on into the method body.
 */
public class ApplySendCommentClosure extends AroundClosure {
    public ApplySendCommentClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        DetailsCopyFragment.applySendComment_aroundBody4((DetailsCopyFragment) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
