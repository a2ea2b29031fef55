/*
 * Plain data holder of three public strings with getters and no logic of its own.
 */
package com.talvonex.hry.enty;

public class GroupBuyBean {

    public String img, str, color;

    public String getImg() {
        return img;
    }

    public String getStr() {
        return str;
    }

    public String getColor() {
        return color;
    }
}
