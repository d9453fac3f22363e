package com.prinerex.function.search;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The around-closure of SearchFragmentPeopleAdapter.goLoginView: state holds the adapter and the join
 * point, and run goes on into the method body once the login aspect lets it.
 */
public class GoLoginViewClosure extends AroundClosure {
    public GoLoginViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        SearchFragmentPeopleAdapter.goLoginView_aroundBody0((SearchFragmentPeopleAdapter) state[0], (JoinPoint) state[1]);
        return null;
    }
}
