/*
 * Holds server endpoint paths as string constants, grouped by feature in nested static classes:
 * account, messages, book news, reservations, schools, scanning, recharge, membership, web pages,
 * book sharing and the forum. Each path is relative and starts with a slash, so a caller passes it
 * to MyHttpUtils, which prefixes RequestApi.BaseUrl. Apart from the H5 group, the paths name /app
 * endpoints. The H5 group names HTML pages under /web/page. No constant holds state, and several
 * groups reach the same server prefix, such as /app/userBorrow and /app/userReserve.
 */
package com.alvatix.yaerread.request;

/**
 * 接口Index
 */

public class AppHttpUrl {
	
	/**
	 * Upload paths sit outside /app, directly under /file.
	 */
	public static final String fileUpload = "/file/upload";
	public static final String fileMultiUpload = "/file/multiUpload";
	/**
	 * Name used as it stands; it holds the path of the app version lookup.
	 */
	public static final String getAppVerion = "/app/appVerion/getAppVerion";
	
	//用户相关
	public static class User{
		/**
		 * Most paths here share /app/user. The wish-book, feedback, contact, help-center, borrow,
		 * reserve and gold-log entries live under their own prefixes.
		 */
		public static final String appUserLogin = "/app/user/login";
		public static final String appUserReg = "/app/user/reg";
		public static final String appUserSendMessage = "/app/user/sendMessage";
		public static final String appUserSendPasswordMessage = "/app/user/sendPasswordMessage";
		public static final String appUserModifyPwd = "/app/user/modifyPwd";
		public static final String appUserGetInfo = "/app/user/getInfo";
		public static final String appUserModifyInfo = "/app/user/modifyInfo";
		public static final String appUserModifyPhone = "/app/user/modifyPhone";
		public static final String appUserSendModifyPhoneMessage = "/app/user/sendModifyPhoneMessage";
		public static final String appUserModifyPassword = "/app/user/modifyPassword";
		public static final String appUserValidation = "/app/user/validation";
		public static final String appUserGrowthRecord = "/app/user/growthRecord";
		public static final String appUserWishBookAdd = "/app/userWishBook/add";

		public static final String appFeedbackAdd = "/app/feedback/add"; // 意见建议
		public static final String appContactServiceList = "/app/contactService/list"; //联系客服

		public static final String appHelpCenterGet = "/app/helpCenter/get"; //帮助中心

		/**
		 * Borrow and reserve each pair a list endpoint with a get endpoint for one record's
		 * detail, a list/get pattern repeated in other groups.
		 */
		public static final String appUserBorrowList = "/app/userBorrow/list"; //图书借阅
		public static final String appUserBorrowGet = "/app/userBorrow/get"; //借阅详情

		public static final String appUserReserveList = "/app/userReserve/list"; //图书预约
		public static final String appUserReserveGet = "/app/userReserve/get"; //预约详情


		public static final String appUserGoldLogList = "/app/userGoldLog/list"; //成长详情

	}

	//信息
	public static  class Message{
		/**
		 * The binding-code paths sit under /app/userMessage alongside the message list and detail.
		 */
		public static  final String userMessage="/app/userMessage/list"; //消息列表接口
		public static  final String userMessageGet="/app/userMessage/get"; //消息列表详情接口
		public static final String appUserSendBindingMsg = "/app/userMessage/sendBindingMsg"; //绑定验证码
		public static final String appUserCheckBinding = "/app/userMessage/checkBinding"; //验证绑定结果
	}
	
	//图书资讯
	public static class BookNews {
		public static final String appSysInformationGet = "/app/sysInformation/get"; //图书资讯详情
		public static final String appSysInformationList = "/app/sysInformation/list"; //图书资讯列表
	}
	
	//客户端预约图书
	public static class Appointment {
		public static final String appBookAgeGroupAllList = "/app/bookAgeGroup/allList"; //图书年龄分组列表
		/**
		 * Despite its name, this constant resolves to the /app/bookCategory path, matching its
		 * category-list comment.
		 */
		public static final String appBookLibraryAllList = "/app/bookCategory/allList"; //图书分类列表
		public static final String appBookLibraryList = "/app/bookLibrary/list"; //图书列表
		public static final String appBookLibraryGet = "/app/bookLibrary/get"; //图书详情
		/**
		 * Uses the same /app/userReserve prefix as the reservation list and detail in User.
		 */
		public static final String appUserReserve = "/app/userReserve/reserve"; //预约图书
	}
	
	//学校
	public static class School {
		public static final String appSchoolList = "/app/school/list"; //学校列表
		public static final String appSchoolClassList = "/app/schoolClass/list"; //班级列表
	}
	
	//扫码
	public static class Scan {
		/**
		 * Shares the /app/userBorrow prefix with the borrow list and detail in User; only the last
		 * segment differs.
		 */
		public static final String userBorrowAdd = "/app/userBorrow/add"; //借阅
		public static final String bookList = "/app/bookcase/bookList"; //已借图书列表
	}
	
	//充值
	public static class Recharge {
		public static final String appRechargeList = "/app/recharge/list"; //充值项列表
		/**
		 * The recharge action itself sits under /app/user, unlike the recharge item list.
		 */
		public static final String appUserRecharge = "/app/user/recharge"; //充值
	}
	
	//会员
	public static class Member {
		public static final String appSysUserVipList = "/app/sysUserVip/list"; //开通会员列表
		public static final String appSysUserVipAdd = "/app/sysUserVip/add"; //开通会员
	}
	
	//h5
	public static class H5 {
		/**
		 * These are web page paths ending in .html rather than JSON endpoints; appending them to
		 * the base URL gives a page address.
		 */
		public static final String bookDetail = "/web/page/details.html"; //单本书
		public static final String appH5BZ = "/web/page/help.html"; //帮助页面
		public static final String appH5SX = "/web/page/bookList.html"; //测试页面
		public static final String appH5SM = "/web/page/explain.html"; //说明
		public static final String appShare = "/web/page/share.html"; //以书会友

	}

	//bookshare
	public static class bookShare{
		/**
		 * Lower-case class name kept as declared; callers refer to it as AppHttpUrl.bookShare.
		 */
		public static final String bookShareList="/app/bookShare/list";//以书会友列表
		public static final String bookShareGet="/app/bookShare/get";//以书会友详情
		public static final String bookShareClaim="/app/bookShare/claim";//领取分享图书
		public static final String bookSharePublish="/app/bookShare/publish";//用户分享图书
		public static final String bookShareRecall="/app/bookShare/recall ";//撤回图书分享列表
		public static final String bookShareMyList="/app/bookShare/myList";//我的分享&领取

	}

	//forum圈子
	public static class forum{
		/**
		 * Topics, comments, comment likes and topic likes each have their own server prefix under
		 * /app.
		 */
		public static final String forumList="/app/forum/list";//圈子列表
		public static final String forumAdd="/app/forum/add";//发布话题
		public static final String forumDel="/app/forum/del";//删除话题
		public static final String forumGet="/app/forum/get";//话题详情
		public static final String forumCommentList="/app/forumComment/list ";//话题评论列表
		public static final String forumCommentAdd="/app/forumComment/add";//评论话题
		public static final String forumCommentLikeAdd="/app/forumCommentLike/add ";//点赞话题评论
		public static final String forumCommentLikeDel="/app/forumCommentLike/del ";//取消点赞话题评论
		public static final String forumLikeAdd="/app/forumLike/add";//点赞话题
		public static final String forumLikeDel="/app/forumLike/del";//取消点赞话题
		/**
		 * This string is the same path LikeFragment posts to for its like list.
		 */
		public static final String forumLikeList="/app/forumLike/list ";//点赞记录列表
		public static final String forumMyList="/app/forum/myList";//我的圈子列表
	}
	
}
