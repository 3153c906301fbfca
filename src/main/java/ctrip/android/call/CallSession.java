/*
 * Process-wide holder for the latest call request and the codes chosen for it. CallLauncher writes
 * to it before each launch, and showRedialDialog reads the phone, type and page id back to replay
 * the call.
 */
package ctrip.android.call;

public class CallSession {
	private String phoneNumber;
	private String callType;
	private String bizCode;
	/**
	 * callBizCode is the code actually sent to CallActivity. startCall resets both codes to null
	 * before each call.
	 */
	private String callBizCode;
	private String pageId;
	private int viewType = 0;
	private String channelCode;

	private CallSession(){}

	private static CallSession instance;

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized CallSession getInstance() {
		if(instance == null) {
			instance = new CallSession();
		}
		return instance;
	}

	public void setCallInfo(String phoneNumber, String callType, String pageId) {
		this.phoneNumber = phoneNumber;
		this.callType = callType;
		this.pageId = pageId;
	}

	public void setCallBizCode(String callBizCode) {
		this.callBizCode = callBizCode;
	}

	public String getCallBizCode() {
		return callBizCode;
	}

	public void setBizCode(String code) {
		this.bizCode = code;
	}

	public String getBizCode() {
		return bizCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getCallType() {
		return callType;
	}

	public String getPageId() {
		return pageId;
	}

	public void setViewType(int viewType){
		this.viewType = viewType;
	}

	public int getViewType(){
		return this.viewType;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
}
