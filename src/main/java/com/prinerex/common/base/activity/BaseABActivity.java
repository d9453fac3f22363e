package com.prinerex.common.base.activity;

public class BaseABActivity {
}
