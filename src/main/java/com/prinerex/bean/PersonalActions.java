/*
 * Wraps the opt list of PersonalActionsItem rows; null until assigned.
 */
package com.prinerex.bean;

import java.util.List;

public class PersonalActions {
    public List<PersonalActionsItem> opt;
}
