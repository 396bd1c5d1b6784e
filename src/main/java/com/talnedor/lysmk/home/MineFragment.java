package com.talnedor.lysmk.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.adapter.NotifyMenuAdapter;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.cardbag.ActivityCardBagTicket;
import com.talnedor.lysmk.activity.function.HelpActivity;
import com.talnedor.lysmk.activity.mine.ActivityOrderManage;
import com.talnedor.lysmk.activity.mine.NotificationCenterActivity;
import com.talnedor.lysmk.activity.mine.UserInfoActivity;
import com.talnedor.lysmk.activity.qrcode.InviteRegisterQrCodeActivity;
import com.talnedor.lysmk.activity.setting.SettingActivity;
import com.talnedor.lysmk.app.manager.UnicornChatManager;
import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.app.dynamic.DynamicPrepareGate;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.function.fragment.BaseRequestFragment;
import com.talnedor.lysmk.model.ExtNavItem;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.model.event.EventDispatcher;
import com.talnedor.lysmk.model.event.NotifyTipsEvent;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.action.GetMsgUnReadCountAction;
import com.talnedor.lysmk.util.Router;
import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.download.model.ConfCommonPack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.download.process.ResourceManager;
import com.talnedor.opensdk.event.model.DynamicResourceWorkspaceChangedEvent;
import com.talnedor.opensdk.util.ToastUtils;
import com.talnedor.opensdk.util.UmsEventBusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseRequestFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private float density;
    private TextView loginText, userNameText, certNoText;
    private final float itemHeight = 55;

    private RelativeLayout loginLayout;
    private LinearLayout logoutLayout;
    private ListView menuList;
    NotifyMenuAdapter menuAdapter;
    private NativePackLauncher eventHandler;


    private final int defaultIndex = 1;

    private boolean isBizEnabled(String code) {
        BasePack bp = null;
        try {
            bp = DynamicResourceManager.getInstance().getBiz(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bp != null && !TextUtils.isEmpty(bp.getParams())) {
            JSONObject json = JSON.parseObject(bp.getParams());
            if (json != null) {
                return Boolean.TRUE.equals(json.getBoolean("enable"));
            }
        }
        return false;
    }

    private void buildMenu() {


        List<ExtNavItem> menuList = new ArrayList<>();

        // ticket on/off
        if (isTicketEnabled()) {
            ExtNavItem me = new ExtNavItem(R.string.card_bag_ticket, R.drawable.ic_mine_card_bag_ticket, ActivityCardBagTicket.class, false, true, false);
            me.sortOrder = 5;
            menuList.add(me);
        }


        menuList.add(new ExtNavItem(R.string.my_bill, R.drawable.zhangdanmingxi, ActivityOrderManage.class, false, true, false));
        menuList.add(new ExtNavItem(R.string.my_message, R.drawable.wodexiaoxi, NotificationCenterActivity.class, false, true, true));

        // faq
        ExtNavItem me = new ExtNavItem(R.string.my_faq, R.drawable.changjianwenti, null, false, true, false);
        me.sortOrder = 1;
        menuList.add(me);

        // setting
        me = new ExtNavItem(R.string.setting, R.drawable.wodeshezhi, SettingActivity.class, false, true, false);
        me.sortOrder = 3;
        menuList.add(me);

        // share web
        if (isBizEnabled("BIZ-REMOTE-WEB-SHARE")) {
            me = new ExtNavItem(R.string.i_want_share, R.drawable.ic_mine_share, InviteRegisterQrCodeActivity.class, false, true, false);
            me.sortOrder = 6;
            menuList.add(me);
        }

        // invite to register
        if (isBizEnabled("BIZ-REMOTE-WEB-INVITE-TO-REG")) {
            me = new ExtNavItem(R.string.invite_register, R.drawable.ic_mine_invite, InviteRegisterQrCodeActivity.class, false, true, false);
            me.sortOrder = 4;
            menuList.add(me);
        }

        // online service
        me = new ExtNavItem(R.string.online_server, "", R.drawable.kefurexian, null, false, true, false);
        me.sortOrder = 2;
        menuList.add(me);


        menuAdapter = new NotifyMenuAdapter(getActivity(), menuList,
                R.layout.item_mine_info, density * itemHeight);
        this.menuList.setAdapter(menuAdapter);
        this.menuList.setOnItemClickListener(this);
    }

    private boolean isTicketEnabled() {
        try {
            ConfCommonPack confPack = (ConfCommonPack) ResourceManager.getInstance().getConfPack(null, ConfCommonPack.class, "CONF-COMMON");
            if (null != confPack) {
                return confPack.isTicketEnable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void openOnlineService() {
        UnicornChatManager.getInstance().openServiceChat(getString(R.string.online_server), getContext(), getActivity().getPackageName(), "MineFragment");
    }

    private void loadUnreadCount() {
        GetMsgUnReadCountAction.Params params = new GetMsgUnReadCountAction.Params();
        LoadingRequest<GetMsgUnReadCountAction.Response> request =
                new LoadingRequest<>(params, (BaseActivity) getActivity(), ((BaseActivity) getActivity()).getRequestTag(), new RequestListener<GetMsgUnReadCountAction.Response>() {
                    @Override
                    public void onSuccess(GetMsgUnReadCountAction.Response result) {
                        if (!result.hasError()) {
                            int count = !TextUtils.isEmpty(result.count) && TextUtils.isDigitsOnly(result.count) ? Integer.parseInt(result.count) : 0;
                            menuAdapter.updateNotifyCount(count);
                            // 通知主页刷新底部角标
                            Map<String, Object> tips = new HashMap<>();
                            tips.put("eventType", "action_refresh");
                            tips.put("notifyCount", count);
                            UmsEventBusUtils.post(EventDispatcher.getInstance().createEvent("update_notify_tips_count", tips));
                        }
                    }
                });
        RequestLauncher.getInstance().doLoadingPost(request);
    }

    private void refreshLoginState() {
        if (UserLevels.isRealNameLevelAtLeast(1)) {
            userNameText.setText(UserSessionManager.getInstance().getUserInfo().userRealNameFuzzy);
            certNoText.setText(UserSessionManager.getInstance().getUserInfo().certifIdFuzzy);
            loginLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.GONE);

        } else {
            logoutLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View rootView) {

        LinearLayout titleLayout = (LinearLayout) rootView.findViewById(R.id.rl_title);
        titleLayout.setPadding(0, ((BaseActivity) getActivity()).getStatusHeight(), 0, 0);

        loginText = (TextView) rootView.findViewById(R.id.tv_user_info_login);
        userNameText = (TextView) rootView.findViewById(R.id.tv_user_name_mine);
        certNoText = (TextView) rootView.findViewById(R.id.tv_cert_No_mine);

        loginLayout = (RelativeLayout) rootView.findViewById(R.id.layout_login);
        logoutLayout = (LinearLayout) rootView.findViewById(R.id.layout_logout);

        menuList = (ListView) rootView.findViewById(R.id.lv_mine2);

        loginLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
        density = ((BaseActivity) activity).getDensity();
        buildMenu();

    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.tv_user_info_login:

                jumpLogin(1);
                break;
            case R.id.layout_login:
                startActivity(new Intent(activity, UserInfoActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmsEventBusUtils.register(this);
        eventHandler = new NativePackLauncher(getActivity(), MineFragment.class.getName());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        UmsEventBusUtils.unregister(this);
    }

    public void onEventMainThread(final DynamicResourceWorkspaceChangedEvent event) {

        if (DynamicPrepareGate.getInstance().isReady()) {
            return;
        }

        buildMenu();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ExtNavItem item = (ExtNavItem) parent.getAdapter().getItem(position);
        if (item == null) {
            return;
        }

        if (item.sortOrder == 3) {
            // click setting
            if (item.targetClass != null && item.targetClass == SettingActivity.class) {


                Intent setting = new Intent(activity, item.targetClass);
                startActivity(setting);
            } else if (item.sortOrder == 2) {
                // online service
                openOnlineService();
            } else if (item.sortOrder == 1) {
                // faq
                Intent it = new Intent(getActivity(), HelpActivity.class);
                it.putExtra("helpCode", 122);
                startActivity(it);
            } else if (item.sortOrder == 3 && item.targetClass != null && item.targetClass == SettingActivity.class) {

                Intent setting = new Intent(activity, item.targetClass);
                startActivity(setting);
            } else if (item.sortOrder == 6) { // share web
                if (UserLevels.isRealNameLevelAtLeast(1)) {
                    Router.safeCall(eventHandler, "BIZ-REMOTE-WEB-SHARE");
                } else {
                    jumpLogin(1);
                }

            } else if (item.sortOrder == 4) { // invite to register

                if (UserLevels.isRealNameLevelAtLeast(1)) {
                    Router.safeCall(eventHandler, "BIZ-REMOTE-WEB-INVITE-TO-REG");
                } else {
                    jumpLogin(1);
                }

            } else if (item.sortOrder == 5) {


                if (UserLevels.isRealNameLevelAtLeast(1)) {

                    ActivityCardBagTicket.start(getActivity());
                } else {
                    jumpLogin(1);
                }

            } else {
                if (item.targetClass != null) {
                    if (UserLevels.isRealNameLevelAtLeast(1)) {
                        if (item.targetClass == NotificationCenterActivity.class || item.targetClass == ActivityOrderManage.class) {
                            Intent notificationIntent = new Intent(activity, item.targetClass);
                            startActivity(notificationIntent);
                        }
                    } else {
                        jumpLogin(1);
                    }

                } else {
                    if (!UserLevels.isRealNameLevelAtLeast(1)) {
                        jumpLogin(1);
                    }
                }
            }

        } else {
            ToastUtils.show(activity, "业务即将开通，敬请期待");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshLoginState();
    }

    public void onEventMainThread(NotifyTipsEvent event) {
        if ("action_receive_push_message".equals(event.getData()) && UserLevels.isRealNameLevelAtLeast(1)) {

            loadUnreadCount();
        }
    }

    public void onEventMainThread(PackItem packItem) {
        NativePackLauncher handler = eventHandler;
        if (handler != null) {
            handler.onCheckResult(packItem);
        }


    }
}
