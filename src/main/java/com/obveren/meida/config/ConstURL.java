/*
 * Holds the relative request paths of the app's server interface as string constants. Each is
 * written as module/action with no leading slash, so callers join it to a base address. Constants
 * are grouped by feature under banner comments, but a field's name does not always match its
 * module. When matching a call to a path, read the value, not the name.
 */
package com.obveren.meida.config;

/**
 * 请求地址
 */
public class ConstURL {

	/**
	 * Both paths belong to the home and pay modules but are declared outside the grouped sections
	 * below.
	 */
	public static final String V_HOME = "home/v";
	public static final String PAY_NOTIFY = "pay/notify";

	// ************************************************首页*********************************************
	public final static String INDEX_CATEGORY = "category/index"; // 分类索引
	/**
	 * Shares the home module with HOME_INDEX and V_HOME; only the action differs.
	 */
	public final static String INDEX_BANNER = "home/home"; // 首页banner
	// ************************************************用户登录*********************************************
	public final static String HOME_INDEX = "home/index"; // 首页
	public final static String QUESTION_CATEGORY = "category/question"; // 问题分类
	/**
	 * The action is logined, not login; the next constant is the WeChat variant, wlogined, in the
	 * same user module.
	 */
	public final static String USER_LOGIN = "user/logined"; // 用户登录
	public final static String WXLOGIN_USER = "user/wlogined"; // 微信登录
	// ************************************************问答*********************************************
	public final static String QUESTION_CREATE = "question/create"; // 发布问题
	/**
	 * Sits beside QUESTION_CREATE in the same module, with the action createques.
	 */
	public final static String QUESTION_CREATEQUES = "question/createques";
	public final static String QUESTION_GETQUES = "question/getques"; // 获取问题
	public final static String QUESTION_LISTEN = "question/listen"; // 旁听问题
	public final static String QUESTION_NOANSWER = "question/noanswer"; // 我的拒绝汇总
	public final static String QUESTION_SUPPORT = "question/support"; // 点赞问题
	public final static String QUESTION_BUY = "question/buy"; // 购买问题
	public final static String QUESTION_FAV = "question/fav"; // 收藏
	/**
	 * Grouped with the question paths, but the value points to the separate search module.
	 */
	public final static String QUESTION_SEACH = "search/search"; // 搜索接口
	public final static String QUESTION_COINBUY = "question/coinbuy"; // 金币购买接口
	public final static String QUESTION_COINCREATE = "question/coincreate"; // 金币创建问题
	public final static String QUESTION_ANSWER = "question/answer"; // 应答接口
	/**
	 * Despite the QUESTION prefix, this path is in the published module, as is USER_PUBLISHED.
	 */
	public final static String QUESTION_PUBLISHED = "published/pubques"; // 创建发现
	/**
	 * These three upload paths share the action uploadimage and differ only in module: question,
	 * reviewed and user.
	 */
	public final static String QUESTION_UPLOADIMAGE = "question/uploadimage"; // 上传图片问答
	public final static String REVIEWED_UPLOADIMAGE = "reviewed/uploadimage"; // 上传图片发现
	public final static String UPLOADIMAGE_USER = "user/uploadimage"; // 上传图片用户
	public final static String USER_USEREDIT = "user/useredit"; // 更新用户头像、性别、简介...
	/**
	 * The name is spelled REVIEWWD, with WD; references must use that spelling.
	 */
	public final static String REVIEWWD_ADD = "reviewed/add"; // 创建专家发现
	public final static String REVIEWED_REVIEWED = "reviewed/reviewed"; // 发现详情
	public final static String CREATE_REVIEWED = "reviewed/create"; // 发现评论
	// ************************************************用户接口*********************************************
	public final static String GET_USER = "user/get"; // 用户详情接口
	public final static String FOLLOWS_USER = "user/follows"; // 用户关注列表
	public final static String USER_FOLLOW = "user/follow"; // 更新关注清单
	/**
	 * Listed among the user paths, but the value is in the question module, with the plural action
	 * unlikes.
	 */
	public final static String ANSWER_UNLIKE = "question/unlikes"; // 点踩问题
	/**
	 * QUESTIONING_GET and ANSWER_GET point to the user module, not the question module.
	 */
	public final static String QUESTIONING_GET = "user/question"; // 版主提问
	public final static String ANSWER_GET = "user/answer"; // 版主回答
	public final static String FAV_USER = "user/fav"; // 用户收藏
	public final static String EDIT_USER = "user/edit"; // 用户信息变更
	public final static String BUY_USER = "user/buy"; // 用户支付
	public final static String USERCOIN_USER = "user/usercoin"; // 用户现金券、代金券
	public final static String USER_PUBLISHED = "published/savant"; // 我的发现
	public final static String INCOME_USER = "user/income"; // 收入接口
	public final static String INCOME_BIND = "user/wbind"; // 提现绑定接口
	public final static String COIN_USER = "user/coin"; // 金币清单
	// ************************************************金币接口*********************************************
	public final static String COINS_COIN = "coin/coins"; // 金币产品清单
	/**
	 * The action is buycoins, while the constant is named BUYCOIDS_COIN.
	 */
	public final static String BUYCOIDS_COIN = "coin/buycoins"; // 金币生成订单
	// ************************************************评论接口*********************************************
	public final static String CREATE_COMMENTS = "comments/create"; // 创建评论评论
	public final static String DELETE_COMMENTS = "comments/delete"; // 删除评论
	public final static String REPLY_COMMENTS = "comments/reply"; // 评论回复
	public final static String MORECOMMENTS_COMMENTS = "comments/morecomments"; // 评论列表
	public final static String MOREREPLY_COMMENTS = "comments/morereply"; // 回复列表
	public final static String SUPPORT_COMMENTS = "comments/support"; // 评论点赞
	public final static String REPLYSUPPORT_COMMENTS = "comments/replysupport"; // 回复点赞
	/**
	 * The notice paths sit under the comments banner but use their own notice module.
	 */
	public final static String NOTICE_ALL = "notice/all"; // 通知
	public final static String NOTICE_CLEAR = "notice/clear"; // 清空消息
	// **********************************************短信验证码***********************************************
	public final static String PHONE_CODE = "phone/code"; // 获取验证码
}
