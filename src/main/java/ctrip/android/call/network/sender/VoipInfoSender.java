/*
 * Sends this package's two VoIP server lookups through the Sender framework and reports each
 * outcome to a listener. requestVoipInfo first answers from a per-key cache in the application's
 * VoIP view model and sends a device-number request only on a miss. On success it stores the
 * response JSON and a clone of the response under that key. checkServer sends a request for a
 * given device number and turns the isVoipCall field of the reply into a true, false or failure
 * callback. Both listeners are plain fields set by setters, and every reporting branch calls them
 * directly, so they must be set before the matching request.
 */
package ctrip.android.call.network.sender;

import ctrip.business.BusinessRequestEntity;
import ctrip.android.call.business.CustomerVOIPSearchRequest;
import ctrip.android.call.business.CustomerVOIPSearchResponse;
import ctrip.business.cache.ApplicationCache;
import ctrip.business.controller.BusinessController;
import ctrip.business.controller.CacheKeyEnum;
import ctrip.business.util.SenderCallBack;
import ctrip.business.util.SenderTask;
import ctrip.business.util.SystemParamUtil;
import ctrip.android.call.business.VoipInfoViewModel;
import ctrip.sender.Sender;
import ctrip.sender.SenderResultModel;

import org.json.JSONObject;

/**
 * 单例模式
 */
public class VoipInfoSender extends Sender {
    private static VoipInfoSender instance;
    private VoipInfoListener listener = null;

    private VoipInfoSender() {
    }

    public void setListener(VoipInfoListener listener) {
        this.listener = listener;
    }

    private ServerCheckListener serverCheckListener = null;

    public void setServerCheckListener(ServerCheckListener serverCheckListener) {
        this.serverCheckListener = serverCheckListener;
    }

    public static VoipInfoSender getInstance() {
        if (instance == null) {
            instance = new VoipInfoSender();
        }
        return instance;
    }

    /**
     * 请求sip服务器信息
     */
    public SenderResultModel requestVoipInfo() {
        // The value check accepts every property, so isCanSender below reflects only the rest of
        // checkValueAndGetSenderResul's decision for "sendGetVoipInfo".
        SenderResultModel model = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String propertyName,
                                      StringBuilder exceptionMessage) {
                return true;
            }
        }, "sendGetVoipInfo");

        // A refused send reports onFail on the caller's thread and then returns the model.
        if (!model.isCanSender()) {
            this.listener.onFail();
        } else {
            // 根据VoipKey获取本地缓存数据
            final String voipKey = SystemParamUtil.getVoipKey();
            VoipInfoViewModel model2 = ApplicationCache.getInstance().getVoipViewModel();
            // 判断缓存中是否存在
            if (model2.getVoipMap().containsKey(voipKey)) {
                model.setUnSync(false);
                this.listener.onSuccess();
                return model;
            }

            // 发送请求信息
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            CustomerVOIPSearchRequest requestBean = new CustomerVOIPSearchRequest();
            requestEntity.setRequestBean(requestBean);

            // Device number type 1 is paired with the mac attribute; checkServer uses type 3 with
            // a caller-supplied number.
            requestBean.deviceNoType = 1;
            requestBean.deviceNo = BusinessController.getAttribute(CacheKeyEnum.mac);

            BusinessRequestEntity[] mulitBean = new BusinessRequestEntity[]{
                    requestEntity
            };

            super.senderService(model, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask item, int position) {
                    CustomerVOIPSearchResponse response = (CustomerVOIPSearchResponse) item
                            .getResponseEntityArr()[position].getResponseBean();
                    // The JSON is stored on the cached view model before onSuccess so the listener
                    // can parse it. The clone stored under voipKey makes the next request with the
                    // same key a cache hit.
                    ApplicationCache.getInstance().getVoipViewModel().VoipJsonString = response.VoipJsonString;
                    ApplicationCache.getInstance().getVoipViewModel().getVoipMap().put(voipKey, response.clone());
                    listener.onSuccess();
                    return true;
                }

                @Override
                public boolean senderFail(SenderTask item, int position) {
                    listener.onFail();
                    return false;
                }
            }, mulitBean);
        }

        return model;
    }

    public interface VoipInfoListener {
        void onSuccess();

        void onFail();
    }

    public interface ServerCheckListener {
        void onResult(boolean result);

        void onFailure();
    }

    /**
     * Unlike requestVoipInfo, a refused send here calls no listener; the caller learns of it only
     * through the returned model.
     */
    public SenderResultModel checkServer(final String deviceNo) {
        SenderResultModel model = checkValueAndGetSenderResul(new Sender.CheckValueInterface() {
            @Override
            public boolean checkValue(String propertyName,
                                      StringBuilder exceptionMessage) {
                return true;
            }
        }, "sendServerCheckInfo");

        if (model.isCanSender()) {
            BusinessRequestEntity requestEntity = BusinessRequestEntity.getInstance();
            CustomerVOIPSearchRequest requestBean = new CustomerVOIPSearchRequest();
            requestEntity.setRequestBean(requestBean);

            requestBean.deviceNoType = 3;
            requestBean.deviceNo = deviceNo;

            // 封装参数
            BusinessRequestEntity[] mulitBean = new BusinessRequestEntity[]{
                    requestEntity
            };

            super.senderService(model, new SenderCallBack() {
                @Override
                public boolean senderSuccess(SenderTask item, int position) {
                    CustomerVOIPSearchResponse response = (CustomerVOIPSearchResponse) item
                            .getResponseEntityArr()[position].getResponseBean();

                    try {
                        JSONObject jsonobject = new JSONObject(response.VoipJsonString);
                        // Only the string "true" gives onResult(true) and any other value gives
                        // false; a missing key or invalid JSON gives onFailure.
                        if (jsonobject.getString("isVoipCall") != null && jsonobject.getString("isVoipCall").equals("true")) {
                            serverCheckListener.onResult(true);
                        } else {
                            serverCheckListener.onResult(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        serverCheckListener.onFailure();
                    }


                    return true;
                }

                @Override
                public boolean senderFail(SenderTask item, int position) {
                    // Failed sends also map to onFailure, so onFailure covers both unreadable
                    // replies and failed sends.
                    serverCheckListener.onFailure();
                    return false;
                }
            }, mulitBean);
        }

        return model;
    }
}
