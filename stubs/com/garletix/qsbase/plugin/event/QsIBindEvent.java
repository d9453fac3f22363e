// Stand-in for the QsBase framework (no registry serves it): a class that registers its event
// handlers itself.
package com.garletix.qsbase.plugin.event;

public interface QsIBindEvent {
    void bindEventByQsPlugin();

    void unbindEventByQsPlugin();
}
