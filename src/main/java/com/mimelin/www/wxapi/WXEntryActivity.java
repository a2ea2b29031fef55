/*
 * Empty subclass whose behaviour all comes from the social library's WeChat callback activity.
 */
package com.mimelin.www.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
