/*
 * Turns the server's order reply into a payment through the Alipay SDK and reports the outcome to
 * the owner fragment's payHandler as a what=3 message whose obj is a display string. onSuccess
 * parses the JSON data object, builds the signed order string, runs AliPay.pay, maps the returned
 * status code to text and sends it. onError, and any parse or payment exception, sends the generic
 * failure text instead.
 */
package com.ellaza.rainbowbus.user.owner.vip;

import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.AliPay;
import com.ellaza.rainbowbus.alipay.PayResult;
import com.ellaza.rainbowbus.http.ResultCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AlipayCallback implements ResultCallback {

    /**
     * Supplies payHandler, mMainActivity and getSignType; the callback keeps no state of its own.
     */
    final FmOwnerVIPFragment owner;

    AlipayCallback(FmOwnerVIPFragment vipFragment) {
        owner = vipFragment;
    }

    @Override
    public void onError(Exception ex) {
        String msg = "支付失败";
        Message message = new Message();
        message.what = 3;
        message.obj = msg;
        owner.payHandler.sendMessage(message);
        ex.printStackTrace();
    }

    @Override
    public void onSuccess(Object result) {
        // An empty what=3 message goes out before any parsing, so a successful reply leads to two
        // what=3 messages: this one with no obj, then the one carrying the text.
        owner.payHandler.sendEmptyMessage(3);
        String jsonStr = (String) result;
        String msg = "支付失败";
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONObject orderInfo = json.getJSONObject("data");
            String content = orderInfo.getString("content");
            String sign = orderInfo.getString("sign");
            // The sign is URL-encoded before it is quoted into the order string; for example, a
            // sign ending in "ab+c=" becomes "ab%2Bc%3D".
            String encodeSign = URLEncoder.encode(sign);
            // Produces content&sign="<encoded sign>"&<sign type>, so content must already hold the
            // unsigned order parameters.
            String info = content
                    + "&sign=\"" + encodeSign + "\"&"
                    + owner.getSignType();
            String result1 = new AliPay(owner.mMainActivity, owner.payHandler).pay(info);

            // PayResult extracts the status code from the raw string the SDK returns; 9000 is the
            // only code mapped to success text.
            String resultStatus = new PayResult(result1).getResultStatus();

            // 支付结果码对应的提示文字
            Map<String, String> resultMap = new HashMap<String, String>();
            resultMap.put("9000", "VIP购买成功");
            resultMap.put("4000", "系统异常");
            resultMap.put("4001", "数据格式不正确");
            resultMap.put("4003", "您的支付宝账户被冻结或不允许支付");
            resultMap.put("4004", "您已解除绑定");
            resultMap.put("4005", "绑定失败或没有绑定");
            resultMap.put("4006", "订单支付失败");
            resultMap.put("4010", "重新绑定账户");
            resultMap.put("6000", "支付服务正在进行升级操作");
            resultMap.put("6001", "支付已取消");
            resultMap.put("7001", "网页支付失败");
            // A status code missing from the map makes get return null, and that null becomes the
            // message text.
            msg = resultMap.get(resultStatus);
            Log.i("FmOwnerVIPFragment", "result = " + result1);


        } catch (Exception e) {
            e.printStackTrace();
            msg = "支付失败";
        }
        Message message = new Message();
        message.what = 3;
        message.obj = msg;
        owner.payHandler.sendMessage(message);
    }
}
