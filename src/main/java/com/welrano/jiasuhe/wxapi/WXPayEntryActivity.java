/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the launching intent to the IWXAPI,
 * which calls back onResp on this activity as the event handler. For payment responses, onResp
 * maps the error code to a status string and an EventBus message, reports the outcome through
 * WebCommunicator, posts the message, and then closes the activity.
 */
package com.welrano.jiasuhe.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.welrano.jiasuhe.AccelerateApplication;
import com.welrano.jiasuhe.R;
import com.welrano.jiasuhe.apiplus.api.response.BoxLoginResp;
import com.welrano.jiasuhe.apiplus.utils.ApiLogUtils;
import com.welrano.jiasuhe.base.EventMessage;
import com.welrano.jiasuhe.http.request.WebCommunicator;
import com.welrano.jiasuhe.util.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_result);
		
    	// api must be created before handleIntent is called, and onNewIntent relies on it having
    	// been set here.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		
    	api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent() returning the newest intent after this existing instance is
		// relaunched.
		setIntent(intent);
    	api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		ApiLogUtils.e("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode+"       errType = "+resp.getType());

		// Codes other than OK, COMM and USER_CANCEL leave result empty and e null. The report is
		// still sent, with an empty status, but no event is posted, and the activity still
		// finishes.
		String result="";
		EventMessage e = null;

		// 5: 支付结果
		if (resp.getType() == 5) {
			if(resp.errCode == BaseResp.ErrCode.ERR_OK){
				result="success";
				e=new EventMessage(1007, "EVENTBUS_SPEEDACT_NOTIFY_WXPAY_REFRESH_SUCCESS");
			}
			if(resp.errCode == BaseResp.ErrCode.ERR_COMM) {
				result="error";
				e=new EventMessage(1007, "EVENTBUS_SPEEDACT_NOTIFY_WXPAY_REFRESH_ERROR");
			}
			if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				result="cancel";
				e=new EventMessage(1007, "EVENTBUS_SPEEDACT_NOTIFY_WXPAY_REFRESH_CANCEL");
			}

			reportErrorId("WX_pay_result",result,resp.errCode,resp.errStr);

			if (e != null) EventBus.getDefault().post(e);
			// Responses of other types leave the activity open.
			this.finish();
		}
	}

	private void reportErrorId(String id,String status,int error_code,String error_msg) {
		// With no stored login info, user_id is reported as an empty string. Otherwise the id is
		// turned into a string by concatenation.
		BoxLoginResp boxLoginResp = SharedPreferencesUtils.getLoginInfo();
		String user_id="";
		if(boxLoginResp!=null){
			user_id=boxLoginResp.getUser_id()+"";
		}
		HashMap<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("user_id", user_id);
		eventData.put("error_code", error_code);
		eventData.put("error_description", error_msg);
		eventData.put("edition", AccelerateApplication.versionName);
		eventData.put("uuid", AccelerateApplication.IMEI);
		eventData.put("model_phone", android.os.Build.MODEL);
		WebCommunicator.reportEvent(id,status,eventData);
	}
}
