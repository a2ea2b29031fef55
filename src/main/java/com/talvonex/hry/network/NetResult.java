/*
 * Turns a NetAccess callback into a yes or no for screens: a transport failure, or a reply whose
 * code is not 0, shows a short toast and gives false.
 */
package com.talvonex.hry.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;

public class NetResult {

    public static boolean isSuccess(Context context, boolean isOk, String result, VolleyError error) {
        if (!isOk) {
            ToastUtils.showShort("网络请求失败");
            return false;
        }
        // Reached only when isOk is true; a reply with no code field reads as 0 and counts as
        // success.
        JSONObject jsonObject = JSONObject.parseObject(result);
        if (jsonObject.getIntValue("code") != 0) {
            ToastUtils.showShort(jsonObject.getString("msg"));
            return false;
        }
        return true;
    }
}
