/*
 * Handles the server reply to a purchase request started on MainActivity. A reply is acted on only
 * while its requestId still equals the activity's lastDownloadCheck, so replies from older
 * requests are dropped. Errors return to the purchase page with the error message, a completed
 * order switches to the PRO page, and otherwise a payment QR code is shown for the returned
 * target.
 */
package unnamed;

import android.widget.Toast;

import com.cyvevel.oww.browser.MainActivity;

import org.json.JSONObject;

public final class PaymentCallback implements ApiCallback {
    public final MainActivity activity;
    public final long requestId;
    public final String productId;

    public PaymentCallback(MainActivity activity, long requestId, String productId) {
        this.activity = activity;
        this.requestId = requestId;
        this.productId = productId;
    }

    @Override
    public final void onResponse(JSONObject jSONObject, ApiError apiError) {
        String target;
        String orderNo;
        MainActivity mainActivity = this.activity;
        long currentRequestId = mainActivity.lastDownloadCheck;
        // A mismatch ignores the reply entirely and leaves bridgeRequested untouched.
        if (this.requestId == currentRequestId) {
            mainActivity.bridgeRequested = false;
            if (apiError != null) {
                mainActivity.showPurchasePage((String) apiError.message);
            } else if (jSONObject != null && jSONObject.optBoolean("completed")) {
                Toast.makeText(mainActivity, "已全额抵扣，永久权益已生效", 1).show();
                mainActivity.switchScreen(Screen.PRO);
                mainActivity.sendBridgeStatus(true);
            } else {
                if (jSONObject == null) {
                    target = "";
                } else {
                    target = jSONObject.optString("target", "");
                }
                if (jSONObject == null) {
                    orderNo = "";
                } else {
                    orderNo = jSONObject.optString("order_no", "");
                }
                if (target.isEmpty()) {
                    mainActivity.showPurchasePage("支付平台未返回二维码，请稍后重试");
                    return;
                }
                // jSONObject is non-null here, because a null reply yields an empty target and has
                // already returned. The amount text is stored in lastErrorMessage.
                mainActivity.lastErrorMessage = jSONObject.optString("amount_rmb", "");
                mainActivity.showPaymentQr(this.productId, target, orderNo);
            }
        }
    }
}
