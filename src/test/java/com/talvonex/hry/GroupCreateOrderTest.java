/*
 * Robolectric tests that drive the group-order screen against the in-memory ShopBackend over real
 * HTTP. Each test opens the screen with a type and a parameter map and pumps the main looper until
 * a reply is shown. It then clicks views and checks texts, toasts, activity results and the orders
 * the backend received. The static screen field and helpers are shared with Start, which reuses
 * open. The constructor starts a fresh backend for each test and stopBackend stops it afterwards,
 * so every test begins from the same goods, team and addresses.
 */
package com.talvonex.hry;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimelin.www.wxapi.WXEntryActivity;
import com.talvonex.hry.ui.community.dx.GroupCreateOrderActivity;
import com.talvonex.hry.ui.shop.ShopAddressActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import shop.ShopBackend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupCreateOrderTest {

    /**
     * Holds the activity opened most recently; every helper reads views from it, so a second open
     * call retargets them all.
     */
    static Activity screen;
    private final ShopBackend backend;

    /**
     * JUnit makes a new instance for each test, so every test gets its own backend on the same
     * port, which stopBackend frees before the next test.
     */
    public GroupCreateOrderTest() throws Exception {
        backend = new ShopBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The entries are key-value pairs put after goods_id "1", so they can override it, and a pair
     * whose value is null is still stored. For example, open(1, "team_id", "1") gives goods_id 1
     * and team_id 1.
     */
    static void open(int type, String... entries) {
        HashMap<String, String> map = new HashMap<>();
        map.put("goods_id", "1");
        for (int i = 0; i < entries.length; i += 2) map.put(entries[i], entries[i + 1]);
        // setup runs create, start and resume, so the screen has already sent its page request by
        // this point.
        screen = Robolectric.buildActivity(GroupCreateOrderActivity.class, new Intent().putExtra("type", type).putExtra("map", map)).setup().get();
        // Done when the bottom button has text, meaning a reply was shown, or when any toast has
        // appeared, meaning a refusal or a failure.
        waitFor(() -> text(R.id.tv_bottom_btn).length() + toast().length() > 0);
    }

    /**
     * Volley replies on its own threads and posts results to the main looper, whose tasks
     * Robolectric runs only when the looper is idled. The loop therefore sleeps 10 ms and runs
     * queued tasks up to 300 times, about 3 s, and then fails if the condition still does not
     * hold.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static View view(int id) {
        return screen.findViewById(id);
    }

    /**
     * Empty when no toast has been shown yet; otherwise the message text of the latest toast, read
     * from the toast's own view.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(int id) {
        view(id).performClick();
    }

    /**
     * The wait checks only the latest toast, so an expected text equal to the toast already
     * showing would match at once.
     */
    private static void submit(String teamName, String expectedToast) {
        ((TextView) view(R.id.et_team_name)).setText(teamName);
        click(R.id.tv_bottom_btn);
        waitFor(() -> toast().equals(expectedToast));
    }

    @Test
    public void newTeamPageFillsThenTakesAnAddressAndSubmits() {
        open(0);
        // Screen texts joined in order, with the number of member rows at the end. The
        // missing-member count of 2 is ShopBackend's team_size 3 less the single member it lists
        // for a new team, and x1 is the default count.
        assertEquals("北京路1号 果园店 x1 还差2人成团 立即开团   开团当团长 团长 2", String.join(" ", text(R.id.tv_user_address), text(R.id.tv_store_name), text(R.id.tv_goods_num),
                text(R.id.tv_status_str), text(R.id.tv_bottom_btn), text(R.id.tv_leader), text(R.id.sb_leader), "" + ((RecyclerView) view(R.id.rv_group_people)).getChildCount()));
        // Tapping the address area starts ShopAddressActivity for a result; Robolectric does not
        // launch it, so the test builds it from the captured intent.
        click(R.id.view_address_bg);
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity list = Robolectric.buildActivity(ShopAddressActivity.class, started).setup().get();
        RecyclerView addresses = list.findViewById(R.id.rv_address);
        // Waits until both of the backend's addresses are laid out as rows.
        waitFor(() -> addresses.getChildCount() == 2);
        // Row 1 is the backend's second address, whose aid is 2.
        addresses.getChildAt(1).performClick();
        // Delivered as RESULT_CANCELED, the result must leave the first address on screen.
        shadowOf(screen).receiveResult(started, Activity.RESULT_CANCELED, shadowOf(list).getResultIntent());
        assertEquals("北京路1号", text(R.id.tv_user_address));
        // Delivered with the code the list actually set, 2002, the second address replaces the
        // first.
        shadowOf(screen).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("上海路2号", text(R.id.tv_user_address));
        // This expected toast differs from ShopBackend's own missing-name message, so the refusal
        // comes from the screen itself.
        submit("", "请输入团队名字");
        submit("苹果团", "创建订单成功");
        // The chosen address's aid 2 reached the backend in the order form.
        assertEquals("2", backend.orders.get(0).get("aid"));
        click(R.id.iv_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void joiningShowsDeliveryAndSendsTheChoice() {
        // Type 1 with team_id 1 joins the backend's existing team instead of starting a new one.
        open(1, "team_id", "1");
        assertFalse(view(R.id.et_team_name).isEnabled());
        assertEquals("", text(R.id.tv_leader));
        click(R.id.tv_classify_three);
        // 0xFFFF6204 is the opaque ARGB form of the backend's color #FF6204, so the tapped option
        // is drawn in the highlight color.
        assertEquals(0xFFFF6204, ((TextView) view(R.id.tv_classify_three)).getCurrentTextColor());
        assertEquals(View.GONE, view(R.id.tv_address_str).getVisibility());
        click(R.id.tv_classify_two);
        assertEquals(View.VISIBLE, view(R.id.group_linkman).getVisibility());
        // When joining, an empty team name is accepted and the order goes through.
        submit("", "创建订单成功");
        // The delivery option tapped last decides recive_type in the order form.
        assertEquals("manager", backend.orders.get(0).get("recive_type"));
    }

    @Test
    public void quantityReloadsAndStopsAtOneAndNinetyNine() {
        open(0);
        // At quantity 1 the minus button starts out disabled.
        assertFalse(view(R.id.sb_reduce).isEnabled());
        click(R.id.sb_add);
        // Adding reloads the page with count 2, so the test waits for both the label and the minus
        // button to change.
        waitFor(() -> text(R.id.tv_goods_num).equals("x2") && view(R.id.sb_reduce).isEnabled());
        // Reopens at count 98 to check the upper bound.
        open(0, "count", "98");
        click(R.id.sb_add);
        // The plus button is disabled straight after the click, with no wait, before the reload
        // reply arrives.
        assertFalse(view(R.id.sb_add).isEnabled());
        waitFor(() -> text(R.id.tv_goods_num).equals("x99"));
    }

    @Test
    public void refusalAndFailedRequestShowMessageAndLeaveScreen() {
        // With no addresses, the page has none to preselect and the backend refuses any order
        // without aid or self-pickup.
        backend.addresses.clear();
        open(0);
        // The backend's refusal message reaches the toast through NetResult.
        submit("苹果团", "请选择收货地址");
        // With the server down, the next page request fails at the transport level.
        backend.stop();
        open(0);
        // NetResult's network-failure toast is shown, and the page fields are never filled.
        assertEquals("网络请求失败", toast());
        assertEquals("", text(R.id.tv_store_name));
    }

    @Test
    public void weChatCallbackIsRegisteredAndCloses() {
        // Checks that the manifest resolves WXEntryActivity under this package name and that the
        // activity finishes as soon as it is created.
        Intent callback = new Intent().setClassName("com.mimelin.www", WXEntryActivity.class.getName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0));
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, callback).setup().get().isFinishing());
    }
}
