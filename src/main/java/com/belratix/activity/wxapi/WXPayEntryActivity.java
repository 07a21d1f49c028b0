/*
 * Receives WeChat SDK callbacks for a payment. onCreate and onNewIntent hand the delivered intent
 * to IWXAPI.handleIntent, which calls onResp. onResp stores the response's error code and shows a
 * result text. finish then copies that outcome into static flags of Payment and DingDanXingQing.
 */
package com.belratix.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belratix.activity.DingDanXingQing;
import com.belratix.activity.Payment;
import com.belratix.activity.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;
	
	private TextView tv;
	/**
	 * Starts at 10000, so closing before any payment response reaches the failure branch of
	 * finish.
	 */
	private int error_code=10000;
	private String user_id;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_result);
		tv = (TextView) findViewById(R.id.tv_result);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.handleIntent(getIntent(), this);
		

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Keeps getIntent returning the newest intent, since the activity can be reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// 5: 微信支付的响应类型
		if (resp.getType() == 5) {
			error_code=resp.errCode;
			
			System.out.println("======error_code====>>>"+error_code);

			// 0 shows the success text, -2 the cancelled text, and any other code the failure
			// text.
			if(error_code==0){
				tv.setText("支付成功");
			
			}else if(error_code==-2){
				tv.setText("取消支付");
                
			}else{
				tv.setText("支付失败");
                
			}
		}
	}
	
	public void onSubmit(View v){
		finish();
	}
	@Override
	public void finish() {
		super.finish();

		// Only 0 sets isPay; -1 and every other code set the same two isShiBai flags.
		if(error_code==0){
			Payment.isPay=true;
			DingDanXingQing.isPay=true;
			
		}else if(error_code==-1){
			DingDanXingQing.isShiBai=true;
			Payment.isShiBai=true;
			
		}else{
			Payment.isShiBai=true;
            DingDanXingQing.isShiBai=true;
			
		}
	}
}
