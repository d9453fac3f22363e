package com.prinerex.bean;

public class PersonalFontCreateGetAliyunTokenResult {
}
