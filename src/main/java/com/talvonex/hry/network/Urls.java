/*
 * Endpoint addresses built once from a base read from the shop.url system property, so tests can
 * point the app at a local server.
 */
package com.talvonex.hry.network;

public class Urls {

    public static final String BASE = System.getProperty("shop.url", "http://localhost:18080");
    public static final String COMMUNITY_CREATE_ORDER_PAGE = BASE + "/community/create_order_page";
    public static final String COMMUNITY_CREATE_ORDER = BASE + "/community/create_order";
    public static final String ADDRESS_LIST = BASE + "/user/address_list";
}
