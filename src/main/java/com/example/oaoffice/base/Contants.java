/*
 * Holds app-wide constants: one String identifier and many int request codes, written partly in
 * decimal and partly in hex. Nothing here checks that the codes are distinct, and several pairs
 * share a value, noted at those fields where they can be; GET_USERINFO and Login both hold 1.
 * Wherever codes are compared with == or used as switch case labels, equal values cannot be told
 * apart and cannot both be labels in one switch. Hex literals must be converted before comparing
 * with decimal ones, for example 0x141 is 321.
 */
package com.example.oaoffice.base;

/**
 * Every field is a static final with a constant initializer, so Java inlines the values into the
 * classes that use them, and changing one needs those classes recompiled.
 */
public class Contants {
    /**
     * The only String field; all others are int codes.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Same value, 38, as ProductCategoryDel further down.
     */
    public static final int SUBMIT_TASK = 38;
    public static final int REVIEW_TASK = 48;
    public static final int GET_TASK_DETAIL = 40;
    public static final int GET_TASK_INFO = 41;
    public static final int GET_TASK_RECORD = 49;
    public static final int SUBMIT_TASK_PROGRESS = 50;
    public static final int EDIT_TASK = 51;
    public static final int CANCLE_TASK = 52;
    public static final int PRODUCT_CATEGORY_ADD = 53;
    public static final int GET_PRODUCT_CATEGORY_LIST = 54;
    public static final int GET_PRODUCT_LIST = 55;
    public static final int ADD_PRODUCT = 56;
    public static final int GET_PRODUCT_INFO = 57;
    /**
     * Jumps from 57 to 64; no constant in this class uses 58 through 63.
     */
    public static final int DELETE_PRODUCT = 64;
    public static final int UPDATE_PRODUCT = 65;
    public static final int ADD_CUSTOMER = 66;
    public static final int GET_CUSTOMER_LIST = 67;
    public static final int GET_CUSTOMER_INFO = 68;
    public static final int GET_CUSTOMER_FOLLOW_UP_LIST = 69;
    /**
     * 70 is skipped between 69 and 71 and no constant here uses it.
     */
    public static final int GET_CUSTOMER_FOLLOW_UP_DELETE = 71;
    public static final int GET_CUSTOMER_FOLLOW_UP_ADD = 72;
    public static final int CUSTOMER_UPDATE_COLUMN = 73;
    /**
     * 80 follows 73; no constant here uses 74 through 79 or 81.
     */
    public static final int GET_CUSTOMER_CONTACT_LIST = 80;
    public static final int GET_CUSTOMER_CONTACT_DEL = 82;
    public static final int GET_CUSTOMER_CONTACT_UPD_COLUMN = 83;
    public static final int GET_CUSTOMER_CONTACT_ADD = 84;
    /**
     * 添加客户合同
     */
    public static final int CUSTOMER_CONTRACT_ADD = 85;
    /**
     * 编辑客户合同
     */
    public static final int CUSTOMER_CONTRACT_UPDATE = 86;
    /**
     * 删除客户合同
     */
    public static final int CUSTOMER_CONTRACT_DEL = 87;
    /**
     * 客户合同详情
     */
    public static final int CUSTOMER_CONTRACT_INFO = 88;
    /**
     * 合同列表
     */
    public static final int GET_CUSTOMER_CONTRACT_LIST = 89;
    /**
     * 合同跟进新增
     */
    public static final int CONTRACT_FOLLOW_UP_ADD = 98;
    /**
     * 合同收款列表
     */
    public static final int GET_CONTRACT_RECEIVED_LIST = 99;
    /**
     * 合同收款删除
     */
    public static final int CONTRACT_RECEIVED_DEL = 100;
    /**
     * 合同收款新增编辑
     */
    public static final int CONTRACT_RECEIVED_ADD = 101;
    /**
     * 合同产品列表
     */
    public static final int GET_CONTRACT_PRODUCT_LIST = 102;
    /**
     * 合同产品列删除
     */
    public static final int CONTRACT_PRODUCT_DEL = 104;
    /**
     * 合同产品新增
     */
    public static final int CONTRACT_PRODUCT_ADD = 112;
    /**
     * 审批新增编辑
     */
    public static final int APPROVAL_TEMPLATE_ADD = 113;
    /**
     * 首页轮播图
     */
    public static final int getHomepagepictrue = 114;
    /**
     * 审批删除
     */
    public static final int APPROVAL_TEMPLATE_DELETE = 115;
    /**
     * 审批列表
     */
    public static final int APPROVAL_TEMPLATE_LIST = 116;
    /**
     * 审批新增编辑
     */
    public static final int COSY_APPROVAL_ADD = 117;
    /**
     * 审批删除
     */
    public static final int COSY_APPROVAL_DEL = 119;
    /**
     * 企业审批详情
     */
    public static final int COSY_APPROVAL_INFO = 120;
    /**
     * 审批列表
     */
    public static final int COSY_APPROVAL_LIST = 121;
    /**
     * 审批通过
     */
    public static final int COSY_APPROVAL_DO = 128;

    /**
     * 消息列表推送数量
     */
    public static final int GET_MESSAGE_NO_READ = 129;
    /**
     * 消息列表
     */
    public static final int GET_MESSAGE_LIST = 130;
    /**
     * 消息列表查看单条
     */
    public static final int GET_MESSAGE_READ_LONE = 131;
    /**
     * 消息列表查看全部
     */
    public static final int GET_MESSAGE_READ_ALL = 132;
    /**
     * 消息列表删除
     */
    public static final int GET_MESSAGE_DEL = 133;
    /**
     * 获取签到设置
     */
    public static final int ADD_SING_IN_SET = 134;
    /**
     * 添加签到设置
     */
    public static final int ADD_SING_IN_SER = 135;
    /**
     * 修改签到设置
     */
    public static final int UPDATE_SING_IN_SET = 136;
    /**
     * 删除签到设置
     */
    public static final int DEL_SING_IN_SET = 137;

    /**
     * 获取签到设置列表
     */
    public static final int GET_SING_IN_SET_LIST = 144;

    /**
     * 获取签到设置列表
     */
    public static final int GET_SING_IN_USER_LIST = 145;
    /**
     * 今日签到
     */
    public static final int GET_TODAY_SING_IN = 146;
    /**
     * 添加公告
     */
    public static final int ADD_ANNOUNCEMENT = 148;
    /**
     * 删除公告
     */
    public static final int DELETE_ANNOUNCEMENT = 149;
    /**
     * GetAddress near the end is 0x147, which is 327, not 147; no constant in this class holds
     * 147.
     */
    public static final int GET_ANNOUNCEMENT_LIST = 150;
    public static final int GET_ANNOUNCEMENT = 151;

    public static final int GET_CUSTOM_APPROVAL_INFO = 152;
    public static final int GET_CUSTOM_APPROVAL_LIST = 153;

    /**
     * 自定义审批列表
     * 自定义审批提交
     * 自定义重新提交
     */
    public static final int CUSTOM_APPROVAL = 256;

    /**
     * CUSTOM_APPROVAL at 256 and this 257 follow 153; no constant here takes 154 through 255.
     */
    public static final int GET_CUSTOM_TEMPLATE_LIST = 257;
    /**
     * 添加提醒
     */
    public static final int ADD_REMIND = 258;
    /**
     * 修改提醒
     */
    public static final int UPDATE_REMIND = 259;

    public static final int DEL_REMIND = 260;

    public static final int GET_REMIND_LIST = 261;

    public static final int GET_REMIND_INFO = 262;


    /**
     * 添加售后主体
     */
    public static final int ADD_SUBJECTS = 264;
    /**
     * 修改售后主体
     */
    public static final int UPDATE_SUBJECTS = 265;
    /**
     * 删除售后主体
     */
    public static final int DELETE_SUBJECTS = 272;
    /**
     * 售后主体列表
     */
    public static final int GET_SUBJECTS_LIST = 273;

    /**
     * 获取二维码
     */
    public static final int GET_QR_CODE = 274;

    /**
     * 新增售后
     */
    public static final int ADD_LAUNDRY = 276;
    /**
     * 编辑售后
     */
    public static final int UPDATE_LAUNDRY = 277;
    /**
     * 删除售后
     */
    public static final int DELETE_LAUNDRY = 278;
    /**
     * 售后详情
     */
    public static final int GET_LAUNDRY_DETAIL = 279;
    /**
     * 售后列表
     */
    public static final int GET_LAUNDRY_LIST = 280;
    /**
     * 工资参数的修改新增
     */
    public static final int WAGE_PARAMETERS_UPDATE = 281;


    /**
     * 意见反馈
     */
    public static final int FEED_BACK = 290;
    /**
     * 获取工资详情
     */
    public static final int GET_WAGE_PARAMETERS = 288;
    /**
     * 修改密码
     */
    public static final int UPDATE_USER_PWD = 289;
    /**
     * 注册
     */
    public static final int REGIST = 294;
    /**
     * 忘记密码
     */
    public static final int FORGET_PASSWORD = 293;
    /**
     * 获取验证码
     */
    public static final int GET_CODE = 292;
    /**
     * 获取最新跟进
     */
    public static final int GET_TASK_LASTPORGRESS = 295;
    /**
     * 改变任务完成状态
     */
    public static final int GET_TASK_STATUS = 296;

    /**
     * 驳回
     */
    public static final int CHECK_EMPLOYEES = 304;
    /**
     * 员工通信录
     */
    public static final int GET_COMPANY_ADDRESS_BOOK1 = 305;
    /**
     * 公司收款统计
     */
    public static final int CUSTOMER_MONEY_STATISTICS = 306;
    /**
     * 统计信息
     */
    public static final int GET_PAYMENT_STATISTICSLLIST = 307;
    /**
     * 主管站点人员列表
     */
    public static final int GET_DIRECTORE_STATISTISCLIST = 308;


    /**
     * 末端首页中心信息
     */
    public static final int GET_CHART_CENTER = 309;

    /**
     * 工资参数列表
     */
    public static final int GET_USER_WAGE_PARAMETERS_LIST = 320;

    /**
     * Declared after 320 but holds 310, between GET_CHART_CENTER 309 and
     * GET_DIRECTOR_STATISTICS_LIST 311, so declaration order does not follow value order.
     */
    public static final int GET_CHART_CENTER_SHUFFLING = 310;

    public static final int GET_DIRECTOR_STATISTICS_LIST = 311;
    /**
     * 店长工资参数修改/新增
     */
    public static final int USER_WAGE_PARAMETER_UPDATE = 312;
    /**
     * 获取员工工资参数
     */
    public static final int GET_USER_WAGE_PARAMETERS = 313;
    /**
     * 获取用户信息
     */
    public static final int GET_USERINFO = 1;
    /**
     * 登录
     */
    public static final int Login = 1;
    /**
     * 65537 is 0x10001, below 0x11111 where the hex 0x111xx codes start, so it does not meet any
     * of them.
     */
    public static final int CHECK_REGID = 65537;
    /**
     * 上传图片
     */
    public static final int UP_IMAGE = 2;
    /**
     * 更新用户信息
     */
    public static final int UPDATE_USERINFO = 3;
    /**
     * 查询所有公司id
     */
    public static final int GET_ALL_COMPANYlIST = 4;
    /**
     * 更新默认公司
     */
    public static final int UPDATE_DEFAULT_COMPANY = 5;
    /**
     * 创建/修改公司
     */
    public static final int ADD_COMPANY = 6;
    /**
     * 查询公司获取公司默认公告
     */
    public static final int GET_PARAMS = 7;
    /**
     * 查询公司
     */
    public static final int QUERY_COMPANY = 8;
    /**
     * 添加公司员工邀请
     */
    public static final int ADD_EMPLOYEES = 9;

    /**
     * 获取公司通讯录
     * 获取公司员工信息
     */
    public static final int GET_COMPANY_ADDRESS_BOOK = 16;
    /**
     * The codes here run 16 to 19 and then from 21; no constant in this class uses 20.
     */
    public static final int GET_COMPANY_INFO = 17;

    /**
     * 修改公司信息
     */
    public static final int UPDATE_COMPANY = 18;

    /**
     * 职位列表
     */
    public static final int GET_POSITION_LIST = 19;

    /**
     * 部门列表
     */
    public static final int GET_DEPT_LIST = 21;
    /**
     * 部门新增
     */
    public static final int ADD_DEPARTMENT = 22;

    /**
     * 部门修改
     */
    public static final int UPDATE_DEPARTMENT = 23;

    /**
     * 部门删除
     */
    public static final int DELETE_DEPARTMENT = 24;
    /**
     * 职位列表
     */
    public static final int POSITIN_LIST = 25;
    /**
     * 职位新增
     */
    public static final int ADD_POSITION = 32;

    /**
     * 职位修改
     */
    public static final int UPDATE_POSITION = 33;

    /**
     * 职位删除
     */
    public static final int DELETE_POSITION = 34;
    /**
     * 修改员工职位
     */
    public static final int UPDATE_USER_POSITION = 35;

    /**
     * 修改员工部门
     */
    public static final int UPDATE_USER_DEPARTMENT = 36;
    /**
     * 获取公司某部门某职位通讯录
     */
    public static final int GET_COMPANY_POS_ADDRESS_BOOK = 37;

    /**
     * Same value, 38, as SUBMIT_TASK near the top.
     */
    public static final int ProductCategoryDel = 38;

    /**
     * 39 sits between SUBMIT_TASK 38 and GET_TASK_DETAIL 40, declared near the top.
     */
    public static final int GWT_TASK_LSIT = 39;
    /**
     * 获取OA审批类型
     */
    public static final int URLInfo = 344;
    public static final int GetVersion = 360;
    public static final int fileManager_myList = 361;
    public static final int fileManager_appDownload = 369;
    public static final int fileManager_delete = 368;
    public static final int fileManager_fileList = 370;
    /**
     * Same value, 374, as upload on the next line.
     */
    public static final int addoutWork = 374;
    /**
     * Same value as addoutWork; a single switch can carry only one of the two as a case label.
     */
    public static final int upload = 374;
    public static final int outWorklist = 375;
    public static final int outWorkdetails = 376;
    public static final int signIn = 377;

    public static final int GetCustomerProjectList = 371;
    public static final int GetProdjectImplementList = 372;
    public static final int ProdjectImplementADD = 373;


    /**
     * Jumps from 377 to 384; no constant here uses 378 through 383.
     */
    public static final int allSchedule = 384;
    public static final int ScheduleallDay = 385;
    public static final int listSchedule = 386;
    public static final int addschedule = 387;
    public static final int scheduledetails = 388;
    public static final int scheduleedit = 389;
    public static final int scheduledelete = 390;


    /************
     * Car
     ********/
    public static final int AddCarApprovalTemplate = 0x11112;
    /**
     * 0x11111 is 69905 in decimal, the lowest of the 0x111xx codes; the car codes run from here to
     * 0x11123.
     */
    public static final int CarApprovalTemplateList = 0x11111;
    public static final int DeleteCarApprovalTemplate = 0x11113;
    public static final int NeedCarList = 0x11119;
    public static final int AddCarDetails = 0x11114;
    public static final int CarList = 0x11116;
    public static final int PicUpload = 0x11115;
    public static final int CarDetails = 0x11117;
    /**
     * Same value, 0x11118, as UpdateCarDetails.
     */
    public static final int DeleteCarDetails = 0x11118;
    /**
     * Same value as DeleteCarDetails.
     */
    public static final int UpdateCarDetails = 0x11118;
    /**
     * As hex literals, 0x11119 and 0x11120 are seven apart, since 0x1111A through 0x1111F lie
     * between; no constant here uses those.
     */
    public static final int NeedCarDetails = 0x11120;
    /**
     * Same value, 0x11121, as CarApprovalList.
     */
    public static final int AddNeedCarDetails = 0x11121;
    /**
     * Same value as AddNeedCarDetails.
     */
    public static final int CarApprovalList = 0x11121;
    public static final int CancelNeedCar = 0x11122;
    public static final int StartNeedCar = 0x11123;
    /**
     * approval and myUse in the email block take 0x11124 and 0x11125, so codes next to each other
     * in value can be declared far apart.
     */
    public static final int ApprovalDetails = 0x11126;

    /********meeting*********/

    public static final int add = 0x11145;
    /**
     * Values here are not in declaration order: add is 0x11145 and getStatistics 0x11149, while
     * the meeting codes below start at 0x11127.
     */
    public static final int getStatistics = 0x11149;
    public static final int allOvertimeDay = 0x11144;
    public static final int edit = 0x11148;
    public static final int remove = 0x11146;
    public static final int listByDay = 0x11147;
    public static final int addjobLog = 0x11135;
    public static final int jobLogmyList = 0x11136;
    public static final int jobLogdetails = 0x11137;
    public static final int jobLogdelete = 0x11138;
    public static final int myJobCount = 0x11139;
    public static final int ADD_MEETING = 0x11127;
    public static final int MEETING_MYLIST = 0x11128;
    public static final int MEETING_CANCEL = 0x11129;
    /**
     * 0x11129 and 0x11130 are seven apart as hex, since 0x1112A through 0x1112F lie between; no
     * constant here uses those.
     */
    public static final int MEETING_DETAILS = 0x11130;
    public static final int MEETING_STATISTICS = 0x11131;
    public static final int MEETING_REMIND = 0x11132;
    public static final int EDIT_MEETING = 0x11134;
    public static final int SetMeetingRemind = 0x11133;
    /**************Email*****************/
    public static final int userMsg_list = 0x11150;//邮箱总列表
    /**
     * Same value, 0x11159, as userMsgdelete.
     */
    public static final int user1allEmail1 = 0x11159;//批量删除
    /**
     * Same value as user1allEmail1.
     */
    public static final int userMsgdelete = 0x11159;
    /**
     * Same value, 0x11160, as allRead further down.
     */
    public static final int uploadFile = 0x11160;//上传文件
    public static final int sendmail = 0x11162;//发送邮件
    public static final int saveDraft = 0x11163;//保存草稿
    public static final int removeInbox = 0x11164;//删除收件箱邮件
    public static final int inboxList = 0x11161;//收件箱列表
    public static final int inboxDetails = 0x11165;//邮件详情
    public static final int recover = 0x11166;//邮件撤回
    public static final int signTypeListByCondition = 0x11167;//签收邮件类型列表
    public static final int myList = 0x11169;//已发送列表
    public static final int receiveList = 0x11168;//已签收列表
    public static final int flowlist = 0x11155;//流转邮件列表
    public static final int forward = 0x11190;//转发邮件
    public static final int historyList = 0x11191;//查看流转历史列表
    public static final int circularize = 0x11170;//传阅人列表
    public static final int circularizeTypeList = 0x11171;//分类列表
    public static final int userall = 0x11172;            //查询所有传阅类型
    public static final int addCircularizeType = 0x11175;//添加传阅分类
    public static final int updateCircularizeType = 0x11176;//更新传阅分类
    public static final int deleteCircularizeType = 0x11177;//删除传阅分类
    public static final int addReceiveType = 0x11174;//添加签收类型
    public static final int updateReceiveType = 0x11179;//更新签收分类
    public static final int deleteReceiveType = 0x11178;//删除签收分类
    public static final int circularizeTypeListByCondition= 0x11173;//传阅分类列表
    public static final int officialTypeDetail = 0x11181;//传阅分类详情
    public static final int receiveTypeDetail = 0x11180;//签收分类详情
    public static final int official_detail = 0x11182;//公文详情
    public static final int addIdea = 0x11183;//添加传阅意见选项
    public static final int typeList = 0x11184;//传阅意见选项列表
    public static final int deleteCircularize = 0x11187;//删除公文
    public static final int receiveAll = 0x11185;//全部已签收
    public static final int sign = 0x11186;//签收
    public static final int getNews = 0x11188;//通讯录
    public static final int onlinePreview = 0x11189;//公文列表及在线预览
    public static final int newslistNews = 0x11158;//最新公告列表
    /**
     * Same value as uploadFile.
     */
    public static final int allRead = 0x11160;//一键已读
    public static final int approval = 0x11124;
    public static final int approvallist= 0x11156;//审批列表
    public static final int approvalcancel= 0x11157;//撤回审批
    public static final int myUse = 0x11125;
    /**
     * VerifyPermissions through GetPayInfo take 0x11151 to 0x11154, between userMsg_list 0x11150
     * and flowlist 0x11155.
     */
    public static final int VerifyPermissions = 0x11151;
    public static final int UpdateCompanyUsePermissions = 0x11153;
    public static final int GetPayInfo = 0x11154;
    public static final int SubmitOrderNo = 0x11152;
    /**
     * The seal codes 0x11140 to 0x11143 sit between myJobCount 0x11139 and allOvertimeDay 0x11144,
     * both declared in the meeting block.
     */
    public static final int GetSealList = 0x11141;
    public static final int JudgeSealOrHandSign = 0x11140;
    public static final int JudgeSealAndPwd = 0x11142;
    public static final int getUserAndSignInInfo = 0x11143;

    /**
     * 0x11192 is 70034, the highest value in the class, after forward 0x11190 and historyList
     * 0x11191.
     */
    public static final int department = 0x11192;

    /**
     * 0x141 through 0x148 below are 321 through 328 in decimal, above
     * GET_USER_WAGE_PARAMETERS_LIST at 320 and below URLInfo at 344; no decimal constant here
     * falls in that range.
     */
    public static final int GetAddress = 0x147;


    public static final int MedioInfo = 0x148;
    public static final int UploadImage = 0x144;
    public static final int DeleteAddress = 0x143;
    public static final int ADD_TO_SHOPCAR = 0x145;
    public static final int GET_SHOPCAR = 0x146;
    public static final int GET_FAULT_TYPE = 0x142;
    public static final int DELETE_CUSTOMER = 0x141;



}
