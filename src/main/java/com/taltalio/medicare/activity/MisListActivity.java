/*
 * Lists the pending Mis.MisMainList entries for the current user and one hospital, with an
 * optional switch between hospitals. doInitView reads the launch bundle, applies the chosen
 * hospital's url and credentials to the shared UrlConstant config and sets up the list. It then
 * runs a chain: getUser_2 when GlobalConstant.mUser is not yet set, then getHospList to settle
 * which hospital to use, then getMisList to post the query and fill mData. The isLoading flag
 * blocks hospital switches in the dialog while a query is in flight.
 * GlobalConstant.mNeedRefreshMisList, checked in onResume, forces a new query when the screen
 * comes back to the front.
 */
package com.taltalio.medicare.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalio.medicare.R;
import com.taltalio.medicare.adapter.MisAdapter;
import com.taltalio.medicare.bean.HospList;
import com.taltalio.medicare.bean.Mis;
import com.taltalio.medicare.bean.User;
import com.taltalio.medicare.constant.GlobalConstant;
import com.taltalio.medicare.constant.UrlConstant;
import com.taltalio.medicare.dialog.ChangeHospDialog;
import com.taltalio.medicare.net.GenericsCallback;
import com.taltalio.medicare.net.NetRequest;
import com.taltalio.medicare.task.BaseActivity;
import com.taltalio.medicare.task.PayUtil;
import com.taltalio.medicare.utils.StringUtil;
import com.taltalio.medicare.utils.TitleMiddlerViewUtil;
import com.taltalio.medicare.weight.ToastUtils;
import com.taltalio.medicare.weight.XListView;
import com.taltalio.medicare.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 门诊预结算列表
 */
public class MisListActivity extends BaseActivity {

    XListView mListView;
    MisAdapter mAdapter;
    /**
     * List handed to MisAdapter; getMisList clears and refills it in place and then calls
     * notifyDataSetChanged.
     */
    List<Mis.MisMainList> mData = new ArrayList<>();
    TextView mMissMessage, mHospText;
    FrameLayout mMissLayout, mHospLayout;
    boolean canSelectHosp;//是否可以切换医院
    ChangeHospDialog mHospDialog;
    /**
     * Display names for ChangeHospDialog, rebuilt from mHospList each time the dialog opens.
     */
    List<String> mHospTitle = new ArrayList<>();
    /**
     * Hospitals the user can choose from, taken from the passed hospList or, if that is empty,
     * from the hop.hospital.list response.
     */
    List<HospList.Hosp> mHospList = new ArrayList<>();
    HospList.Hosp mHosp;
    HospList hospList;
    /**
     * App id of the hospital to preselect; doInitView overwrites it with mHosp's app id when a
     * hospital was passed in.
     */
    String appid;

    /**
     * All four values go into one nested Bundle under the key "bundle", and doInitView reads them
     * back from there.
     */
    public static Intent getIntent(Context context, HospList.Hosp hosp, String appid, HospList hospList, boolean canSelectHosp) {
        Intent intent = new Intent(context, MisListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("hosp", hosp);
        bundle.putString("appid", appid);
        bundle.putSerializable("hospList", hospList);
        bundle.putBoolean("canSelectHosp", canSelectHosp);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicare_activity_mis_list);
        doInitView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request so that one change set elsewhere triggers a
        // single reload.
        if (GlobalConstant.mNeedRefreshMisList) {//刷新列表
            GlobalConstant.mNeedRefreshMisList = false;
            getMisList();
        }
        // The selected hospital's url and credentials are applied again on every resume, so
        // requests made from this screen go to that hospital even after another screen has changed
        // the shared config.
        if (mHosp != null) {
            UrlConstant.setDefaultConfig(mHosp.getUrl(), mHosp.getAppId(), mHosp.getAppSecret());
        }


    }

    public void doInitView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the extra the switcher stays hidden, because the default is false.
        canSelectHosp = bundle.getBoolean("canSelectHosp", false);
        mHosp = (HospList.Hosp) bundle.getSerializable("hosp");
        appid = bundle.getString("appid");
        hospList = (HospList) bundle.getSerializable("hospList");
        mMissLayout = (FrameLayout) findViewById(R.id.miss_layout);
        mMissMessage = (TextView) findViewById(R.id.miss_message);
        mHospText = (TextView) findViewById(R.id.tv_hosp);
        mHospLayout = (FrameLayout) findViewById(R.id.tv_hosp_layout);
        if (canSelectHosp) {
            mHospLayout.setVisibility(View.VISIBLE);
        } else {
            mHospLayout.setVisibility(View.GONE);
        }
        if (mHosp != null) {
            UrlConstant.setDefaultConfig(mHosp.getUrl(), mHosp.getAppId(), mHosp.getAppSecret());
            appid = mHosp.getAppId();
            if (!StringUtil.isEmpty(mHosp.getHospName())) {
                mHospText.setText(mHosp.getHospName());
            }
        }
        mHospText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHospDialog();
            }
        });
        new CommonTitleBarManager.Builder(getRootView()).setLeftDrawable(R.drawable.medicare_icon_back)
                .setBackgroundColor(R.color.medicare_white)
                .showRightTextView("结算记录", R.color.medicare_theme)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MisListActivity.this, MisRecordActivity.class));
                    }
                })
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "就诊结算", R.color.medicare_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
        mListView = (XListView) findViewById(R.id.rc_mis);
        // Only loading more at the bottom is enabled; getMisList marks the list as having no more
        // data after each response.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mAdapter = new MisAdapter(this, mData, R.layout.medicare_item_mis_list);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position runs one ahead of the mData index, so position 1 opens
                // mData.get(0); positions outside the data range are ignored.
                int p = position - 1;
                if (p >= 0 && p < mData.size()) {
                    startActivity(MisDetailActivity.getIntent(MisListActivity.this, mHosp, mData.get(p)));
                }
            }
        });
        mListView.setAdapter(mAdapter);
        // The progress dialog stays up across the chained requests and is dismissed in their error
        // paths or after the list query completes.
        showDialog();
        if (GlobalConstant.mUser == null) {
            getUser_2();
        } else {
            getHospList();
        }
    }

    /**
     * Decides which hospital to query and then calls getMisList. Without switching it uses mHosp
     * from the intent as it is. Otherwise it takes the passed hospList if it is non-empty, or
     * fetches one, and then selects the entry whose app id equals appid.
     */
    public void getHospList() {
        if (canSelectHosp == false) {
            getMisList();
        } else {
            if (hospList != null && hospList.getHospitalList() != null && hospList.getHospitalList().size() > 0) {
                mHospList.clear();
                mHospList.addAll(hospList.getHospitalList());
                if (!StringUtil.isEmpty(appid)) {
                    boolean found = false;
                    for (int i = 0; i < mHospList.size(); i++) {
                        // Every matching entry becomes mHosp, updates the label and config and
                        // starts a query, so with duplicate app ids the last match stays selected.
                        if (appid.equals(mHospList.get(i).getAppId())) {
                            found = true;
                            mHosp = mHospList.get(i);
                            mHospText.setText(mHosp.getHospName());
                            UrlConstant.setDefaultConfig(mHosp.getUrl(), mHosp.getAppId(), mHosp.getAppSecret());
                            getMisList();
                        }
                    }
                    // When appid matches no entry, the list is still queried with whatever mHosp
                    // and config are already set.
                    if (!found) {
                        getMisList();
                    }
                } else {
                    getMisList();
                }
            } else {
                // The fetch sends the app type and, when a user is known, that user's card number.
                TreeMap<String, Object> treeMap = new TreeMap<>();
                treeMap.put("appType", UrlConstant.APP_TYPE);
                User mUser = GlobalConstant.mUser;
                if (mUser != null) {
                    treeMap.put("cardNo", mUser.getCardNo());
                }
                NetRequest.doPostRequest("hop.hospital.list", treeMap, new GenericsCallback<HospList>() {
                    @Override
                    public void onError(String errorMsg) {
                        dismissDialog();
                        showToast(errorMsg);
                    }

                    @Override
                    public void onResponse(String code, String msg, HospList response) {
                        if (response != null && response.getHospitalList() != null) {
                            mHospList.clear();
                            mHospList.addAll(response.getHospitalList());
                        }
                        // The response replaces hospList even when it is null; mHospList is left
                        // as it was if the response carries no hospital list.
                        hospList = response;
                        if (!StringUtil.isEmpty(appid)) {
                            boolean found = false;
                            for (int i = 0; i < mHospList.size(); i++) {
                                if (appid.equals(mHospList.get(i).getAppId())) {
                                    found = true;
                                    mHosp = mHospList.get(i);
                                    mHospText.setText(mHosp.getHospName());
                                    UrlConstant.setDefaultConfig(mHosp.getUrl(), mHosp.getAppId(), mHosp.getAppSecret());
                                    getMisList();
                                }
                            }
                            if (!found) {
                                getMisList();
                            }
                        } else {
                            getMisList();
                        }
                    }
                });
            }

        }
    }

    /**
     * 获取就诊用户信息
     */
    public void getUser_2() {
        // The endpoint "hop.sdk.common" receives the concrete method name inside the parameters,
        // together with the token from PayUtil.
        TreeMap treeMap2 = new TreeMap();
        treeMap2.put("token", PayUtil.getInstance().getToken());
        treeMap2.put("method", "hopMMPayAppSms.getUserInfoByToken");
        NetRequest.doPostRequest("hop.sdk.common", treeMap2,
                new GenericsCallback<User>() {
                    @Override
                    public void onError(String errorMsg) {
                        dismissDialog();
                        mMissLayout.setVisibility(View.VISIBLE);
                        mMissMessage.setText(errorMsg == null ? "暂无数据" : errorMsg);
                    }

                    @Override
                    public void onResponse(String respCode, String message, User user) {
                        // A null user stops the chain here and shows the empty message, so
                        // getHospList and getMisList never run.
                        if (user == null) {
                            dismissDialog();
                            mMissLayout.setVisibility(View.VISIBLE);
                            mMissMessage.setText("暂无数据");
                            return;
                        }
                        // Stored globally before getHospList runs, because the hospital-list
                        // request and getMisList both read GlobalConstant.mUser.
                        GlobalConstant.mUser = user;
                        getHospList();
                    }
                });
    }

    /**
     * True from the start of getMisList until either callback runs; showHospDialog refuses to
     * switch hospitals while it is set.
     */
    boolean isLoading;

    /**
     * Posts the pending-list query for the current UrlConstant config. The parameters start from
     * GlobalConstant.getUserInfoMap(), then fixed values are added, plus an extra map carrying the
     * user's openId, so GlobalConstant.mUser must already be set.
     */
    private void getMisList() {
        isLoading = true;
        showDialog();
        TreeMap treeMap = GlobalConstant.getUserInfoMap();
        treeMap.put("needUploadDetail", "1");
        treeMap.put("queryType", "main");
        treeMap.put("termNo", "1");
        treeMap.put("operatorId", "1");
        treeMap.put("operatorName", "1");
        treeMap.put("accountType", "01");
        TreeMap extra = new TreeMap();
        extra.put("openId", GlobalConstant.mUser.getOpenId());
        treeMap.put("extra", extra);
        NetRequest.doPostRequest(
                "hop.query.wait.pay", treeMap, new GenericsCallback<Mis>() {
                    @Override
                    public void onError(String errorMsg) {
                        isLoading = false;
                        dismissDialog();
                        // Clearing the data on error keeps the previous hospital's entries from
                        // staying on screen under the newly chosen hospital.
                        mData.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mMissLayout.setVisibility(View.VISIBLE);
                        mMissMessage.setText(errorMsg == null ? "暂无数据" : errorMsg);
                    }

                    @Override
                    public void onResponse(String respCode, String message, Mis response) {
                        isLoading = false;
                        dismissDialog();
                        mData.clear();
                        if (response != null && response.getMainList() != null) {
                            mData.addAll(response.getMainList());
                        }
                        // An empty or missing main list shows the message layout; otherwise the
                        // list is revealed.
                        if (mData.size() <= 0) {
                            mMissLayout.setVisibility(View.VISIBLE);
                            mMissMessage.setText("暂无数据");
                        } else {
                            mMissLayout.setVisibility(View.GONE);
                        }
                        mListView.setNoMoreData(true);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    public void showHospDialog() {
        // The dialog and its listener are created once and reused; only the titles and the
        // preselected position are refreshed on each opening.
        if (mHospDialog == null) {
            mHospDialog = new ChangeHospDialog(this);
            mHospDialog.setOnSelectListener(new ChangeHospDialog.OnSelectListener() {
                @Override
                public void onSelece(int position) {
                    if (isLoading) {
                        ToastUtils.showHint(MisListActivity.this, "正在加载中，请稍后");
                        return;
                    }
                    // The chosen index is used directly into mHospList; an index out of range is
                    // ignored.
                    if (position >= 0 && position < mHospList.size()) {
                        mHosp = mHospList.get(position);
                        mHospText.setText(mHosp.getHospName());
                        UrlConstant.setDefaultConfig(mHosp.getUrl(), mHosp.getAppId(), mHosp.getAppSecret());
                        getMisList();
                    }

                }
            });
        }
        mHospTitle.clear();
        // The dialog preselects the entry whose app id equals mHosp's, and falls back to index 0
        // when nothing matches or no hospital is selected.
        int position = 0;
        if (mHospList != null) {
            for (int i = 0; i < mHospList.size(); i++) {
                if (mHospList.get(i) != null) {
                    // The empty string is appended so that a null hospital name shows as "null"
                    // instead of failing.
                    mHospTitle.add(mHospList.get(i).getHospName() + "");
                }
                if (mHosp != null && mHosp.getAppId().equals(mHospList.get(i).getAppId())) {
                    position = i;
                }
            }
        }
        mHospDialog.setData(mHospTitle).setPosition(position).show();
    }

}
