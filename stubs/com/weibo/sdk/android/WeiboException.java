// Stand-in for the Sina Weibo SDK: an error reported by Weibo.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
}
