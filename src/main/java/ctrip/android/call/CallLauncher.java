/*
 * Sends a call request to one of three places: the in-app call screen, the system dialer, or a
 * VoIP screen that is already running. startCall stores the request in the CallSession singleton
 * and loads two static caches from JSON files in the installed "cti" hybrid package. One cache
 * maps call types to codes; the other holds a phone list with mode flags. startCall then maps the
 * type to a business code and passes everything to launchCall. When no phone is given,
 * getChannelPhone finds one from channel data and a marketing list file, and caches the phone and
 * channel code in static fields that getVoipChannelCode also reads.
 */
package ctrip.android.call;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import ctrip.android.activity.CtripBaseActivityV2;
import ctrip.android.activity.manager.CtripDialogManager;
import ctrip.android.activity.model.CtripDialogType;
import ctrip.android.call.constant.CallTypeGate;
import ctrip.android.call.manager.PhoneDialer;
import ctrip.android.call.manager.VoipCallManager;
import ctrip.android.call.manager.VoipQualityChecker;
import ctrip.android.call.manager.VoipTraceLogger;
import ctrip.android.call.ui.CallActivity;
import ctrip.android.call.ui.CtripDailView;
import ctrip.android.call.ui.VoipActivity;
import ctrip.android.call.util.MD5Util;
import ctrip.android.fragment.dialog.ExcuteCallback;
import ctrip.android.view.h5.pkg.H5InstallManager;
import ctrip.android.view.h5.url.H5URL;
import ctrip.base.logical.component.CtripBaseApplication;
import ctrip.base.logical.model.exchangeModel.CtripDialogExchangeModel;
import ctrip.business.util.ChannelUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLauncher {

	/**
	 * Both paths are relative to H5URL.getHybridWebappAbsolutePath() and point into the "cti"
	 * package, which each read method installs before opening its file.
	 */
	private static String ctiConfigPath = "cti/res/cti.json";
	private static String whiteListPath = "cti/res/whiteList.json";

    /**
     * loadWhiteList overwrites whiteOrBlackMode from "whiteOrBlack" and trainAndBusMode from
     * "TrainAndBus". isChannelPhoneAllowed compares the mode only against whiteListMode, so every
     * value other than 0 acts as blacklist mode.
     */
    public static int whiteOrBlackMode = 0;
	public static int trainAndBusMode = 1;
	public static int whiteListMode = 0;
	public static int blackListMode = 1;

	/**
	 * startCall fills each cache only while it is empty. An unreadable cti file still installs the
	 * built-in code table, but an unreadable white list leaves whiteListPhones empty, so that file
	 * is read again on every call.
	 */
	private static HashMap<String, String> callTypeCodes = new HashMap<String, String>();
	private static ArrayList<String> whiteListPhones = new ArrayList<String>();
	/**
	 * Hold the phone and channel code split from the marketing lookup. Once a search finds no
	 * matching hash, channelLookupFailed stops the file search for the rest of the process.
	 */
	private static String cachedChannelPhone;
	private static String cachedChannelCode;
	private static boolean channelLookupFailed = false;

	/**
	 * Clears both business codes on the session first, so codes from an earlier call are not
	 * carried over. "CUSTOMER_SPECIAL" passes through unchanged; any other type is looked up in
	 * callTypeCodes. An unknown or null type therefore yields null, which launchCall turns into
	 * "00".
	 */
	public static void startCall(final CtripBaseActivityV2 activity, String callPhone, String type, String pageId) {
		CallSession.getInstance().setCallInfo(callPhone, type, pageId);
		CallSession.getInstance().setCallBizCode(null);
		CallSession.getInstance().setBizCode(null);
		String typeCode = null;
		if(callTypeCodes.isEmpty()){
			String json = readCtiConfig();
			loadCallTypeCodes(json);
		}
		if(whiteListPhones.isEmpty()){
			String json = readWhiteListConfig();
			loadWhiteList(json);
		}
		if("CUSTOMER_SPECIAL".equals(type)){
			typeCode = "CUSTOMER_SPECIAL";
		}else if(callTypeCodes != null && type != null){
			typeCode = callTypeCodes.get(type);
		}
		launchCall(activity, callPhone, typeCode, pageId);
	}

	/**
	 * If VoipQualityChecker reports an active call, the running VoipActivity is brought up instead
	 * of placing a new call. Otherwise an empty phone falls back to the channel phone, the
	 * business code defaults to "00" and the channel code to "000". CallTypeGate then chooses
	 * between CallActivity and the native dialer. Example: type null with an empty channel code
	 * gives biz_code "00", channel_code "000" and view type 2.
	 */
	private static void launchCall(CtripBaseActivityV2 context, String callPhone, String type, String pageId) {
		VoipQualityChecker.getInstance();
		boolean isCallActive = VoipQualityChecker.isCallActive();
		if(!isCallActive){
			if (StringUtil.emptyOrNull(callPhone)) {
				callPhone = getChannelPhone(context);
			}
			String bizCode = type;
			if(StringUtil.emptyOrNull(type) || "CUSTOMER_SPECIAL".equals(type)){
				bizCode = "00";
			}
			String channelCode = getVoipChannelCode();
			if(StringUtil.emptyOrNull(channelCode)){
				channelCode = "000";
			}
			int viewType = 0;
			// isFullyEnabled only decides whether the codes are sent and the special view is used.
			// matchesCurrent below separately decides whether the in-app screen is used at all.
			boolean isAllSwitchOpen = CallTypeGate.isFullyEnabled(context, callPhone);
			// the original type decides the view, not the fallback business code
			if(isAllSwitchOpen && "CUSTOMER_SPECIAL".equals(type)){
				viewType = 1;
			} else {
				viewType = 2;
			}
			// Only view-type-2 attempts are traced as o_voip_trycall.
			if(viewType != 1){
				VoipTraceLogger.logTrace("o_voip_trycall","");
			}
			if(CallTypeGate.matchesCurrent(context, callPhone)){
				Intent intent = new Intent(context, CallActivity.class);
				intent.putExtra("view_type", viewType);
				intent.putExtra("phone_number", callPhone);
				// The codes are sent to CallActivity and stored in the session only when every
				// switch is open; otherwise CallActivity receives just the view type and phone.
				if(isAllSwitchOpen){
					intent.putExtra("biz_code", bizCode);
					intent.putExtra("channel_code", channelCode);
					if(bizCode != null)
						CallSession.getInstance().setCallBizCode(bizCode);
					if(channelCode != null)
						CallSession.getInstance().setChannelCode(channelCode);
				}
				context.startActivity(intent);
			} else{
				// The dialer is given null for both extra arguments, and the attempt is traced as
				// a native call.
				PhoneDialer.dialWithSimCheck(context, callPhone, null, null);
				VoipTraceLogger.logTrace("o_voip_nativecall","");
			}
		} else {
			// The intent is built on the application context and started from the current
			// foreground activity with FLAG_ACTIVITY_NEW_TASK.
			Intent intent = new Intent(CtripBaseApplication.getInstance(), VoipActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			CtripBaseApplication.getInstance().getCurrentActivity().startActivity(intent);
		}
	}

	/**
	 * Shows a Redial / Give up dialog saying the free network call was cut off by a private
	 * incoming call. Redial releases VoipCallManager and replays startCall with the phone, type
	 * and page id still held in CallSession. The floating call view is then removed, and any
	 * exception from that removal is swallowed.
	 */
	public static void showRedialDialog(final CtripBaseActivityV2 activity){
		CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.EXCUTE, "voip error dialog");
		builder.setPostiveText("重拨").
				setDialogContext("由于您接听私人来电，示例免费网络电话已中断").
				setNegativeText("放弃");
		CtripDialogManager.showDialogFragment(activity.getSupportFragmentManager(), builder.creat(), null, activity).positiveClickCallBack = new ExcuteCallback() {
			@Override
			public void callBack() {
				VoipCallManager.release();
				CallLauncher.startCall(activity,CallSession.getInstance().getPhoneNumber(), CallSession.getInstance().getCallType(), CallSession.getInstance().getPageId());
			}
		};
		try{
			WindowManager windowManager = (WindowManager) CtripBaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(CtripDailView.getFloatView());
		}catch(Exception e){

		}
	}

	/**
	 * Fills callTypeCodes from a JSON object that maps type names to codes; missing or null values
	 * become "00". An empty string installs the built-in table instead. Malformed JSON fails in
	 * the constructor before any put, so the map stays empty and the next startCall tries again.
	 */
	private static void loadCallTypeCodes(String callTypeCodesStr){
		if (TextUtils.isEmpty(callTypeCodesStr)) {
			// This table is used when the config file is missing or empty. Its keys must match,
			// character for character, the type strings that callers pass to startCall.
			callTypeCodes.put("Hotel", "09");
			callTypeCodes.put("Hotel_InlandHotel", "10");
			callTypeCodes.put("Hotel_OverseasHotel", "08");
			callTypeCodes.put("InlandFligh", "20");
			callTypeCodes.put("IntlFlight", "30");
			callTypeCodes.put("Vacation", "40");
			callTypeCodes.put("Vacation_FlightAndHotel", "41");
			callTypeCodes.put("Vacation_FlightAndHotel_Overseas", "71");
			callTypeCodes.put("Vacation_FlightAndHotel_Inland", "72");
			callTypeCodes.put("Vacation_FlightAndHotel_SelfDriving","73");
			callTypeCodes.put("Vacation_PackageTour","42");
			callTypeCodes.put("Vacation_PackageTour_Excursion","76");
			callTypeCodes.put("Vacation_Ticket", "43");
			callTypeCodes.put("Vacation_Cruise", "44");
			callTypeCodes.put("Vacation_StudyTour", "45");
			callTypeCodes.put("Car","50");
			callTypeCodes.put("Car_InlandSelfDriving", "51");
			callTypeCodes.put("Car_InlandSpecialCar", "52");
			callTypeCodes.put("Car_OverseasSelfDriving", "53");
			callTypeCodes.put("Car_OverseasSpecialCar", "54");
			callTypeCodes.put("GiftCard", "70");
			callTypeCodes.put("CustomerService", "80");
			callTypeCodes.put("CustomerService_Member","81");
			callTypeCodes.put("CustomerService_Complaint", "82");
			callTypeCodes.put("CustomerService_Promotion", "83");
			callTypeCodes.put("CustomerService_TrainOrBus", "84");
			callTypeCodes.put("Order","90");
			callTypeCodes.put("Order_Hotel", "91");
			callTypeCodes.put("Order_InlandFlight", "92");
			callTypeCodes.put("Order_InlandFlight_SearchAndChange","11");
			callTypeCodes.put("Order_InlandFlight_Refund","12");
			callTypeCodes.put("Order_InlandFlight_Alter","13");
			callTypeCodes.put("Order_IntlFlight", "93");
			callTypeCodes.put("Order_Vacation", "94");
			callTypeCodes.put("Order_Vacation_FlightAndHotel", "21");
			callTypeCodes.put("Order_Vacation_FlightAndHotel_Overseas", "01");
			callTypeCodes.put("Order_Vacation_FlightAndHotel_Inland", "02");
			callTypeCodes.put("Order_Vacation_PackageTour", "22");
			callTypeCodes.put("Order_Vacation_Ticket", "23");
			callTypeCodes.put("Order_Vacation_Cruise", "24");
			callTypeCodes.put("Order_Vacation_StudyTour", "25");
			callTypeCodes.put("Order_Car", "95");
			callTypeCodes.put("Order_Car_InlandSelfDriving", "31");
			callTypeCodes.put("Order_Car_InlandSpecialCar", "32");
			callTypeCodes.put("Order_Car_OverseasSelfDriving", "33");
			callTypeCodes.put("Order_Car_OverseasSpecialCar", "34");
			callTypeCodes.put("Order_Vacation_Visa","26");
			callTypeCodes.put("Vacation_Visa","46");
		} else {
			try{
				JSONObject obj =  new JSONObject(callTypeCodesStr);
				Iterator<String> iterator = obj.keys();
				while(iterator != null && iterator.hasNext()){
					String next = iterator.next();
					callTypeCodes.put(next,obj.optString(next, "00"));
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Installs the "cti" package, then joins every line of cti.json with no separators. On any
	 * read error it logs and returns whatever text it has read so far, which may be empty.
	 */
	private static String readCtiConfig(){
		String result = "";
		H5InstallManager.installPackagesForPackageName(CtripBaseApplication.getInstance().getApplicationContext(), "cti");
		String configPath = H5URL.getHybridWebappAbsolutePath() + ctiConfigPath;
		BufferedReader br = null;
		try {
			File file = new File(configPath);
			br = new BufferedReader(new FileReader(file));//构造一个BufferedReader类来读取文件
			String line = "";
			while ((line = br.readLine()) != null) {
				result = result + line;
			}
		} catch (Exception e) {
			LogUtil.d("e: " + e.getMessage());
		} finally {
			closeQuietly(br);
		}
		return result;
	}

	/**
	 * Compares each entry with the trimmed channel phone. In whitelist mode a match gives true and
	 * a miss gives false; in blacklist mode the results are reversed. The loop stops at the first
	 * match, and an empty list gives false in either mode. Example: blacklist mode, list
	 * ["A","B"], phone "B" sets true after "A" and then false on the match.
	 */
	public static boolean isChannelPhoneAllowed(Context context) {
		boolean ret = false;
		if(whiteListPhones.size() == 0){
			return false;
		}
		for(int idx = 0; idx < whiteListPhones.size(); idx++){
			if(whiteListPhones.get(idx).toString().equals(CallLauncher.getChannelPhone(context).trim())){
				if(whiteOrBlackMode == whiteListMode)
					ret = true;
				else
					ret = false;
				break;
			}else{
				if(whiteOrBlackMode == whiteListMode)
					ret = false;
				else
					ret = true;
			}
		}
		return ret;
	}

	/**
	 * Does the same read as readCtiConfig but for whiteList.json, and it reinstalls the "cti"
	 * package on each call.
	 */
	public static String readWhiteListConfig(){
		String result = "";
		H5InstallManager.installPackagesForPackageName(CtripBaseApplication.getInstance().getApplicationContext(), "cti");
		String configPath = H5URL.getHybridWebappAbsolutePath() + whiteListPath;
		BufferedReader br = null;
		try {
			File file = new File(configPath);
			br = new BufferedReader(new FileReader(file));//构造一个BufferedReader类来读取文件
			String line = "";
			while ((line = br.readLine()) != null) {
				result = result + line;
			}
		} catch (Exception e) {
			LogUtil.d("e: " + e.getMessage());
		} finally {
			closeQuietly(br);
		}
		return result;
	}

	/**
	 * Reads integer whiteOrBlack and TrainAndBus values, where missing keys become 0 through
	 * optInt, and appends each phoneNumber entry as a string. Entries are added, not replaced, so
	 * a repeated call appends the list again. Invalid JSON leaves both modes and the list
	 * unchanged.
	 */
	public static void loadWhiteList(String cfgConfig){
		JSONArray phones = null;
		try {
			JSONObject obj =  new JSONObject(cfgConfig);
			if(obj != null){
                CallLauncher.whiteOrBlackMode = obj.optInt("whiteOrBlack");
				CallLauncher.trainAndBusMode = obj.optInt("TrainAndBus");
				phones = obj.optJSONArray("phoneNumber");
			}
		} catch (JSONException e) {
		}
		if(phones != null)
			for (int i = 0; i < phones.length(); i++) {
				try {
					whiteListPhones.add(phones.get(i).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Returns the cached phone if there is one. Otherwise it starts from ChannelUtil's channel
	 * telephone and, unless an earlier search failed, resolves the phone through
	 * AppPackageTelList.txt in the marketing package. A cache file holding "phone,channelCode" is
	 * named by that list's MD5 under files/VOIP. On a cache miss, the list is searched for the
	 * channel-info hash and a hit is written to the cache. Any exception is printed, and the phone
	 * found so far is returned.
	 */
	public static String getChannelPhone(Context context){
		// This local holds the result; the static field with the same name is always written with
		// the class prefix.
		String cachedChannelPhone = "";
		// 加载配置文件
		if(!TextUtils.isEmpty(CallLauncher.cachedChannelPhone)){
			cachedChannelPhone = CallLauncher.cachedChannelPhone.trim();
		}else{
			// Installs the marketing package so that the list file is present under the hybrid
			// root.
			H5InstallManager.installPackagesForPackageName(CtripBaseApplication.getInstance().getApplicationContext(), "marketing");

			cachedChannelPhone = ChannelUtil.getChannelTelephone(context);
			if(TextUtils.isEmpty(CallLauncher.cachedChannelPhone)&&!channelLookupFailed){
				try {
					String marketingConfigFileName = "AppPackageTelList.txt";
					String configPath = H5URL.getHybridWebappAbsolutePath() + "marketing/" + marketingConfigFileName;
					File marketingConfigFile = new File(configPath);
					if(marketingConfigFile.exists()&&marketingConfigFile.isFile()){
						// Because the cache file is named by the list's MD5, a changed list
						// produces a new cache file instead of reusing an old answer.
						String md5 = MD5Util.getFileMD5(marketingConfigFile);
						//保存到本地临时文件
						String phoneConfigPath = CtripBaseApplication.getInstance().getApplicationContext().getFilesDir().getPath()
								+ File.separator+"VOIP"
								+ File.separator+ md5 +
								".txt";
						File phoneConfigFile = new File(phoneConfigPath);
						if(phoneConfigFile.exists()&&phoneConfigFile.isFile()){//如果文件存在
							FileInputStream fis = new FileInputStream(phoneConfigFile);
							byte[] buffer = new byte[fis.available()];
							fis.read(buffer);
							fis.close();
							String phoneStr = new String(buffer);
							phoneStr = phoneStr.trim();
							if(!TextUtils.isEmpty(phoneStr)){
								//电话号码在前，最后一个逗号后是渠道号
								int index = phoneStr.lastIndexOf(",");
								if(index!=-1){
									CallLauncher.cachedChannelPhone = phoneStr.substring(0,index);
									CallLauncher.cachedChannelCode = phoneStr.substring(index+1,phoneStr.length());
								}else{
									CallLauncher.cachedChannelPhone = phoneStr;
									CallLauncher.cachedChannelCode = "";
								}
								cachedChannelPhone = CallLauncher.cachedChannelPhone.trim();
							}
						}else{
							//读不到，就读全渠道文件，获取渠道号,渠道的md5
							ChannelUtil.ChannelInfo channelInfo = ChannelUtil.getChannelInfo(context);
							// A null channel info makes computeChannelHash throw. The outer catch
							// then handles it, and the ChannelUtil phone stays as the result.
							String tempHash = computeChannelHash(channelInfo);
							String phoneStr = findChannelPhone(marketingConfigFile,tempHash);
							phoneStr = phoneStr == null ? "" : phoneStr.trim();
							if(!TextUtils.isEmpty(phoneStr)){
								int index = phoneStr.lastIndexOf(",");
								if(index!=-1){
									CallLauncher.cachedChannelPhone = phoneStr.substring(0,index);
									CallLauncher.cachedChannelCode = phoneStr.substring(index+1,phoneStr.length());
								}else{
									CallLauncher.cachedChannelPhone = phoneStr;
									CallLauncher.cachedChannelCode = "";
								}
								cachedChannelPhone = CallLauncher.cachedChannelPhone.trim();
								//保存新文件到缓存
								File tempFile = new File(phoneConfigFile.getParent());
								if(!tempFile.exists()) {
									tempFile.mkdirs();
								}
								phoneConfigFile.createNewFile();
								FileOutputStream fos = new FileOutputStream(phoneConfigFile);
								fos.write(phoneStr.getBytes());//将String字符串以字节流的形式写入到输出流中
								fos.close();//关闭输出流
							}else {
								// With no matching line, later calls skip the search and return
								// the ChannelUtil phone directly.
								channelLookupFailed = true;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return cachedChannelPhone;
	}

	/**
	 * Prefers the code parsed by getChannelPhone and falls back to ChannelUtil when that code is
	 * empty. Only getChannelPhone fills cachedChannelCode, so the result depends on whether that
	 * lookup has already run.
	 */
	public static String getVoipChannelCode(){
		return TextUtils.isEmpty(cachedChannelCode)?ChannelUtil.getVoipChannel(CtripBaseApplication.getInstance().getApplicationContext()):cachedChannelCode;
	}

	/**
	 * Builds "aId|sId|ouId|sourceId", replacing an empty alliance id or sid with "0" and an empty
	 * ouId with "". A source id of at most four characters that does not already start with "5555"
	 * gets "5555" prepended, and a null source id becomes the text "null" when joined. Example:
	 * "12", empty, empty and "7" give "12|0||55557". The key is the 16 characters at indexes 8 to
	 * 23 of MD5Util's result.
	 */
	private static String computeChannelHash(ChannelUtil.ChannelInfo channelInfo){
		if(channelInfo==null){
			throw new RuntimeException("invalid channelinfo");
		}
		String aId = channelInfo.alianceId;
		String sId = channelInfo.sId;
		String ouId = channelInfo.ouId;
		String sourceId = channelInfo.sourceId;
		if(TextUtils.isEmpty(aId)){
			aId = "0";
		}
		if(TextUtils.isEmpty(sId)){
			sId = "0";
		}
		if(TextUtils.isEmpty(ouId)){
			ouId="";
		}
		if(!TextUtils.isEmpty(sourceId)&&!sourceId.startsWith("5555")&&sourceId.length()<=4){
			sourceId = "5555"+sourceId;
		}
		String channelStr = aId+"|"+sId+"|"+ouId+"|"+sourceId;
		String result = MD5Util.md5(channelStr);
		result = result.substring(8, 24);
		return result;
	}

	/**
	 * Reads "hash:value" lines and returns the text after the first colon on the first line whose
	 * trimmed key matches. Reading stops at end of file or at the first empty line. A matching
	 * line with no colon throws on values[1]; the catch then returns null.
	 */
	private static String findChannelPhone(File phoneConfigFile,String hashKey){
		String result = null;
		BufferedReader reader = null;
		try{
			FileInputStream inputStream = new FileInputStream(phoneConfigFile);
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String tempString = reader.readLine();
			while (!TextUtils.isEmpty(tempString)){
				String[] values = tempString.split(":");
				if(values[0]!=null&&values[0].trim().equals(hashKey)){
					result = values[1];
					break;
				}else{
					tempString = reader.readLine();
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			closeQuietly(reader);
		}
		return result;
	}

	/**
	 * Closes without letting a failure escape, and ignores null.
	 */
	private static void closeQuietly(Closeable c){
		if(c != null){
			try{
				c.close();
			}catch(Exception e){
			}
		}
	}

}
