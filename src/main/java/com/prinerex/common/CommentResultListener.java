/*
 * An empty interface declaring no methods, so implementing it requires nothing.
 */
package com.prinerex.common;

public interface CommentResultListener {
}
