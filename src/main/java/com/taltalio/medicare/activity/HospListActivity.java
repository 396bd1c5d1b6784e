/*
 * Shows a searchable hospital list and opens the next screen for the chosen hospital, reporting a
 * cancellation to the payment listener when the user leaves. Setup builds the title bar, search
 * box and list, shows a loading dialog, then fetches the user first if none is cached globally,
 * chaining into the hospital request. The hospital response refills mData and dismisses the
 * dialog. Every search edit and each response rebuilds mFlaterData from mData, and mFlaterData is
 * the list the adapter displays.
 */
package com.taltalio.medicare.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltalio.medicare.R;
import com.taltalio.medicare.adapter.HospAdapter;
import com.taltalio.medicare.bean.HospList;
import com.taltalio.medicare.bean.RespBean;
import com.taltalio.medicare.bean.User;
import com.taltalio.medicare.constant.GlobalConstant;
import com.taltalio.medicare.constant.UrlConstant;
import com.taltalio.medicare.net.GenericsCallback;
import com.taltalio.medicare.net.NetRequest;
import com.taltalio.medicare.task.BaseActivity;
import com.taltalio.medicare.task.PayUtil;
import com.taltalio.medicare.utils.StringUtil;
import com.taltalio.medicare.utils.TitleMiddlerViewUtil;
import com.taltalio.medicare.weight.XListView;
import com.taltalio.medicare.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HospListActivity extends BaseActivity {

    XListView mListView;
    HospAdapter mAdapter;

    TextView mSearchKey;
    /**
     * mData holds the full server list, while mFlaterData is the filtered list handed to the
     * adapter, so it is only cleared and refilled, never reassigned.
     */
    List<HospList.Hosp> mData = new ArrayList<>();
    List<HospList.Hosp> mFlaterData = new ArrayList<>();
    /**
     * Last hospital response, passed to the next screen together with the chosen item.
     */
    HospList hospList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicare_activity_hosp_list);
        doInitView();
    }

    public void cancle() {
        // Nothing is reported when no listener is registered.
        if (PayUtil.getInstance().getResyktListener() != null) {
            RespBean bean = new RespBean();
            bean.setErrCode(6001);
            bean.setMessage("用户取消");
            bean.setSuccess(false);
            PayUtil.getInstance().getResyktListener().payResult(bean);
        }
    }


    public void doInitView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.medicare_icon_back)
                .setBackgroundColor(R.color.medicare_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "选择医院", R.color.medicare_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancle();
                        finish();
                    }
                })
                .build();

        mSearchKey = findViewById(R.id.search_key);
        mSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                flaterData(s.toString());
            }
        });
        mListView = findViewById(R.id.rc_hosp);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mAdapter = new HospAdapter(this, mFlaterData, R.layout.medicare_item_hosp_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row at position 0
                position = position - 1;
                // Position 0 becomes -1 and is ignored, as is any row past the data.
                if (position < 0 || position >= mFlaterData.size()) {
                    return;
                }
                startActivity(MisListActivity.getIntent(HospListActivity.this, mFlaterData.get(position), null, hospList, true));
            }
        });
        mListView.setAdapter(mAdapter);
        // The dialog is dismissed on either request's error or by getHospList's response, so the
        // user-lookup success path leaves it open for the chained request.
        showDialog();
        if (GlobalConstant.mUser == null) {
            getUser_2();
        } else {
            getHospList();
        }
    }

    // keeps the hospitals whose name contains every character of the search key
    public void flaterData(String hostName) {

        mFlaterData.clear();
        // An empty key shows every hospital.
        if (StringUtil.isEmpty(hostName)) {
            mFlaterData.addAll(mData);
        } else {

            // Characters may appear anywhere and in any order, so key "BA" keeps "AxB".
            for (int i = 0; i < mData.size(); i++) {
                HospList.Hosp hosp = mData.get(i);
                int j;
                for (j = 0; j < hostName.length(); j++) {
                    String key = hostName.substring(j, j + 1);
                    // A hospital with an empty name fails on the first character and is excluded.
                    if (StringUtil.isEmpty(hosp.getHospName()) || !hosp.getHospName().contains(key)) {
                        break;
                    }

                }
                // j reaches the key length only when no character caused a break.
                if (j == hostName.length()) {
                    mFlaterData.add(hosp);
                }
            }
        }

        // The search watcher is attached before the adapter is created, so an early edit must not
        // touch it.
        if (mAdapter != null) {
            mAdapter.setKey(hostName);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void getHospList() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("appType", UrlConstant.APP_TYPE);
        // cardNo is sent only when a user is known, and the lookup may have stored a null user.
        if (GlobalConstant.mUser != null) {
            map.put("cardNo", GlobalConstant.mUser.getCardNo());
        }

        NetRequest.doPostRequest("hop.hospital.list", map, new GenericsCallback<HospList>() {
            @Override
            public void onError(String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(String code, String msg, HospList hospList) {
                dismissDialog();


                HospListActivity.this.hospList = hospList;
                // A null response or list keeps the previous mData, though hospList is still
                // overwritten.
                if (hospList != null && hospList.getHospitalList() != null) {
                    mData.clear();
                    mData.addAll(hospList.getHospitalList());
                }
                mListView.setNoMoreData(true);
                // Reapplies whatever is already typed so the new data is shown filtered.
                flaterData(mSearchKey.getText().toString());
            }
        });
    }

    public void getUser_2() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("token", PayUtil.getInstance().getToken());
        map.put("method", "hopMMPayAppSms.getUserInfoByToken");
        NetRequest.doPostRequest("hop.sdk.common", map, new GenericsCallback<User>() {
            @Override
            public void onError(String msg) {
                dismissDialog();
                showToast(msg);
            }

            @Override
            public void onResponse(String code, String msg, User user) {
                // The result is stored globally even if null, and the hospital request follows
                // either way.
                GlobalConstant.mUser = user;
                getHospList();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the screen first, then the cancellation is reported.
        super.onBackPressed();
        cancle();
    }
}
