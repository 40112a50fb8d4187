package com.welrano.jiasuhe.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrano.jiasuhe.AppDriver;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.activitybox.ExceptionActivity;
import com.welrano.jiasuhe.ui.activity.BoxWebViewActivity;
import com.welrano.jiasuhe.ui.activity.FeedWebActivity;
import com.welrano.jiasuhe.ui.activity.HardwareRouteActivity;
import com.welrano.jiasuhe.ui.activity.LoginActivity;
import com.welrano.jiasuhe.ui.activity.WebPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J28 the 帮助 tab; J29 FeedWebActivity, WebPayActivity and HardwareRouteActivity started by intent. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    /** Starts a screen by its manifest entry, as the system does for an intent, and lets the host open it. */
    static Activity open(AppDriver app, Class<? extends Activity> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        RuntimeEnvironment.getApplication().startActivity(intent);
        return app.settle(1000);
    }

    static String url(Activity a, int webView) {
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void helpEntriesOpenTheirPagesForALoggedInUser() {
        AppDriver app = new AppDriver();
        app.toMainScreen("rl_host");
        app.tap("帮助");
        app.tap("使用帮助");
        assertTrue("not logged in: the exception screen", app.top() instanceof ExceptionActivity);
        app.top().onBackPressed();
        app.settle(500);
        MembershipJobsTest.login(app);
        app.tap("帮助");
        app.tap("使用帮助");
        assertTrue(app.top() instanceof BoxWebViewActivity);
        assertEquals("http://www.speedbox.example/help", url(app.top(), R.id.webview_msg));
        app.top().onBackPressed();
        app.settle(500);
        app.tap("公告");
        assertEquals("http://127.0.0.1:18600/web/notice", url(app.top(), R.id.webview_msg));
    }

    @Test
    public void feedbackPayPortalAndBoxRouteScreensWorkWhenStartedByIntent() throws Exception {
        AppDriver app = new AppDriver();
        app.toMainScreen("rl_hardware");
        // 帮助与反馈：页面提交反馈，反馈到达云端
        Activity feed = open(app, FeedWebActivity.class);
        assertTrue(url(feed, R.id.feed_web).startsWith("http://127.0.0.1:18600/web/suggest&imei="));
        Object js = shadowOf((WebView) feed.findViewById(R.id.feed_web)).getJavascriptInterface("DQ_feed");
        js.getClass().getMethod("feedback", String.class).invoke(js, "FB-42");
        assertTrue(app.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals("FB-42", app.cloud.reports().stream().filter(r -> r.path.equals("/feedback")).findFirst().get().name);
        feed.finish();
        app.settle(500);
        // 充值门户：带盒子 MAC 和时间的页面；微信支付链接交给微信；页面要求登录，登录后重新加载
        WebPayActivity pay = (WebPayActivity) open(app, WebPayActivity.class);
        WebView web = pay.findViewById(R.id.webview_msg);
        assertTrue(url(pay, R.id.webview_msg).startsWith("https://m.pay-portal.example/vip/router/index/?data={\"mac\":\""));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx42"));
        assertEquals("weixin://wap/pay?prepayid=wx42", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        Object portal = shadowOf(web).getJavascriptInterface("DQ_AD_JS");
        portal.getClass().getMethod("gotoLogin", String.class).invoke(portal, "");
        web.loadUrl("about:blank"); // 标记：之后再载入门户即是重新加载
        app.settle(500);
        assertTrue(app.top() instanceof LoginActivity);
        MembershipJobsTest.signIn(app);
        assertTrue(app.until(() -> app.top() == pay, 10000));
        assertTrue(url(pay, R.id.webview_msg).startsWith("https://m.pay-portal.example/vip/router/index/?data="));
        pay.finish();
        // 线路选择：盒子的节点和延迟，按 node 预选，点选另一节点并保存到盒子
        open(app, HardwareRouteActivity.class, "node", "广州联通02-1");
        assertTrue(app.until(() -> AppDriver.find("香港01") != null, 5000));
        assertTrue(AppDriver.screenText().contains("上海电信01 | 28ms | 广州联通02 | 45ms | 香港01 | 72ms | 保存"));
        assertEquals("广州联通02", selected());
        app.tap("香港01");
        assertEquals("香港01", selected());
        app.tap("保存");
        assertTrue(app.until(() -> "香港01".equals(app.box.selectedServer()), 3000));
    }

    /** The node whose row shows the selection mark. */
    static String selected() {
        ViewGroup list = (ViewGroup) AppDriver.find("recyclerview");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.iv_sel).getVisibility() == View.VISIBLE) {
                return ((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
            }
        }
        return null;
    }
}
