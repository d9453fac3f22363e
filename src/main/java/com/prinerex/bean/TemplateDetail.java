/*
 * Declares nothing: no fields, no methods, so instances hold no state.
 */
package com.prinerex.bean;

public class TemplateDetail {
}
