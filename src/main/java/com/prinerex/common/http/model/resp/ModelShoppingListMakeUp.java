/*
 * Wraps a plain list of course records under data, the same record type the cart and order
 * responses use.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelShoppingListMakeUp extends BaseModel implements QsNotProguard {
    public List<ModelOpenVideoDetailJava.InfoModelJava> data;
}
