package com.prinerex.personalfont;

/**
 * Listener of the personal-font screens with nothing to be told yet; subclasses add their own
 * callbacks.
 */
public abstract class BaseListener {
}
