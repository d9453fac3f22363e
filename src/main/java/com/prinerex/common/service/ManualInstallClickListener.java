package com.prinerex.common.service;

public class ManualInstallClickListener {
}
