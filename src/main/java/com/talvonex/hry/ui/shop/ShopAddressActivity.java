/*
 * Address picker. When it starts, it posts to the address-list endpoint with a progress dialog and
 * fills a list with each JSON object in the reply's data array. A tapped row is returned to the
 * caller through setResult with the extras title, phone, name and id, and the screen then closes.
 */
package com.talvonex.hry.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;

import java.util.ArrayList;

public class ShopAddressActivity extends BaseActivity implements NetAccess.NetAccessListener {

    private AddressAdapter mAddressAdapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_address);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // Runs in initView, after createActivity has set the layout, so rv_address exists here;
        // the adapter starts empty and is filled when the reply arrives.
        RecyclerView recyclerView = findViewById(R.id.rv_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAddressAdapter = new AddressAdapter();
        recyclerView.setAdapter(mAddressAdapter);
        // This activity is the listener, and since no flag is set, flag arrives as null in the
        // callback.
        mQuery.request().showDialog(true).byPost(Urls.ADDRESS_LIST, this);
    }

    @Override
    public void onAccessComplete(boolean isOk, String result, VolleyError error, String flag) {
        // When this is false NetResult has already shown a toast, so the list simply stays empty.
        if (NetResult.isSuccess(this, isOk, result, error)) {
            // Replaces the whole list; each element becomes one row, whose name, phone, address
            // and aid are read in convert.
            mAddressAdapter.setNewData(JSONObject.parseObject(result).getJSONArray("data").toJavaList(JSONObject.class));
        }
    }

    private class AddressAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        AddressAdapter() {
            // The platform's two-line item layout supplies text1 and text2; the empty starting
            // list lets getItemCount answer before any data has come in.
            super(android.R.layout.simple_list_item_2, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            ((TextView) helper.getView(android.R.id.text1)).setText(item.getString("name") + "  " + item.getString("phone"));
            ((TextView) helper.getView(android.R.id.text2)).setText(item.getString("address"));
            // The listener captures this row's item, and every bind sets a new one, so a recycled
            // holder returns the address it now shows.
            helper.itemView.setOnClickListener(view -> {
                // Result code 2002 is not RESULT_OK, so the caller has to match it; in
                // GroupCreateOrderTest, delivering the same intent as RESULT_CANCELED leaves the
                // shown address unchanged. The row's aid goes out under the key id.
                setResult(2002, new Intent().putExtra("title", item.getString("address")).putExtra("phone", item.getString("phone"))
                        .putExtra("name", item.getString("name")).putExtra("id", item.getString("aid")));
                // Finishing right after setResult hands the result back to the calling screen.
                finish();
            });
        }
    }
}
