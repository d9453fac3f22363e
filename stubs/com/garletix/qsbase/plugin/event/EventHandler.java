// Stand-in for the QsBase framework (no registry serves it): one receiver of the events of one
// class, as EventHelper.register takes them.
package com.garletix.qsbase.plugin.event;

public abstract class EventHandler {

    public abstract void execute(Object event);

    public abstract Class getParamsClass();
}
