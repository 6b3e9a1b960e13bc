/*
 * Robolectric tests for MainActivity's pairing and membership screens. Each test starts the
 * activity and drives it by switchScreen, by direct PaymentCallback or MainActivityTask calls, or
 * by clicks. It then checks the text collected from rootContainer together with fields such as
 * currentPage, paymentTarget and paymentOrderNo. In the order test, every callback is tied to a
 * request id drawn from lastDownloadCheck. A reply carrying an older id is expected to leave the
 * current order alone, while one carrying the current id replaces what is shown.
 */
package com.cyvevel.oww.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiError;
import unnamed.MainActivityTask;
import unnamed.PaymentCallback;
import unnamed.Screen;
import unnamed.Ui;

@RunWith(RobolectricTestRunner.class)
public class ProPagesTest {
    @Rule
    public final Ui ui = new Ui();

    /**
     * Collects the text of a view tree depth-first. Each TextView adds its text plus a newline,
     * and a ViewGroup's children follow it. Views with no text add nothing, so tests can use
     * contains() without caring how the screen is nested.
     */
    private static String texts(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void pairingScreenShowsItsAddressAndKeepsItsCode() {
        MainActivity activity = Ui.start();
        activity.switchScreen(Screen.PHONE_SETUP);
        String url = activity.buildPairingUrl();
        // The URL must be the fixed pair address with exactly eight digits, e.g.
        // ".../pair/?code=12345678". It is also passed as the failure message, so a mismatch
        // prints the real value.
        assertTrue(url, url.matches("https://www\\.app\\.example/pair/\\?code=\\d{8}"));
        assertTrue(texts(activity.rootContainer).contains(url));
        // A second call must give the identical URL, so the code is kept between calls rather than
        // drawn anew each time.
        assertEquals(url, activity.buildPairingUrl());
    }

    @Test
    public void orderReplyShowsItsQrAndNumberWithoutPro() throws Exception {
        MainActivity activity = Ui.start();
        // Pre-incrementing gives a fresh request id for this order. The callback with id - 1
        // further down then plays the part of a superseded request.
        long id = ++activity.lastDownloadCheck;
        new PaymentCallback(activity, id, "alipay").onResponse(new JSONObject().put("order_no", "NO123")
                .put("target", "http://127.0.0.1/pay/alipay/NO123").put("amount_rmb", "19.90"), null);
        // A successful order reply opens the purchase screen and shows "订单号 NO123" (order number),
        // but must leave Pro off.
        assertEquals(Screen.PRO_PURCHASE, activity.currentPage);
        assertTrue(texts(activity.rootContainer).contains("订单号 NO123"));
        assertFalse(activity.isProActive());
        // An error tagged with the older id must be ignored, so paymentTarget still holds the
        // target from the current order.
        new PaymentCallback(activity, id - 1, "alipay").onResponse(null, new ApiError("旧请求", false));
        assertEquals("http://127.0.0.1/pay/alipay/NO123", activity.paymentTarget);
        // The same error text under the current id is shown on the page (it says the order expired
        // and a new one is needed).
        new PaymentCallback(activity, id, "alipay").onResponse(null, new ApiError("订单已过期，请重新下单", false));
        assertTrue(texts(activity.rootContainer).contains("订单已过期，请重新下单"));
        // A reply for the second payment method is then cancelled. Cancelling clears
        // paymentOrderNo and brings back that method's open-Pro button, and the status button
        // leads to the PRO screen.
        new PaymentCallback(activity, activity.lastDownloadCheck, "wxpay").onResponse(new JSONObject().put("order_no", "NO124").put("target", "t"), null);
        Ui.click(activity.rootContainer, "取消订单");
        assertEquals(null, activity.paymentOrderNo);
        assertTrue(texts(activity.rootContainer).contains("微信开通"));
        Ui.click(activity.rootContainer, "会员状态");
        assertEquals(Screen.PRO, activity.currentPage);
    }

    @Test
    public void proScreenShowsMembershipAndRevokingEndsIt() throws Exception {
        MainActivity activity = Ui.start();
        // Pro is set locally first, so the PRO screen shows "Pro 已开通" (Pro active) before any
        // refresh.
        activity.updateMembership(new JSONObject().put("pro", true).put("sync_enabled", true));
        activity.switchScreen(Screen.PRO);
        assertTrue(texts(activity.rootContainer).contains("Pro 已开通"));
        Ui.click(activity.rootContainer, "刷新会员状态");
        // The refresh ends asynchronously, so the test waits until Pro reads off and the "not yet
        // active" text is shown.
        Ui.waitFor(() -> !activity.isProActive());
        assertTrue(texts(activity.rootContainer).contains("尚未开通 Pro"));
        activity.updateMembership(new JSONObject().put("pro", true));
        // Running MainActivityTask with 11 directly must also drop a locally set Pro flag and
        // redraw the not-active text.
        new MainActivityTask(activity, 11).run();
        assertFalse(activity.isProActive());
        assertTrue(texts(activity.rootContainer).contains("尚未开通 Pro"));
    }
}
