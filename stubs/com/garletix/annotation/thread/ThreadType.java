// Stand-in for the QsBase framework (no registry serves it): the threads that @ThreadPoint names.
package com.garletix.annotation.thread;

public enum ThreadType {
    MAIN, HTTP, WORK, SINGLE_WORK
}
