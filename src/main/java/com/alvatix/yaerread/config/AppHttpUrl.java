/*
 * Holds the relative paths, with no host, for the app's server endpoints and web pages. Each path
 * is a string constant grouped by feature into a nested static class. Upload, user, messages,
 * new-book news, scanning, reservation, school, recharge, membership and H5 pages each have their
 * own group. The file holds no state or logic, and nothing needs to be called in any order.
 */
package com.alvatix.yaerread.config;

/**
 * The nested classes are static, so a path is read as AppHttpUrl.User.appUserLogin with no
 * instance. Every field is a public static final String literal, which makes it a compile-time
 * constant that Java copies into each class that reads it. Changing a value therefore means
 * recompiling those callers too.
 */
public class AppHttpUrl {
    /**
     * The upload paths sit under /file, outside the /app prefix that most other groups use.
     */
    public static final String fileUpload = "/file/upload";//文件上传
    public static final String fileMultiUpload = "/file/multiUpload";//多文件上传
    public static class User {
        public static final String appUserGetInfo = "/app/user/getInfo";//用户获取信息
        public static final String appUserSendMessage = "/app/user/sendMessage";//发送短信
        public static final String appUserReg = "/app/user/reg";//用户注册
        public static final String appUserValidation = "/app/user/validation";//密码是否正确
        public static final String appUserLogin = "/app/user/login";//登录接口
        /**
         * This value and appUserModifyPassword differ only in their last segment, modifyPwd versus
         * modifyPassword, so picking the wrong constant calls the other endpoint.
         */
        public static final String appUserModifyPwd = "/app/user/modifyPwd";//忘记密码接口
        public static final String appUserModifyPassword = "/app/user/modifyPassword";//用户密码修改接口
        public static final String appUserModifyInfo = "/app/user/modifyInfo";//用户信息修改接口
        public static final String appUserSendPasswordMessage = "/app/user/sendPasswordMessage";//修改密码发送短信
        public static final String appUserSendModifyPhoneMessage = "/app/user/sendModifyPhoneMessage";//修改手机号发送短信
        public static final String appUserModifyPhone = "/app/user/modifyPhone";//用户修改手机号接口

        public static final String appUserWishBookAdd = "/app/userWishBook/add";//心愿书籍添加
        public static final String appHelpCenterGet = "/app/helpCenter/get";//帮助中心信息
        public static final String appFeedbackAdd = "/app/feedback/add";//意见反馈添加
        public static final String appContactServiceList = "/app/contactService/list";//联系客服
        //我的借阅
        public static final String appUserBorrowList = "/app/userBorrow/list";//借阅列表
        public static final String appUserBorrowGet = "/app/userBorrow/get";//借阅详情
        //我的预约
        public static final String appUserReserveList = "/app/userReserve/list";//预约列表
        public static final String appUserReserveGet = "/app/userReserve/get";//预约详情

        //我的金币
        public static final String appUserGoldLogList = "/app/userGoldLog/list";//金币列表
    }

    public static class Message {
        public static final String userMessage = "/app/userMessage/list";//微信消息
        public static final String userMessageGet = "/app/userMessage/get";//微信消息详情
        public static final String appUserSendBindingMsg = "/app/userMessage/sendBindingMsg";//绑定微信模板消息
        public static final String appUserCheckBinding = "/app/userMessage/checkBinding";//拉取是否绑定成功
    }

    public static class BookNews {
        public static final String appSysInformationList = "/app/sysInformation/list";//新书推荐列表
        public static final String appSysInformationGet = "/app/sysInformation/get";//新书推荐详情
    }

    public static class Scan {//扫码
        public static final String bookList = "/app/bookcase/bookList";//书架上的书
        /**
         * Borrowing after a scan shares the /app/userBorrow prefix with the borrow list and detail
         * paths in User, so renaming that resource touches both classes.
         */
        public static final String userBorrowAdd = "/app/userBorrow/add";//书籍借阅
    }

    public static class Appointment {//预约
        public static final String appBookAgeGroupAllList = "/app/bookAgeGroup/allList";//书籍年龄组
        /**
         * The value targets /app/bookCategory/allList even though the constant name says
         * BookLibrary, so search by value when tracing this endpoint.
         */
        public static final String appBookLibraryAllList = "/app/bookCategory/allList";//书籍分类
        public static final String appBookLibraryList = "/app/bookLibrary/list";//书籍列表
        public static final String appBookLibraryGet = "/app/bookLibrary/get";//书籍详情
        /**
         * Making a reservation uses /app/userReserve, the same resource as the reservation list
         * and detail paths in User.
         */
        public static final String appUserReserve = "/app/userReserve/reserve";//预约
    }

    public static class School {
        public static final String appSchoolList = "/app/school/list";//学校列表
        public static final String appSchoolClassList = "/app/schoolClass/list";//查询学校班级列表
    }

    public static class Recharge {
        public static final String appRechargeList = "/app/recharge/list";//充值金额列表
        /**
         * The recharge action is under /app/user, while the list of amounts is under
         * /app/recharge.
         */
        public static final String appUserRecharge = "/app/user/recharge";//充值
    }

    public static class Member {
        public static final String appSysUserVipList = "/app/sysUserVip/list";//会员享受服务列表
        public static final String appSysUserVipAdd = "/app/sysUserVip/add";//会员充值
    }

    /**
     * These are HTML pages under /web/page rather than /app API routes.
     */
    public static class H5 {
        public static final String appShare = "/web/page/share.html";//分享
        public static final String appH5BZ = "/web/page/help.html";//app帮助中心
        public static final String appH5SM = "/web/page/explain.html";//会员说明/阅博积分说明
        public static final String appH5SX = "/web/page/bookList.html";//筛选好书
    }


}
