/*
 * Collects the app's network endpoints as string constants: three base server addresses, a
 * web-page base address and an app identifier, then many request URLs. Each request URL is built
 * by appending a relative path to one of the bases. Paths joined to URL use Controller/Action
 * segments, while every path joined to URL2 in this class begins with "api/". All values are fixed
 * at compile time, so there is no mutable shared state and no call order to respect; callers
 * simply read the fields. Moving a feature to another server means changing which base its path is
 * concatenated with, not the path itself.
 */
package com.example.oaoffice.base;

/**
 * The class holds only static constants and declares no constructor, so Java supplies a public
 * no-argument one, though no field needs an instance. Every field is a static final String set
 * from a constant expression, so javac copies the literal value into each class that reads it.
 * After any value here is edited, every class using it must be recompiled, or it keeps the old
 * string.
 */
public class Config {

    //服务器地址
    public static final String URL = "http://api.oa-office.example/";
    //服务器地址2
    public static final String URL2 = "http://oa-office.example:8080/";
    //服务器地址3
    public static final String URL3 = "http://203.0.113.10:8081/";
    //网页加载地址
    public static final String URL_WEB = "http://appweb.oa-office.example/";
    //微信appid
    public static final String APPID = "YOUR_WECHAT_APPID";
    //请求短信验证码
    public static final String GET_CODE = URL + "SMS/SendRegistCode";
    //登录
    public static final String Login = URL + "JZDUser/Login";
    //忘记密码
    public static final String FORGET_PASSWORD = URL + "JZDUser/ForgetPwd";

    //获取参数
    public static final String GET_PARAMS = URL+"Parameter/GetParameterList/GetParameterList";
    //校验微信或者手机号
    public static final String CHECK_REGID = URL+"JZDUser/CheckRegID";
    //注册URLInfo
    public static final String URLInfo = URL+"JZDUser/URLInfo";
    //加入我们
    public static final String JOIN_US= URL+"JZDUser/JoinUs";
    //获取二维码
    public static final String GET_QR_CODE= URL+"Public/GetQRCode";
    //意见反馈
    public static final String FEED_BACK= URL+"JZDUser/Feedback";
    //推广Info
    public static final String MedioInfo= URL+"JZDUser/MedioInfo";

    //查找公司
    public static final String QUERY_COMPANY= URL+"Company/QueryCompany/QueryCompany";
    //查询所有公司
    public static final String GET_ALL_COMPANYlIST= URL+"Company/GetAllCompanyList/GetAllCompanyList";
    //获取账号信息
    public static final String GET_USERINFO= URL+"JZDUser/GetUserInfo";
    //获取公司信息
    public static final String GET_COMPANY_INFO= URL+"Company/GetCompanyInfo";
    //添加公司
    public static final String ADD_COMPANY= URL+"Company/CompanyAdd/CompanyAdd";
    //公司修改单项信息
    public static final String UPDATE_COMPANY= URL+"Company/CompanyUpdColumn";
    //更新用户部门信息
    public static final String UPDATE_USER_DEPARTMENT= URL+"Company/UserDeptUpd";
    //更新默认公司
    public static final String UPDATE_DEFAULT_COMPANY= URL+"Company/UpdDefaultCompany";
    //修改用户头像，真实姓名
    public static final String UPDATE_USERINFO= URL+"JZDUser/UserUpdColumn";
    //修改登录密码
    public static final String UPDATE_USER_PWD= URL+"JZDUser/UserUpdatePwd";
    //获取公司部门信息
    public static final String GET_DEPT_LIST= URL+"Company/GetNextDeptList";
    //添加部门
    public static final String ADD_DEPARTMENT= URL+"Company/PDeptAdd";
    //删除部门
    public static final String DELETE_DEPARTMENT= URL+"Company/PDeptDel";
    //更新部门
    public static final String UPDATE_DEPARTMENT= URL+"Company/PDeptUpd";
    //通讯录公司部门员工，返回json
    public static final String GET_COMPANY_ADDRESS_BOOK= URL+"JZDUser/CompanyAddressBook";
    //通讯录公司部门员工，返回List
    public static final String GET_COMPANY_ADDRESS_BOOK1= URL+"JZDUser/CompanyAddressBook1";
    //通讯录公司职位
    public static final String GET_COMPANY_POS_ADDRESS_BOOK= URL+"JZDUser/CompanyPosAddressBook";
    //更新员工职位
    public static final String UPDATE_USER_POSITION= URL+"Company/UserPosUpd";
    //通过手机号添加员工
    public static final String ADD_EMPLOYEES= URL+"Company/AddEmployees";
    //检查成员是否能加入公司
    public static final String CHECK_EMPLOYEES= URL+"company/CheckEmployees";
    //上传图片
    public static final String UP_IMAGE= URL+"Public/UploadImage/UploadImage";
    //获取所有职位信息
    public static final String GET_POSITION_LIST =URL+"Company/GetPositionList";
    //职位列表
    public static final String POSITIN_LIST =URL+"Company/GetPositionList";
    //添加职位
    public static final String ADD_POSITION =URL+"Company/PositionAdd";
    //更新职位
    public static final String UPDATE_POSITION =URL+"Company/PositionUpdate";
    //删除职位
    public static final String DELETE_POSITION =URL+"Company/PositionDelete";
    //更新参数
    public static final String WAGE_PARAMETERS_UPDATE =URL+"Company/WageParametersUpdate";
    //获取参数
    public static final String GET_WAGE_PARAMETERS =URL+"Company/GetWageParameters";
    //获取用户工资参数
    public static final String GET_USER_WAGE_PARAMETERS =URL+"Company/GetUserWageParameters";
    //获取用户工资参数列表
    public static final String GET_USER_WAGE_PARAMETERS_LIST =URL+"Company/GetUserWageParametersList";
    //更新用户工资参数
    public static final String USER_WAGE_PARAMETER_UPDATE =URL+"Company/UserWageParametersUpdate";
    //学科列表
    public static final String GET_SUBJECTS_LIST =URL+"Company/GetSubjectsList";
    //添加学科
    public static final String ADD_SUBJECTS =URL+"Company/SubjectsAdd";
    //修改学科
    public static final String UPDATE_SUBJECTS =URL+"Company/SubjectsUpdate";
    //删除学科
    public static final String DELETE_SUBJECTS =URL+"Company/SubjectsDelete";
    //添加洗衣单
    public static final String ADD_LAUNDRY =URL+"Company/LaundryAdd";
    //更新洗衣单
    public static final String UPDATE_LAUNDRY =URL+"Company/LaundryUpdate";
    //获取洗衣列表
    public static final String GET_LAUNDRY_LIST =URL+"Company/GetLaundryList";
    //获取洗衣详情
    public static final String GET_LAUNDRY_DETAIL =URL+"Company/GetLaundry";
    //删除洗衣单
    public static final String DELETE_LAUNDRY =URL+"Company/LaundryDelete";
    //提交洗衣单号码
    public static final String SubmitOrderNo =URL+"Company/SubmitOrderNo";
    //获取公告
    public static final String GET_ANNOUNCEMENT =URL+"JZDUser/GetAnnouncement";
    //发送公告
    public static final String ADD_ANNOUNCEMENT =URL+"JZDUser/AnnouncementADD";
    //消息列表
    public static final String GET_MESSAGE_LIST =URL+"Msg/RefreshDetailMsg";
    //未读消息
    public static final String GET_MESSAGE_NO_READ =URL+"Msg/RefreshMsg";
    //删除公告
    public static final String DELETE_ANNOUNCEMENT =URL+"JZDUser/AnnouncementDelete";
    //公告列表
    public static final String GET_ANNOUNCEMENT_LIST =URL+"JZDUser/GetAnnouncementList";
    //服务器提交任务
    public static final String SUBMIT_TASK =URL+"Task/AddTask";
    //员工获取任务列表
    public static final String GWT_TASK_LSIT =URL+"Task/GetTaskList";
    //领对任务提交进度
    public static final String SUBMIT_TASK_PROGRESS =URL+"Task/SubmitTaskProgress";
    //公司查询员工获取任务列表
    public static final String REVIEW_TASK =URL+"Task/ReviewTask";
    //员工获取任务详情
    public static final String GET_TASK_DETAIL =URL+"Task/GetTaskDetails";
    //公司查询员工获取任务记录
    public static final String GET_TASK_RECORD =URL+"Task/GetTaskRecord";
    //任务取消
    public static final String CANCLE_TASK =URL+"Task/CancelTask";
    //任务编辑
    public static final String EDIT_TASK =URL+"Task/EditTask";
    //获取任务最新进度
    public static final String GET_TASK_LASTPORGRESS =URL+"Task/GetTaskLastProgress";
    //请确认任务的状态
    public static final String GET_TASK_STATUS =URL+"Task/GetTaskStatus";
    //获取任务的所有信息
    public static final String GET_TASK_INFO =URL+"Task/GetTaskInfo";
    //标志消息
    public static final String GET_MESSAGE_READ_LONE =URL+"Msg/SetMsgDone";
    //标志消息
    public static final String GET_MESSAGE_READ_ALL =URL+"Msg/SetAllMsgDone";
    //删除消息
    public static final String GET_MESSAGE_DEL =URL+"Msg/MsgDel";
    //用户中心_添加审批模版
    public static final String APPROVAL_TEMPLATE_ADD =URL+"Cost/ApprovalTemplateADD";
    //用户中心_获取审批模版列表
    public static final String APPROVAL_TEMPLATE_LIST =URL+"Cost/GetApprovalTemplateList";
    //用户中心_删除审批模版
    public static final String APPROVAL_TEMPLATE_DELETE =URL+"Cost/ApprovalTemplateDelete";
    //费用申请_添加审批单
    public static final String COSY_APPROVAL_ADD =URL+"Cost/CostApprovalADD";
    //费用申请_审批单列表
    public static final String COSY_APPROVAL_LIST =URL+"Cost/GetCostApprovalList";
    //费用申请_删除审批单
    public static final String COSY_APPROVAL_DEL =URL+"Cost/CostApprovalDel";
    //费用申请_审批单内容
    public static final String COSY_APPROVAL_INFO =URL+"Cost/GetCostApprovalInfo";
    //费用申请_审批
    public static final String COSY_APPROVAL_DO =URL+"Cost/CostApproval";
    //董事长费用统计
    public static final String GET_DIRECTOR_STATISTICS_LIST =URL+"Cost/GetCostStatisticsList";
    //首页图表
    public static final String GET_CHART_CENTER_SHUFFLING =URL+"Cost/GetCostChartCenter";
    //获取签到设置列表
    public static final String GET_SING_IN_SET_LIST =URL+"JZDUser/GetListSignInSet";
    //增加签名设置
    public static final String ADD_SING_IN_SET =URL+"JZDUser/AddSignInSet";
    //删除签名设置
    public static final String DEL_SING_IN_SET =URL+"JZDUser/DeleteSignInSet";
    //更新签名设置
    public static final String UPDATE_SING_IN_SET =URL+"JZDUser/UpdateSignInSet";
    //获取参加签名部门用户列表
    public static final String GET_SING_IN_USER_LIST =URL+"JZDUser/GetSignInUserList";
    //首页图表
    public static final String GET_CHART_CENTER =URL+"Customer/GetChartCenter";
    //客户列表
    public static final String GET_CUSTOMER_LIST =URL+"Customer/GetCustomerList";
    //客户详情
    public static final String GET_CUSTOMER_INFO =URL+"Customer/GetCustomerInfo";
    //添加客户
    public static final String ADD_CUSTOMER =URL+"Customer/CustomerADD";
    //删除客户
    public static final String DELETE_CUSTOMER =URL+"Customer/CustomerDel";
    //更新客户
    public static final String CUSTOMER_UPDATE_COLUMN =URL+"Customer/CustomerUpdColumn";
    //添加跟进
    public static final String GET_CUSTOMER_FOLLOW_UP_ADD =URL+"Customer/CustomerFollowUpAdd";
    //删除跟进
    public static final String GET_CUSTOMER_FOLLOW_UP_DELETE =URL+"Customer/CustomerFollowUpDelete";
    //获取跟进列表
    public static final String GET_CUSTOMER_FOLLOW_UP_LIST =URL+"Customer/GetCustomerFollowUpList";
    //添加联系人
    public static final String GET_CUSTOMER_CONTACT_ADD =URL+"Customer/ContactAdd";
    //删除联系人
    public static final String GET_CUSTOMER_CONTACT_DEL =URL+"Customer/ContactDel";
    //更新联系人
    public static final String GET_CUSTOMER_CONTACT_UPD_COLUMN =URL+"Customer/ContactUpdColumn";
    //联系人列表
    public static final String GET_CUSTOMER_CONTACT_LIST =URL+"Customer/GetCustomerContactList";
    //添加合同
    public static final String CUSTOMER_CONTRACT_ADD =URL+"Customer/ContractADD";
    //删除合同
    public static final String CUSTOMER_CONTRACT_DEL =URL+"Customer/ContractDel";
    //更新合同
    public static final String CUSTOMER_CONTRACT_UPDATE =URL+"Customer/ContractUpd";
    //合同列表
    public static final String GET_CUSTOMER_CONTRACT_LIST =URL+"Customer/GetContractList";
    //合同详情
    public static final String CUSTOMER_CONTRACT_INFO =URL+"Customer/GetContractInfo";
    //合同产品添加
    public static final String CONTRACT_PRODUCT_ADD =URL+"Customer/ContractProductADD";
    //合同产品列表
    public static final String GET_CONTRACT_PRODUCT_LIST =URL+"Customer/GetContractProductList";
    //合同回款添加
    public static final String CONTRACT_RECEIVED_ADD =URL+"Customer/ContractReceivedADD";
    //合同回款列表
    public static final String GET_CONTRACT_RECEIVED_LIST =URL+"Customer/GetContractReceivedList";
    //合同跟进
    public static final String CONTRACT_FOLLOW_UP_ADD =URL+"Customer/ContractFollowUpADD";
    //项目实施列表
    public static final String GetProdjectImplementList =URL+"Customer/GetProdjectImplementList";
    //项目实施提交
    public static final String ProdjectImplementADD =URL+"Customer/ProdjectImplementADD";
    //产品分类添加
    public static final String PRODUCT_CATEGORY_ADD =URL+"Customer/ProductCategoryADD";
    //按公司ID获取分类列表
    public static final String GET_PRODUCT_CATEGORY_LIST =URL+"Customer/GetProductCategoryList";
    //公司分类删除
    public static final String ProductCategoryDel=URL+"Customer/ProductCategoryDel";
    //产品添加
    public static final String ADD_PRODUCT =URL+"Customer/ProductADD";
    //按公司ID获取产品列表
    public static final String GET_PRODUCT_LIST =URL+"Customer/GetProductList";
    //更新产品
    public static final String UPDATE_PRODUCT =URL+"Customer/ProductUpd";
    //获取产品详情
    public static final String GET_PRODUCT_INFO =URL+"Customer/GetProductInfo";
    //删除产品
    public static final String DELETE_PRODUCT =URL+"Customer/ProductDel";
    //删除合同回款
    public static final String CONTRACT_RECEIVED_DEL =URL+"Customer/ContractReceivedDel";
    //删除合同产品
    public static final String CONTRACT_PRODUCT_DEL =URL+"Customer/ContractProductDel";
    //增加备忘录
    public static final String ADD_REMIND =URL+"JZDUser/RemindADD";
    //获取备忘录信息
    public static final String GET_REMIND_INFO =URL+"JZDUser/GetRemindInfo";
    //备忘录列表
    public static final String GET_REMIND_LIST =URL+"JZDUser/GetRemindList";
    //删除备忘录
    public static final String DEL_REMIND =URL+"JZDUser/RemindDel";
    //更新备忘录
    public static final String UPDATE_REMIND =URL+"JZDUser/RemindUpdate";
    //自定义审批
    public static final String CUSTOM_APPROVAL =URL+"Approval/CustomApproval";
    //获取自定义审批列表
    public static final String GET_CUSTOM_APPROVAL_LIST =URL+"Approval/GetCustomApprovalList";
    //获取自定义审批内容
    public static final String GET_CUSTOM_APPROVAL_INFO =URL+"Approval/GetCustomApprovalInfo";
    //获取自定义审批模板列表
    public static final String GET_CUSTOM_TEMPLATE_LIST =URL+"Approval/GetCustomTemplateList";
    //验证权限
    public static final String VerifyPermissions=URL+"Company/VerifyPermissions";
    //获取付款状态
    public static final String GetPayInfo=URL+"Company/GetPayInfo";
    //获取公司版本信息
    public static final String GetVersion =URL+"Public/GetVersion";
    //获取回款统计
    public static final String GET_PAYMENT_STATISTICSLLIST=URL+"Customer/GetPayMentStatisticsList";
    //获取公司合同统计
    public static final String GET_DIRECTORE_STATISTISCLIST=URL+"Customer/GetDirectorStatisticsList";
    //获取项目列表
    public static final String GetCustomerProjectList=URL+"Customer/GetCustomerProjectList";
    //更新公司使用权限
    public static final String UpdateCompanyUsePermissions=URL+"Company/UpdateCompanyUsePermissions";



    //查询员工工资
    public static final String GET_BROWSE_LIST =URL + "JZDUser/GetBrowseList";
    //获取签到日志
    public static final String GET_TODAY_SING_IN =URL2 + "api/signIn/getSetAndSignInInfo";
    //签到
    public static final String ADD_SING_IN_SER =URL2 + "api/signIn/signIn";
    //公司用章列表
    public static final String GetSealList =URL + "Approval/GetSealList";
    //客户金额统计
    public static final String CUSTOMER_MONEY_STATISTICS =URL + "Customer/CustomerMoneyStatistics";
    //获取图章
    public static final String JudgeSealAndPwd =URL + "Approval/JudgeSealAndPwd";
    //获取手印
    public static final String JudgeSealOrHandSign =URL + "Approval/JudgeSealOrHandSign";




    //公休日
    public static final String ScheduleallDay = URL2+"api/schedule/allDay";
    //加班管理_添加加班单
    public static final String add = URL2+"api/overtime/add";
    //申请记录
    public static final String myList = URL2+"api/official/myList";
    //邮件详情
    public static final String details = URL2+"api/email/details";
    //删除加班单
    public static final String remove = URL2+"api/overtime/remove";
    //获取用户与签到信息
    public static final String getUserAndSignInInfo = URL2+"api/signIn/getUserAndSignInInfo";
    //schedule/app/list
    public static final String allSchedule = URL2 + "api/schedule/app/list";
    //listByDay   根据时间获取加班信息
    public static final String listByDay = URL2 + "api/overtime/listByDay";
    //流程用户信息
    public static final String userall = URL2 + "api/user/all";
    //新增流程
    public static final String sign=URL2+"api/official/sign";
    //审批
    public static final String approval=URL2+"api/car/approval/approval";
    //添加公文类型
    public static final String addCircularizeType=URL2+"api/official/addCircularizeType";
    //公文详情
    public static final String official_detail=URL2+"api/official/detail";
    //新闻列表
    public static final String newslistNews=URL2+"api/news/listNews";
    //获取首页图片
    public static final String getHomepagepictrue=URL2+"api/homepagepictrue";
    //公文流转-》董事长审批列表
    public static final String approvallist=URL2+"api/flow/approval/list1";
    //申请列表
    public static final String flowlist=URL2+"api/flow/apply/list1";
    //取消申请
    public static final String approvalcancel=URL2+"api/flow/apply/cancel1";
    //编辑日志
    public static final String jobLogedit=URL2+"api/jobLog/edit";
    //添加日志
    public static final String addjobLog=URL2+"api/jobLog/add";
    //日志详情
    public static final String jobLogdetails =URL2+"api/jobLog/details";
    //删除日志
    public static final String jobLogdelete =URL2+"api/jobLog/delete";
    //收到的日志
    public static final String jobLogcheckList =URL2+"api/jobLog/app/checkList";
    //发出的日志
    public static final String jobLogmyList =URL2+"api/jobLog/app/myList";
    //本月工作日志统计
    public static final String myJobCount =URL2+"api/jobLog/myJobCount";
    //外勤-》添加外出签到
    public static final String signIn =URL2+"api/outWork/signIn";
    //外出详情
    public static final String outWorkdetails =URL2+"api/outWork/details";
    //添加外出
    public static final String addoutWork =URL2+"api/outWork/add";
    //外出列表
    public static final String outWorklist =URL2+"api/outWork/app/list";
    //返回主用车申请记录(申请用车-我可用的车辆)
    public static final String CarList =URL2+"api/car/message/app/list";
    /**
     * Resolves to URL2 followed by "api/car/message/details". It shares the api/car/message prefix
     * with CarList above and with AddCarDetails, UpdateCarDetails and DeleteCarDetails further
     * down. Moving that group to another host therefore means changing all five constants
     * together.
     */
    public static final String CarDetails =URL2+"api/car/message/details";
    //删除审批模板
    public static final String DeleteCarApprovalTemplate =URL2+"api/car/template/remove";
    //我收到已阅的
    public static final String historyList =URL2+"api/official/historyList";
    //公文待办中心、我接收未阅的   receiveList    receiveAll
    public static final String receiveList =URL2+"api/official/receiveList";
    //全部审批
    public static final String receiveAll =URL2+"api/official/receiveAll";
    //我的用车统计
    public static final String myUse =URL2+"api/car/statistics/myUse";
    //收发文发文
    public static final String circularize =URL2+"api/official/circularize";
    //公文发文类型列表
    public static final String typeList =URL2+"api/official/typeList";
    //发文类型列表
    public static final String circularizeTypeList =URL2+"api/official/circularizeTypeList";
    //发文类型分页查询
    public static final String circularizeTypeListByCondition =URL2+"api/official/circularizeTypeListByCondition";
    //启用停用公文类型
    public static final String updateReceiveType =URL2+"api/official/updateReceiveType";
    //公文发文类型列表添加公文类型
    public static final String addReceiveType =URL2+"api/official/addReceiveType";
    //删除收文类型
    public static final String deleteReceiveType =URL2+"api/official/deleteReceiveType";
    //公文根据类型分页查询
    public static final String signTypeListByCondition =URL2+"api/official/signTypeListByCondition";
    //删除发文类型
    public static final String deleteCircularizeType=URL2+"api/official/deleteCircularizeType";
    //公文审批意见添加
    public static final String addIdea=URL2+"api/official/addIdea";
    //公文删除
    public static final String deleteCircularize=URL2+"api/official/deleteCircularize";
    //公文根据类型分页查询
    public static final String receiveTypeList=URL2+"api/official/receiveTypeList";
    //在线预览
    public static final String onlinePreview=URL2+"api/official/onlinePreview";
    /**
     * Unlike onlinePreview just above, which sits under api/official, this value sits under
     * api/fileManager. That is the same prefix used by upload, fileManager_delete,
     * fileManager_fileList, fileManager_myList and fileManager_appDownload near the end of the
     * class. The two preview constants are distinct strings and cannot be swapped for one another.
     */
    public static final String onlinePreview2 = URL2+"api/fileManager/onlinePreview";
    //公文类型详细信息
    public static final String receiveTypeDetail=URL2+"api/official/receiveTypeDetail";
    //发文类型详细信息
    public static final String officialTypeDetail=URL2+"api/official/officialTypeDetail";
    //启用停用发文类型
    public static final String updateCircularizeType =URL2+"api/official/updateCircularizeType";
    //我的签到状况
    public static final String getStatistics =URL2+"api/signIn/app/getStatistics";
    //添加用车申请
    public static final String AddNeedCarDetails =URL2+"api/car/apply/add";
    //送文
    public static final String forward =URL2+"api/official/forward";
    //通讯录员工列表接口1
    public static final String user1allEmail1 =URL2+"api/user/allEmail";
    //用车申请列表
    public static final String NeedCarList =URL2+"api/car/apply/list";
    //用车申请详情
    public static final String NeedCarDetails =URL2+"api/car/apply/details";
    //取消用车申请
    public static final String CancelNeedCar =URL2+"api/car/apply/cancel";
    //开始用车
    public static final String StartNeedCar =URL2+"api/car/apply/carUse";
    //返回审批记录/用车统计
    public static final String CarApprovalList =URL2+"api/car/approval/app/list";
    //删除车辆
    public static final String DeleteCarDetails=URL2+"api/car/message/remove";
    //添加审批模板
    public static final String AddCarApprovalTemplate=URL2+"api/car/template/add";
    //查询所有审批模板
    public static final String CarApprovalTemplateList =URL2+"api/car/template/all";
    //添加车辆详情
    public static final String AddCarDetails =URL2+"api/car/message/add";
    //更新车辆详情
    public static final String UpdateCarDetails =URL2+"api/car/message/edit";
    //会议管理_添加会议
    public static final String ADD_MEETING =URL2 + "api/meeting/add";
    //会议管理_编辑会议
    public static final String EDIT_MEETING =URL2 + "api/meeting/edit";
    //会议管理_取消会议
    public static final String MEETING_CANCEL =URL2 + "api/meeting/cancel";
    //会议管理_我的会议列表
    public static final String MEETING_MYLIST =URL2 + "api/meeting/app/myList";
    //会议管理_参加会议列表
    public static final String MEETING_PARTLIST =URL2 + "api/meeting/app/partList";
    //会议管理_会议统计
    public static final String MEETING_STATISTICS =URL2 + "api/meeting/statistics";
    //会议管理_会议提醒
    public static final String MEETING_REMIND =URL2 + "api/meeting/remind";
    /**
     * Formed like the other meeting constants, from URL2 plus an "api/meeting/" path ending in
     * details. URL2 ends in a slash and the path does not start with one, so the joined value has
     * exactly one separator after the port. A new path added here must keep that shape, or a
     * doubled or missing slash appears in the request URL.
     */
    public static final String MEETING_DETAILS =URL2 + "api/meeting/details";
    /**
     * Resolves to URL2 + "api/meeting/setRemind". Its path differs from MEETING_REMIND above only
     * in the last segment, remind versus setRemind. The two are separate strings and must not be
     * mixed up when wiring requests.
     */
    public static final String SetMeetingRemind =URL2 + "api/meeting/setRemind";


    //添加日程
    public static final String addschedule =URL2 + "api/schedule/add";
    //删除日程
    public static final String scheduledelete =URL2 + "api/schedule/delete";
    //日程详情
    public static final String scheduledetails =URL2 + "api/schedule/details";
    //编辑日程
    public static final String scheduleedit =URL2 + "api/schedule/edit";
    //获取消息
    public static final String userMsg_list =URL2 + "api/userMsg/list";
    //删除消息
    public static final String userMsgdelete =URL2 + "api/userMsg/delete";
    //全部读取消息
    public static final String allRead =URL2 + "api/userMsg/allRead";
    /**
     * Resolves to URL2 + "api/schedule/listSchedule". The schedule paths come in different shapes:
     * ScheduleallDay ends in allDay, allSchedule uses api/schedule/app/list, and addschedule,
     * scheduledelete, scheduledetails and scheduleedit use single action segments. Choose a
     * schedule constant by its full path rather than by its prefix.
     */
    public static final String listSchedule =URL2 + "api/schedule/listSchedule";
    /**
     * Resolves to URL2 + "api/file/uploadImg2". UP_IMAGE earlier points at
     * Public/UploadImage/UploadImage under URL, so the two image-upload constants reach different
     * base addresses. Choosing one of them also chooses which server the request goes to.
     */
    public static final String PicUpload =URL2 + "api/file/uploadImg2";
    /**
     * Shares the api/file prefix with PicUpload directly above and differs only in the final
     * segment. Both are rooted at URL2 rather than URL, and neither is under api/fileManager like
     * upload two lines below.
     */
    public static final String uploadFile =URL2 + "api/file/uploadFile";
    /**
     * Resolves to URL2 + "api/email/trashboxDetails". The email detail paths are separate strings
     * with different final segments: details earlier ends in details, and inboxDetails below ends
     * in inboxDetails. Each must be referenced by its own constant.
     */
    public static final String trashboxDetails =URL2 + "api/email/trashboxDetails";
    /**
     * The bare name upload carries no module word, but the value sits under api/fileManager. It is
     * distinct from PicUpload and uploadFile above, which are under api/file. Three upload-style
     * constants therefore point at three different paths on URL2.
     */
    public static final String upload =URL2 + "api/fileManager/upload";
    /**
     * The fileManager_ prefix on this and the next three names mirrors the api/fileManager/
     * segment in their values, so each Java name and its path stay aligned. Only the final
     * segment, delete, is shared with deleteemail and jobLogdelete, whose prefixes differ.
     */
    public static final String fileManager_delete =URL2 + "api/fileManager/delete";
    /**
     * Resolves to URL2 + "api/fileManager/fileList". This is one of two listing paths under the
     * same prefix; the other is fileManager_myList below, and they differ only in their last
     * segment.
     */
    public static final String fileManager_fileList =URL2 + "api/fileManager/fileList";
    /**
     * Not the same as the earlier field myList, which is built from api/official/myList. It also
     * differs from jobLogmyList, which is built from api/jobLog/app/myList. Three constants end in
     * myList, so the full prefix decides which path a caller gets.
     */
    public static final String fileManager_myList =URL2 + "api/fileManager/myList";
    /**
     * Resolves to URL2 + "api/fileManager/appDownload". It is the only constant in the class whose
     * final segment is appDownload. Like the rest of this block, it has no query string attached.
     */
    public static final String fileManager_appDownload =URL2 + "api/fileManager/appDownload";
    /**
     * Resolves to URL2 + "api/news/getNews". It shares the api/news prefix with newslistNews
     * earlier, which ends in listNews. Both are on URL2, so the news paths move together if that
     * base changes.
     */
    public static final String getNews =URL2 + "api/news/getNews";
    /**
     * Sits under api/car/approval, not under api/official or api/flow. It shares that prefix with
     * approval, built from api/car/approval/approval, and with CarApprovalList, built from
     * api/car/approval/app/list. The generic field name says nothing about the car segment that
     * its value contains.
     */
    public static final String ApprovalDetails=URL2 + "api/car/approval/details";
    /**
     * Resolves to URL2 + "api/email/delete". Two similar names nearby lead elsewhere: removeemail
     * is built from api/email/remove and removeInbox from api/email/removeInbox. These are three
     * distinct final segments under the same prefix.
     */
    public static final String deleteemail =URL2 + "api/email/delete";
    /**
     * Resolves to URL2 + "api/email/draftList". It pairs by prefix with saveDraft below, which
     * ends in saveDraft. It is listed among the other email list paths: inboxList, sentList and
     * trashList.
     */
    public static final String draftList =URL2 + "api/email/draftList";
    /**
     * Resolves to URL2 + "api/email/inboxDetails". This is the detail-style counterpart of
     * inboxList on the next line. The two differ only in the last segment.
     */
    public static final String inboxDetails =URL2 + "api/email/inboxDetails";
    /**
     * Resolves to URL2 + "api/email/inboxList". It is one of four list paths under api/email; the
     * others are draftList, sentList and trashList. All four share the base and prefix.
     */
    public static final String inboxList =URL2 + "api/email/inboxList";
    /**
     * Resolves to URL2 + "api/email/recover". The field name has no email word in it, so the
     * prefix in the value is the only link to the other email constants.
     */
    public static final String recover =URL2 + "api/email/recover";
    /**
     * Resolves to URL2 + "api/email/removeInbox". Its last segment is longer than the one in
     * removeemail below, which ends in remove. The two strings are distinct even though both begin
     * with remove.
     */
    public static final String removeInbox =URL2 + "api/email/removeInbox";
    /**
     * Resolves to URL2 + "api/email/remove". This field differs from deleteemail above, whose path
     * ends in delete, and from remove earlier in the class, which is built from
     * api/overtime/remove. The similar names map to different paths.
     */
    public static final String removeemail=URL2 + "api/email/remove";
    /**
     * The final segment is sendmail, written in lower case without an e. The api/email prefix
     * before it is spelled with one, so both spellings must be kept exactly when this value is
     * edited.
     */
    public static final String sendmail =URL2 + "api/email/sendmail";
    /**
     * Resolves to URL2 + "api/email/saveDraft". It shares the prefix with draftList above.
     * Together with sendmail on the previous line, it is one of two email constants whose final
     * segment is not a list or details form.
     */
    public static final String saveDraft=URL2 + "api/email/saveDraft";
    /**
     * Resolves to URL2 + "api/user/department". It shares the api/user prefix with userall, built
     * from api/user/all, and with user1allEmail1, built from api/user/allEmail. It is unrelated by
     * path to the Company department constants such as ADD_DEPARTMENT and GET_DEPT_LIST, which are
     * built on URL.
     */
    public static final String department =URL2 + "api/user/department";
    /**
     * Resolves to URL2 + "api/email/sentList". It is one of the four email list paths alongside
     * draftList, inboxList and trashList.
     */
    public static final String sentList =URL2 + "api/email/sentList";
    /**
     * Resolves to URL2 + "api/email/trashList". Its detail-style counterpart is trashboxDetails
     * above, whose last segment uses trashbox rather than trash. The two are spelled differently.
     */
    public static final String trashList =URL2 + "api/email/trashList";
    /**
     * Resolves to URL2 + "api/overtime/allOvertimeDay". The api/overtime prefix is shared with
     * add, remove and listByDay earlier and with edit on the next line. All five would need
     * updating together if the overtime paths moved.
     */
    public static final String allOvertimeDay =URL2 + "api/overtime/allOvertimeDay";
    /**
     * Resolves to URL2 + "api/overtime/edit". The field name, like add and remove earlier, does
     * not mention overtime, while jobLogedit, scheduleedit and EDIT_MEETING name their modules.
     * When tracing callers of this field, search for the exact identifier edit rather than for the
     * word overtime.
     */
    public static final String edit =URL2 + "api/overtime/edit";






}
