/*
 * Shows the signed-in user's orders in a pinned-section list with two filters, a bill-type popup
 * and a year-month picker popup, and opens order details on tap. onCreate builds the views, reads
 * bizType and bizSubType from the intent and requests the bill-type dictionary. initView wires the
 * list, popups and picker to listener objects that receive this activity. Order requests go
 * through loadOrders, which builds params from pageNo, selectedBillType and the date bounds and
 * passes them to doRequestOrders, guarded by the requesting flag. The back key closes an open
 * popup before leaving.
 */
package com.talnedor.lysmk.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.BillDetailAdapter;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.util.Router;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetBillTypeAction;
import com.talnedor.lysmk.net.action.GetOrderDetailAction;
import com.talnedor.lysmk.net.action.GetOrderListAction;
import com.talnedor.lysmk.view.PinnedSectionRefreshListView;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*************************
 * 我的-订单
 *************************
 */
public class ActivityOrderManage extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, View.OnTouchListener {

    private FrameLayout navigatorLayout;                    // 导航栏布局
    private FrameLayout orderLayout;                        // 订单栏布局
    private RelativeLayout titleLayout;                     // 标题栏布局
    private ConstraintLayout titleDownArrowLayout;          // 标题下拉箭头布局
    ImageView titleDownArrow;                               // 订单类型下拉箭头
    ImageView monthChoiceArrow;                             // 月选择下拉箭头
    TextView titleText;                                     // 标题栏'全部'
    TextView monthChoiceText;                               // 月选择文本控件
    private FrameLayout datePickerContainer;                // 选择年月 日期控件容器

    LinearLayout emptyLayout;                               // 空白显示布局
    PinnedSectionRefreshListView orderListView;             // 订单主体内容
    RelativeLayout loadMoreLayout;                          // 加载更多布局
    private View loadMoreFooter;                            // 加载更多

    PopupWindow datePopup;                                  // 月份选择弹出框
    PopupWindow billTypePopup;                              // 订单类型选择弹出框

    BillDetailAdapter orderAdapter;                         // 订单数据适配器
    BillTypeAdapter billTypeAdapter;                        // 账单类型适配器

    private NativePackLauncher pageTracker;                 // 打开详情页跟踪器
    ArrayList<GetOrderListAction.Response.ResultSetBean> orders;// 订单列表
    GetBillTypeAction.Response.DictQueryBillItem selectedBillType;// 选择的订单类型

    ImageView background;                                   // Popup 透明 view
    final String[] orderTypeCodes = new String[] { "", "01", "02", "03", "04", "05", "07", "06" };
    /**
     * Check state per bill-type row, indexed by adapter position in BillTypeAdapter.getView; only
     * index 0 starts checked, and with ten slots the adapter assumes no more than ten bill types.
     */
    boolean[] billTypeChecked = new boolean[] { true, false, false, false, false, false, false, false, false, false };
    boolean filterShown = false;                            // 加载更多是否显示
    boolean pendingLoad = false;                            // 刷新列表

    /* true:直接发起请求 false:先清空列表再请求 */
    boolean firstLoad = true;
    private View headView;                                  // listView头部
    private boolean loadDisabled = false;               // 是否禁止页面加载
    int pageNo = 1;                                         // 页码
    /**
     * Set by doRequestOrders before sending; while it stays true every further call returns at
     * once, so it has to be cleared after a response is handled before another page or filter can
     * load.
     */
    boolean requesting = false;                             // 标识请求是否发起
    /**
     * The same list object is handed to BillTypeAdapter, so adding items here and notifying the
     * adapter fills the popup.
     */
    List<GetBillTypeAction.Response.DictQueryBillItem> billTypes = new ArrayList<GetBillTypeAction.Response.DictQueryBillItem>();

    private com.bigkoo.pickerview.f.i pickerPopup;
    private TextView dateText;
    /**
     * Stays null until the month popup is first opened, which sets it to now; after that it drives
     * the year-month text.
     */
    Calendar selectedDate;
    /**
     * Date bounds copied as-is into every order request; the popup's delete button sets both back
     * to null.
     */
    String createDateFrom;
    String createDateTo;
    /**
     * Set to true by the month popup's delete button; read and written only through the
     * synchronized accessors.
     */
    private boolean filterReset;
    String bizType;
    /**
     * Read from the intent; buildOrderParams forwards it only when a bill type with a non-empty
     * key is selected.
     */
    private String bizSubType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so PackItem events reach
        // onEventMainThread only while the activity exists.
        UmsEventBusUtils.register(this);

        setContentLayout(R.layout.activity_orderlist_manage, this);

        background = findViewById(R.id.bg);
        // setAlpha takes 0 to 255, so 100 makes the dimming view behind the popups partly
        // transparent.
        Drawable drawable = background.getBackground();
        drawable.setAlpha(100);

        navigatorLayout = findViewById(R.id.cnml_navigater);
        orderLayout = findViewById(R.id.layout_order);

        titleDownArrowLayout = findViewById(R.id.title_down_arrow);

        titleDownArrow = findViewById(R.id.title_down);
        titleDownArrow.setVisibility(View.VISIBLE);
        monthChoiceArrow = findViewById(R.id.iv_my_bill_choice_month);
        monthChoiceArrow.setOnClickListener(this);
        // Both bars stay hidden while initView runs and are shown once the list, popups and picker
        // are built.
        navigatorLayout.setVisibility(View.GONE);
        orderLayout.setVisibility(View.GONE);

        titleLayout = findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.VISIBLE);

        // 订单类型标题
        titleText = findViewById(R.id.uptl_title);
        titleText.setClickable(true);
        titleText.setOnClickListener(this);
        orders = new ArrayList<GetOrderListAction.Response.ResultSetBean>();
        monthChoiceText = findViewById(R.id.tv_my_bill_month_choice);
        monthChoiceText.setOnClickListener(this);

        initView();
        navigatorLayout.setVisibility(View.VISIBLE);
        orderLayout.setVisibility(View.VISIBLE);

        // Either extra may be absent, leaving the field null.
        bizType = getIntent().getStringExtra("bizType");
        bizSubType = getIntent().getStringExtra("bizSubType");

        // 跟踪器
        pageTracker = new NativePackLauncher(this, ActivityOrderManage.class.getName());

        // Only the bill-type dictionary is requested here; onCreate sends no order request itself.
        requestBillTypes();
    }

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        super.initTitleBar(titleBarViews);
        // Right text carries the my-bill label, tapping the title text acts like back, and the
        // left text is styled as a 14dp blue link.
        TextView otherTextView = titleBarViews.getRightText();
        otherTextView.setText(R.string.my_bill);
        titleBarViews.getTitleText().setOnClickListener(v -> onBackPressed());
        TextView viewTopRight = titleBarViews.getLeftText();
        viewTopRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        viewTopRight.setTextColor(getResources().getColor(R.color.blue_1985ff));
        viewTopRight.setText(R.string.credit_consume_detail);
        // The lambda reads pageTracker when tapped, not when created, so it works even if this
        // method runs before onCreate assigns the tracker.
        viewTopRight.setOnClickListener(v -> {
            String url = "xmsmk://package/BIZ-LOCAL-XM-CREDIT_LIFE?weexFilePath=bill.js";
            Router.open(this, pageTracker, url);
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the bill-type popup first, then the month popup, and leaves the activity
        // only when neither is showing.
        if (billTypePopup != null && billTypePopup.isShowing()) {
            billTypePopup.dismiss();
        } else if (datePopup != null && datePopup.isShowing()) {
            datePopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Month arrow and month text both open the month popup; title and title arrow toggle the
        // bill-type popup.
        switch (v.getId()) {
            case R.id.iv_my_bill_choice_month:  // 点击月份选择箭头
            case R.id.tv_my_bill_month_choice: // 点击月份选择文本
                showMonthPopup();
                break;
            case R.id.uptl_title:               //  点击订单类型全部
            case R.id.title_down:               // 点击订单类型箭头
                // billTypePopup is created in initView, which onCreate runs before any click can
                // arrive.
                if(billTypePopup.isShowing()) {
                    billTypePopup.dismiss();
                } else {
                    showBillTypePopup();
                }
                break;
            case R.id.title_certain:            // 点击订单类型
                // Turns the title arrow half a turn over 300 ms before closing the popup.
                titleDownArrow.startAnimation(createRotateAnimation(0, 180, 300));
                billTypePopup.dismiss();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmsEventBusUtils.unregister(this);
        // The null check covers destruction before onCreate reached the tracker.
        if(pageTracker != null) {
            pageTracker.reset();
        }
    }

    /**
     * 监听生命周期中的包的打开或关闭
     */
    public void onEventMainThread(PackItem item) {
        // The null check covers a PackItem event arriving before onCreate created the tracker.
        if(pageTracker != null) {
            pageTracker.onCheckResult(item);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        emptyLayout = findViewById(R.id.layout_nolist_order);
        orderListView = findViewById(R.id.ci_ilife_mygroupbuy_list_pay);
        orderListView.setShadowVisible(false);
        orderListView.setDividerHeight(0);
        headView = LayoutInflater.from(this).inflate(R.layout.listview_head, orderListView, false);
        // The adapter is built over the same orders list that loadOrders clears.
        orderAdapter = new BillDetailAdapter(this, orders);
        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        addLoadMoreFooter(orderListView);
        orderListView.setAdapter(orderAdapter);
        orderListView.setOnItemClickListener(this);
        // Pull-to-refresh and reaching the last row are handled by separate listener objects that
        // receive this activity.
        orderListView.setOnRefreshListener(new OrderRefreshListener(this));
        orderListView.setOnLastLoadListener(new OrderLoadMoreListener(this));

        billTypeGridView = LayoutInflater.from(this).inflate(R.layout.popup_gradview, null);
        ListView gradView = billTypeGridView.findViewById(R.id.gridView);
        billTypeAdapter = new BillTypeAdapter(this, billTypes);
        gradView.setAdapter(billTypeAdapter);

        // 创建订单类型弹出框
        billTypePopup = new PopupWindow(billTypeGridView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup or the back key dismiss it; the dismiss listener receives this activity.
        billTypePopup.setBackgroundDrawable(new BitmapDrawable());
        billTypePopup.setOutsideTouchable(true);
        billTypePopup.setFocusable(true);
        billTypePopup.setOnDismissListener(new TypeDismissListener(this));

        // 创建月份选择弹出框
        View monthChoiceLayout = View.inflate(this, R.layout.popup_my_bill_choice_date, null);
        datePopup = new PopupWindow(monthChoiceLayout, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        datePopup.setBackgroundDrawable(new BitmapDrawable());
        datePopup.setOutsideTouchable(true);
        datePopup.setFocusable(true);
        datePopup.setOnDismissListener(new MonthDismissListener(this));

        dateText = monthChoiceLayout.findViewById(R.id.tv_popup_my_bill_date);
        datePickerContainer = monthChoiceLayout.findViewById(R.id.dp_popup_my_bill);

        // Picker range runs from a fixed start (Calendar months are zero-based, so 0 is the first
        // month) up to the moment the view is built.
        Calendar start = Calendar.getInstance();
        start.set(2017,0,1);
        Calendar end = Calendar.getInstance();
        Date now = new Date();
        end.setTime(now);
        com.bigkoo.pickerview.b.a_2 builder = new com.bigkoo.pickerview
                .b.a_2(this, new MonthPickerListener(this));
        builder.a(false);
        builder.a(new boolean[]{true, true, false, false, false, false});// 显示类型
        builder.a(end);
        builder.a(start, end);
        builder.a("年", "月",
                null, null, null, null);
        pickerPopup = builder.a();

        // The picker's view is moved into the popup's container with its top bar hidden, leaving
        // the popup's own delete and confirm buttons.
        View pickerView = pickerPopup.d();
        View topbar = pickerView.findViewById(R.id.rv_topbar);
        /** 移除上方确定 取消按钮 */
        topbar.setVisibility(View.GONE);
        ((ViewGroup) pickerView.getParent()).removeView(pickerView);
        datePickerContainer.addView(pickerView);

        ImageButton delete = monthChoiceLayout.findViewById(R.id.ibtn_popup_my_bill_delete);
        Button button = monthChoiceLayout.findViewById(R.id.btn_popup_my_bill_confirm);

        // Clearing the month shows the all-months text, marks the filter as reset and drops both
        // date bounds, so the next request carries none.
        delete.setOnClickListener(v -> {
            dateText.setText("全部月份");
            setFilterReset(true);
            createDateFrom = null;
            createDateTo = null;
        });

        button.setOnClickListener(v -> pickerPopup.j());

        // Row taps in the bill-type popup go to a listener object holding this activity.
        gradView.setOnItemClickListener(new BillTypeClickListener(this));
    }

    /**
     * Adapter for the bill-type popup rows; it holds the same list as billTypes, and each row's
     * check state comes from the outer billTypeChecked array by position.
     */
    class BillTypeAdapter extends BaseAdapter {

        Context context;
        List<GetBillTypeAction.Response.DictQueryBillItem> items;

        public BillTypeAdapter(Context context, List<GetBillTypeAction.Response.DictQueryBillItem> items) {

            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return items.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The position doubles as the id, since dictionary items carry none of their own.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated only when none is offered, and its views
            // are cached in a ViewHolder tag so later binds skip findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.cell, null);
                viewHolder.label = convertView.findViewById(R.id.ItemText);
                viewHolder.checkIcon = convertView.findViewById(R.id.item_cell_check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.label.setText(items.get(position).dictValue);
            // Checked rows show the check icon and the darker text color; unchecked rows hide the
            // icon and use the lighter one.
            if (billTypeChecked[position]) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
                viewHolder.label.setTextColor(Color.parseColor("#202732"));
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
                viewHolder.label.setTextColor(Color.parseColor("#7e899a"));
            }
            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the activity; it caches one row's label and check icon.
     */
    static class ViewHolder {
        public TextView label;
        public ImageView checkIcon;
    }

    private View billTypeGridView;

    // 订单列表点击监听，跳转订单详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the load-more footer are ignored; other positions are shifted down by one before
        // reading the adapter, so position 3 reads item 2.
        if (view != loadMoreFooter) {
            int pos = position - 1;
            // Only entries of type 0 open details; their data is cast to an order-detail response
            // whose number, business type and subtype go to ActivityOrderDetail, started with
            // request code 101.
            if (orderAdapter.getItem(pos).type == 0) {
                GetOrderDetailAction.Response order = (GetOrderDetailAction.Response) orderAdapter
                        .getItem(pos).getData();
                final Intent intent = new Intent();
                intent.setClass(this,ActivityOrderDetail.class);
                intent.putExtra("ORDER_NO", order.orderNo);
                intent.putExtra("ORDER_BIZ_TYPE",order.bizType);
                intent.putExtra("ORDER_BIZ_SUB_TYPE",order.bizSubType);
                startActivityForResult(intent, 101);
            }
        }
    }

    @Override
    protected void onStop() {
        // pendingLoad is cleared whenever the activity stops, before the base class handles the
        // stop.
        pendingLoad = false;
        super.onStop();
    }

    // 设置加载更多布局是否显示
    final void setFooterVisibility(String loadMoreType) {
        // Only the string 1 shows the footer; null or any other value hides it, and filterShown
        // records which was chosen.
        if (TextUtils.equals(loadMoreType,"1")) {
            filterShown = true;
            loadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            filterShown = false;
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    // 请求订单信息
    void doRequestOrders(GetOrderListAction.Params params) {
        // A request already in flight makes this call a no-op, so repeated refreshes don't stack.
        if (requesting) {
            return;
        }
        requesting = true;
        // The title shows the all label when no type is selected or it has no display value,
        // otherwise the selected type's name.
        if (selectedBillType == null || selectedBillType.dictValue == null)
            titleText.setText(R.string.all);
        else
            titleText.setText(selectedBillType.dictValue);
        navigatorLayout.setVisibility(View.VISIBLE);
        orderLayout.setVisibility(View.VISIBLE);
        // The response goes to an OrderListListener holding this activity, under this activity's
        // synchronized tag.
        LoadingRequest<GetOrderListAction.Response> request = new LoadingRequest<GetOrderListAction.Response>(
                params, ActivityOrderManage.this, getSynchronizedTag(), new OrderListListener(this));
        RequestLauncher.getInstance().doLoadingRequest(request);
    }

    // 请求账单类型
    private void requestBillTypes() {
        // Asks for the dictionary named bizType in the order module; the result goes to
        // BillTypeRequestListener.
        GetBillTypeAction.Params params = new GetBillTypeAction.Params();
        params.module = "order";
        params.dictName = "bizType";
        LoadingRequest<GetBillTypeAction.Response> request = new LoadingRequest<>(params, this,
                getRequestTag(), new BillTypeRequestListener(this));
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    // 设置旋转动画
    final Animation createRotateAnimation(float fromDegrees, float toDegrees, int duration) {
        // Pivots at the view's center (0.5 of its own width and height); fillAfter keeps the end
        // angle, so the arrow stays turned after the animation.
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        return animation;
    }

    // 添加加载更多底部布局
    private void addLoadMoreFooter(ListView view) {
        // The footer stays in the list for its whole life; setFooterVisibility only toggles its
        // inner layout, which starts hidden.
        loadMoreFooter = LayoutInflater.from(this).inflate(R.layout.chinaums_bottom_more, null);
        loadMoreLayout = loadMoreFooter.findViewById(R.id.cbm_rl_layout);
        view.addFooterView(loadMoreFooter);
        loadMoreLayout.setVisibility(View.GONE);
    }

    // 显示订单类型弹出框
    private void showBillTypePopup() {
        // Turns the arrow, drops the popup below the navigator bar, shows the dimming background
        // and darkens the title text.
        titleDownArrow.startAnimation(createRotateAnimation(0, 180, 300));
        billTypePopup.showAsDropDown(navigatorLayout);
        background.setVisibility(View.VISIBLE);
        titleText.setTextColor(getResources().getColor(R.color.black_202732));
    }

    // 显示月份选择弹出框
    private void showMonthPopup() {
        // The first opening sets selectedDate to now but shows the all-months text; later openings
        // show Y-M, where get(1) is YEAR and get(2) the zero-based MONTH, so month field 2 is
        // shown as 3.
        if(selectedDate == null) {
            selectedDate = Calendar.getInstance();
            dateText.setText("全部月份");
        } else {
            dateText.setText(selectedDate.get(1) + "-" + (selectedDate.get(2) + 1));
        }

        monthChoiceArrow.startAnimation(createRotateAnimation(0, 180, 300));
        datePopup.showAsDropDown(navigatorLayout);
        monthChoiceText.setTextColor(getResources().getColor(R.color.black_202732));
        background.setVisibility(View.VISIBLE);
    }

    /**
     * Synchronized so reads and writes of filterReset are seen consistently across threads.
     */
    final synchronized boolean isFilterReset() {
        return filterReset;
    }

    final synchronized void setFilterReset(boolean filterReset) {
        this.filterReset = filterReset;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so touches are never consumed and still reach the view's normal handling.
        return false;
    }

    /**
     * Builds one page's request: userName comes from the session, the date bounds are copied as
     * given, and bizType and bizSubType are set only for a selected type with a non-empty key, so
     * an all-types entry with an empty key sends neither. The page number becomes a string, 1
     * giving the text 1.
     */
    final GetOrderListAction.Params buildOrderParams(int pageNo,
                                               GetBillTypeAction.Response.DictQueryBillItem selectedBillType,
                                               String createDateFrom, String createDateTo) {
        GetOrderListAction.Params params = new GetOrderListAction.Params();
        UserSessionManager userSessionManager = UserSessionManager.getInstance();
        params.userName = userSessionManager.getUserInfo().userName;

        params.createDateFrom = createDateFrom;
        params.createDateTo = createDateTo;

        if (selectedBillType != null && !TextUtils.isEmpty(selectedBillType.dictKey)) {
            params.bizType = selectedBillType.dictKey;
            if(!TextUtils.isEmpty(bizSubType)) {
                params.bizSubType = bizSubType;
            }
        }
        params.page = pageNo + "";

        return params;
    }

    /**
     * Does nothing while loadDisabled is set. With firstLoad true it marks pendingLoad and
     * requests at once; otherwise it first empties the orders list, pushes it to the adapter and
     * hides the footer, so old rows vanish before the new page arrives. pageNo is used as it
     * stands, so callers set it beforehand, and doRequestOrders can still drop either path while a
     * request is in flight.
     */
    final void loadOrders() {
        if(loadDisabled == false) {
            if(firstLoad) {
                pendingLoad = true;
                GetOrderListAction.Params params = buildOrderParams(pageNo, selectedBillType, createDateFrom, createDateTo);
                doRequestOrders(params);
            }else {
                orders.clear();
                orderAdapter.updateData(orders);
                orderAdapter.notifyDataSetChanged();
                loadMoreLayout.setVisibility(View.GONE);
                GetOrderListAction.Params params = buildOrderParams(pageNo, selectedBillType, createDateFrom, createDateTo);
                doRequestOrders(params);
            }
        }
    }
}
