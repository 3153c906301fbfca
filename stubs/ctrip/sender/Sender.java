// Stand-in for the app's SOTP sender base class (ctrip.sender): each request bean goes as JSON to
// <"ctrip.http.base">sotp/<realServiceCode>; the answer fills the bean class named like the request
// with "Response" for "Request"; results come back on the main thread.
package ctrip.sender;

import ctrip.android.httpv2.CTHTTPCallback;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPError;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.util.SenderCallBack;
import ctrip.business.util.SenderTask;

public class Sender {

    public interface CheckValueInterface {
        boolean checkValue(String propertyName, StringBuilder exceptionMessage);
    }

    protected SenderResultModel checkValueAndGetSenderResul(CheckValueInterface checkValueInterface, String token) {
        SenderResultModel model = new SenderResultModel();
        model.canSender = checkValueInterface == null || checkValueInterface.checkValue(token, new StringBuilder());
        return model;
    }

    /**
     * Sends the requests one after another; each result is reported with its position.
     */
    protected void senderService(SenderResultModel model, final SenderCallBack callBack, final BusinessRequestEntity... entities) {
        if (model == null || !model.isCanSender() || entities == null) {
            return;
        }
        final SenderTask.ResponseEntity[] results = new SenderTask.ResponseEntity[entities.length];
        final SenderTask task = new SenderTask(results);
        sendAt(0, entities, results, task, callBack);
    }

    private void sendAt(final int position, final BusinessRequestEntity[] entities, final SenderTask.ResponseEntity[] results,
                        final SenderTask task, final SenderCallBack callBack) {
        if (position >= entities.length) {
            return;
        }
        CtripBusinessBean requestBean = entities[position].getRequestBean();
        Class<? extends CtripBusinessBean> responseClass;
        try {
            String name = requestBean.getClass().getName();
            responseClass = Class.forName(name.substring(0, name.lastIndexOf("Request")) + "Response")
                    .asSubclass(CtripBusinessBean.class);
        } catch (Exception e) {
            results[position] = new SenderTask.ResponseEntity(null, e);
            if (callBack != null) {
                callBack.senderFail(task, position);
            }
            sendAt(position + 1, entities, results, task, callBack);
            return;
        }
        CTHTTPRequest<? extends CtripBusinessBean> request = CTHTTPRequest.buildHTTPRequest(
                CTHTTPClient.getBaseUrl() + "sotp/" + requestBean.realServiceCode, requestBean, responseClass);
        send(request, position, entities, results, task, callBack);
    }

    private <T extends CtripBusinessBean> void send(CTHTTPRequest<T> request, final int position, final BusinessRequestEntity[] entities,
                                                    final SenderTask.ResponseEntity[] results, final SenderTask task, final SenderCallBack callBack) {
        CTHTTPClient.getInstance().sendRequest(request, new CTHTTPCallback<T>() {
            @Override
            public void onResponse(CTHTTPResponse<T> response) {
                results[position] = new SenderTask.ResponseEntity(response.responseBean, null);
                if (callBack != null) {
                    if (response.responseBean != null) {
                        callBack.senderSuccess(task, position);
                    } else {
                        callBack.senderFail(task, position);
                    }
                }
                sendAt(position + 1, entities, results, task, callBack);
            }

            @Override
            public void onError(CTHTTPError error) {
                results[position] = new SenderTask.ResponseEntity(null, error.exception);
                if (callBack != null) {
                    callBack.senderFail(task, position);
                }
                sendAt(position + 1, entities, results, task, callBack);
            }
        });
    }
}
