/*
 * Decides whether VoIP may be offered and whether measured network quality is good enough for a
 * call. The static checks combine the call-type gate, an ARM CPU and the native-library flag, and
 * log Wi-Fi and LTE state only for tracing. Most instance checks need setViewModel called first
 * and throw NullPointerException otherwise. isWifiSignalGood opens a VoiceParamInfo JSON fragment
 * in VoipNetworkChecker.clientInfo, and the server-check branch of evaluateNetworkStats closes it,
 * so the two must run in that order. Local checks record success or fail through
 * CtripCallStatusManager.
 */
package ctrip.android.call.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import ctrip.android.call.constant.CallTypeGate;
import ctrip.android.call.util.VoipNetworkChecker;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;
import ctrip.base.logical.component.CtripBaseApplication;
import ctrip.business.cache.ApplicationCache;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.android.call.business.VoipInfoViewModel;

import java.util.ArrayList;

public class VoipQualityChecker {

	private VoipInfoViewModel viewModel;
	public static boolean libraryLoaded = false;
	public static long lastCheckTime = -1;

	/**
	 * Default 60 ms band above and below the average delay. It is replaced by the view model's
	 * non-zero ceiling or floor, and that replacement persists for later calls.
	 */
	private float jitterMax = 60;
	private float jitterMin = 60;
	private int lostCount = 0;

	private static VoipQualityChecker instance = null;

	private VoipQualityChecker() {
		viewModel = null;
	}

	public static VoipQualityChecker getInstance() {
		if (instance == null) {
			instance = new VoipQualityChecker();
		}
		return instance;
	}

	/**
	 * Wi-Fi and LTE state appear in the trace but never change the result. For example, with no
	 * Wi-Fi, an ARM CPU, a loaded library and a matching order type, the result is true.
	 */
	public static boolean isVoipAvailable(Context context, String orderType) {
		boolean result = CallTypeGate.matchesCurrent(context,
				orderType);
		boolean isWIFI = DeviceInfoCollector.isWifiConnected();
		boolean is4G = isLteNetwork(context);
		boolean isARMCPU = DeviceInfoUtil.isARMCPU();
		boolean isLoadedSuccess = CtripCallStatusManager.libraryLoaded;
		result = result && isARMCPU && isLoadedSuccess;

		if (result) {
			VoipTraceLogger.logTrace("o_voip_available", "|LoadLibSuccess:"
					+ isLoadedSuccess + "|IsARMCPU:" + isARMCPU + "|IsWIFI:"
					+ isWIFI + "|Is4G:" + is4G);
		} else
			VoipTraceLogger.logTrace("o_voip_unavailable",
					"|LoadLibSuccess:" + isLoadedSuccess + "|IsARMCPU:"
							+ isARMCPU + "|IsWIFI:" + isWIFI + "|Is4G:" + is4G);
		return result;
	}

	public static boolean isLteNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			// With no available active network the result is false. Otherwise it is true only when
			// the subtype name is exactly LTE.
			return networkInfo.getSubtypeName().equals("LTE");
		} else
			return false;
	}

	public static boolean isCallActive() {
		return CtripCallStatusManager.isCallInProgress() || CtripCallStatusManager.isRegistering();
	}

	public boolean isVoipOpen() {
		if (viewModel == null)
			throw new NullPointerException(
					"Please set VoipInfoViewModel before using.");
		return viewModel.isOpenVOIP;
	}

	public boolean hasNoVoipId() {
		if (viewModel == null)
			throw new NullPointerException(
					"Please set VoipInfoViewModel before using.");
		// A whitespace-only ID counts as missing.
		return viewModel.voipID == null || "".equals(viewModel.voipID.trim());
	}

	public boolean isWifiSignalGood() {
		WifiManager wifiManager = (WifiManager) CtripBaseApplication
				.getInstance().getSystemService(
						CtripBaseApplication.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		if (wifiInfo != null && wifiInfo.getBSSID() != null) {
			int wifi = wifiInfo.getRssi();
			// The text is appended before the view-model check, so a NullPointerException still
			// leaves the opened fragment in clientInfo.
			VoipNetworkChecker.clientInfo += "\"VoiceParamInfo\":{\"DeviceWifiWeak\":\""
					+ wifi + "\",";
			if (viewModel == null)
				throw new NullPointerException(
						"Please set VoipInfoViewModel before using.");

			if (wifi >= viewModel.wifi)
				VoipTraceLogger.logTrace("o_voip_wifisuccess", "|WIFI:" + wifi);
			else
				VoipTraceLogger.logTrace("o_voip_wififail", "|WIFI:" + wifi);

			// RSSI is in dBm. For example, -65 against a threshold of -70 passes.
			return wifi >= viewModel.wifi;
		} else {
			// With no BSSID, -80 is recorded and the check fails.
			VoipNetworkChecker.clientInfo += "\"VoiceParamInfo\":{\"DeviceWifiWeak\":\"-80\",";
			return false;
		}

	}

	public boolean evaluateNetworkStats(int packetsReceived, int packetsLost,
			long jitterSum, int packetsLost2, int packetInfoLength,
			ArrayList<Long> jitterSet) {
		if (viewModel == null)
			throw new NullPointerException(
					"Please set VoipInfoViewModel before using.");
		jitterMax = viewModel.jitterCeiling != 0 ? viewModel.jitterCeiling
				: jitterMax;
		jitterMin = viewModel.jitterFloor != 0 ? viewModel.jitterFloor
				: jitterMin;

		float jitter = 1;
		float delay = 800;
		float lost = 1;
		float error = 1;

		// When packetInfoLength is 0, the pessimistic defaults stand: delay 800 and all three
		// rates 1. A packetsLost2 of 0 gives Infinity or NaN rather than an exception, because the
		// division is in float.
		if (packetInfoLength != 0) {

			// Average delay, for example 3000 / 50 = 60.
			delay = (float) jitterSum / packetInfoLength;
			lost = (float) packetsReceived / packetsLost2;
			error = (float) packetsLost / packetInfoLength;
			lostCount = countOutOfRangeJitter(delay, jitterMax, jitterMin,
					jitterSet);

			jitter = (float) lostCount / packetInfoLength;

		}

		CtripCallStatusManager.vcheckMessage = "|lost=" + lost + "|error=" + error
				+ "|delay=" + delay + "|uDPjitter=" + jitter + "|perDelayMAX="
				+ jitterMax + "|perDelayMIN=" + jitterMin;

		// 委派给服务端判断时，客户端验证均判为true
		if (ApplicationCache.getInstance().getVoipViewModel().isServerCheck) {
			CtripCallStatusManager
					.setCallStatus(CtripCallStatusManager.ServiceStatus.none);
			VoipNetworkChecker.clientInfo += "\"LostRate\":\"" + lost
					+ "\",\"ErrorRate\":\"" + error + "\",\"Delay\":\""
					+ delay + "\",\"Jitter\":\"" + jitter + "\"}}}";
			return true;
		} else
			return checkThresholds(lost, error, delay, jitter);

	}

	public boolean checkThresholds(double lost, double error, double avgJitter,
			double jitter) {
		boolean result;
		// Delay may be up to twice uDPDelay. The rates are configured in units of 1/10000, so a
		// lostRate of 300 allows 0.03. viewModel is not null-checked here.
		if (avgJitter <= viewModel.uDPDelay * 2
				&& lost <= viewModel.lostRate / 10000.0F
				&& error <= viewModel.errorRate / 10000.0F
				&& jitter <= viewModel.jitterCount / 10000.0F) {
			CtripCallStatusManager
					.setCallStatus(CtripCallStatusManager.ServiceStatus.success);
			CtripCallStatusManager
					.setHangupStatus(CtripCallStatusManager.ServiceStatus.success);
			result = true;
		} else {
			CtripCallStatusManager.setCallStatus(CtripCallStatusManager.ServiceStatus.fail);
			CtripCallStatusManager.setHangupStatus(CtripCallStatusManager.ServiceStatus.fail);
			result = false;
		}
		return result;
	}

	/**
	 * Same result as hasCredentials, so it also throws when no view model is set.
	 */
	public boolean isConfigured() {
		return hasCredentials();
	}

	public void setViewModel(VoipInfoViewModel voipInfoViewModel) {
		this.viewModel = voipInfoViewModel;
	}

	public boolean hasCredentials() {
		if (viewModel == null)
			throw new NullPointerException(
					"Please set VoipInfoViewModel before using.");
		return viewModel.voipID != null && !"".equals(viewModel.voipID.trim())
				&& viewModel.voipPassword != null
				&& !"".equals(viewModel.voipPassword.trim());
	}

	/**
	 * 统计超出范围的包
	 * perDelayMax、perDelayMin为延迟变化的阈值，ms
	 * **/
	
	private int countOutOfRangeJitter(float average,	float perDelayMax, float perDelayMin,ArrayList<Long> jittersArrayList) {
		int lostCount = 0;
		// Comparisons are strict, so boundary samples count as in range. For example, an average
		// of 60 with a 60 band on each side accepts 0 through 120 and counts 130 as lost.
		for (int i = 0; i < jittersArrayList.size(); i++) {
			//超出延迟范围的判定为丢包。
			if (jittersArrayList.get(i) > (average + perDelayMax)||jittersArrayList.get(i) < (average - perDelayMin))
				lostCount++;
		}
		return lostCount;
	}
	/**非海外定位验证*/
	public static boolean isNotOverseas(){
		// A device with no cached coordinate is treated as not overseas.
		CTCoordinate2D nowLocationCoordinate = CTLocationUtil.getCachedCoordinate();
		return nowLocationCoordinate==null||!CTLocationUtil.isOverseaLocation(nowLocationCoordinate);
	}
}
