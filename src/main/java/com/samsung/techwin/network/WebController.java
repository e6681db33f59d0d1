/*
 * Sends signed HTTP requests for the session held in static fields and reports each outcome to a
 * Handler as a Message. initSession creates the shared HttpClient and starts SessionAddTask. The
 * launch methods do nothing until that client exists, and otherwise start a task on a new thread.
 * executeRequest is synchronized on the class: it resolves redirection when the session is not yet
 * active, builds and signs the request, parses the reply by request code and posts the operation,
 * transaction id and result code. setSession and setHandler are expected before any request, since
 * executeRequest reads both.
 */
package com.samsung.techwin.network;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.samsung.techwin.device.Dimensions;
import com.samsung.techwin.sdk.connection.CameraEntry;
import com.samsung.techwin.util.CryptoUtil;
import com.samsung.techwin.util.NetworkUtil;

/**
 * @目的 : Class to process request to server.
 * @功能 : A class that sends a request due to user's operation or other causes.
 * @処理 : createResponse(),executeRequest(),postMessage(),resolveRedirection()
 */
final class WebController {
	/**
	 * Created once by initSession. While it is null, scheduleKeepAlive and every launch method
	 * return early. Request code 5014 shuts it down and clears it.
	 */
	private static HttpClient httpClient;

	/**
	 * Supplies the server address, URL building, user id and HMAC key; resolveRedirection may
	 * overwrite its IP and web port.
	 */
	static CameraEntry session;
	/**
	 * Session id taken from a successful 5013 reply; it prefixes the TSM2 Authorization value.
	 */
	private static String sessionToken;
	/**
	 * False makes executeRequest resolve redirection before sending. setSession sets it from the
	 * connection mode, and a redirection result of 0 sets it to true.
	 */
	private static boolean sessionActive = false;

	/**
	 * Guards only the lazy creation of httpClient in initSession; executeRequest uses the class
	 * monitor instead.
	 */
	private static final Object lock = new Object();
	/**
	 * Receives every result message; postMessage drops messages while it is null.
	 */
	private static Handler handler;

	static boolean tsm2Enabled = true;
	/**
	 * Stored by initSession and used by setAlarmManager to reach AlarmManager, so alarms need
	 * initSession first.
	 */
	private static Context context = null;

	public static boolean debugEnabled = false;

	/**
	 * Returns the Redirection.setRedirection result, or 3 if building or running the parser
	 * throws. Only 0 copies the redirected IP and web port into the session and marks it
	 * redirected. Any other value becomes the failure result code in executeRequest.
	 */
	private static int resolveRedirection(String url) {
		int result = 3;
		try {
			Redirection parser = new Redirection(url);
			result = parser.setRedirection();
			// 0 : redirection on
			if (result == 0) {
				Log.i("WebController", "[getRedirectionUrl] Redirection.ON");
				session.setIp(parser.getRedirectIp());
				session.setWebPort(parser.getWebPort());
				session.setRedirected(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Maps HTTP 200 to 0 so callers test success against 0; other statuses such as 704 pass
	 * through unchanged.
	 */
	private static int toResultCode(HttpResponse response) {
		int result = response.getStatusLine().getStatusCode();
		if (result == 200)
			result = 0;

		return result;
	}

	/**
	 * hasData is true only for non-null data, so a failed parse still yields a result that keeps
	 * the raw text.
	 */
	private static ApiResult createResponse(int requestCode, Object data, String rawString) {
		ApiResult result = new ApiResult();
		result.setHasData(data != null);
		result.setRequestCode(requestCode);
		result.setData(data);
		result.setRawString(rawString);

		return result;
	}

	/**
	 * Picks the ApiMessages parser by request code. Unlisted codes, and any parser exception, give
	 * null; the exception is only logged.
	 */
	private static Object parseData(int requestCode, String rawString) {
		Object parsedData = null;

		switch(requestCode) {
		case 5013:
			try {
				parsedData = ApiMessages.parseSession(rawString);
			} catch (Exception e) {
				Log.e("WebController", "[getParsingData] Exception");
				Log.e("WebController", Log.getStackTraceString(e));
			}
			break;

		case 5016:
			try {
				parsedData = ApiMessages.parseDeviceInfos(rawString);
			} catch (Exception e) {
				Log.e("WebController", "[getParsingData] Exception");
				Log.e("WebController", Log.getStackTraceString(e));
			}
			break;

		case 5018:
			try {
				parsedData = ApiMessages.parseUserGroups(rawString);
			} catch (Exception e) {
				Log.e("WebController", "[getParsingData] Exception");
				Log.e("WebController", Log.getStackTraceString(e));
			}
			break;

		case 5019:
			try {
				parsedData = ApiMessages.parseUserGroupMappings(rawString);
			} catch (Exception e) {
				Log.e("WebController", "[getParsingData] Exception");
				Log.e("WebController", Log.getStackTraceString(e));
			}
			break;

		case 5020:
			try {
				parsedData = ApiMessages.parseMediaGateways(rawString);
			} catch (Exception e) {
				Log.e("WebController", "[getParsingData] Exception");
				Log.e("WebController", Log.getStackTraceString(e));
			}
			break;

		case 5021:
			try {
				parsedData = ApiMessages.parseSites(rawString);
			} catch (Exception e) {
				Log.e("WebController", "[getParsingData] Exception");
				Log.e("WebController", Log.getStackTraceString(e));
			}
			break;

		case 5022:
			try {
				parsedData = ApiMessages.parseUserGroupMappingsNoCheck(rawString);
			} catch (Exception e) {
				Log.e("WebController", "[getParsingData] Exception");
				Log.e("WebController", Log.getStackTraceString(e));
			}
			break;

		case 5023:
			try {
				parsedData = ApiMessages.parseLayouts(rawString);
			} catch (Exception e) {
				Log.e("WebController", "[getParsingData] Exception");
				Log.e("WebController", Log.getStackTraceString(e));
			}
			break;

		case 5024:
			try {
				parsedData = ApiMessages.parsePresets(rawString);
			} catch (Exception e) {
				Log.e("WebController", "[getParsingData] Exception");
				Log.e("WebController", Log.getStackTraceString(e));
			}
			break;
		}

		return parsedData;
	}

	public static void scheduleKeepAlive() {
		if(httpClient == null)
			return;

		// Arms a repeating 20-second alarm; setAlarmManager cancels the earlier one first, so
		// repeated calls do not stack.
		setAlarmManager(20000);
	}

	public static void launchUserGroups(int trId) {
		if(httpClient == null)
			return;

		// Returns silently when no client exists, so nothing is ever posted for this trId.
		new Thread(new GetTask(trId)).start();
	}

	public static void launchSiteMappings(int trId, int userGroupUid) {
		if(httpClient == null)
			return;
		
		new Thread(new PutTaskWithArg(userGroupUid, trId)).start();
	}

	private static void postMessage(int op, int trId, int resultCode, Object data) {
		if (handler == null)
			return;

		// what carries the operation, arg1 the transaction id, arg2 the result code (0 success,
		// 408 timeout, -1000000 other failure) and obj the ApiResult.
		Message msg = handler.obtainMessage();
		msg.what = op;
		msg.arg1 = trId;
		msg.arg2 = resultCode;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	public static synchronized void executeRequest(int trId, HttpMethod method, String path, int requestCode, HttpEntity body) {
		HttpRequestBase request;
		// Default operation 3001. Request code 5017 switches it to 3010 on the redirection-failure
		// path and for PUT, but not for GET or POST.
		int operation = 3001;

		// Unlogin
		if(!sessionActive) {
			// Any non-zero redirection result posts a data-less response and returns. For 5014 it
			// also cancels the alarm, sends 3012 and discards the client.
			int result = resolveRedirection(session.getServerAddress());
			if(result  != 0) {
				operation = (requestCode == 5017) ? 3010 : 3001;
				postMessage(operation, trId, result, createResponse(requestCode, null, null));
				if (requestCode == 5014) {
					setAlarmManager(0);
					handler.sendEmptyMessage(3012);
					httpClient.getConnectionManager().shutdown();
					httpClient = null;
				}
				return;
			}
			// Set only after redirection returns 0, so later requests skip the check.
			sessionActive = true;
		}

		String url = session.getUrl(path);

		switch (method) {
		case GET:
			request = new HttpGet(url);
			break;

		case POST:
			request = new HttpPost(url);
			if (body != null)
				((HttpPost)request).setEntity(body);
			break;

		case PUT:
			request = new HttpPut(url);
			if (body != null)
				((HttpPut)request).setEntity(body);
			if (requestCode == 5017) operation = 3010;
			break;

		case DELETE:
			request = new HttpDelete(url);
			break;

		default:
			// With a null request nothing is sent and no message is posted.
			request = null;
			break;
		}

		// Hmac
		long millis = System.currentTimeMillis();
		if (request != null) {
			request.setHeader("Content-Type", "application/xml");
			// The signed string below is path, colon, millis (e.g. "/V1/Session:12345"), using the
			// same millis sent in x-ssm-date.
			request.setHeader("x-ssm-date", String.valueOf(millis));

			String authKey = session.getAuthKey();
			// Null or empty keys fall back to the fixed DEFAULT_HMAC_KEY string.
			if(TextUtils.isEmpty(authKey)) authKey = "DEFAULT_HMAC_KEY";

			try {
				// The header is "TSM2 " or "TSM " plus unwrapped Base64 of identity:hash. identity
				// is sessionToken for TSM2 and the user id otherwise. If signing throws, the
				// request still goes out without Authorization.
				if(tsm2Enabled) {
					StringBuilder sbStr = new StringBuilder();
					sbStr.append(path)
					.append(":")
					.append(millis);
					String hash = CryptoUtil.hmacSha256(sbStr.toString(), authKey);

					StringBuilder sbResult = new StringBuilder();
					sbResult.append(sessionToken)
					.append(":")
					.append(hash);

					request.setHeader("Authorization",
							"TSM2 " + Base64.encodeToString(sbResult.toString().getBytes("UTF-8"), Base64.NO_WRAP));
				}
				else
				{
					StringBuilder sbStr = new StringBuilder();
					sbStr.append(path)
					.append(":")
					.append(millis);

					String hash = CryptoUtil.hmacSha256(sbStr.toString(), authKey);
					StringBuilder sbResult = new StringBuilder();
					sbResult.append(session.getUserId())
					.append(":")
					.append(hash);

					request.setHeader("Authorization",
							"TSM " + Base64.encodeToString(sbResult.toString().getBytes("UTF-8"), Base64.NO_WRAP));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Data-less result posted by the timeout and error branches if execution fails before
			// a reply is parsed.
			ApiResult result = createResponse(requestCode, null, null);
			try {
				HttpResponse response = httpClient.execute(request);
				String rawString = EntityUtils.toString(response.getEntity(), "UTF-8");
				Object parsedData = parseData(requestCode, rawString);

				result = createResponse(requestCode, parsedData, rawString);
				int resultCode = toResultCode(response);

				// 5013 - Get Session
				if (resultCode == 0 && requestCode == 5013) {
					// A successful 5013 stores the session id, sends 3011 and starts keep-alive.
					// If parsing gave null or another type, this throws and the outer catch posts
					// -1000000.
					sessionToken = ((Dimensions)result.getData()).getSessionId();
					handler.sendEmptyMessage(3011);
					scheduleKeepAlive();
				} else if((resultCode == 704
						|| resultCode == 705)
						&& requestCode == 5013)
				{
					try {
						// A missing LockTime header or a non-numeric value leaves or sets the
						// lock time to 0.
						Header[] h = response.getHeaders("LockTime");
						// A 704 or 705 on 5013 replaces the result data with a fresh Dimensions
						// holding only the lock time, e.g. header "30" gives 30.
						String lockTime = h[0].getValue();
						Dimensions dim = new Dimensions();
						dim.setLockTime(NetworkUtil.parseIntOrDefault(lockTime, 0));
						result = createResponse(requestCode, dim, rawString);
					} catch (Exception e) {
						Log.e("WebController", "[requestInfo] LockTime Parsing Exception");
						Log.e("WebController", Log.getStackTraceString(e));
					}
				}

				postMessage(operation, trId, resultCode, result);
			}catch(SocketTimeoutException se) {
				se.printStackTrace();
				// Both timeout kinds are reported as 408 with the data-less result built before
				// execution.
				postMessage(operation, trId, 408, result);
			}catch(ConnectTimeoutException ce) {
				ce.printStackTrace();
				postMessage(operation, trId, 408, result);
			}catch (Exception e) {
				e.printStackTrace();
				postMessage(operation, trId, -1000000, result);
			}finally {
				// 5014 ends the session whether the request succeeded or failed. The alarm is
				// cancelled, 3012 is sent and the client is shut down, after which launch methods
				// do nothing until initSession runs again.
				if(requestCode == 5014) {
					setAlarmManager(0);
					handler.sendEmptyMessage(3012);
					if (httpClient != null) {
						httpClient.getConnectionManager().shutdown();
						httpClient = null;
					}
				}
			}
		}
	}

	/**
	 * context is replaced on every call, but the client is built only once, under lock, with
	 * 15-second connect and socket timeouts. The session request then runs on a new thread.
	 */
	public static void initSession(Context context, int trId) {
		WebController.context = context;
		
		synchronized(lock) {
			if(httpClient == null) {
				httpClient = new DefaultHttpClient();
				final HttpParams params = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 15000);
				HttpConnectionParams.setSoTimeout(params, 15000);
			}
		}

		new Thread(new SessionAddTask(context, trId)).start();
	}

	public static void setHandler(Handler handler) {
		WebController.handler = handler;
	}

	public static void setSession(CameraEntry session) {
		WebController.session = session;
		// Connection mode 1 forces redirection resolution before the next request; any other mode
		// treats the session as already active.
		if(session.getConnectionMode() == 1)
			sessionActive = false;
		else
			sessionActive = true;
	}

	public static void launchLogout(int trId) {
		if(httpClient == null)
			return;
		
		// A new thread per call; the synchronized executeRequest serializes any requests that
		// reach it.
		new Thread(new DeleteTask(trId)).start();
	}

	public static void launchLayoutMappings(int trId, int userGroupUid) {
		if(httpClient == null)
			return;
		
		new Thread(new LogoutTask(userGroupUid, trId)).start();
	}

	// GET(Http GET Method)
	static void sendGet(int trId, String path, int requestCode) {
		// Runs executeRequest on the caller's thread, blocking until the reply or the client's
		// timeout.
		executeRequest(trId, HttpMethod.GET, path, requestCode, null);
	}

	public static void launchLayouts(int trId) {
		if(httpClient == null)
			return;
		
		new Thread(new DeleteTaskAlt(trId)).start();
	}

	public static void launchSites(int trId, int userGroupUid) {
		if(httpClient == null)
			return;
		
		new Thread(new LogoutTaskWithArg(userGroupUid, trId)).start();
	}

	private static void setAlarmManager(int time) {
		Log.i("WebController", "[setAlarmManager] intervalMillis : " + time);
		Intent intent = new Intent("ssm.session.request");
		// The same action and request code 0 identify one PendingIntent, so cancel removes any
		// alarm set earlier. A time of 0 only cancels; 20000 fires after 20 seconds, then every 20
		// seconds on elapsed realtime, waking the device.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pIntent);
		if (time > 0)
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + time, time, pIntent);
	}

	public static void launchPut(int trId, int requestCode) {
		if(httpClient == null)
			return;
		
		// Note the argument order: requestCode comes before trId in the task constructor.
		new Thread(new PutTask(requestCode, trId)).start();
	}

	public static void launchMediaGateways(int trId, int userGroupUid) {
		if(httpClient == null)
			return;
		
		new Thread(new PutTaskAlt(userGroupUid, trId)).start();
	}
}
