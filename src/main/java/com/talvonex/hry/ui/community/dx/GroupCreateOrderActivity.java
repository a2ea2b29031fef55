/*
 * Screen that confirms and submits a group-buy order. initView reads "type" and a serialized
 * parameter map from the launching intent and posts that map to the order-page endpoint. setPage
 * then fills in the address, member avatars, goods, prices and bottom button from the response's
 * "data" object. The quantity buttons, delivery-type tabs and address picker all update state that
 * later goes into the same mMap. The bottom button adds the address id, team name or receive type,
 * and the anonymity flag to that map and posts it to the create-order endpoint. Because every
 * request reuses mMap, each value put into it stays for all later requests.
 */
package com.talvonex.hry.ui.community.dx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.enty.GroupBuyBean;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.ui.shop.ShopAddressActivity;
import com.talvonex.hry.utils.ColorUtils;
import com.talvonex.hry.utils.ImageUtils;
import com.talvonex.hry.utils.StatusBarUtils;
import com.talvonex.hry.utils.StringHighLightTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupCreateOrderActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    /**
     * mNum is the quantity shown in mSbNumber and sent as "count"; setPage replaces it with the
     * server's count after each page load.
     */
    private int mType, mNum;//mType 0: team name required, otherwise delivery type selectable
    private EditText mEtTeamName;
    private CheckBox mCbAnonymity;
    /**
     * Set only by setAddress, from the page data or the picker result. It stays null until one of
     * those runs and is put into "aid" as it is.
     */
    private String mAddressId;
    private SuperButton mSbAdd, mSbReduce, mSbNumber;
    private GroupPeopleAdapter mGroupPeopleAdapter;
    /**
     * Always one of "express", "manager" or "self_take". initView's setClassify(0) sets it before
     * any click, so it is never null here.
     */
    private String mReciveType;
    /**
     * A separate view that is recoloured together with the reduce button in reSetNum.
     */
    private View mViewReduce;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_create_order);
    }

    @Override
    public void initData() {
        StatusBarUtils.setWhiteStatusBarAndBlackText(mActivity);
    }

    @Override
    public void initView() {
        mQuery.text(R.id.tv_title, "提交订单");
        mQuery.id(R.id.iv_back).clicked(this);
        mQuery.id(R.id.view_address_bg).clicked(this);
        mQuery.id(R.id.tv_classify_one).clicked(this);
        mQuery.id(R.id.tv_classify_two).clicked(this);
        mQuery.id(R.id.tv_classify_three).clicked(this);
        mQuery.id(R.id.tv_bottom_btn).clicked(this);
        mEtTeamName = findViewById(R.id.et_team_name);
        mCbAnonymity = findViewById(R.id.cb_anonymity);
        // Placeholder quantity until the first page response supplies the real count.
        mNum = 1;
        mSbNumber = findViewById(R.id.sb_number);
        mSbAdd = findViewById(R.id.sb_add);
        mSbReduce = findViewById(R.id.sb_reduce);
        mViewReduce = findViewById(R.id.view_reduce);
        mSbAdd.setOnClickListener(this);
        mSbReduce.setOnClickListener(this);
        // Type 1 shows the delivery tabs and address label, and type 0 enables the team-name
        // field. createOrder sends recive_type for every type other than 0, even though only type
        // 1 shows the tabs.
        mType = getIntent().getIntExtra("type", 0);
        setClassify(0);
        findViewById(R.id.group_classify).setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_address_str).setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.et_team_name).setEnabled(mType == 0);
        RecyclerView recyclerView = findViewById(R.id.rv_group_people);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts empty; setPage swaps in the member list once the page loads.
        mGroupPeopleAdapter = new GroupPeopleAdapter(R.layout.item_one_image, new ArrayList<GroupBuyBean>());
        recyclerView.setAdapter(mGroupPeopleAdapter);
        // The caller's map becomes the base parameter set for the page, quantity and create-order
        // requests alike.
        mMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        mQuery.request().setParams2(mMap).setFlag("create_order_page").showDialog(true).byPost(Urls.COMMUNITY_CREATE_ORDER_PAGE, this);
    }

    private void createOrder() {
        // "aid" is written before the team-name check, so it stays in mMap even when that check
        // returns early.
        mMap.put("aid", mAddressId);
        if (mType != 0) {
            mMap.put("recive_type", mReciveType);
        } else {
            // A team name is required only for type 0; an empty field shows a toast and sends no
            // request.
            if (mEtTeamName.getText().toString().length() == 0) {
                ToastUtils.showShort("请输入团队名字");
                return;
            }
            mMap.put("team_name", mEtTeamName.getText().toString());
        }
        // The server receives "1" for anonymous and "0" otherwise.
        mMap.put("is_anonymous", mCbAnonymity.isChecked() ? "1" : "0");
        mQuery.request().setParams2(mMap).setFlag("create_order").showDialog(true).byPost(Urls.COMMUNITY_CREATE_ORDER, this);
    }

    private void setPage(final JSONObject dataObject) {
        JSONObject addressObject = dataObject.getJSONObject("address_msg");
        // With a null address the address block is hidden and mAddressId keeps whatever value it
        // had before.
        if (addressObject.getString("address") != null) {
            setAddress(addressObject.getString("address"), addressObject.getString("phone"), addressObject.getString("name"), addressObject.getString("aid"));
        } else {
            mQuery.id(R.id.group_address).visibility(View.GONE);
        }
        addressObject.clear();
        mGroupPeopleAdapter.setNewData(JSONArray.parseArray(dataObject.getJSONArray("member_list").toJSONString(), GroupBuyBean.class));
        // The trailing null entry makes convert draw the add-member placeholder icon after the
        // real members.
        mGroupPeopleAdapter.addData((GroupBuyBean) null);
        ImageUtils.setImage(mActivity, dataObject.getString("store_img"), findViewById(R.id.iv_store_icon));
        ImageUtils.setImage(mActivity, dataObject.getString("goods_img"), findViewById(R.id.iv_goods_img));
        mQuery.text(R.id.tv_store_name, dataObject.getString("store_name"));
        mQuery.text(R.id.tv_goods_title, dataObject.getString("goods_title"));
        JSONArray tipsArray = dataObject.getJSONArray("goods_tips");
        StringBuilder tipsStr = new StringBuilder();
        // Each tip goes on its own line, with a newline after the last as well. For example,
        // ["a","b"] becomes "a\nb\n".
        for (int i = 0; i < tipsArray.size(); i++) {
            tipsStr.append(tipsArray.getString(i));
            tipsStr.append("\n");
        }
        mQuery.text(R.id.tv_goods_attribute, tipsStr.toString());
        tipsArray.clear();
        mQuery.text(R.id.tv_goods_price, dataObject.getString("goods_price_str"));
        mQuery.text(R.id.tv_goods_num, "x" + dataObject.getString("count"));
        TextView tvStatus = findViewById(R.id.tv_status_str);
        String str = dataObject.getString("member_list_str");
        // Only the member_list_str part of the joined text is coloured orange; the 1.0 factor
        // leaves its size unchanged.
        tvStatus.setText(StringHighLightTextUtils.highlightAndMagnify(str + dataObject.getString("member_list_str1"), str, 1.0f, "#FF6204"));
        TextView btnView = findViewById(R.id.tv_bottom_btn);
        ImageUtils.setViewBg(mActivity, dataObject.getString("foot_btn"), btnView);
        btnView.setText(dataObject.getString("foot_btn_str"));
        btnView.setTextColor(ColorUtils.colorStr2Color(dataObject.getString("foot_btn_color")));
        ((TextView) findViewById(R.id.tv_bottom_price)).setText(StringHighLightTextUtils.highlightAndMagnify(dataObject.getString("goods_price_str"), dataObject.getString("goods_price"), 1.5f, "#FF4F5E"));
        mQuery.text(R.id.tv_bottom_str2, "共" + dataObject.getString("count") + "件");
        // The leader banner is filled in only for the team-creating type 0.
        if (mType == 0) {
            JSONObject leaderObject = dataObject.getJSONObject("btn_kt");
            ImageUtils.setImage(mActivity, leaderObject.getString("bj"), findViewById(R.id.iv_leader));
            StringHighLightTextUtils.setVerticalImageSpan(findViewById(R.id.tv_leader), "  " + leaderObject.getString("str"), leaderObject.getString("icon"), ConvertUtils.dp2px(18), ConvertUtils.dp2px(18), 0, mContext);
            mQuery.id(R.id.tv_leader).textColor(leaderObject.getString("color"));
        }
        // The server's count overrides the local value, so after a +/- request the displayed
        // number ends up as the server's value.
        mNum = dataObject.getIntValue("count");
        reSetNum();
    }

    /**
     * Changes the quantity locally, writes it into mMap as "count" and reloads the page without a
     * dialog. For example, mNum 1 with add gives 2 and "count"="2". reSetNum runs at once so the
     * buttons react before the response's setPage resets mNum again.
     */
    private void addReduceNum(boolean add) {
        mNum = add ? mNum + 1 : mNum - 1;
        mMap.put("count", String.valueOf(mNum));
        mQuery.request().setParams2(mMap).setFlag("create_order_page").byPost(Urls.COMMUNITY_CREATE_ORDER_PAGE, this);
        reSetNum();
    }

    /**
     * At 1 the reduce button is disabled and turned grey, at 99 the add button is. Any other value
     * re-enables and reddens both. In the 1 and 99 branches the other button keeps its previous
     * state.
     */
    private void reSetNum() {
        if (mNum == 1) {
            mSbReduce.setEnabled(false);
            mViewReduce.setBackgroundColor(Color.parseColor("#E4E4E4"));
            mSbReduce.setShapeStrokeColor(Color.parseColor("#E4E4E4")).setUseShape();
        } else if (mNum == 99) {
            mSbAdd.setEnabled(false);
            mSbAdd.setTextColor(Color.parseColor("#E4E4E4"));
            mSbAdd.setShapeStrokeColor(Color.parseColor("#E4E4E4")).setUseShape();
        } else {
            mSbReduce.setEnabled(true);
            mSbAdd.setEnabled(true);
            mViewReduce.setBackgroundColor(Color.parseColor("#FD5860"));
            mSbReduce.setShapeStrokeColor(Color.parseColor("#FD5860")).setUseShape();
            mSbAdd.setTextColor(Color.parseColor("#FD5860"));
            mSbAdd.setShapeStrokeColor(Color.parseColor("#FD5860")).setUseShape();
        }
        mSbNumber.setText(String.valueOf(mNum));
    }

    private void setAddress(String address, String phone, String name, String aid) {
        mAddressId = aid;
        mQuery.id(R.id.group_address).visibility(View.VISIBLE);
        mQuery.id(R.id.tv_user_address).text(address);
        mQuery.id(R.id.tv_user_phone).text(phone);
        mQuery.id(R.id.tv_user_name).text(name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_bottom_btn:
                createOrder();
                break;
            case R.id.view_address_bg:
                // Request code 0x102 is the one onActivityResult matches when the picker returns.
                startActivityForResult(new Intent(mContext, ShopAddressActivity.class), 0x102);
                break;
            case R.id.tv_classify_one:
                setClassify(0);
                break;
            case R.id.tv_classify_two:
                setClassify(1);
                break;
            case R.id.tv_classify_three:
                setClassify(2);
                break;
            case R.id.sb_add:
                addReduceNum(true);
                break;
            case R.id.sb_reduce:
                addReduceNum(false);
                break;
        }
    }

    /**
     * @param classify 0：快递，1：站长配送，2：自提
     */
    private void setClassify(int classify) {
        int seleColor = Color.parseColor("#FF6204");
        int unSeleColor = Color.parseColor("#999999");
        mQuery.id(R.id.tv_classify_one).textColor(classify == 0 ? seleColor : unSeleColor);
        mQuery.id(R.id.tv_classify_two).textColor(classify == 1 ? seleColor : unSeleColor);
        mQuery.id(R.id.tv_classify_three).textColor(classify == 2 ? seleColor : unSeleColor);
        // Self-pickup (2) hides the address label. Station-manager delivery (1) shows the contact
        // group and hides its arrow.
        mQuery.id(R.id.tv_address_str).visibility(classify == 2 ? View.GONE : View.VISIBLE);
        mQuery.id(R.id.group_linkman).visibility(classify == 1 ? View.VISIBLE : View.GONE);
        mQuery.id(R.id.iv_linkman_right).visibility(classify == 1 ? View.GONE : View.VISIBLE);
        // Maps tab index 0, 1 or 2 to the receive_type string that createOrder sends.
        mReciveType = classify == 0 ? "express" : classify == 1 ? "manager" : "self_take";
    }

    @Override
    public void onAccessComplete(boolean isOk, String result, VolleyError error, String flag) {
        // Responses that fail NetResult.isSuccess are ignored here; the flag set on each request
        // picks the handler.
        if (NetResult.isSuccess(this, isOk, result, error)) {
            JSONObject jsonObject = JSONObject.parseObject(result);
            switch (flag) {
                case "create_order_page":
                    setPage(jsonObject.getJSONObject("data"));
                    break;
                case "create_order":
                    // Success only shows a toast; the screen stays open and mMap keeps its values.
                    ToastUtils.showShort("创建订单成功");
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's result code 2002 carries the address text in "title" and its id in "id".
        if (requestCode == 0x102 && resultCode == 2002) {
            setAddress(data.getStringExtra("title"), data.getStringExtra("phone"), data.getStringExtra("name"), data.getStringExtra("id"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Draws one avatar per member plus the add placeholder for the null entry appended in setPage.
     */
    private class GroupPeopleAdapter extends BaseQuickAdapter<GroupBuyBean, BaseViewHolder> {

        GroupPeopleAdapter(int layoutResId, @Nullable List<GroupBuyBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GroupBuyBean item) {
            // Every item shows the rl_type3 layout, with the top row set to wrap its content and
            // given a 10dp right margin.
            helper.getView(R.id.rl_type3).setVisibility(View.VISIBLE);
            MQuery.setViewWidth(helper.getView(R.id.ll_top), LinearLayout.LayoutParams.WRAP_CONTENT);
            MQuery.setViewMargins(helper.getView(R.id.ll_top), 0, 0, ConvertUtils.dp2px(10), 0);
            if (item == null) {
                ImageUtils.setImage(mActivity, R.drawable.group_create_icon1, helper.getView(R.id.civ_type3));
                helper.setVisible(R.id.sb_leader, false);
                return;
            }
            ImageUtils.setImage(mActivity, item.getImg(), helper.getView(R.id.civ_type3));
            // Only the first position gets the leader badge, using the item's text and colour.
            // Other positions hide it explicitly, because recycled views may still show it.
            if (helper.getAdapterPosition() == 0) {
                SuperButton sbLeader = helper.getView(R.id.sb_leader);
                helper.setVisible(R.id.sb_leader, true);
                sbLeader.setText(item.getStr());
                sbLeader.setShapeSolidColor(ColorUtils.colorStr2Color(item.getColor())).setUseShape();
            } else {
                helper.setVisible(R.id.sb_leader, false);
            }
        }
    }
}
