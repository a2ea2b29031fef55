/*
 * Builds and sends one form-encoded POST through Volley. MQuery.request() creates the object,
 * chained setters collect parameters, a flag and a dialog choice, and byPost queues the request
 * and reports to a NetAccessListener on both success and error. Every instance shares one
 * process-wide request queue, which ImageUtils also uses for images.
 */
package com.talvonex.hry.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NetAccess {

    private static RequestQueue sQueue;
    private final Activity mActivity;
    /**
     * Sent as the form body, because the request's getParams returns this map when Volley builds
     * it.
     */
    private final Map<String, String> mParams = new HashMap<>();
    private String mFlag;
    private boolean mShowDialog;

    public interface NetAccessListener {
        void onAccessComplete(boolean isOk, String result, VolleyError error, String flag);
    }

    NetAccess(Activity activity) {
        mActivity = activity;
    }

    public static RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            // Built from the application context so the shared queue does not keep the first
            // calling activity alive.
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    /**
     * Merges into earlier params, with later keys winning, then drops every entry whose value is
     * null. For example, an earlier team_id "1" followed by a map with team_id null ends with no
     * team_id sent at all.
     */
    public NetAccess setParams2(Map<String, String> params) {
        mParams.putAll(params);
        mParams.values().removeAll(Collections.singleton(null));
        return this;
    }

    public NetAccess setFlag(String flag) {
        mFlag = flag;
        return this;
    }

    public NetAccess showDialog(boolean showDialog) {
        mShowDialog = showDialog;
        return this;
    }

    public void byPost(String url, NetAccessListener listener) {
        // The dialog is always created but only shown after showDialog(true); dismissing one never
        // shown has no effect, so both callbacks dismiss it without checking.
        ProgressDialog dialog = new ProgressDialog(mActivity);
        if (mShowDialog) dialog.show();
        getQueue(mActivity).add(new StringRequest(Request.Method.POST, url, response -> {
            dialog.dismiss();
            // The flag lets one listener tell several requests apart; it is read when the callback
            // runs, not when the request is queued.
            listener.onAccessComplete(true, response, null, mFlag);
        }, error -> {
            dialog.dismiss();
            // On error the result is null, so listeners must check isOk before parsing anything.
            listener.onAccessComplete(false, null, error, mFlag);
        }) {
            @Override
            protected Map<String, String> getParams() {
                return mParams;
            }
        });
    }
}
