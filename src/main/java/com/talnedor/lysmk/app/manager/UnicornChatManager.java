/*
 * Sets up the Unicorn customer-service SDK and opens its chat screen. initUnicorn passes the
 * options from buildOptions and a Glide-based image loader to Unicorn.init. openServiceChat
 * replaces blank arguments with defaults, builds a ConsultSource with a prompt and VIP staff
 * details, and opens the service activity. destroy logs out of Unicorn, and init does nothing.
 */
package com.talnedor.lysmk.app.manager;

import android.content.Context;
import android.text.TextUtils;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.GlideImageLoader;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;

public class UnicornChatManager implements LifecycleManager {
    private static UnicornChatManager instance;

    public synchronized static UnicornChatManager getInstance() {
        if (instance == null) {
            instance = new UnicornChatManager();
        }
        return instance;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        Unicorn.logout();
    }

    public void initUnicorn(Context context) {
        Unicorn.init(context, "YOUR_UNICORN_APP_KEY", buildOptions(), new GlideImageLoader(context));
    }

    private YSFOptions buildOptions() {
        YSFOptions options = new YSFOptions();
        // Uses a default status-bar notification config and a UI customization with title bar
        // style 0 and a centred title.
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.uiCustomization = new UICustomization();
        options.uiCustomization.titleBarStyle = 0;
        options.uiCustomization.titleCenter = true;
        return options;
    }

    /**
     * 打开客服聊天
     *
     * @param groupId         会话窗口的标题
     * @param context
     * @param sourceTitle     来源链接
     * @param sourceUrlString 来源标题
     */
    public void openServiceChat(String groupId, Context context, String sourceTitle, String sourceUrlString) {
        //会话窗口的标题
        groupId = TextUtils.isEmpty(groupId) ? context.getString(R.string.online_server) : groupId;
        // Blank arguments get defaults: the title comes from the online_server string resource,
        // and the other two get fixed literals.
        sourceTitle = TextUtils.isEmpty(sourceTitle) ? "OnlineServer" : sourceTitle;
        sourceUrlString = TextUtils.isEmpty(sourceUrlString) ? "在线客服" : sourceUrlString;

        // The third and fourth arguments become the ConsultSource's first and second constructor
        // values, followed by a fixed custom string.
        ConsultSource source = new ConsultSource(sourceTitle, sourceUrlString, "custom information string");
        source.prompt = "久等，我来啦！";

        // vip头像, VIP团队名字, VIP欢迎语
        source.VIPStaffAvatarUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1545391467034&di=1d56b76ecc48d0ac55a614dc86da7fc2&imgtype=jpg&src=http%3A%2F%2Fimg3.imgtn.bdimg.com%2Fit%2Fu%3D1300555388%2C1411718819%26fm%3D214%26gp%3D0.jpg";
        // The VIP avatar, name and welcome message are the same fixed values for every chat.
        source.vipStaffName = "pretty_girl";
        source.vipStaffWelcomeMsg = "Hello, 有什么可以为您服务的吗？";

        // groupId is passed as the chat window's title.
        Unicorn.openServiceActivity(context,
                groupId,   // 会话窗口的标题
                source);  // 咨询来源
    }
}
