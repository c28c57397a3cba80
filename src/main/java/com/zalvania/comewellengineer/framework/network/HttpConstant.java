/*
 * Collects the back-end addresses the app uses as static strings: three base hosts chosen once at
 * class initialization, an image host, and many endpoint URLs, each formed by appending a path to
 * INTERFACEADDRESS. The server helper lets the server.address system property replace all three
 * hosts, so every endpoint built from INTERFACEADDRESS follows that override. Most endpoint fields
 * are non-final, so a reassignment anywhere changes the URL that later readers see. The two login
 * fields hold bare paths that callers must join to a host themselves.
 */
package com.zalvania.comewellengineer.framework.network;

/**
 * 接口地址
 *
 * @className: HttpConstant
 */
public class HttpConstant {
    //接口地址
    public static final String INTERFACEADDRESS = server("http://203.0.113.41:8090/");
    // Hosts hard-coded elsewhere in the code: adverts/ability (.1), web pages and red-package images (.10)
    public static final String ADVERTADDRESS = server("http://203.0.113.1:8090/");
    /**
     * With the property unset, the three bases keep three distinct hosts; with it set, all three
     * become the same string.
     */
    public static final String PAGEADDRESS = server("http://203.0.113.10:8090/");

    /** The system property server.address, when set, replaces every back-end host. */
    private static String server(String address) {
        // Only the three base initializers call this, and they run once during class
        // initialization, so setting the property after HttpConstant is first used changes
        // nothing.
        String s = System.getProperty("server.address");
        // A null or empty property falls back to the literal. The override is used verbatim as the
        // base, so it needs a trailing slash: an override ending in "/" gives base +
        // "common/sms/security" for sms, while one without it joins "common" straight onto the
        // host or port.
        return s == null || s.length() == 0 ? address : s;
    }

    //图片地址
    public static final String IMGADDRESS = "http://images.example/";
    //维修力检查
    public static final String Fixable = INTERFACEADDRESS
            + "e/engineer/ability/has_ability";
    /**
     * From here on every endpoint field is non-final, so any code can reassign one at runtime.
     * They are built from INTERFACEADDRESS and must stay declared after it: static fields
     * initialize top to bottom, a forward simple-name reference does not compile, and a qualified
     * one would read null and produce "null..." strings.
     */
    public static String status = INTERFACEADDRESS + "e/engineer/engineer_audit_status";
    public static String register = INTERFACEADDRESS + "e/engineer/engineer_register";
    public static String VerifyID = INTERFACEADDRESS + "e/engineer/identityNumber";
    public static String businessLicense = INTERFACEADDRESS + "e/engineer/businessLicense";
    /**
     * Same URL as getSMS further down.
     */
    public static String sms = INTERFACEADDRESS + "common/sms/security";
    /**
     * Same URL as tuijian further down.
     */
    public static String recommend = INTERFACEADDRESS + "common/user_recommend/userRecommend";

    /**
     * A bare path with no host; callers must prepend a base address themselves, and server.address
     * affects the result only if that base is INTERFACEADDRESS.
     */
    public static String userLogin = "e/engineer/engineer_login";
    /**
     * Also a bare path, and it carries no e/engineer prefix.
     */
    public static String luserLogin = "login";

    public static String MyAccountBaseInfo = INTERFACEADDRESS + "e/engineer/register_end_perfect_info";
    /**
     * Same URL as LoginEndPerFectInfo in the settlement-auth group below.
     */
    public static String MyAccountAptitudeInfo = INTERFACEADDRESS + "e/engineer/get_login_end_perfect_info";
    public static String MyAccountInfo = INTERFACEADDRESS + "e/engineer/update_login_end_perfect_info";

    /**
     * Differs from IndexRoundorder on the next line only by the designate segment in the path.
     */
    public static String indexGetOrder = INTERFACEADDRESS + "e/order_proceeding/get_order_for_designate_latitude";
    public static String IndexRoundorder = INTERFACEADDRESS + "e/order_proceeding/get_order_for_latitude";
    public static String indexTop = INTERFACEADDRESS + "e/engineer/get_engineer_or_unfini_order";
    public static String readTime = INTERFACEADDRESS + "e/engineer/get_online_time";
    public static String writeTime = INTERFACEADDRESS + "e/engineer/set_online_time";
    public static String serverSwitch = INTERFACEADDRESS + "e/engineer/update_eg_status";
    public static String getFunction = INTERFACEADDRESS + "common/account/get_engineer_function";
    /**
     * Same path tail as qiangdan on the next line, but under u/ rather than e/.
     */
    public static String orderPush = INTERFACEADDRESS + "u/order_compete/update_is_compete";
    public static String qiangdan = INTERFACEADDRESS + "e/order_compete/update_is_compete";
    public static String orderstatus = INTERFACEADDRESS + "e/engineer/get/order/status/info";

    public static String goservice = INTERFACEADDRESS + "e/engineer/engineer_already_set_out";

    public static String getEngineerInfo = INTERFACEADDRESS + "e/engineer/person_center_info";
    public static String getSignStatus = INTERFACEADDRESS + "e/engineer/engineer_sign";
    // 我的账单
    public static String invoices = INTERFACEADDRESS + "e/engineer/get_account_income_list";

    public static String redPackage = INTERFACEADDRESS + "e/engineer/bonusincominglist";
    public static String bonustype = INTERFACEADDRESS + "e/engineer/bonustype";
    public static String redPackagetotal = INTERFACEADDRESS + "e/engineer/engineer/bonus/total/money";
    /**
     * Sits under admin/ rather than the e/ or common/ prefixes used by most endpoints here.
     */
    public static String InOrout = INTERFACEADDRESS + "admin/view/deposit/history/pagelist";
    public static String getcyrent = INTERFACEADDRESS + "e/engneer/get/current/boss/enginners";
    public static String getsubord = INTERFACEADDRESS + "e/engineer/account/deposit/history";
    public static String resetPwd = INTERFACEADDRESS + "e/account/update_password";

    /**
     * Identical to sms above.
     */
    public static String getSMS = INTERFACEADDRESS + "common/sms/security";
    public static String getSMSkey = INTERFACEADDRESS + "common/sms/security_verification";
    public static String postPWD = INTERFACEADDRESS + "common/account/find_password";

    // 维修订单详情
    public static String fixOrderDetails = INTERFACEADDRESS + "e/order_info/get_service_order_info";
    // 个人维修订单列表
    public static String personalFixOrderList = INTERFACEADDRESS + "e/order/all/pagelist";

    //保养订单详情
    public static String getUpKeepOrder = INTERFACEADDRESS + "e/order_info/get_keep_order_info";

    //工程师订单设置状态获取
    public static String getOrderData = INTERFACEADDRESS + "e/engineer/order_data_set";
    //设置工程师订单设置状态
    public static String setOrderData = INTERFACEADDRESS + "e/engineer/update_order_data_set";


    // 取消订单
    public static String cancleOrder = INTERFACEADDRESS + "e/order/proceeding/cancel_order";

    // 接受订单
    public static String acceptOrder = INTERFACEADDRESS + "e/order/proceeding/confirm_receiving";
    // 拒绝订单，所有四种订单名称相同
    public static String refuseOrder = INTERFACEADDRESS + "e/order/proceeding/refuse";
    //催促结账
    public static String pleasepay = INTERFACEADDRESS + "e/engineer/reminder_payment";

    //订单提交结算
    public static String balance = INTERFACEADDRESS + "e/order/proceeding/balance_submit";

    //结算确认
    public static String confrimbalance=INTERFACEADDRESS + "e/order/proceeding/balance_detail";

    // 售后订单详情
    public static String afterSaleDetails = INTERFACEADDRESS + "e/aftersale/info/detail";
    // 售后订单确认服务按钮，用于重新点击服务
    public static String upDateAfterSale = INTERFACEADDRESS + "e/aftersale/info/confirm";
    // 获取工程师服务列表
    public static String engineerServerList = INTERFACEADDRESS + "e/engineer/accredit/enable_service";
    // 修改列表服务状态
    public static String upDateServerStatus = INTERFACEADDRESS + "e/engineer/accredit/update_enable_service";
    //添加或修改资质
    public static String DeleteEnableService = INTERFACEADDRESS + "e/engineer/accredit/delete_enable_service";
    /**
     * Uses the accredit path, while AddEngineerEnableServer below adds through
     * ability/add_enable_service.
     */
    public static String AddEngineerServer = INTERFACEADDRESS + "e/engineer/accredit/add_enable_service";
    // 获取已添加服务列表
    public static String GetEngineerServerList = INTERFACEADDRESS + "e/engineer/ability/enable_service";

    // 修改已添加服务列表开关
    public static String ChangeEngineerEnableServerList = INTERFACEADDRESS + "e/engineer/ability/update_enable_service";
    //删除工程师没限制，但点击时提醒的服务类别
    public static String DeleteEngineerEnableType = INTERFACEADDRESS + "e/engineer/ability/delete_enable_category";
    //删除工程师允许服务列表
    public static String DeleteEngineerEnableServer = INTERFACEADDRESS + "e/engineer/accredit/delete_accredit";
    //增加工程师可用服务
    public static String AddEngineerEnableServer = INTERFACEADDRESS + "e/engineer/ability/add_enable_service";
    //修改工程师服务类型
    public static String updateEngineerEnableServer = INTERFACEADDRESS + "e/engineer/ability/update_enable_category";
    //工程师服务价格列表
    public static String priceList = INTERFACEADDRESS + "eg/goods/price_list";

    //修改工程师服务价格
    public static String updatePrice = INTERFACEADDRESS + "eg/goods/update_price";
    public static String fixableList = INTERFACEADDRESS + "e/engineer/ability/all_and_enable_service";
    /**
     * Same URL as ChangeEngineerEnableServerList above.
     */
    public static String upDetaFixList = INTERFACEADDRESS + "e/engineer/ability/update_enable_service";
    //个人中心展示获得积分
    public static String account_pointdetail = INTERFACEADDRESS + "common/account_pointdetail/myPoint";
    //查询工单评价
    public static String evaluateList = INTERFACEADDRESS + "e/evaluate/evaluateList";
    //工单评价类型统计
    public static String AllKindsOfEvaluate = INTERFACEADDRESS + "e/evaluate/evaluateCount";
    //工单评价
    public static String commitEvaluate = INTERFACEADDRESS + "e/evaluate/commitEvaluate";
    //工单评价详情
    public static String evaluateDetail = INTERFACEADDRESS + "e/evaluate/evaluateDetail";
    //获取工程所有 订单
    public static String pagelist = INTERFACEADDRESS + "e/order/all/pagelist";
    /**
     * The pagelist field just above equals personalFixOrderList; this is the sub_pagelist path
     * beside it.
     */
    public static String subpagelist = INTERFACEADDRESS + "e/order/all/sub_pagelist";

    /**
     * Separate from acceptOrder's confirm_receiving by the boss_ prefix in the path; viewReason
     * below follows the same boss_ naming.
     */
    public static String confirm_receiving = INTERFACEADDRESS + "e/order/proceeding/boss_confirm_receiving";
    public static String viewReason = INTERFACEADDRESS + "e/order/refuse/boss_view_reason";

    /**
     * Same URL as getSubordinate a few lines below.
     */
    public static String subordinate = INTERFACEADDRESS + "e/engineer/subordinate";
    //申请转单
    public static String to_other_engineer = INTERFACEADDRESS + "e/order/to_other_engineer";
    //查询下属工程师列表
    public static String getSubordinate = INTERFACEADDRESS + "e/engineer/subordinate";
    //更改权限
    public static String in_boss = INTERFACEADDRESS + "e/account/function/in_boss";
    public static String boss_update_auth = INTERFACEADDRESS + "e/account/function/boss_update_auth";
    //添加下属工程师
    public static String add_engineer = INTERFACEADDRESS + "e/engineer/add_to_network";
    // 查询工程师信息用于添加
    public static String query_engineer = INTERFACEADDRESS + "e/engineer/find_by_phone";
    /**
     * Pairs with add_engineer: add_to_network versus delete_from_network under the same
     * e/engineer/ prefix.
     */
    public static String delete_engineer = INTERFACEADDRESS + "e/engineer/delete_from_network";
    // 工程师分享二维码 获取工程师信息
    public static String engineerdetails = INTERFACEADDRESS + "common/engineer/info";
    //咨询与展示
    public static String informationlist = INTERFACEADDRESS + "common/information/informationlist";
    public static String informationTypeList = INTERFACEADDRESS + "common/information/informationTypeList";
    public static String informationDetail = INTERFACEADDRESS + "common/information/informationDetail";
    //推荐
    public static String tuijian = INTERFACEADDRESS + "common/user_recommend/userRecommend";
    public static String SmsRecommend = INTERFACEADDRESS + "common/sms/SmsUserRecommend";
    public static String goodsRule = INTERFACEADDRESS + "common/view_goods/goodsRule";

    //保证金信息
    public static String baozheng = INTERFACEADDRESS + "e/account_deposit/findBail";
    /**
     * commitBail and withdrawBail share the e/account_deposit/ prefix with baozheng above.
     */
    public static String commitbail = INTERFACEADDRESS + "e/account_deposit/commitBail";
    public static String withdrawBail = INTERFACEADDRESS + "e/account_deposit/withdrawBail";
    public static String outlay = INTERFACEADDRESS + "e/account_outlay/allwithdraw";
    public static String redPacket=INTERFACEADDRESS+"e/engineer_bonus_outlay/bonusOutlay";
    //工程师在平台上发出的邀请
    public static String send=INTERFACEADDRESS+"e/engineer/get_send_invitation_info";
    //工程师在平台上收到的邀请
    public static String receive=INTERFACEADDRESS+"e/engineer/get_receive_invitation_info";
    //邀请处理
    public static String dispose=INTERFACEADDRESS+"e/network_addeg/invite_infor_handle";

    //入驻认证
    public static String LoginEndPerFectInfo = INTERFACEADDRESS + "e/engineer/get_login_end_perfect_info";
    public static String saveBaseInfo = INTERFACEADDRESS + "e/engineer/save_base_engineer_info";
    public static String EditWebSite = INTERFACEADDRESS + "e/engineer/audit_through_to_save";//入驻认证
    public static String ExitAuth = INTERFACEADDRESS + "e/engineer/out_of_service_agency";//退出服务网点
    public static String KFWebName = INTERFACEADDRESS + "e/engineer/get_current_network_num";//获取服务网点
    public static String ReEditInfoAndSave = INTERFACEADDRESS + "e/engineer/re_edit_and_upload_save";//编辑主营品牌保存
    public static String JoinKF = INTERFACEADDRESS + "e/engineer/choose_kung_fu_appliance_and_submit";
    /**
     * Resolves to INTERFACEADDRESS plus engineer/..., without the e/ segment that the neighbouring
     * entries carry.
     */
    public static String UpLoadInfo = INTERFACEADDRESS + "engineer/choose_own_upload_qualification_info_and_submit";//提交认证信息
    //入驻个人
    public static String changeCharactar = INTERFACEADDRESS + "e/engineer/login/end/submit/independent/engineer";
    // 店铺服务项目列表
    public static String GetServiceList = INTERFACEADDRESS + "e/eg/goods/price_list";
    //获取平台所有项目
    public static String GetPlatformServiceList = INTERFACEADDRESS + "e/eg/goods/not_added_goods";

    /**
     * 添加新品牌
     * <p>
     * //获得category,品牌下大类
     */
    public static String bigcategoty = INTERFACEADDRESS + "common/category/categorys_in_categorytype";
    //获得小类
    public static String categoryss = INTERFACEADDRESS + "common/category/categorys";
    //获得品牌 /brand/category
    public static String category = INTERFACEADDRESS + "common/brand/category";
    //brands
    public static String brands = INTERFACEADDRESS + "common/brand/brands";
    //查询网络商锁定的品牌（数据不经常修改可给服务器缓存）
    public static String importbrands = INTERFACEADDRESS + "common/brand/importantandall";
    //获得规格
    public static String guige = INTERFACEADDRESS + "/common/goods/type/list";
    //工程师允许所有的品牌
    public static String engineerbrands = INTERFACEADDRESS + "e/engineer/ability/enablebrand_in_allbrand";
    /**
     * Shares the ability/ prefix with engineerbrands; addbrands below resolves to the same URL as
     * AddEngineerEnableServer.
     */
    public static String selectedbrands = INTERFACEADDRESS + "e/engineer/ability/brand_in_category";
    //添加品牌
    public static String addbrands = INTERFACEADDRESS + "e/engineer/ability/add_enable_service";
    //更新价格
    public static String updateprice = INTERFACEADDRESS + "e/eg/goods/update_price";
    //	添加价格
    public static String addprice = INTERFACEADDRESS + "e/eg/goods/batch_add_goods";
    //	指派订单给其他工程师
    public static String PointOrder = INTERFACEADDRESS + "e/order/to_other_engineer";
    //删除工程师可提供的服务
    public static String deleteservice = INTERFACEADDRESS + "e/eg/goods/delete_goods";
    //	添加服务
    public static String addservice = INTERFACEADDRESS + "e/eg/goods/add_goods";
    /**
     * 服权限获得项目权限列表
     */
    public static String boss_engineerServerList = INTERFACEADDRESS + "u/engineer/service_auth";
    /**
     * 工程师评价列表
     */
    public static String gcommentlist = INTERFACEADDRESS + "u/evaluate/UserEngineerEvaluate";
    /**
     * 用户是否存在接口
     */
    public static String userisexist = INTERFACEADDRESS + "common/account/is_exist";

    /**
     * 版本更新
     */

    public static String checkVersion = INTERFACEADDRESS + "common/app/version/engineer";
    /**
     * 获取工程师提现银行列表
     */
    public static String supportbank = INTERFACEADDRESS + "e/bank/allbank";
    /**
     * 查询工程师银行卡
     */
    public static String mybank = INTERFACEADDRESS + "e/bank/querybankcard";
    // 申请提现
    public static String applyfordeposit = INTERFACEADDRESS + "e/bank/applycash";
    public static String addbankcard = INTERFACEADDRESS + "e/bank/addbankcard";
    public static String qrcode = INTERFACEADDRESS + "e/engineer/relation/popularlize/code";//生成我的个人二维码
    public static String getqrcode = INTERFACEADDRESS + "e/engineer/show/engineer/qrcode";//获取工程师二维码
    public static String getappreciate = INTERFACEADDRESS + "e/engineer/get/total/appreciate";//获取工程师被赞的总数
    public static String getreward = INTERFACEADDRESS + "e/engineer/click/like/reward";//工程师被赞取赏金
    public static String activity = INTERFACEADDRESS + "common/activity/query";//获取活动列表

    public static String getadmire = INTERFACEADDRESS + "e/engineer/get/click/rewark/total/money";//获取赞赏总金额

}
