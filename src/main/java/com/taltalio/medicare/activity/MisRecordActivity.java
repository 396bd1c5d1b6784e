/*
 * Shows the user's settlement records as a paged list of month groups loaded by the
 * "hop.query.settle" request. doInitView builds the title bar, adapter and list. It then loads the
 * user through getUser_2 if none is cached, or goes straight to getMisRecord; either way,
 * pull-to-refresh and load-more are switched on only once the user is known. getMisRecord shares
 * pageNo and needRefresh with the list's refresh and load-more callbacks. Its response merges each
 * month into mData, which the adapter reads directly.
 */
package com.taltalio.medicare.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalio.medicare.R;
import com.taltalio.medicare.adapter.MisRecordAdapter;
import com.taltalio.medicare.bean.MisRecord;
import com.taltalio.medicare.bean.User;
import com.taltalio.medicare.constant.GlobalConstant;
import com.taltalio.medicare.net.GenericsCallback;
import com.taltalio.medicare.net.NetRequest;
import com.taltalio.medicare.task.BaseActivity;
import com.taltalio.medicare.task.PayUtil;
import com.taltalio.medicare.utils.TitleMiddlerViewUtil;
import com.taltalio.medicare.weight.XListView;
import com.taltalio.medicare.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MisRecordActivity extends BaseActivity {

    FrameLayout mMissLayout;

    TextView mMissMessage;

    XListView mListView;

    MisRecordAdapter mAdapter;

    /**
     * The same list instance is handed to MisRecordAdapter, so it is only changed in place with
     * clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    List<MisRecord.MisBill> mData = new ArrayList<>();

    /**
     * One-based page index; it stays 0 until the first refresh sets it to 1.
     */
    int pageNo;

    int pageSize = 20;

    /**
     * Set true before a reload and cleared only in onResponse after mData is emptied, so after a
     * failed refresh the next call still starts from page 1.
     */
    boolean needRefresh;

    /**
     * Picks the page from needRefresh: page 1 on refresh, otherwise the next page. For example,
     * after pages 1 and 2 have loaded, a load-more asks for page 3, and if that fails pageNo drops
     * back to 2.
     */
    private void getMisRecord() {
        if (needRefresh) {
            pageNo = 1;
        } else {
            pageNo = pageNo + 1;
        }
        // Request parameters start from the user info map, and the paging fields are added as
        // strings.
        TreeMap<String, Object> treeMap = GlobalConstant.getUserInfoMap();
        treeMap.put("queryType", "onlineRecord");
        treeMap.put("pageNo", pageNo + "");
        treeMap.put("pageSize", pageSize + "");
        NetRequest.doPostRequest("hop.query.settle", treeMap, new GenericsCallback<MisRecord>() {
            @Override
            public void onError(String message) {
                // Undoes the page advance so that a retried load-more asks for the same page
                // again; a refresh always uses page 1, so it needs no rollback.
                if (!needRefresh) {
                    pageNo = pageNo - 1;
                }
                dismissDialog();
                mListView.stopLoadMore();
                mListView.stopRefresh();
                mMissLayout.setVisibility(View.VISIBLE);
                mMissMessage.setText(message == null ? "暂无数据" : message);
            }

            @Override
            public void onResponse(String response, String id, MisRecord misRecord) {
                dismissDialog();
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // The old data is cleared only when the new response arrives, so the previous list
                // stays visible while a refresh is running.
                if (needRefresh) {
                    mData.clear();
                    needRefresh = false;
                }
                if (misRecord != null && misRecord.getBills() != null) {
                    List<MisRecord.MisBill> results = new ArrayList<>();

                    results = misRecord.getBills();
                    // Merges months that are split across page boundaries. If mData ends with
                    // month M and the new page starts with more items for M, those items are
                    // appended to the existing M bill and M's bill is dropped from results, so M
                    // is shown as one group.
                    for (int p = 0; p < mData.size(); p++) {
                        if (mData.get(p).getMonth() != null) {
                            for (int j = 0; j < misRecord.getBills().size(); j++) {
                                //如果当前页中的月份在历史数据中已经存在，只将记录数据添加到历史数据中
                                if (mData.get(p).getMonth().equals(misRecord.getBills().get(j).getMonth())) {
                                    if (mData.get(p).getList() != null && misRecord.getBills().get(j) != null && misRecord.getBills().get(j).getList() != null) {
                                        mData.get(p).getList().addAll(misRecord.getBills().get(j).getList());
                                        //将相同月的数据从临时的results中移除
                                        results.remove(misRecord.getBills().get(j));
                                    }
                                    // Stops at the first matching month; this also ends the inner
                                    // loop right after the removal has shrunk the list it
                                    // iterates.
                                    break;
                                }
                            }

                        }
                    }
                    //将不重复月的数据添加到历史数据中
                    mData.addAll(results);
                    // results is the response's own bill list, so clearing it also empties
                    // misRecord.getBills(), but mData still holds the bills themselves.
                    results.clear();
                }
                if (mData.size() <= 0) {
                    mMissLayout.setVisibility(View.VISIBLE);
                    mMissMessage.setText("暂无数据");
                } else {
                    mMissLayout.setVisibility(View.GONE);
                }

                if (mAdapter != null) mAdapter.notifyDataSetChanged();

                // Decides whether load-more can continue by summing item counts across all months.
                // For example, with totalCount "45", 40 loaded items allow more pages and 45 set
                // no-more-data. A non-numeric totalCount is caught and leaves the flag unchanged.
                if (misRecord != null && misRecord.getTotalCount() != null) {
                    try {
                        int totalCount = Integer.parseInt(misRecord.getTotalCount());
                        int count = 0;
                        for (int i=0; i < mData.size(); i++) {
                            if (mData.get(i).getList() != null) {
                                count += mData.get(i).getList().size();
                            }
                        }
                        if (count >= totalCount) {
                            mListView.setNoMoreData(true);
                        } else {
                            mListView.setNoMoreData(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    public void doInitView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.medicare_icon_back)
                .setBackgroundColor(R.color.medicare_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "结算记录", R.color.medicare_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .build();

        mMissLayout = findViewById(R.id.miss_layout);
        mMissMessage = findViewById(R.id.miss_message);

        mListView = findViewById(R.id.rc_mis);

        mAdapter = new MisRecordAdapter(this, mData, R.layout.medicare_item_mis_record);
        mAdapter.setOnChildItemClickLister(new MisRecordAdapter.OnChildItemClickLister() {
            @Override
            public void onChildItemClick(MisRecord.MisItem item) {
                // Opens the detail screen for a tapped record, passing only its bill serial
                // number.
                startActivity(MisSuccessActivity.getIntent(MisRecordActivity.this, null, null, item.getBillSn(), null, false));
            }
        });
        // Gestures stay disabled until user info is available, so no page request can run without
        // a user.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                needRefresh = true;
                getMisRecord();
            }

            @Override
            public void onLoadMore() {
                getMisRecord();
            }

            @Override
            public void onRightSlip() {

            }

            @Override
            public void onLeftSlip() {

            }
        });
        mListView.setAdapter(mAdapter);
        // The dialog is dismissed in the getMisRecord callbacks, or in getUser_2 when that call
        // fails.
        showDialog();
        if (GlobalConstant.mUser == null) {
            getUser_2();
        } else {
            needRefresh  = true;
            mListView.setPullRefreshEnable(true);
            mListView.setPullLoadEnable(true);
            getMisRecord();
        }
    }

    /**
     * Looks up the user with the PayUtil token, caches it in GlobalConstant.mUser, then enables
     * the gestures and loads page 1. On failure it only shows a toast, and the list stays without
     * pull gestures.
     */
    public void getUser_2() {
        TreeMap<String, Object> paramsMap = new TreeMap<>();
        paramsMap.put("token", PayUtil.getInstance().getToken());
        paramsMap.put("method", "hopMMPayAppSms.getUserInfoByToken");
        NetRequest.doPostRequest("hop.sdk.common", paramsMap, new GenericsCallback<User>() {
            @Override
            public void onError(String message) {
                dismissDialog();
                showToast(message);
            }

            @Override
            public void onResponse(String response, String id, User user) {
                GlobalConstant.mUser = user;
                needRefresh  = true;
                mListView.setPullRefreshEnable(true);
                mListView.setPullLoadEnable(true);
                getMisRecord();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before doInitView, which looks up views in it.
        setContentView(R.layout.medicare_activity_mis_record);
        doInitView();
    }
}
