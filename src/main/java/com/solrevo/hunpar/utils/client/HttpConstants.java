/*
 * Builds each server endpoint URL by joining a fixed path onto HOST, which is read once from the
 * hunpar.host system property when the class loads. HOST comes from a method call, so it is not a
 * compile-time constant; every URL here is therefore computed at class initialization rather than
 * inlined into callers, and setting the property after this class loads has no effect. HOST ends
 * in a slash and no path starts with one, so an override must also end in a slash, or "desktop"
 * would run straight onto the host text. PUT_IMAGE is the one absolute address that ignores HOST
 * and the override.
 */
package com.solrevo.hunpar.utils.client;

/**
 * 接口常量
 */
public class HttpConstants {


    // The hunpar.host setting points every call at another server (README).
    public static final String HOST=System.getProperty("hunpar.host", "https://api.example/hunparapp2/");

    //推荐板块
    public static final String DESKTOP=HOST+"desktop";

    //意见反馈
    public static final String ADD_COMPLAINT_INFO =HOST + "complaint/addComplaintInfo";

    /**
     * Every HOST-based constant joins the same way: with the built-in base this one ends in
     * hunparapp2/merchant/merchantList.
     */
    public static final String MERCHANT_LIST=HOST+"merchant/merchantList";
    /**
     * Shares the last segment with DESKTOP but sits under merchant/, so the two are different
     * endpoints.
     */
    public static final String MECHANT_DESKTOP=HOST+"merchant/desktop";

    public static final String GET_MERCHANTBASE_DATA=HOST+"merchant/getMerchantBaseInfo";
    //get用户信息
    public static final String GET_USERINFO =  HOST + "user/getUserInfo";

    //编辑个人信息
    public static final String EDIT_USER_INFO = HOST + "user/editUserInfo";

    public static final String GET_CITY_LIST=HOST+"city/getCityList";
    public static final String GET_DEMAND=HOST+"demand/getDemand";
    public static final String GET_ADVERT=HOST+"advert/getAdvert";
    /**
     * The path text, not the constant name, decides which endpoint is hit, so this and
     * GET_MERCHANTBASE_DATA call different paths.
     */
    public static final String GET_MERCHANT_DATA=HOST+"merchant/getMerchantDeketop";
    //获取推荐版本号
    public static final String GET_VERSIONTYPE_INFO=HOST+"version/getVersionTypeInfo";
    public final static String SEND_MOBILE_CODE=HOST+"user/sendMobileCode";
    /**
     * Resolves to the user/login path, so checking the mobile code and logging in are one request.
     */
    public final static String VALIDATE_MOBILE_CODE=HOST+"user/login";
    public final static String VOICE_VERIFY=HOST+"user/sendVoiceVerify";//语音验证
    /**
     * Resolves to the same user/editUserInfo URL as EDIT_USER_INFO, but as a separate constant, so
     * changing one path leaves the other unchanged.
     */
    public final static String PUT_USER_INFO=HOST+"user/editUserInfo";
    //获取商户产品信息
    public static final String GET_MERCHANT_PRODUCT=HOST+"merchant/product/getMerchantProductInfo";
    //photoList
    public static final String GET_MERCHANT_ALBUM=HOST+"merchant/photoList";
    /**
     * Unlike the other constants this one ends in a slash, so it is a path prefix rather than a
     * complete endpoint name.
     */
    public static final String GET_MERCHANTPHOTO_DETAILLIST=HOST+"merchant/photo/";
    //get商户评论列表
    public static final String GET_MERCHANT_EVAL=HOST+"merchant/conmentMerchantList";
    //put商户评论
    public static final String PUT_MERCHANT_EVAL=HOST+"merchant/conmentMerchant";
    //  PUT 上传图片
    public final static String PUT_IMAGE = "http://203.0.113.10:8080/HunParUpload/uploadServletDemo";
    //merchant/userAppointmentMerchant
    public final static String PUT_APPOINTMENT_STATE=HOST+"merchant/userAppointmentMerchant";
    //up load info
    public final static String UPLOAD_IMAGE=HOST+"merchant/uploadConmentInfo";

    public final static String GET_SYS_NEW_LIST=HOST+"sysNew/getSysNewList";
    /**
     * A different path from GET_SYS_NEW_LIST even though both sit under sysNew.
     */
    public final static String GET_NEWLIST=HOST+"sysNew/getNewList";
    public final static String GET_SYS_NEW_DETAIL=HOST+"sysNew/getSysNewDetail";
    public final static String GET_ORDER_INFO_LIST=HOST+"order/getOrderInfoList";
    public final static String GET_ORDER_INFO=HOST+"order/getOrderInfo";
    //接收或导入代金券
    public final static String RECEIVE_TICKET=HOST+"ticket/receiveTicket";
    public final static String USE_TICKET=HOST+"ticket/useTicket";
    //get代金券详情信息
    public final static String GET_TICKET_BYID=HOST+"ticket/getTicketById";
    /**
     * Sits under sysNew, not ticket, despite following the ticket constants.
     */
    public final static String GET_SYSNEW_BYID=HOST+"sysNew/getSysNewById";
    //get 摄影顾问详情信息
    public final static String GET_KEEPER=HOST+"keeper/get";
    public final static String GET_KEEPER_STORY_LIST=HOST+"keeper/story";
    //post 评论摄影顾问
    public final static String COMMENT_KEEPER=HOST+"keeper/conmentKeeper";
    public final static String TELL_KEEPER=HOST+"keeper/tellKeeper";
    public final static String GET_KEEPER_LIST=HOST+"keeper/getKeeperList";
    public final static String GET_KEEPER_INFO=HOST+"keeper/getKeeperInfo";
    public final static String GET_KEEPER_PUSH_MERCHANT=HOST+"keeper/getKeeperPushMerchant";
    public final static String GET_MERCHANT_ACTIVITY=HOST+"merchant/activity/getMerchantActivityByActivityId";
    //活动、资讯页面的样式表
    public final static String MOBILE_CSS=HOST+"files/style/css/mobile.css";

    public final static String GET_KEEPER_NEW_LIST=HOST+"keeper/getKeeperNewList";
    //微信登录
    public static final String WX_LOGIN=HOST+"user/wxLogin";
    //绑定手机号接口
    public static final String WX_BINGDING=HOST+"user/wxBingding";

    public static final String GET_KEEPER_COMMENT_LIST=HOST+"keeper/getKeeperCommentList";
    //新增收藏
    public static final String ADD_COLLECT_INFO=HOST+"collect/add";

    /**
     * Together with ADD_COLLECT_INFO and the list path below, the collect endpoints are add,
     * delete and list under one prefix.
     */
    public static final String DEL_COLLECT_INFO=HOST+"collect/delete";

    public static final String GET_COLLECT_INFO_LIST=HOST+"collect/list";

    //环信绑定用户
    public static  final String LOGIN_LETTER = HOST +"letter/loginLetter";
    //更新订单状态-->>app端
    public static final String UPDATE_ORDER_INFO_TO_APP= HOST + "order/updateOrderInfoToApp";
    //更新订单状态-->>直接完成
    public static final String UPDATE_ORDER_INFO_TO_DIRECT=HOST+"order/updateOrderInfoToDirect";
    public static final String GET_MOVE_MERCHANT_INFO=HOST+"merchant/getMoveMerchantInfo";
    //更新摄影顾问点赞数
    public static final String ADD_SUPPORT_KEEPER=HOST+"keeper/addSupportKeeper";
    /**
     * Separate path from ADD_SUPPORT_KEEPER above; both live under keeper.
     */
    public static final String DELETE_SUPPORT_KEEPER=HOST+"keeper/deleteSupportKeeper";
    //婚姻登记处
    public static final String CITY_MARRIAGE_INFO=HOST+"marriage/cityMarriageInfo";



}
