/*
 * Plain holder for one row of INFO, filled by UserInfoDao.readEntity and read by its bindValues.
 * Each field maps to one column, and id maps to _id.
 */
package com.prinerex.old.dao;

/**
 * 旧版本数据库里的一条用户记录（表 INFO）。
 */
public class UserInfo {

    /**
     * A null id means the object has not been inserted yet; bindValues then leaves _id unbound so
     * SQLite picks the row id.
     */
    private Long id;
    private String loginName;
    private String name;
    private String password;
    private String openid;
    private String photo_url;
    private String token;
    private String thirdOpenId;
    private String path;
    private String thirdType;

    public UserInfo() {
    }

    /**
     * Full constructor in column order; UserInfoDao.readEntity calls it with every value, nulls
     * included.
     */
    public UserInfo(Long id, String loginName, String name, String password, String openid, String photo_url,
                    String token, String thirdOpenId, String path, String thirdType) {
        this.id = id;
        this.loginName = loginName;
        this.name = name;
        this.password = password;
        this.openid = openid;
        this.photo_url = photo_url;
        this.token = token;
        this.thirdOpenId = thirdOpenId;
        this.path = path;
        this.thirdType = thirdType;
    }

    /**
     * Shorter form for a row with only login data: openid, photo url, token, third-party open id
     * and third type stay null.
     */
    public UserInfo(long id, String loginName, String name, String password, String path) {
        this((Long) id, loginName, name, password, null, null, null, null, path, null);
    }

    /**
     * Takes any object as the third type and stores its String.valueOf text, so the number 2 is
     * stored as "2" while null stays null; the id is boxed from a long, so it is never null here.
     */
    public UserInfo(long id, String loginName, String name, String password, String openid, String photo_url,
                    String token, String thirdOpenId, String path, Object thirdType) {
        this((Long) id, loginName, name, password, openid, photo_url, token, thirdOpenId, path,
                thirdType == null ? null : String.valueOf(thirdType));
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getLoginName() { return loginName; }
    public void setLoginName(String loginName) { this.loginName = loginName; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }
    public String getPhoto_url() { return photo_url; }
    public void setPhoto_url(String photo_url) { this.photo_url = photo_url; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getThirdOpenId() { return thirdOpenId; }
    public void setThirdOpenId(String thirdOpenId) { this.thirdOpenId = thirdOpenId; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getThirdType() { return thirdType; }
    public void setThirdType(String thirdType) { this.thirdType = thirdType; }
}
