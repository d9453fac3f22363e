package com.prinerex.common.base.fragment;

public class SuperFragment {
}
