package com.prinerex.common.http.model.response;

public class JalvaLioResponse {
}
