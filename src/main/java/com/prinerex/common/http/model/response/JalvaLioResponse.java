/*
 * A response type with no fields beyond those BaseModel supplies.
 */
package com.prinerex.common.http.model.response;

import com.prinerex.common.http.model.BaseModel;

public class JalvaLioResponse extends BaseModel {
}
