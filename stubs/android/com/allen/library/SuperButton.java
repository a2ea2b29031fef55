// Stand-in for SuperTextView's SuperButton: a TextView with a rounded shape.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperButton extends TextView {

    private int mStrokeColor;
    private int mSolidColor;

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton setShapeStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public SuperButton setShapeSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public void setUseShape() {
        GradientDrawable shape = new GradientDrawable();
        // Radius and stroke width are fixed here; the library's SuperButton takes them from its
        // attributes.
        shape.setCornerRadius(8);
        shape.setColor(mSolidColor);
        shape.setStroke(2, mStrokeColor);
        setBackground(shape);
    }
}
