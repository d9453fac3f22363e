package com.prinerex.function.copybook;

import com.prinerex.bean.BookDetails;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around-closure of DetailsCopyFragment.onBookDeleted (its book details): state holds the fragment, the argument and
 * the join point, and run goes on into the method body.
 */
public class OnBookDeletedClosure extends AroundClosure {
    public OnBookDeletedClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        DetailsCopyFragment.onBookDeleted_aroundBody2((DetailsCopyFragment) state[0], (BookDetails) state[1], (JoinPoint) state[2]);
        return null;
    }
}
