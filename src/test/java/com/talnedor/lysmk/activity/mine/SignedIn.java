package com.talnedor.lysmk.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnedor.lysmk.app.manager.UserSessionManager;
import com.talnedor.lysmk.net.action.UserLoginAction;

import java.util.ArrayList;
import java.util.List;

/** Shared by the mine and card bag tests: a signed-in user, and the calls the app sends to a path. */
public final class SignedIn {
    private SignedIn() {
    }

    /** Signs in a real-name user of the given level, as the login reply leaves the session. */
    public static UserLoginAction.UserInfo user(String realNameLevel) {
        UserLoginAction.UserInfo user = new UserLoginAction.UserInfo();
        user.userName = "13800138000";
        user.mobile = "13800138000";
        user.mobileFuzzy = "138****8000";
        user.userUid = "u0001";
        user.userRealName = "张三";
        user.userRealNameFuzzy = "*三";
        user.certifId = "350203199001011234";
        user.certifIdFuzzy = "3****************4";
        user.payPwdSet = "1";
        user.realNameLevel = realNameLevel;
        UserSessionManager.getInstance().setUserInfo(user);
        return user;
    }

    /** The texts the user sees under the view, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The shown text view under the root whose text is the given one, or null. */
    public static TextView find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
