package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.req.ModelAchievementFabulousListReq;
import com.prinerex.common.http.model.resp.ModelAchievementCopyList;
import com.prinerex.common.http.model.resp.ModelAchievementFabulousList;
import com.prinerex.common.http.model.resp.ModelAchievementFollow;
import com.prinerex.common.http.model.resp.ModelBookGroupList;
import com.prinerex.common.http.model.resp.ModelBookList;
import com.prinerex.common.http.model.resp.ModelCheckCanCertificate;
import com.prinerex.common.http.model.resp.ModelEmblemsAchieve;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.common.http.model.resp.ModelMomentInfoList;
import com.prinerex.common.http.model.resp.ModelMyDynamicList;
import com.prinerex.common.http.model.resp.ModelOrganizationDetailData;
import com.prinerex.common.http.model.resp.ModelSetPassword;
import com.prinerex.common.http.model.resp.ModelSirCertificationInfo;
import com.prinerex.common.http.model.resp.ModelSirInfo;
import com.prinerex.common.http.model.resp.ModelUserBookListNew;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.http.model.resp.ModelUserLogin;
import com.prinerex.common.http.model.resp.ModelUserSytaRex;
import com.prinerex.common.http.model.resp.ModelUserOrganizationData;
import com.prinerex.common.http.model.resp.ModelUserWorkPlaceJava;
import com.prinerex.common.http.model.resp.ModelWorkList;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;

//用户模块请求地址
public interface UserHttp {
    /**
     * 用户登录
     *
     * @param loginName 用户名称
     * @param password  登录密码
     */
    @RequestStyle(1)
    @POST("/mobile.php?m=Users&a=login_v2")
    ModelUserLogin requestLogin(
            @FormParam("login_name") String loginName,
            @FormParam("user_pwd") String password);

    /**
     * 用户注册
     *
     * @param username 用户信息
     */
    @RequestStyle(1)
    @POST("/mobile.php?m=Users&a=reg_v2")
    ModelSetPassword requestRegister(
            @FormParam("login_name") String username,
            @FormParam("user_pwd") String password);

    /**
     * 第三方注册登录
     *
     * @param other_type   登录类型
     * @param unionid      第三方生成的唯一id
     * @param other_user_id 第三方用户id
     * @param user_name    用户名
     * @param user_img_url 用户头像
     */
    @RequestStyle(1)
    @POST("/mobile.php?m=Users&a=thirdlogin_v2")
    ModelUserLogin requestThirdLogin(
            @FormParam("other_type") String other_type,
            @FormParam("unionid") String unionid,
            @FormParam("other_user_id") String other_user_id,
            @FormParam("user_name") String user_name,
            @FormParam("user_img_url") String user_img_url);

    /**
     * 获取手机的验证码
     *
     * @param phone 手机号
     */
    @RequestStyle(1)
    @GET("/mobile.php?m=Users&a=verifycode")
    BaseModel requestVerifyCode(
            @Query("phone") String phone);


    /**
     * 验证码登录
     *
     * @param phone 手机号
     * @param code  验证码
     */
    @RequestStyle(1)
    @POST("/mobile.php?m=Users&a=sms_login")
    ModelUserLogin loginByVerifyCode(
            @FormParam("phone") String phone,
            @FormParam("code") String code);

    /**
     * 设备一键登陆
     *
     * @param appId       appid
     * @param accessToken token
     */
    @RequestStyle(1)
    @POST("/mobile.php?m=Users&a=fast_login")
    ModelUserSytaRex loginBySytaRexInfo(
            @FormParam("appId") String appId,
            @FormParam("accessToken") String accessToken);

    /**
     * 验证验证码是否正确
     *
     * @param phone 手机号
     * @param code  验证码
     */
    @RequestStyle(1)
    @POST("/mobile.php?m=Users&a=check_verifycode")
    BaseModel checkVerifyCode(
            @FormParam("phone") String phone,
            @FormParam("code") String code);

    /**
     * 修改密码
     *
     * @param phone    手机号
     * @param code     验证码
     * @param password 密码
     */
    @RequestStyle(1)
    @POST("/mobile.php?m=Users&a=change_pwd_v2")
    BaseModel changePwdByVerifyCode(
            @FormParam("phone") String phone,
            @FormParam("code") String code,
            @FormParam("pwd") String password);

    /**
     * 设置密码
     */
    @RequestStyle(1)
    @POST("/mobile.php?m=Users&a=set_pwd_v2")
    BaseModel changePasswordByOldpwd(
            @FormParam("login_name") String loginName,
            @FormParam("user_pwd") String newPwd,
            @FormParam("user_pwd_old") String oldPwd);

    /**
     * 徽章包头像是第一层的简易数据
     */
    @RequestStyle(1)
    @GET("/mobile.php?m=Users&a=achievement_v2")
    ModelEmblemsAchieve getUserAchievement();

    /**
     * 获取所有的徽章
     */
    @RequestStyle(1)
    @GET("/mobile.php?m=Users&a=all_emblems")
    ModelEmblemsAll getAllEmblems(@Query("pageIndex") int pageIndex);

    /**
     * 佩戴徽章
     */
    @RequestStyle(1)
    @POST("/mobile.php?m=Users&a=change_show_emblem")
    BaseModel showEmblems(@FormParam("emblem_type")String emblemType);

    /**
     * 获取机构用户数据
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/userRecords/getOrganizationInfoByName.json")
    ModelOrganizationDetailData requestCertificationInfoByName(@FormParam("organizationName") String organizationName);

    /**
     * 获取机构详情
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/userRecords/getOrganizationInfo.json")
    ModelOrganizationDetailData requestOrganizationDetailInfo(@FormParam("organizationId") String organizationId, @FormParam("page") int page);


    /**
     * 查询用户详情
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/user/getUserInfo")
    ModelUserInfoJava requestUserInfoNew(@FormParam("targetUserId") String targetUserId);

    /**
     * 获取用户详情中的课程数据
     *
     * @param page         分页索引
     * @param pageSize     分页大小
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/production/getProductionList.json")
    ModelUserBookListNew requestUserBookList(@FormParam("targetUserId") String targetUserId,
                                             @FormParam("page") int page,
                                             @FormParam("pageSize") int pageSize);

    /**
     * 获取用户详情中的修行履历数据
     *
     * @param page         分页索引
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/userRecords/getValidateInfo.json")
    ModelUserOrganizationData requestUserOrganizationInfo(@FormParam("targetUserId") String targetUserId,
                                             @FormParam("page") int page);

    /**
     * 查询是否可以认证
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/userRecords/checkUserValidate.json")
    ModelCheckCanCertificate queryCanValidate(@FormParam("targetUserId") String targetUserId);

    /**
     * 获取大师认证信息
     */
    @POST("/mobile.php/Validate/g_validatestate")
    ModelSirCertificationInfo requestSirCertificationInfo(@FormBody BaseModelReq requestModel);

    /**
     * 获取大师信息
     */
    @POST("/mobile.php/Validate/g_validateinfo")
    ModelSirInfo requestSirInfo(@FormBody BaseModelReq requestModel);

    /**
     * 获取我的帖圈动态
     */
    @POST("/mobile.php/Users/g_userdyanmic")
    ModelMomentInfoList requestUserMomentList(@FormBody BaseModelReq requestModel);

    /**
     * 用户上传大师认证信息 存草稿
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/userRecords/addUserValidate.json")
    BaseModel uploadSirInfo(@FormBody BaseModelReq baseModelReq);

    /**
     * 获取我的字集创建列表
     */
    @GET("/mobile.php?m=FontSet&a=g_mysets")
    ModelBookGroupList.BookGroupListInfo requestMyBookSetLaunchList(@Query("info_id_min") String infoId, @Query("info_id_max") String infoId2, @Query("user_id") String userId);

    /**
     * 获取我的字集参与列表
     */
    @GET("/mobile.php?m=FontSet&a=g_joinfonts")
    ModelBookList requestMyBookSetPartakeList(@Query("info_id_min") String infoId, @Query("info_id_max") String infoId2, @Query("user_id") String userId);

    /**
     * 获取我的动态列表
     */
    @GET("/mobile.php?m=Users&a=g_my_opts")
    ModelMyDynamicList requestMyDynamicList(@Query("info_id_min") String infoId, @Query("info_id_max") String infoId2, @Query("user_id") String userId);

    /**
     * 获取已收藏列表
     */
    @POST("/mobile.php?m=Collectes&a=g_my_collected_all")
    ModelAchievementFabulousList requestAchievementFabulousList2(@FormBody ModelAchievementFabulousListReq model);


    /**
     * 获取已炫耀列表
     */
    @GET("/mobile.php?m=Copybook&a=g_be_copied")
    ModelAchievementCopyList requestAchievementCopyList(
            @Query("copy_id_min") String copy_id_min,
            @Query("copy_id_max") String copy_id_max,
            @Query("user_id") String user_id);


    /**
     * 获取关注列表
     */
    @GET("/mobile.php?m=Friendships&a=get_friendlist")
    ModelAchievementFollow requestAchievementFollowList(
            @Query("get_user_id") String get_user_id,
            @Query("date") String date,
            @Query("target_id") String targetId);

    /**
     * 获取粉丝列表
     */
    @GET("/mobile.php?m=Friendships&a=get_fensilist")
    ModelAchievementFollow requestAchievementFansList(
            @Query("get_user_id") String get_user_id,
            @Query("date") String date,
            @Query("target_id") String targetId);

    /**
     * 课程-作品列表
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/course/work/roomWorkList")
    ModelWorkList requestUserWorkPlaceWorkList(@FormParam("page") String page,@FormParam("all") String all);

    /**
     * 课程-工坊信息
     */
    @RequestStyle(3)
    @POST("/founder/xzxs/course/work/roomInfo")
    ModelUserWorkPlaceJava requestUserWorkPlaceInfo(@FormParam("userId") String userId);
}
