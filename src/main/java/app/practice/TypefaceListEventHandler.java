/*
 * Passes every received event to the fragment's onEvent as a TypefaceDeletedEvent and reports the
 * params class given at construction.
 */
package app.practice;

import com.prinerex.practice.fragment.TypefaceListFragment;
import com.garletix.qsbase.plugin.event.EventHandler;

import com.prinerex.common.event.typeface.TypefaceDeletedEvent;

public class TypefaceListEventHandler extends EventHandler{
    public TypefaceListFragment fragment;
    public Class paramsClass;

    public TypefaceListEventHandler(TypefaceListFragment fragment, Class paramsClass){
        this.fragment = fragment;
        this.paramsClass = paramsClass;
    }

    @Override
    public void execute(Object event) {
        // Any event of another type fails this cast with ClassCastException, whatever
        // getParamsClass returns.
        fragment.onEvent((TypefaceDeletedEvent) event);
    }

    @Override
    public Class getParamsClass() {
        return paramsClass;
    }
}
