/*
 * Six string fields of a temporary Aliyun storage credential: keys, token, expiration, endpoint,
 * bucket.
 */
package com.prinerex.bean;

public class PersonalFontCreateGetAliyunTokenResult {
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;
    public String Expiration;
    public String EndPoint;
    public String Bucket;
}
