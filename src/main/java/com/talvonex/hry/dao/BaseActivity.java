/*
 * Base for screens that runs subclass set-up in a fixed order from onCreate: createActivity first,
 * then an MQuery bound to this activity is made, then initData and initView run.
 */
package com.talvonex.hry.dao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.talvonex.hry.network.MQuery;

import java.util.HashMap;

public abstract class BaseActivity extends Activity {

    /**
     * Both this and mContext simply point to this activity, for use in subclasses and their inner
     * classes.
     */
    protected Activity mActivity;
    protected Context mContext;
    protected MQuery mQuery;
    protected HashMap<String, String> mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        createActivity(savedInstanceState);
        // Built after createActivity, so mQuery is still null inside createActivity but ready in
        // initData and initView, by which time the layout is set for MQuery.id to search.
        mQuery = new MQuery(this);
        initData();
        initView();
    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
