/*
 * Validates a consult request, filters its groups and items in place, and then either runs a lone
 * item's action directly or shows one dialog at a time. show calls validate, which filters through
 * filterGroups, filterItems and isItemValid; when validate returns false a result has already been
 * reported. The static showing flag, set after dialog.show and cleared on dismiss, makes a second
 * show report WIDGET_ALREADY_EXIST while a dialog is open.
 */
package ctrip.voip.consultwidget.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import ctrip.voip.consultwidget.R;
import ctrip.voip.consultwidget.bean.ConsultGroup;
import ctrip.voip.consultwidget.bean.ConsultItemType;
import ctrip.voip.consultwidget.bean.ConsultRequest;
import ctrip.voip.consultwidget.bean.ConsultWidgetResult;
import ctrip.voip.consultwidget.bean.EmailItem;
import ctrip.voip.consultwidget.bean.ItemBase;
import ctrip.voip.consultwidget.bean.PstnItem;
import ctrip.voip.consultwidget.bean.VoipItem;
import ctrip.voip.consultwidget.dialog.ConsultWidgetDialog;
import ctrip.voip.consultwidget.factory.CallbackStore;
import ctrip.voip.consultwidget.holder.CallbackHolder;

import java.util.Iterator;
import java.util.List;

public class ConsultWidgetLauncher {

    /**
     * Volatile because the dismiss listener clears it outside the synchronized show; without that
     * reset every later call would report WIDGET_ALREADY_EXIST.
     */
    private static volatile boolean showing;

    public static synchronized void show(Context context, ConsultRequest request, ResultListener resultListener, CallbackHolder callbackHolder) {
        // 参数验证
        if (!validate(context, request, resultListener)) {
            return;
        }
        // 暂存唯一的回调方法
        if (callbackHolder != null && callbackHolder.getCallback() != null) {
            // Only a supplied callback overwrites the global slot, so a call without one keeps the
            // earlier callback.
            CallbackStore.setCallback(callbackHolder.getCallback());
        }
        // 构造Dialog
        ConsultWidgetDialog dialog = ConsultWidgetDialog.createDialog(context, request, resultListener);
        // 创建Dialog监听
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showing = false;//标记当前没有Dialog在显示
            }
        });

        // 根据状态来显示Dialog
        if (showing) {
            if (resultListener != null)
                resultListener.onResult(ConsultWidgetResult.CONSULT_WIDGET_RESULT_WIDGET_ALREADY_EXIST.value);
            return;
        }
        if (!showing) {
            dialog.show();
            if (resultListener != null)
                resultListener.onResult(ConsultWidgetResult.CONSULT_WIDGET_RESULT_WIDGET_SHOW.value);
            showing = true;
        }
    }

    /**
     * Returns true only when the dialog should be shown. Filtering runs first, so groups.size()
     * counts only groups that still hold valid items, and the caller's lists lose every invalid
     * entry.
     */
    private static boolean validate(Context context, ConsultRequest request, ResultListener resultListener) {

        // 参数检测
        if (context == null || request == null) {
            notifyResult(resultListener, ConsultWidgetResult.CONSULT_WIDGET_RESULT_WIDGET_PARAM_ERROR.value);
            return false;
        }

        // 按照分组对Request中Item进行过滤,删除不合法Item
        List<ConsultGroup> groups = request.groups;
        if (groups == null || groups.isEmpty()) {
            notifyResult(resultListener, ConsultWidgetResult.CONSULT_WIDGET_RESULT_WIDGET_PARAM_ERROR.value);
            return false;
        }

        if (!filterGroups(context, groups)) {
            notifyResult(resultListener, ConsultWidgetResult.CONSULT_WIDGET_RESULT_WIDGET_PARAM_ERROR.value);
            return false;
        }

        if (groups.size() == 1) {
            List<ItemBase> items = groups.get(0).items;
            if (items == null || items.isEmpty()) {
                notifyResult(resultListener, ConsultWidgetResult.CONSULT_WIDGET_RESULT_WIDGET_PARAM_ERROR.value);
                return false;
            }
            if (items.size() == 1) {
                ItemBase item = items.get(0);
                if (item == null || item.type == null) {
                    notifyResult(resultListener, ConsultWidgetResult.CONSULT_WIDGET_RESULT_WIDGET_PARAM_ERROR.value);
                    return false;
                }
                // text为"1"时仍然显示弹窗
                String text = request.text;
                // Text "1" returns true here, showing the dialog even for one item; null, empty or
                // other text falls through to run the action.
                if (!TextUtils.isEmpty(text) && text.equalsIgnoreCase("1"))
                    return true;

                // 国际号码加上区号前缀
                if (item.type == ConsultItemType.CONSULT_ITEM_TYPE_PSTN) {
                    // A PSTN-typed item must be a PstnItem, or this cast throws ClassCastException
                    // out of show.
                    PstnItem pstnItem = (PstnItem) item;
                    String title = pstnItem.title;
                    String countryCode = pstnItem.countryCode;
                    // isItemValid already required a non-empty title, countryCode and, for GLOBAL,
                    // phoneCode. Example: title "01234" with phoneCode "1" drops the leading zero
                    // and gains "+", giving "+11234".
                    if (countryCode.equalsIgnoreCase("GLOBAL")) {
                        if (title.startsWith("0"))
                            title = title.substring(1);
                        String code = pstnItem.phoneCode;
                        if (!code.startsWith("+"))
                            code = "+" + code;
                        title = code + title;
                    }
                    // Stored before the action runs, so the title is already prefixed when the
                    // callback executes.
                    pstnItem.title = title;

                    if (item.callback != null) {//只会存在一个PSTN，则无需弹窗，直接拨打电话即可
                        item.callback.onAction();
                        notifyResult(resultListener, ConsultWidgetResult.CONSULT_WIDGET_RESULT_WIDGET_SHOW.value);
                    }
                    // Always false: a lone PSTN item never opens the dialog.
                    return false;
                } else {
                    // isItemValid rejects every type without a callback, so in practice this
                    // branch always runs and the dialog is skipped.
                    if (item.callback != null) {//只有一个Item，则无需弹窗，直接执行其动作
                        item.callback.onAction();
                        notifyResult(resultListener, ConsultWidgetResult.CONSULT_WIDGET_RESULT_WIDGET_SHOW.value);
                        return false;
                    }
                }
            }
        } else {
            // 多个分组显示时必须有id
            if (TextUtils.isEmpty(request.id)) {
                notifyResult(resultListener, ConsultWidgetResult.CONSULT_WIDGET_RESULT_WIDGET_PARAM_ERROR.value);
                return false;
            }
        }

        return true;
    }

    private static void notifyResult(ResultListener listener, String errMsg) {
        if (listener != null && !TextUtils.isEmpty(errMsg)) {
            listener.onResult(errMsg);
        }
    }

    public interface ResultListener {
        void onResult(String errMsg);
    }

    /**
     * Removes each group whose items are null, empty, or emptied by filterItems, and returns true
     * if any group remains; the lists must support Iterator.remove.
     */
    private static boolean filterGroups(Context context, List<ConsultGroup> groups) {
        if (context == null || groups == null || groups.isEmpty())
            return false;

        Iterator<ConsultGroup> it = groups.iterator();
        while (it.hasNext()) {
            List<ItemBase> items = it.next().items;
            if (items != null && !items.isEmpty()) {
                filterItems(context, items);
                if (items.isEmpty())
                    it.remove();
            } else {
                it.remove();
            }
        }

        return !groups.isEmpty();
    }

    private static void filterItems(Context context, List<ItemBase> items) {
        if (items != null && !items.isEmpty()) {
            Iterator<ItemBase> it = items.iterator();
            while (it.hasNext()) {
                ItemBase item = it.next();
                if (!isItemValid(context, item))
                    it.remove();
            }
        }
    }

    /**
     * Every type needs a non-null callback; VOIP notes, PSTN display names and email tags get
     * defaults from string resources when the rules below call for them.
     */
    private static boolean isItemValid(Context context, ItemBase item) {
        if (item == null)
            return false;

        if (item.type == null)
            return false;

        if (item.type == ConsultItemType.CONSULT_ITEM_TYPE_IM) {//IM
            if (item.callback == null)
                return false;
        } else if (item.type == ConsultItemType.CONSULT_ITEM_TYPE_VOIP) {//VOIP
            VoipItem voipItem = (VoipItem) item;
            if (voipItem.callback == null)
                return false;

            if (TextUtils.isEmpty(voipItem.note))
                voipItem.note = context.getString(R.string.consult_widget_suggest_use_in_wifi);
        } else if (item.type == ConsultItemType.CONSULT_ITEM_TYPE_PSTN) {//PSTN
            PstnItem pstnItem = (PstnItem) item;
            if (TextUtils.isEmpty(pstnItem.title))
                return false;
            if (TextUtils.isEmpty(pstnItem.countryCode))
                return false;

            // areaFlag "1" marks a local number; only non-local 58, 59 and 53 numbers get a preset
            // display name, with tag cleared.
            boolean isLocal = "1".equalsIgnoreCase(pstnItem.areaFlag);
            if (pstnItem.countryCode.equalsIgnoreCase("GLOBAL")) {
                pstnItem.tag = null;
                pstnItem.displayName = context.getString(R.string.consult_widget_global);
            } else {
                // 中国香港/澳门/台湾号码设置显示名称
                if (pstnItem.countryCode.equalsIgnoreCase("58") && !isLocal) {
                    pstnItem.tag = null;
                    pstnItem.displayName = context.getString(R.string.consult_widget_china_hk);
                } else if (pstnItem.countryCode.equalsIgnoreCase("59") && !isLocal) {
                    pstnItem.tag = null;
                    pstnItem.displayName = context.getString(R.string.consult_widget_china_mo);
                } else if (pstnItem.countryCode.equalsIgnoreCase("53") && !isLocal) {
                    pstnItem.tag = null;
                    pstnItem.displayName = context.getString(R.string.consult_widget_china_tw);
                }
            }

            // Non-GLOBAL items need a display name, supplied or set above. Example: countryCode
            // "58" with areaFlag "1" keeps only a caller-set displayName.
            if (pstnItem.countryCode.equalsIgnoreCase("GLOBAL")) {
                if (TextUtils.isEmpty(pstnItem.phoneCode))
                    return false;
            } else {
                if (TextUtils.isEmpty(pstnItem.displayName))
                    return false;
            }

            if (pstnItem.callback == null)
                return false;

        } else if (item.type == ConsultItemType.CONSULT_ITEM_TYPE_APPOINTMENT) {// 预约
            // AppointmentItem extends ImItem and, like IM, is checked only for its callback.
            if (item.callback == null)
                return false;

        } else if (item.type == ConsultItemType.CONSULT_ITEM_TYPE_EMAIL) {// EMAIL
            EmailItem emailItem = (EmailItem) item;
            if (emailItem.callback == null)
                return false;

            if (TextUtils.isEmpty(emailItem.email))
                return false;

            if (TextUtils.isEmpty(emailItem.tag))
                emailItem.tag = context.getString(R.string.consult_widget_email_service);
        }

        return true;
    }
}
