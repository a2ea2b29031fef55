/*
 * Chainable helper over one activity's views. id() looks a view up and keeps it as the current
 * target, and each setter after it acts on that view and returns the same object, so
 * id(x).text(s).clicked(l) edits one view. request() starts a NetAccess bound to the same
 * activity, and the two static helpers edit a view's layout params directly.
 */
package com.talvonex.hry.network;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvonex.hry.utils.ColorUtils;

public class MQuery {

    private final Activity mActivity;
    private View mView;

    public MQuery(Activity activity) {
        mActivity = activity;
    }

    /**
     * Must come before any setter, since until then mView is null and they throw; an id missing
     * from the layout also leaves mView null.
     */
    public MQuery id(int id) {
        mView = mActivity.findViewById(id);
        return this;
    }

    public MQuery text(int id, CharSequence text) {
        return id(id).text(text);
    }

    /**
     * Casts the current view, so it must be a TextView or this throws ClassCastException.
     */
    public MQuery text(CharSequence text) {
        ((TextView) mView).setText(text);
        return this;
    }

    public MQuery clicked(View.OnClickListener listener) {
        mView.setOnClickListener(listener);
        return this;
    }

    public MQuery visibility(int visibility) {
        mView.setVisibility(visibility);
        return this;
    }

    public MQuery textColor(int color) {
        ((TextView) mView).setTextColor(color);
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on text it cannot parse.
     */
    public MQuery textColor(String color) {
        return textColor(ColorUtils.colorStr2Color(color));
    }

    public NetAccess request() {
        return new NetAccess(mActivity);
    }

    /**
     * Changes the view's existing params in place, so the view must already have layout params;
     * requestLayout makes the new width take effect.
     */
    public static void setViewWidth(View view, int width) {
        view.getLayoutParams().width = width;
        view.requestLayout();
    }

    /**
     * The params must be MarginLayoutParams, meaning the parent supports margins, or the cast
     * throws.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
        view.requestLayout();
    }
}
