// Stand-in for the QsBase framework (no registry serves it): the threads that @ThreadPoint names
// (older package).
package com.garletix.qsbase.common.aspect;

public enum ThreadType {
    MAIN, HTTP, WORK, SINGLE_WORK
}
