/*
 * An empty class with no fields or methods; it carries no data.
 */
package com.prinerex.bean;

public class TempBgUpdateStatus {
}
