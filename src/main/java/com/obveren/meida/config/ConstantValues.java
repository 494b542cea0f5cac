package com.obveren.meida.config;

/**
 *	常量
 */
public class ConstantValues {

	/**
	 * These strings are stored keys. Renaming a value makes data saved under the old key
	 * unreachable.
	 */
	public static final String INSTALL_STATE = "is_one_install"; // true第一次启动 false不是第一次启动
	public static final String LOGIN_STATE = "is_login"; // 是否登录
	public static final String ME_IS_SHOW_DIALOG = "me_is_show"; // 是否弹窗
	public static final String COIN_NUM = "coin_num"; //积分
	public static final String HOME_IS_SHOW_DIALOG = "home_is_show"; // 是否弹窗
	public static final String CURRENCY_IS_SHOW_DIALOG = "currency_is_show"; // 是否弹窗
	public static final String USER_DETAILS_SP = "user_details"; // 存储登录用户详情

	public static final String USER_NAME = "username"; // 获取用户名称
	public static final String USER_GRADE = "usergrade"; // 获取用户等级
	public static final String USER_ID = "userid"; // 获取用户ID
	public static final String TOKEN_VALUE = "token"; // 获取token
	public static final String USER_AVATAR = "useravatar"; // 获取用户头像
	public static final String USER_MESSAGE = "user_message"; // 获取信息
	
	/**
	 * Signature permission of the app's own broadcasts (WeChat login and pay results, message badge,
	 * search): they are sent with it and their receivers take only senders holding it.
	 */
	public static final String BROADCAST_PERMISSION = "com.obveren.meida.permission.BROADCAST";

	public static final String INTENT_USER_ID = "user_id";
	public static final String INTENT_USER_NAME = "user_name";
	
	
	public static final String APPID_HOME = "appid_home"; // 首页appid_home存储切换状态
	public static final String RESULT_T = "_t"; // 返回数据中的时间戳
	/**
	 * VERSION_CODE and APP_VERSION_CODE share the value "version_code", so they read and write the
	 * same entry.
	 */
	public static final String VERSION_CODE = "version_code"; // 更新版本
	public static final String APP_VERSION_CODE = "version_code";
	public static final String APP_INNER_CODE = "app_inner_code";
	public static final String APP_UPDATED = "app_updated";
	public static final String APP_DOWNLOAD_URL = "download_url";
	public static final String APP_DOWNLOAD_FILE = "label";
	public static final String APP_DOWNLOAD_IGNORE = "ignore";
	// sp文件存取常量值
	public static final String LOGIN_FILE_NAME = "login_state";

	/**
	 * This starts and ends with "/". MyApplication appends ".cache/" to it, giving
	 * "/Meida/.cache/".
	 */
	public static final String PROJECT_NAME = "/Meida/"; // 项目名称
	/**
	 * The paths below repeat the "/Meida/" root, so keep them in step with PROJECT_NAME if it
	 * changes.
	 */
	public static final String TAKE_PICTURE_PATH = "/Meida/pic/"; // 头像存储的位置
	public static final String LOGGER_FILE_PATH = "/Meida/log/"; // 指定日志存储位置
	public static final String LOGGER_FILE_NAME = "work.txt"; // 指定日志存储文件名称
	public static final String AUDIO_PATH = "/Meida/audio/"; // 指定音频存储位置

}
