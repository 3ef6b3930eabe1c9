/*
 * Holds the status texts shown after a share attempt.
 */
package cn.sharesdk;

/**
 * 分享的状态常量
 */
public class AXFShareConstants {
	public static final String SHARE_SUCCESS = "分享成功";
	public static final String SHARE_CANCEL = "取消分享";
	public static final String SHARE_FAILURE = "分享失败";

}
