/*
 * Builds XML parameter strings for platform SOAP actions, wraps them with the key from an asset
 * file, and runs them through sendRequest, which passes each reply to parseResponse and then to a
 * ResultCallback. The key is held in the static appKey, and most senders load it only when it is
 * still null. init loads the key eagerly, fills shared AppConfig fields such as packageName,
 * logEnabled and sessionId, and starts AbstractService only when a key exists. The listener
 * installed by startMonitorService handles cancellation, errors and upgrade requests, and posts
 * error dialogs through errorHandler. Error texts follow the language chosen through setLanguage.
 */
package com.drabera.mobile.android.frameworks.service;

import app.network.RequestFactory;
import app.network.ServiceRequestHelper;
import app.network.ServiceRequestParams;
import app.network.SoapRequestTask;
import app.config.AppConfig;
import app.config.LanguageNames;
import app.crypto.AesCipher;
import model.CryptoConfig;
import app.util.AppUtils;
import app.util.CommandParser;
import app.util.DeviceIdUtils;
import app.util.PrefKeys;
import account.PreferenceHelper;
import com.drabera.mobile.android.frameworks.service.net.NetRequest;
import com.drabera.mobile.android.frameworks.service.util.CrashHandler;
import com.drabera.mobile.android.frameworks.service.widget.AlertDialogHelper;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;

public class ServiceHelper
{
	/**
	 * Set only by startMonitorService and null until then; the listener's stop calls use whatever
	 * intent is stored here.
	 */
	private static Intent serviceIntent;
	/**
	 * Tag names read from the response XML: the result code, the language-specific message and
	 * detail, the encrypted payload and the final result.
	 */
	private static final String RESULT_CODE = "ResultCode";
	private static final String MESSAGE_CN = "MessageCN";
	private static final String MESSAGE_EN = "MessageEN";
	private static final String DETAIL_CN = "DetailCN";
	private static final String DETAIL_EN = "DetailEN";
	private static final String ENCODE_RESULT = "EncodeResult";
	private static final String RESULT = "Result";
	/**
	 * Created when the class loads; getInstance and getSelf return it, though every other member
	 * is static.
	 */
	private static ServiceHelper instance = new ServiceHelper();
	/**
	 * Shared key configuration, null until loadKey finds a usable key file; most senders retry
	 * loadKey while it stays null.
	 */
	private static CryptoConfig appKey = null;
	/**
	 * Bound to the looper of the thread that loaded the class. It expects msg.obj to be a HashMap
	 * with context, errorType, errorMessage and errorCode entries, as built in the service
	 * listener's onError.
	 */
	public static Handler errorHandler = new Handler() {
		public void handleMessage(Message msg) {
			HashMap<String, Object> map = (HashMap) msg.obj;
			Context context = (Context) map.get("context");

			// The dialog text is the message, a blank line, then ERROR_CODE: and the code on its
			// own line, e.g. "Timeout\n\nERROR_CODE:\nE1".
			new AlertDialogHelper(context, (String) map.get("errorType"),
					(String) map.get("errorMessage") + "\n\n" + "ERROR_CODE:" + "\n" + (String) map.get("errorCode"));

		}
	};

	/**
	 * Unlike the other senders, this builds through RequestFactory and does not load appKey; it
	 * uses the key already held.
	 */
	public static void sendLoginResult(Context context, String soapAction, String loginCode, String loginResult,
			ResultCallback cb) {

		// Both values pass through xmlText, so markup characters in them cannot break the Params
		// element.
		ServiceRequestParams request = RequestFactory.createRequest(context, soapAction,
				"<Params><LoginCode>" + xmlText(loginCode) + "</LoginCode>" + "<LoginResult>" + xmlText(loginResult)
						+ "</LoginResult></Params>",
				appKey);

		sendRequest(context, new NetworkRequestTask(context, request), context, cb);

	}

	/**
	 * Clears AbstractService.running right after asking for the stop, without waiting for the
	 * service to end.
	 */
	public static void stopService(Context context) {
		Intent i = new Intent();
		i.setClass(context, AbstractService.class);
		context.stopService(i);
		AbstractService.running = false;
	}

	/**
	 * Public entry to parseResponse. The SOAP task callback passes isNonQuery false, so a
	 * successful reply there always reaches onSuccess.
	 */
	public static void handleResult(Context context, String responseBody, ResultCallback callback, Boolean isNonQuery) {
		parseResponse(context, responseBody, callback, isNonQuery);
	}

	public static Intent getServiceIntent() {
		return serviceIntent;
	}

	/**
	 * Records a visit to moduleName together with the device id, package name and version name;
	 * MDMManagedFlag is sent empty.
	 */
	public static void addVisitModuleRecord(Context context, String moduleName, ResultCallback cb) {

		if (appKey == null) {
			appKey = loadKey(context);
		}

		ServiceRequestParams request = ServiceRequestHelper.createRequest(context, "AddVisitModuleRecord",
				"<Params><MDMManagedFlag></MDMManagedFlag>" + "<DevID>" + DeviceIdUtils.getDeviceId(context) + "</DevID>" + "<AppID>"
						+ context.getPackageName() + "</AppID>" + "<Appver>" + AppUtils.getVersionName(context)
						+ "</Appver>" + "<ModuleName>" + xmlText(moduleName) + "</ModuleName>" + "</Params>",
				appKey);

		sendRequest(context, new NetworkRequestTask(context, request), context, cb);
	}

	/**
	 * Checks in two stages. The outer ResultCode is tested first for a Fail prefix; otherwise the
	 * EncodeResult payload is decrypted with appKey, and its own ResultCode decides between
	 * onSuccess and onFailure. An empty body or an empty decrypted payload returns with no
	 * callback at all.
	 */
	private static void parseResponse(Context context, String responsBody, ResultCallback cb, Boolean isNonQuery) {
		try {
			String result;
			if (!AppUtils.isEmpty(responsBody)) {

				// Tags are searched in the unescaped text, so entity-encoded markup in the body is
				// matched as real tags.
				String decodeBody = AppUtils.unescapeHtml(responsBody);

				result = AppUtils.getXmlTagValue(decodeBody, RESULT_CODE);
				// Only a code that starts with Fail counts as an outer failure. For example,
				// "Fail-X" goes to notifyError with the outer body, while a success code or a
				// missing code falls through to decryption.
				if (!AppUtils.isEmpty(result) && result.startsWith("Fail") && !result.equals("null")) {
					notifyError(cb, decodeBody, result, MESSAGE_CN, MESSAGE_EN, DETAIL_CN, DETAIL_EN);
				} else {

					if (appKey == null) {
						appKey = loadKey(context);
					}
					String realResult = ServiceRequestHelper.decryptResult(appKey,
							AppUtils.getXmlTagValue(decodeBody, ENCODE_RESULT));

					if (AppUtils.isEmpty(realResult)) {
						return;
					}

					String realResultCode = AppUtils.getXmlTagValue(realResult, RESULT_CODE);

					// Only this success code, compared ignoring case, leads to onSuccess with the
					// Result tag's text. Any other inner code is reported through notifyError with
					// the decrypted body.
					if (realResultCode.equalsIgnoreCase("Suc-A-001-0001")) {
						// With isNonQuery true, a success produces no callback.
						if (!isNonQuery) {
							cb.onSuccess(AppUtils.getXmlTagValue(realResult, RESULT));
						}
					} else {
						notifyError(cb, realResult, realResultCode, MESSAGE_CN, MESSAGE_EN, DETAIL_CN, DETAIL_EN);
					}

				}

			}

		} catch (Exception e) {
			// Any exception during parsing or decryption becomes a failure with code 1000. The
			// body passed is a fixed text with no tags in it.
			e.printStackTrace();
			notifyError(cb, "解析出错！", "1000", MESSAGE_CN, MESSAGE_EN, DETAIL_CN, DETAIL_EN);
		}
	}

	/**
	 * Picks the CN or EN message and detail tags by the current AppConfig language; any language
	 * other than Chinese gets the EN tags.
	 */
	private static void notifyError(ResultCallback callback, String body, String resultCode, String messageCN,
			String messageEN, String detailCN, String detailEN) {
		callback.onFailure(resultCode,
				AppConfig.getInstance().language.equalsIgnoreCase(LanguageNames.languageChinese)
						? AppUtils.getXmlTagValue(body, messageCN)
						: AppUtils.getXmlTagValue(body, messageEN),
				AppConfig.getInstance().language.equalsIgnoreCase(LanguageNames.languageChinese)
						? AppUtils.getXmlTagValue(body, detailCN)
						: AppUtils.getXmlTagValue(body, detailEN));
	}

	/**
	 * Returns an XML fragment with no root element, holding device identifiers, build fields, free
	 * storage, network type, telephony values and screen size. init stores it as sessionId.
	 */
	@SuppressLint("MissingPermission")
	public static String getDeviceInfo(Context context) {
		// Default text kept for any telephony value that could not be read.
		String simOperatorName = "无权限获取";
		String networkOperatorName = "无权限获取";
		String currentCarrierName = "无权限获取";
		String mcc = "无权限获取";
		String imei = "无权限获取";
		String tel = "无权限获取";
		StringBuilder sb = new StringBuilder();

		// Each value keeps its default once a lookup fails; later lookups are skipped
		try {

			TelephonyManager telephonyManager = (TelephonyManager) (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			simOperatorName = telephonyManager.getSimOperatorName();
			currentCarrierName = telephonyManager.getNetworkOperatorName();
			// getNetworkOperator returns the combined MCC and MNC digits, which are written into
			// UdCurrentMNC.
			mcc = telephonyManager.getNetworkOperator();
			// getDeviceId and getLine1Number need phone permission. A SecurityException here is
			// caught below, leaving imei and tel at the default.
			imei = telephonyManager.getDeviceId();
			tel = telephonyManager.getLine1Number();

		} catch (Exception e) {
			e.printStackTrace();
		}

		sb.append("<udDeviceId>" + DeviceIdUtils.getDeviceId(context) + "</udDeviceId>")
				.append("<UdDeviceName>" + Build.DEVICE + "</UdDeviceName>")
				.append("<UdOSName>" + Build.DISPLAY + "</UdOSName>")
				.append("<UdOSVersion>" + Build.VERSION.RELEASE + "</UdOSVersion>")
				.append("<UdFirmName>" + Build.BRAND + "</UdFirmName>")
				.append("<UdDeviceTypeName>" + Build.MODEL + "</UdDeviceTypeName>")
				.append("<UdProductName>产品名称</UdProductName>")
				.append("<UdCapacity>" + "SD卡剩余:" + AppUtils.getAvailableSdCardSize() + "/" + "内部存储剩余:"
						+ AppUtils.getDataAvailableSize() + "</UdCapacity>")
				.append("<UdNetworkType>" + AppUtils.getNetworkTypeName(context) + "</UdNetworkType>")
				.append("<UdIMEI>" + imei + "</UdIMEI>").append("<UdTel>" + tel + "</UdTel>")
				.append("<UdCarrierName>" + simOperatorName + "</UdCarrierName>")
				.append("<UdCurrentCarrierName>" + currentCarrierName + "</UdCurrentCarrierName>")
				.append("<UdCarrierDescription>未知</UdCarrierDescription>")
				.append("<UdCurrentMNC>" + mcc + "</UdCurrentMNC>");

		Point point = getScreenSize(context);

		// Resolution is written as width*height, e.g. 1080*1920. The second entry of getCipherKeys
		// supplies the device type id.
		sb.append("<UdReverlution>" + point.x + "*" + point.y + "</UdReverlution>")
				.append("<udDeviceTypeId>" + AppUtils.getCipherKeys(context)[1] + "</udDeviceTypeId>");

		return sb.toString();

	}

	public static ServiceHelper getInstance() {
		return instance;
	}

	/**
	 * Registers CrashHandler with the given url, passing the application context rather than the
	 * context given.
	 */
	public static void initUtil(Context context, String url) {

		CrashHandler handler = CrashHandler.getInstance();
		handler.init(context.getApplicationContext(), url);

	}

	/**
	 * Does nothing without a network. Otherwise it refreshes shared config and turns logging on
	 * only when the stored version name differs from the installed one. It then loads the key and
	 * starts monitoring only if a key was found.
	 */
	public static void init(Context context) {
		if (AppUtils.isNetworkAvailable(context)) {

			AppConfig.getInstance().packageName = context.getPackageName();
			AppConfig.checkStoredPackage();

			// The comparison ignores case. The stored value is then overwritten, so the next init
			// with the same version turns logging off.
			if (!AppUtils.getVersionNameQuietly(context).equalsIgnoreCase(
					(String) PreferenceHelper.get(context, PrefKeys.APP_VERSION_PREF, PrefKeys.APP_VERSION_KEY, "String"))) {
				SharedPreferences.Editor editor = PreferenceHelper.getPreferences(context, PrefKeys.APP_VERSION_PREF).edit();
				editor.putString(PrefKeys.APP_VERSION_KEY,
						AppUtils.getVersionNameQuietly(context));
				// commit writes synchronously, so the new version is stored before init continues.
				editor.commit();
				AppConfig.getInstance().logEnabled = true;
			} else {
				AppConfig.getInstance().logEnabled = false;
			}

			appKey = loadKey(context);

			AppConfig.getInstance().sessionId = getDeviceInfo(context);
			if (AppUtils.isEmpty(AppConfig.getInstance().sessionId)) {
				AppConfig.getInstance().sessionId = getDeviceInfo(context);
			}

			// AbstractService.running is set before the service is started.
			if (appKey != null) {
				AbstractService.running = true;
				startMonitorService(context);
			}
		}
	}

	private Object getSelf() {
		return instance;
	}

	/**
	 * context is used for handleResult and activity for the task; every caller here passes the
	 * same Context for both. Null requests and requests whose requestType is not 3 are dropped
	 * with no callback.
	 */
	private static void sendRequest(final Context context, final NetRequest request, final Context activity,
			final ResultCallback cb) {
		if (request != null) {
			if (request.requestType == 3) {

				new SoapRequestTask(activity, new TaskCallbacks.TaskListener() {

					@Override
					public void onProgress(int percent, String label) {

					}

					@Override
					public void onResult(NetRequest request) {
						// The cast assumes the finished request is a NetworkRequestTask, which
						// holds for every caller in this class.
						NetworkRequestTask currentRequest = (NetworkRequestTask) request;
						String responseStr = currentRequest.responseBody;
						// Always parsed as a query, so a successful reply always reaches
						// cb.onSuccess.
						handleResult(context, responseStr, cb, false);
					}

					@Override
					public void onCancel() {

					}

				}).execute(request);

			}
		}
	}

	/**
	 * Records a login of the account apiKey with the control platform (LoginRecord, carrying this
	 * device's id). Nothing is sent while no key file is loaded.
	 */
	public static void startService(Context context, String apiKey, ResultCallback cb) {
		if (appKey == null) {
			appKey = loadKey(context);
		}
		if (appKey == null) {
			return;
		}
		AppConfig.getInstance().apiKey = apiKey;
		ServiceRequestParams request = ServiceRequestHelper.createLoginRecordRequest(context, DeviceIdUtils.getDeviceId(context), appKey);
		sendRequest(context, new NetworkRequestTask(context, request), context, cb);
	}

	/**
	 * Sends with the current appKey and does not try to load it.
	 */
	public static void sendSimpleRequest(Context context, String soapAction, String xmlBody, final ResultCallback cb) {
		ServiceRequestParams request = ServiceRequestHelper.createRequest(context, soapAction, xmlBody, appKey);
		sendRequest(context, new NetworkRequestTask(context, request), context, cb);
	}

	/**
	 * Works like sendSimpleRequest, but loads the key if needed and builds the task from
	 * soapMethod instead of the context.
	 */
	public static void sendSoapRequest(Context context, String soapAction, String xmlBody, String soapMethod,
			final ResultCallback cb) {

		if (appKey == null) {
			appKey = loadKey(context);
		}

		ServiceRequestParams request = ServiceRequestHelper.createRequest(context, soapAction, xmlBody, appKey);
		sendRequest(context, new NetworkRequestTask(request, soapMethod), context, cb);
	}

	/**
	 * Null, empty or the Chinese name selects Chinese; any other value selects English, e.g. "fr"
	 * gives English.
	 */
	public static void setLanguage(String language) {
		boolean isChinese = (!AppUtils.isEmpty(language) && !language.equals(LanguageNames.languageChinese)) ? false
				: true;
		AppConfig.getInstance().language = isChinese ? LanguageNames.languageChinese : LanguageNames.languageEnglish;
	}

	/**
	 * Stores serviceIntent, starts AbstractService and installs a listener for its three events.
	 * The cancel and upgrade paths use the context captured here.
	 */
	private static void startMonitorService(final Context context) {

		serviceIntent = new Intent();
		serviceIntent.setClass(context, AbstractService.class);

		context.startService(serviceIntent);

		AbstractService.setListener(new AbstractService.UpdateListener() {

			@Override
			public void onCancelled() {
				context.stopService(getServiceIntent());

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void onError(String errorCode, String errorType, String errorMessage, Boolean error,
					Context context) {
				context.stopService(getServiceIntent());
				AbstractService.running = false;

				if (error) {

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("errorType", errorType);
					map.put("errorMessage", errorMessage);
					map.put("errorCode", errorCode);
					map.put("context", context);
					Message msg = new Message();
					msg.obj = map;

					// Posted to errorHandler, so the dialog is built on that handler's thread.
					errorHandler.sendMessage(msg);

				}

			}

			@Override
			public void onUpgradeRequested(String downloadAddress) {
				// Tries the stock browser component first. If that activity is missing, the
				// component is cleared so that any app handling VIEW for the address can open it.
				Intent actionView = new Intent("android.intent.action.VIEW", Uri.parse(downloadAddress));
				actionView.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
				// The service is stopped after the attempt to open the download address.
				try {
					context.startActivity(actionView);
				} catch (ActivityNotFoundException e) {
					actionView.setComponent(null);
					try {
						context.startActivity(actionView);
					} catch (ActivityNotFoundException e2) {
						e2.printStackTrace();
					}
				}
				context.stopService(getServiceIntent());
			}

		});
	}

	/**
	 * Escapes the record id; MDMManagedFlag is sent empty, as in addVisitModuleRecord.
	 */
	public static void updateModuleVisitTime(Context context, String id, ResultCallback cb) {

		if (appKey == null) {
			appKey = loadKey(context);
		}

		ServiceRequestParams request = ServiceRequestHelper.createRequest(context, "UpdateModuleVisitTime",
				"<Params><MDMManagedFlag></MDMManagedFlag>" + "<VisitModuleRecordID>" + xmlText(id)
						+ "</VisitModuleRecordID></Params>",
				appKey);

		sendRequest(context, new NetworkRequestTask(context, request), context, cb);
	}

	/**
	 * Goes through sendSimpleRequest, so the key is not loaded here if it is still null.
	 */
	public static void changeDevAccountBind(final Context context, String account, ResultCallback cb) {
		sendSimpleRequest(context, "ChangeDevAccountBind", "<Params><UseAccount>" + xmlText(account) + "</UseAccount>"
				+ "<DeviceId>" + DeviceIdUtils.getDeviceId(context) + "</DeviceId>" + "</Params>", cb);
	}

	/**
	 * Sends the current userId from AppConfig as the VisitRecordID.
	 */
	public static void updateVisitTime(Context context, ResultCallback cb) {

		if (appKey == null) {
			appKey = loadKey(context);
		}

		ServiceRequestParams request = ServiceRequestHelper.createRequest(context, "UpdateVisitTime",
				"<Params><MDMManagedFlag></MDMManagedFlag>" + "<VisitRecordID>" + xmlText(AppConfig.getInstance().userId)
						+ "</VisitRecordID></Params>",
				appKey);

		sendRequest(context, new NetworkRequestTask(context, request), context, cb);

	}

	/**
	 * Below SDK 16 the older getWidth and getHeight are used; otherwise getSize fills the point.
	 */
	public static Point getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int sdk = android.os.Build.VERSION.SDK_INT;

		Point point = new Point();

		if (sdk < 16) {
			point.set(display.getWidth(), display.getHeight());
		} else {
			display.getSize(point);
		}

		return point;
	}

	/**
	 * Escapes markup, e.g. "a<b" becomes "a&lt;b". Null is returned unchanged, and string
	 * concatenation then writes the text "null" into the XML.
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Reads MDMConfig.xml from assets, or AppKey.xml when that is empty or reads as FILE_ERROR. A
	 * config tag, if present, is decrypted with a fixed key; if that yields nothing, the whole
	 * file text is parsed instead. The result is also cached in AppConfig. With no usable file, a
	 * warning dialog is shown and null is returned.
	 */
	private static CryptoConfig loadKey(Context context) {
		String xml = AppUtils.readAssetFile("MDMConfig.xml", context);
		if (TextUtils.isEmpty(xml) || xml.equalsIgnoreCase(AppConfig.FILE_ERROR)) {
			xml = AppUtils.readAssetFile("AppKey.xml", context);

		}

		CryptoConfig result = null;

		if (!TextUtils.isEmpty(xml) && !xml.equalsIgnoreCase(AppConfig.FILE_ERROR)) {
			String newKey = "CONFIG_KEY_PLACEHOLDER";
			String key = AppUtils.getXmlTagValue(xml, "config");

			if (AppUtils.isEmpty(key)) {
				key = "";
			} else {
				key = AesCipher.decryptAesHex(key, newKey);
			}
			if (AppUtils.isEmpty(key)) {
				key = xml;
			}

			result = CommandParser.parse(key);
			AppConfig.getInstance().cacheConfig = result;
		} else {

			String alertTitle = "警告";
			String message = "请将密钥文件正确置于“assets”目录下";
			// The dialog language follows AppConfig; any language other than Chinese gets the
			// English text.
			if (!AppConfig.getInstance().language.equalsIgnoreCase(LanguageNames.languageChinese)) {
				alertTitle = "Warning";
				message = "Please send key file correctly in \"assets\" directory";
			}

			AlertDialogHelper helper = new AlertDialogHelper(context, alertTitle, message);

		}
		return result;
	}

	/**
	 * Receives onSuccess with the Result text, or onFailure with a result code and a message and
	 * detail in the chosen language.
	 */
	public interface ResultCallback
	{
		void onSuccess(String result);

		void onFailure(String resultCode, String message, String detail);
	}

}
