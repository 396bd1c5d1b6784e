/*
 * Follows the guide link on the police identity step to ArticleActivity. It checks that the
 * article is requested by SERVICE_PROTOCOL_ID and that its title shows once the reply arrives.
 */
package com.pelnetro.citizencloud.xiamenregister;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class ArticleActivityTest {
    @Test
    public void theRegistrationGuideLinkShowsTheServersArticle() {
        List<JSONObject> calls = Wizard.gateway().record("citizencloud/general/config/article/get");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 1 with request code 1200, as the other mode tests start it.
        PoliceRegisterActivity.startAction(host, 1200, 1);
        PoliceRegisterActivity police = Wizard.start(Wizard.next(host));
        Wizard.click(police, R.id.lin_go);
        // The link starts the article screen plainly, not for a result.
        Intent guide = org.robolectric.Shadows.shadowOf(police).getNextStartedActivity();

        ArticleActivity article = Wizard.start(guide);
        TextView title = article.findViewById(R.id.centerTitle);
        // The title is set only after the article reply is handled, so waiting on it also waits
        // for the request recorded above.
        settle(() -> "注册指南与服务协议".equals(title.getText().toString()));
        assertEquals(ArticleActivity.SERVICE_PROTOCOL_ID, calls.get(0).getString("id"));
        assertEquals("注册指南与服务协议", title.getText().toString());
    }
}
