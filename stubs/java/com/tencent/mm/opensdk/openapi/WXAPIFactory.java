package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat open SDK's WXAPIFactory. The IWXAPI it makes counts WeChat as installed
 * and answers a PayReq as WeChat does, by starting the app's &lt;package&gt;.wxapi.WXPayEntryActivity
 * with the answer in the intent, which handleIntent hands to onResp: always a pay answer (type 5)
 * of "user cancelled", never paid.
 */
public class WXAPIFactory {
    private static final String EXTRA_TYPE = "wx_answer_type";
    private static final String EXTRA_CODE = "wx_answer_code";
    private static final String EXTRA_STR = "wx_answer_str";
    private static final int COMMAND_PAY_BY_WX = 5;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true here, while the real SDK checks whether the WeChat app is actually
                // on the device.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Any request other than a PayReq is refused here and reaches nothing, while the
                // real SDK hands every request type to WeChat.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_TYPE, COMMAND_PAY_BY_WX)
                        .putExtra(EXTRA_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)
                        .putExtra(EXTRA_STR, "用户取消支付")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                final int type = intent.getIntExtra(EXTRA_TYPE, 0);
                if (type == 0) {
                    return false;
                }
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.errStr = intent.getStringExtra(EXTRA_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
