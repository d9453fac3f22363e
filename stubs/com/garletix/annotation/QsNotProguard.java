// Stand-in for the QsBase framework (no registry serves it): a marker interface of the classes the
// shrinker keeps whole (their fields are read by Gson).
package com.garletix.annotation;

public interface QsNotProguard {
}
