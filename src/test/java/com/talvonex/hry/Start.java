/*
 * Manual entry point that starts ShopBackend, opens the group-order screen and prints the resource
 * name and text of every visible TextView. The type and goods system properties pick the screen
 * mode and product, and team_id is "1" for type 1 and null otherwise.
 */
package com.talvonex.hry;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        new shop.ShopBackend();
        int type = Integer.getInteger("type", 0);
        GroupCreateOrderTest.open(type, "goods_id", System.getProperty("goods", "1"), "team_id", type == 1 ? "1" : null);
        print(GroupCreateOrderTest.screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Walks the view tree depth first and prints only leaf views, since a ViewGroup is never
        // printed itself.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        } else if (view instanceof TextView && view.isShown()) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
    }
}
