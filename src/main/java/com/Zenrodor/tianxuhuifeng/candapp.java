package com.Zenrodor.tianxuhuifeng;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.briratia.EtapLib;
import com.flyplay.c.GameGPay;
import com.sec.android.OpenApi;

/**
 * Initializes the pay SDK and the ad SDK when the application process starts. It initializes
 * OpenApi only when the SIM's country code is not on a fixed list. _f_mcc_sail reads the MCC from
 * the first three digits of the SIM operator code and returns 1 when that MCC is listed, otherwise
 * 0.
 */
public class candapp extends Application{

	@Override
	public void onCreate() {
		super.onCreate();	
		/*** 初始化支付 ***/
		GameGPay.getAPI().initSdk(this, "YOUR_CHANNEL_ID", null);
		// For example, simOperator "23001" gives MCC "230", which is found in the list, so the
		// method returns 1 and OpenApi is skipped.
		if(_f_mcc_sail() == 0)// 运营商国家不在列表中时初始化
		OpenApi.init(this);
		
		 EtapLib.init(this, "YOUR_ETAP_APP_KEY");
	}
	/**-----------------------------------------------
	 * 简要描述：判断运营商
	 * 
	 * 完整描述：先获取mcc再判断是否在列表里
	 *  
	 * @return  : 返回值进行过判断给出 0或1
	 */
	private int _f_mcc_sail(){
		// The leading commas place every listed code at index 2 or later, so a match gives indexOf
		// > 0 and a miss gives -1.
		String _OUTMCC = ",,230,420,424,452,502,422";
		Log.d("yyypay", "Start sailing.2.. ");
		int _iretrun= 0;

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
		// getSimOperator returns the MCC followed by the MNC, for example five or six digits.
		String simOperator =   tm.getSimOperator();   //  获取运营商代号  
	               
		 //获取运行商信息  
		 Log.d("yyypay", "simOperator1 = " + String.valueOf(simOperator));  
		 // A code shorter than five characters, such as an empty one with no SIM, leaves the
		 // result at 0.
		 if(simOperator.length()>=5){
			 String _mcc = simOperator.substring(0, 3);
			 if(_OUTMCC.indexOf(_mcc) > 0) _iretrun = 1;
		 }

	   return _iretrun;
	}
}
