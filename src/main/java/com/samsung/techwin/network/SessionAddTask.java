/*
 * Builds a LOGINREQUEST XML body from the session's user id, the local IP converted by
 * CryptoUtil.hexDotsToDecimal, a service value and a fixed client version. It then sends it as a
 * POST to /V1/Session with request code 5013 through WebController.executeRequest, on whatever
 * thread runs this task.
 */
package com.samsung.techwin.network;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import org.apache.http.entity.StringEntity;

import com.samsung.techwin.util.CryptoUtil;
import com.samsung.techwin.util.NetworkUtil;

// POST(Http POST Method)
class SessionAddTask implements Runnable {
	private final Context context;
	private final int trId;
	
	SessionAddTask(Context context, int trId) {
		this.context = context;
		this.trId = trId;
	}
	
	@Override
	public void run() {
		Hashtable<String, String> reqParam = new Hashtable<String, String>();
		String id = WebController.session.getUserId();
		String ip = CryptoUtil.hexDotsToDecimal(NetworkUtil.getLocalIp(context));
		reqParam.put("ID", id);
		reqParam.put("IP", ip);

		// Service is 8 when TSM2 signing is on and 5 otherwise; executeRequest reads the same flag
		// to pick the Authorization scheme.
		if(WebController.tsm2Enabled)
			reqParam.put("Service", "8");
		else
			reqParam.put("Service", "5");

		reqParam.put("ClientVersion", "MV/1.30");
		String reqBody = ApiMessages.buildXml("LOGINREQUEST", reqParam);
		StringEntity body = null;

		Log.d("WebController", "[requestAddSession] URL : /V1/Session");
		try {
			// If UTF-8 encoding fails, body stays null and executeRequest sends the POST without
			// an entity.
			body = new StringEntity(reqBody, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		WebController.executeRequest(trId, HttpMethod.POST, "/V1/Session", 5013, body);
	}
}
