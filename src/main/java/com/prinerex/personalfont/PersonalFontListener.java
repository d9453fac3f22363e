package com.prinerex.personalfont;

/**
 * Listener of the created-fonts screen; the server answers reach it through ServerResponseListener.
 */
public abstract class PersonalFontListener extends BaseListener {
}
