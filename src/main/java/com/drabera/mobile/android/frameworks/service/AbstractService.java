/*
 * Background update check that runs off the main thread each time the service is started while a
 * crypto config is cached. A worker thread fetches a city number, posts an encrypted checkInfo
 * request to the platform URL and decodes the reply. On the success code it parses the Commands
 * block into a CommandSet, kept as pendingCommands. executeCommand may post the command's method,
 * then sends the update id to a main-thread Handler, which shows an upgrade dialog whose buttons
 * report to the static UpdateListener. The static running flag and cryptoKey are shared by the
 * lifecycle callbacks and the worker thread, and cryptoKey must be assigned before any encrypt or
 * decrypt call.
 */
package com.drabera.mobile.android.frameworks.service;

import app.config.AppConfig;
import app.config.LanguageNames;
import app.network.RequestFactory;
import app.network.ServiceRequestParams;
import app.network.ServiceException;
import app.util.AppUtils;
import app.util.CommandParser;
import app.util.DeviceIdUtils;
import com.drabera.mobile.android.frameworks.service.net.ApnHttpClient;
import model.CommandSet;
import model.CryptoConfig;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;

import java.util.List;

public class AbstractService extends Service implements Runnable {

	/**
	 * Static, so it is shared by every instance and the worker thread: onCreate sets it, onDestroy
	 * clears it, and onStartCommand, run and executeCommand each check it only on entry.
	 */
	public static boolean running = true;
	/**
	 * Static and called directly from both the worker thread (run, decodeResponse, executeCommand)
	 * and the main thread (dialog buttons), so it should be set through setListener before the
	 * service starts, and its methods may run on either thread.
	 */
	private static UpdateListener listener;
	public Context context;
	/**
	 * Last CommandSet parsed by run; the handler reads it when it builds the dialog, since the
	 * message carries only the status code.
	 */
	private CommandSet pendingCommands;

	/**
	 * Appended to the url_control string resource to form the city-number endpoint.
	 */
	private String cityNumUrl = "/GetCityNumBridge.asmx/GetCityNum";

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the service, which for
	 * a Service is the main thread, so the dialog is created on the UI thread even though
	 * executeCommand runs on the worker.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// only the update status codes 2 and 3 open the upgrade dialog
			switch (message.what) {
			case 2:
			case 3:
				AbstractService.dispatchMessage(AbstractService.this, message.what,
						getPendingCommands(AbstractService.this));
				break;
			}
		}
	};

	/**
	 * @param updateListener
	 *            the listener to set
	 */
	public static void setListener(UpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * @return the listener
	 */
	public static UpdateListener getListener() {
		return listener;
	}

	public static CommandSet getPendingCommands(AbstractService abstractService) {
		return abstractService.pendingCommands;
	}

	public static void dispatchMessage(AbstractService abstractService,
			int updateStatus, CommandSet commandSet) {
		abstractService.showUpgradeDialog(updateStatus, commandSet);
	}

	/**
	 * Expects a non-null commandSet. Each step is independent: a failed method post is only
	 * printed, and the update check still runs afterwards.
	 */
	private void executeCommand(final CommandSet commandSet) throws Exception {
		if (!running) {
			return;
		}

		if (!AppUtils.isEmpty(commandSet.getMethod())) {
			String command = commandSet.getMethod();
			// The body carries only the current session id and is encrypted with cryptoKey before
			// RequestFactory wraps it under the command name.
			String paramBody = "<Params>" + AppConfig.getInstance().sessionId
					+ "</Params>";

			String encryptContent = AppUtils.encryptParam(cryptoKey, paramBody);
			ServiceRequestParams request = RequestFactory.createRequest(this,
					command, encryptContent, null);
			try {
				ApnHttpClient.getInstance().postService(
						AppConfig.getPlatformUrl(this.getApplicationContext()),
						request);
			} catch (ServiceException e) {
				e.printStackTrace();
			}
		}

		if (commandSet.getUpdate() != null) {
			Message message = new Message();
			String id = commandSet.getUpdate().getId();
			// The update id must be numeric: "2" gives what = 2 and a dialog with a Later button,
			// "3" gives a Cancel button, other numbers are ignored by the handler. A non-numeric
			// id throws NumberFormatException, which run catches and prints.
			message.what = Integer.valueOf(id);
			messageHandler.sendMessage(message);
		} else {
			// Without an update block the listener gets onError with null code, message and
			// detail, the same call the status-2 Later button makes.
			listener.onError(null, null, null, false, this);
		}

	}

	/**
	 * Posts GetCityNum with empty params and reads the value through
	 * AppUtils.getXmlValueBetweenTags, using the element name together with its opening-tag text.
	 * The result stays "" on an empty reply or a ServiceException, so run then sends an empty
	 * CityNum.
	 */
	private String fetchCityNumber() throws ServiceException {
		ServiceRequestParams request;
		String response;
		String params = "";
		String endPoint = getString(R.string.url_control) + cityNumUrl;

		String cityNumResult = "";
		String xmlns = "int xmlns=\"http://tempuri.org/\"";

		try {
			request = RequestFactory.createRequest(this, "GetCityNum", params,
					null);
			response = ApnHttpClient.getInstance().postService(endPoint, request);
			if (!AppUtils.isEmpty(response)) {
				String xmlName = "int";
				cityNumResult = AppUtils.getXmlValueBetweenTags(response,
						xmlns, xmlName);
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return cityNumResult;
	}

	private void showUpgradeDialog(final int updateStatus,
			final CommandSet commandSet) {
		// Every label uses Chinese when the configured language matches languageChinese, ignoring
		// case, and English otherwise.
		final String title = AppConfig.getInstance().language
				.equalsIgnoreCase(LanguageNames.languageChinese) ? "发现新版本"
				: "New Version";
		String message = AppConfig.getInstance().language
				.equalsIgnoreCase(LanguageNames.languageChinese) ? "V "
				+ commandSet.getUpdate().getVersion() + " 发布了\n"
				+ commandSet.getUpdate().getUpdateLogCn() : "V "
				+ commandSet.getUpdate().getVersion() + " released\n"
				+ commandSet.getUpdate().getUpdateLogEn();

		String positiveButtonTitle = AppConfig.getInstance().language
				.equalsIgnoreCase(LanguageNames.languageChinese) ? "立即升级"
				: "Upgrade Now";

		Drawable packageIcon = null;
		String packageName = this.getPackageName();
		PackageManager packageManager = this.getPackageManager();
		// Scans installed packages for this app's own name, ignoring case, to load its icon; if
		// none matches, the icon stays null.
		List<PackageInfo> packinfos = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packinfos.size(); i++) {
			if ((packinfos.get(i).packageName).equalsIgnoreCase(packageName)) {
				packageIcon = packinfos.get(i).applicationInfo
						.loadIcon(packageManager);
				break;
			}
		}

		// Only statuses 2 and 3 get a label; the handler never calls this method with any other
		// status.
		String negativeButtonTitle = "";
		if (updateStatus == 2) {
			negativeButtonTitle = AppConfig.getInstance().language
					.equalsIgnoreCase(LanguageNames.languageChinese) ? "以后再说"
					: "Later";
		} else if (updateStatus == 3) {
			negativeButtonTitle = AppConfig.getInstance().language
					.equalsIgnoreCase(LanguageNames.languageChinese) ? "取消"
					: "Cancel";
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setTitle(title);

		builder.setIcon(packageIcon);

		builder.setPositiveButton(positiveButtonTitle,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getListener().onUpgradeRequested(
								commandSet.getUpdate().getUrl());
					}
				}).setNegativeButton(negativeButtonTitle,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Status 3 cancels, while status 2 (Later) is reported through onError
						// with null arguments.
						if (updateStatus == 3) {
							getListener().onCancelled();
						} else {
							getListener().onError(null, null, null, false,
									AbstractService.this);
						}
					}
				});

		AlertDialog alertDialog = builder.create();
		// A Service has no activity window, so the dialog needs a system window type; the second
		// setType replaces the first, and TYPE_SYSTEM_ALERT needs the SYSTEM_ALERT_WINDOW
		// permission.
		alertDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
		alertDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// Outside touches do not dismiss it, but setCancelable is not called, so the back key can
		// still close it without either button callback running.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();

	}

	private void registerDeviceToken(Context context) {
		// The token is the device id joined to the package name by "_".
		String deviceId = DeviceIdUtils.getDeviceId(context)
				+ "_"
				+ context.getPackageName();
		String command = "UpdateDeviceAppToken";

		// Compared case-sensitively, unlike the other language checks: any value other than
		// exactly languageEnglish sends "CN".
		String appLanguage = AppConfig.getInstance().language
				.equals(LanguageNames.languageEnglish) ? "EN" : "CN";
		String params = "<Params>" + "<TokenValue>" + deviceId
				+ "</TokenValue ><PushLanguage>" + appLanguage
				+ "</PushLanguage></Params>";

		String encryptString = AppUtils.encryptParam(cryptoKey, params);

		ServiceRequestParams request = RequestFactory.createRequest(context,
				command, encryptString, null);
		String requestEndPoint = AppConfig.getPlatformUrl(this
				.getApplicationContext());

		String reply;
		try {
			reply = ApnHttpClient.getInstance().postService(requestEndPoint, request);
			if (!AppUtils.isEmpty(reply)) {
				// Decoding reports a Fail code to the listener; the decoded payload itself is
				// discarded.
				reply = decodeResponse(reply);
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unescapes HTML entities, then branches on ResultCode. A code starting with "Fail" sends the
	 * localized message and detail to the listener and returns null. Any other code, or none,
	 * returns the EncodeResult tag decrypted with cryptoKey.
	 */
	public String decodeResponse(String result) {
		result = AppUtils.unescapeHtml(result);

		String resultCode = AppUtils.getXmlTagValue(result, "ResultCode");

		if (!AppUtils.isEmpty(resultCode) && resultCode.startsWith("Fail")) {
			String messageName = AppConfig.getInstance().language
					.equalsIgnoreCase(LanguageNames.languageChinese) ? "MessageCN"
					: "MessageEN";
			String message = AppUtils.getXmlTagValue(result, messageName);
			String detailName = AppConfig.getInstance().language
					.equalsIgnoreCase(LanguageNames.languageChinese) ? "DetailCN"
					: "DetailEN";
			String detail = AppUtils.getXmlTagValue(result, detailName);
			listener.onError(resultCode, message, detail, false, this);
			return null;
		} else {
			String encodedResult = AppUtils.getXmlTagValue(result,
					"EncodeResult");
			encodedResult = AppUtils
					.decryptParam(AbstractService.cryptoKey, encodedResult);

			return encodedResult;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Hands callers the enclosing service instance.
	 */
	public class LocalBinder extends Binder {
		public AbstractService getService() {
			return AbstractService.this;
		}
	}

	public interface UpdateListener {

		public void onCancelled();

		public void onError(String errorCode, String message, String detail,
				Boolean showDetail, Context context);

		public void onUpgradeRequested(String upgradeDownloadUrl);
	}

	/**
	 * Copied from AppConfig.cacheConfig on each start; it encrypts every request body and decrypts
	 * EncodeResult.
	 */
	public static CryptoConfig cryptoKey;

	@Override
	public void onCreate() {
		super.onCreate();
		// Resets the static flag, which a previously destroyed instance may have left false.
		running = true;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops later checks by the worker, but run only checks the flag on entry, so a request
		// already in flight still completes.
		running = false;
		this.stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Each start spawns a new thread, so repeated starts can run checks concurrently and
		// overwrite pendingCommands; without a cached crypto config nothing runs.
		if (running) {
			cryptoKey = AppConfig.getInstance().cacheConfig;
			if (cryptoKey != null) {
				Thread thread = new Thread(this);
				thread.start();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void run() {

		if (!running) {
			return;
		}
		String cityNumResult = "";
		try {
			cityNumResult = fetchCityNumber();
		} catch (ServiceException e1) {
			e1.printStackTrace();
		}

		String params;
		try {
			String resultCode;
			params = "<Params>";

			// Optional flags go in before CityNum. With neither flag and city "21", the plain body
			// is <Params><CityNum>21</CityNum></Params>.
			if (AppConfig.getInstance().logEnabled) {
				params += "<AppDownload>" + "AppDownload"
						+ "</AppDownload>";
			}
			if (AppUtils.isPackageInstalled(this,
					"com.evdalix.andoird.control")) {
				params += "<MDMManagedFlag>" + "MDMManaged"
						+ "</MDMManagedFlag>";
			}

			params += "<CityNum>" + cityNumResult + "</CityNum>"
					+ "</Params>";

			String reply;
			String emptyRequestBody = AppUtils.encryptParam(cryptoKey,
					params);
			ServiceRequestParams request = RequestFactory.createRequest(this,
					"checkInfo", emptyRequestBody, null);
			// resultCode briefly holds the platform URL; it is reused later for the decoded result
			// code.
			resultCode = AppConfig.getPlatformUrl(this.getApplicationContext());
			reply = ApnHttpClient.getInstance().postService(resultCode, request);

			if (!AppUtils.isEmpty(reply)) {
				reply = decodeResponse(reply);
				// A null here means decodeResponse already reported a Fail code; returning skips
				// token registration.
				if (AppUtils.isEmpty(reply)) {
					return;
				}
				resultCode = AppUtils.getXmlTagValue(reply, "ResultCode");

				// The decoded payload has its own ResultCode, and only this exact code, ignoring
				// case, leads to command parsing.
				if (resultCode.equalsIgnoreCase("Suc-A-001-0001")) {
					String commandsString = AppUtils.getXmlTagValue(reply,
							"Commands");
					if (!AppUtils.isEmpty(commandsString)) {
						// getXmlTagValue yields only the inner text, so the Commands wrapper is
						// restored before CommandParser sees it.
						commandsString = "<Commands>" + commandsString
								+ "</Commands>";
						CommandSet commandSet = CommandParser
								.parse(commandsString);
						this.pendingCommands = commandSet;
						try {
							executeCommand(commandSet);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					// Any other decoded code is reported with the localized message and detail
					// read from the decoded payload.
					String messageName = AppConfig.getInstance().language
							.equalsIgnoreCase(LanguageNames.languageChinese) ? "MessageCN"
							: "MessageEN";
					String message = AppUtils.getXmlTagValue(reply,
							messageName);
					String detailName = AppConfig.getInstance().language
							.equalsIgnoreCase(LanguageNames.languageChinese) ? "DetailCN"
							: "DetailEN";
					String detail = AppUtils.getXmlTagValue(reply,
							detailName);
					listener.onError(resultCode, message, detail, false, this);
				}
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		// Runs after an empty reply or a ServiceException too, but not after the early return
		// above.
		registerDeviceToken(this);

	}

}
