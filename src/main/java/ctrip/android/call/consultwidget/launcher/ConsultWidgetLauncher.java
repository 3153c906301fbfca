/*
 * Turns a JSON description of a consult widget into a ConsultRequest, shows it through the voip
 * consult widget launcher, and binds each item's click to an IM jump, a call, an email or an
 * appointment jump. show parses the JSON with a deserializer registered on fastjson's global
 * ParserConfig. showWidget then has buildWidget walk modules through buildModules and items
 * through buildItems. buildItems prunes invalid entries in place, expands each CTPSTN entry into
 * two PstnItem objects and passes the rest to buildItem, which uses fillItem for shared fields.
 * Click handlers share the static lastParamJson, and outcome messages reach the caller through
 * notifyResult.
 */
package ctrip.android.call.consultwidget.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;

import ctrip.android.bus.BusObject;
import ctrip.android.call.bean.CallType;
import ctrip.android.call.bean.DestinationType;
import ctrip.android.call.bean.VoipCallParam;
import ctrip.android.call.account.ServiceNumberConfig;
import ctrip.android.call.consultwidget.bean.AppointmentConsultItemParam;
import ctrip.android.call.consultwidget.bean.CTPstnConsultItemParam;
import ctrip.android.call.consultwidget.bean.CallLocation;
import ctrip.android.call.consultwidget.bean.ConsultItemDeserializer;
import ctrip.android.call.consultwidget.bean.ConsultItemParam;
import ctrip.android.call.consultwidget.bean.ConsultModuleParam;
import ctrip.android.call.consultwidget.bean.ConsultValue;
import ctrip.android.call.consultwidget.bean.ConsultWidgetParam;
import ctrip.android.call.consultwidget.bean.EmailConsultItemParam;
import ctrip.android.call.consultwidget.bean.IMConsultItemParam;
import ctrip.android.call.consultwidget.bean.PstnConsultItemParam;
import ctrip.android.call.consultwidget.bean.VoIPConsultItemParam;
import ctrip.android.call.request.SendAppUserInfo;
import ctrip.android.call.util.CallTrace;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import ctrip.voip.consultwidget.action.ItemAction;
import ctrip.voip.consultwidget.bean.AppointmentItem;
import ctrip.voip.consultwidget.bean.ConsultGroup;
import ctrip.voip.consultwidget.bean.ConsultItemType;
import ctrip.voip.consultwidget.bean.ConsultRequest;
import ctrip.voip.consultwidget.bean.ConsultWidgetResult;
import ctrip.voip.consultwidget.bean.EmailItem;
import ctrip.voip.consultwidget.bean.ImItem;
import ctrip.voip.consultwidget.bean.ItemBase;
import ctrip.voip.consultwidget.bean.PstnItem;
import ctrip.voip.consultwidget.bean.VoipItem;
import ctrip.voip.consultwidget.callback.ReadyCallback;
import ctrip.voip.consultwidget.callback.ResultCallback;
import ctrip.voip.consultwidget.holder.CallbackHolder;
import ctrip.voip.consultwidget.launcher.ConsultWidgetLauncher.ResultListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <pre>
 * 利用抽象的结构体组合咨询框
 * 1、主要实现ConsultWidgetParam->ConsultRequest
 * 2、展示ConsultWidget
 * 3、接管ConsultItem的展示和点击事件处理
 * </pre>
 */
public class ConsultWidgetLauncher {

    /**
     * Holds the JSON of the most recent ConsultRequest built by showWidget. Every click handler
     * reads it at click time for its trace, so it reflects the latest widget shown, not a copy
     * taken when the item was built.
     */
    private static String lastParamJson;

    /**
     * Entry point for the bus call. Only args[0] is read, and it must hold the widget JSON as a
     * String. Any detected parameter problem is reported to listener as "PARAMS Error" before
     * returning.
     */
    public static void show(Activity activity, BusObject.AsyncCallResultListener listener,
            Object... args) {
        // A null activity, a null args array or an empty one each end here with a traced error and
        // the "PARAMS Error" result, so nothing is shown.
        if (null == activity || args == null || args.length < 1) {
            CallTrace.traceConsultWidgetParamError("Activity Or Param Cant be Empty.");
            notifyResult(listener, "PARAMS Error");
            return;
        }
        // 这里只取args1中的json数据
        String paramJson = (String) args[0];
        // The raw JSON is traced before parsing, so malformed input still shows up in the trace.
        // The String cast above runs outside the try below, so only parse failures are turned into
        // a PARAMS Error result.
        CallTrace.traceConsultWidgetInterfaceParam(paramJson);
        // paramJson解析 ConsultItemParam 没有type类型，不能通过JSON.parseObject 自动解析，需要手动添加解析器
        final ParserConfig config = ParserConfig.getGlobalInstance();
        // ConsultItemParam carries no type hint for fastjson, so ConsultItemDeserializer is
        // registered to produce the concrete subclass. The registration is on the process-wide
        // global config and is repeated on every call. The casts in isValidItem and buildItem
        // assume each object's class matches its itemType.
        config.putDeserializer(ConsultItemParam.class, new ConsultItemDeserializer());

        ConsultWidgetParam param;
        try {
            // Any exception from parsing is caught and reported. A parse that returns null instead
            // of throwing is handled by the check below.
            param = JSONObject.parseObject(paramJson, ConsultWidgetParam.class);
        } catch (Exception e) {
            notifyResult(listener, "PARAMS Error");
            CallTrace.traceConsultWidgetParamError("Param Format Failed");
            return;
        }
        if (null == param) {
            notifyResult(listener, "PARAMS Error");
            CallTrace.traceConsultWidgetParamError("Param Format Failed");
            return;
        }
        showWidget(activity, param, listener);
    }

    /**
     * <pre>
     * 展示Widget
     * </pre>
     *
     * @param activity          当前Activity
     * @param param             Widget组合解析
     * @param listener          点击事件的回调
     */
    private static void showWidget(Activity activity, ConsultWidgetParam param, BusObject.AsyncCallResultListener listener) {
        // Repeats show's null check, so direct callers get the same PARAMS Error result.
        if (null == param) {
            notifyResult(listener, "PARAMS Error");
            CallTrace.traceConsultWidgetParamError("Param Format Failed");
            return;
        }
        // buildWidget returns null only for a null param, which is excluded above, so this branch
        // is always taken. The request's JSON is cached in lastParamJson before the widget is
        // shown, so click handlers can trace it.
        ConsultRequest request = buildWidget(activity, param, listener);
        if (request != null) {
            lastParamJson = JSON.toJSONString(request);
            CallTrace.traceConsultWidgetShow(JSON.toJSONString(request));
            //图片的加载
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(final String url, final ReadyCallback readyCallback) {
                    // The widget asks for an image by URL through this callback. Every outcome is
                    // posted with ThreadUtils.runOnUiThread, so readyCallback is only touched on
                    // the UI thread. An empty URL goes straight to onTextReady(null), and the
                    // widget falls back to text.
                    if (TextUtils.isEmpty(url)) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //没有图片地址让ConsultWidget显示数据字符串
                                readyCallback.onTextReady(null);
                            }
                        });
                    } else {
                        // Maps the load lifecycle onto the widget. A started load calls onReady,
                        // success calls onImageReady with the bitmap, and failure calls
                        // onTextReady(null), which is the same fallback as an empty URL.
                        CtripImageLoader.getInstance().loadBitmap(url, new ImageLoadListener() {
                            @Override
                            public void onLoadingStarted(String uri, ImageView view) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //开始加载时通知ConsultWidget
                                        readyCallback.onReady();
                                    }
                                });
                            }

                            @Override
                            public void onLoadingFailed(String uri, ImageView view, Throwable throwable) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //加载失败让ConsultWidget显示失败文字提示
                                        readyCallback.onTextReady(null);
                                    }
                                });
                            }

                            @Override
                            public void onLoadingComplete(String uri, ImageView view, final Bitmap bitmap) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 加载成功让ConsultWidget显示网络请求回来的加载
                                        readyCallback.onImageReady(bitmap);
                                    }
                                });
                            }

                        });
                    }
                }
            };
            // CallbackHolder carries the image callback into the widget's show call, alongside the
            // request.
            CallbackHolder callbackHolder =new CallbackHolder();
            callbackHolder.setCallback(callback);
            // 展示Widget
            ctrip.voip.consultwidget.launcher.ConsultWidgetLauncher.show(activity, request, new ResultListener() {
                @Override
                public void onResult(String s) {
                    // Every result string from the widget is forwarded to the bus listener
                    // unchanged. Only a result equal to the widget-shown value, ignoring case,
                    // also sends the page id and extData through SendAppUserInfo.
                    notifyResult(listener, s);
                    if (ConsultWidgetResult.CONSULT_WIDGET_RESULT_WIDGET_SHOW.value.equalsIgnoreCase(s)) {
                        SendAppUserInfo.sendRequest(param.pageId, param.extData);
                    }
                }
            }, callbackHolder);
        }
    }

    /**
     * <pre>
     * 根据刷新传入的Params参数封装VoipRequest
     * </pre>
     *
     * @param activity  当前页面
     * @param param     构建参数
     * @param listener  call接口回调
     * @return ConsultRequest 返回封装对象
     */
    private static ConsultRequest buildWidget(final Activity activity, ConsultWidgetParam param, BusObject.AsyncCallResultListener listener) {
        // Builds the request header from the param and attaches groups only when the modules yield
        // at least one group. An absent or empty module list leaves request.groups unset. A
        // non-null request is returned whenever param is non-null.
        if (null == param) {
            notifyResult(listener, "PARAMS Error");
            CallTrace.traceConsultWidgetParamError("Param Format Failed");
            return null;
        }

        ConsultRequest request = new ConsultRequest();
        // Fields are copied across as named: widgetTitle to id, widgetNotice to title, and
        // forceShow to text.
        request.id = param.widgetTitle;
        request.title = param.widgetNotice;
        request.text = param.forceShow;
        if (null != param.consultModuleDataList && !param.consultModuleDataList.isEmpty()) {
            // param.pageId is passed into buildModules' siteId parameter. From there it reaches
            // each item as pageId.
            List<ConsultGroup> groupList = buildModules(activity, param.consultModuleDataList
                    , param.traceContent, param.pageId, listener);
            if (null != groupList && !groupList.isEmpty()) {
                request.groups = groupList;
            }
        }
        return request;
    }

    /**
     * <pre>
     * 根据刷新传入的Params参数封装ConsultGroup
     * </pre>
     *
     * @return ConsultGroup
     */
    private static List<ConsultGroup> buildModules(final Activity activity, List<ConsultModuleParam> moduleList, String traceContent
            , String siteId, BusObject.AsyncCallResultListener listener) {
        // Returns null for a missing or empty list. Otherwise it returns one ConsultGroup per
        // module, in input order. This includes modules whose items are all filtered out; such
        // groups keep items unset.
        if (null == moduleList || moduleList.isEmpty()) {
            return null;
        }
        List<ConsultGroup> groupList = new ArrayList<>();
        ConsultGroup module;
        for (ConsultModuleParam itemModule : moduleList) {
            module = new ConsultGroup();

            // Module fields map as follows: moduleTitle to code, moduleMark to name, and
            // moduleWeight to count.
            module.code = itemModule.moduleTitle;
            module.name = itemModule.moduleMark;
            module.count = itemModule.moduleWeight;

            if (itemModule.consultItemDataList != null && !itemModule.consultItemDataList.isEmpty()) {
                // buildItems edits itemModule.consultItemDataList in place while filtering, so
                // after this call the parsed param no longer holds the rejected entries.
                List<ItemBase> items = buildItems(activity, itemModule.consultItemDataList, traceContent, siteId, listener);
                if (null != items && !items.isEmpty()) {
                    module.items = items;
                }
            }

            groupList.add(module);
        }
        return groupList;
    }

    /**
     * <pre>
     * 根据刷新传入的Params参数封装ConsultItem
     * </pre>
     *
     * @return ConsultItem
     */
    private static List<ItemBase> buildItems(final Activity activity, List<ConsultItemParam> itemList, String traceContent, final String pageId
            , final BusObject.AsyncCallResultListener listener) {
        // Returns null for a null or empty input; otherwise the result may be empty if every entry
        // is rejected. Output follows input order, and each CTPSTN entry contributes its mainland
        // item and then its global item. Example: valid [IM, CTPSTN, EMAIL] yields four items: IM,
        // mainland PSTN, global PSTN, EMAIL.
        if (null == itemList || itemList.isEmpty()) {
            return null;
        }

        // Pruning first guarantees that isValidItem's per-type checks hold below. For example, a
        // VOIP entry reaching buildItem has a non-empty destinationType, which buildItem
        // dereferences without a null check.
        removeInvalidItems(itemList);

        List<ItemBase> items = new ArrayList<>();
        ItemBase item;
        for (ConsultItemParam itemParam : itemList) {
            if (itemParam == null || TextUtils.isEmpty(itemParam.itemType)) {
                continue;
            }
            // Entries whose type matches CallType.CALL_TYPE_CTPSTN, ignoring case, are expanded
            // here rather than in buildItem, because buildItem's CTPSTN case returns null.
            if (itemParam.itemType.equalsIgnoreCase(CallType.CALL_TYPE_CTPSTN.value)) {
                // CTPSTN类型的要转成两个：境内拨打和境外拨打
                final CTPstnConsultItemParam ctPstn = (CTPstnConsultItemParam) itemParam;
                String destinationType = ctPstn.destinationType;
                if (TextUtils.isEmpty(destinationType)) {
                    continue;
                }
                // Both items start from the same shared fields via fillItem and then diverge. The
                // mainland item gets countryCode "1", a configured or default tag, and a
                // displayName. The global item gets countryCode "global" and phoneCode "86", and
                // keeps itemTitle as its tag.
                final PstnItem mainlandItem = new PstnItem();
                final PstnItem globalItem = new PstnItem();
                fillItem(itemParam, mainlandItem);
                fillItem(itemParam, globalItem);
                // PSTN 国内 固定参数 countryCode=1
                mainlandItem.countryCode = "1";
                // The "mainlandPSTNTitle" config value overrides the itemTitle that fillItem set.
                // An empty or missing value falls back to the built-in label.
                String mainlandPSTNTitle = ServiceNumberConfig.getServiceConfig("mainlandPSTNTitle");
                mainlandItem.tag = TextUtils.isEmpty(mainlandPSTNTitle) ? "境内拨打" : mainlandPSTNTitle;
                mainlandItem.displayName = "境内";

                // PSTN 境外 固定参数 countryCode=global
                globalItem.countryCode = "global";
                globalItem.phoneCode = "86";

                // The number text for each item comes from CallManager, looked up per call
                // location. When a lookup returns null, that item's title and subtitle stay unset.
                final ConsultValue mainlandValue = CallManager.getConsultValue(activity, destinationType, CallLocation.CALL_LOCATION_CHINA_MAINLAND);
                final ConsultValue globalValue = CallManager.getConsultValue(activity, destinationType, CallLocation.CALL_LOCATION_GLOBAL);
                if (mainlandValue != null) {
                    mainlandItem.title = mainlandValue.key;
                    mainlandItem.subtitle = mainlandValue.value;
                }
                if (globalValue != null) {
                    globalItem.title = globalValue.key;
                    globalItem.subtitle = globalValue.value;
                }
                // An item-level trace overrides the widget-level traceContent only when it is
                // non-empty.
                final String trace = TextUtils.isEmpty(ctPstn.itemTraceContent) ? traceContent : ctPstn.itemTraceContent;
                // Each handler reads its own item's title at click time and passes it as the
                // number, along with the shared destinationType and businessName. Both items
                // therefore trace the same CTPSTN param and differ only in the number dialled.
                mainlandItem.callback = new ItemAction() {
                    @Override
                    public void onAction() {
                        CallTrace.traceConsultWidgetItemClick("CTPSTN", lastParamJson, JSON.toJSONString(ctPstn), trace);
                        CallManager.startCall(activity, ctPstn.destinationType, mainlandItem.title, ctPstn.businessName, trace, pageId, listener);
                    }
                };
                globalItem.callback = new ItemAction() {
                    @Override
                    public void onAction() {
                        CallTrace.traceConsultWidgetItemClick("CTPSTN", lastParamJson, JSON.toJSONString(ctPstn), trace);
                        CallManager.startCall(activity, ctPstn.destinationType, globalItem.title, ctPstn.businessName, trace, pageId, listener);
                    }
                };
                items.add(mainlandItem);
                items.add(globalItem);

            } else {
                // All other types go through buildItem. It returns null for a type it does not
                // build, or for a VOIP item that cannot be used now, and such nulls are skipped.
                item = buildItem(activity, itemParam, traceContent, pageId, listener);
                if (null != item) {
                    items.add(item);
                }
            }

        }
        return items;
    }

    /**
     * <pre>
     * 构建Item，根据ItemType类型构建
     * </pre>
     *
     * @return 抽象类ItemBase
     */
    private static ItemBase buildItem(final Activity activity, final ConsultItemParam param
            , String traceContent, final String pageId
            , final BusObject.AsyncCallResultListener listener) {
        // Builds one widget item from the param's itemType, matched case-sensitively against the
        // switch labels. Each click handler captures activity, pageId, listener and the resolved
        // trace, and traces the click with lastParamJson as it stands at click time. Returns null
        // for an unknown type, for CTPSTN, and for VOIP when calling is not possible.
        if (null == param || TextUtils.isEmpty(param.itemType)) {
            return null;
        }
        String type = param.itemType;

        ItemBase item = null;
        // Same trace rule as for CTPSTN: the item's own trace wins when it is non-empty.
        final String trace = TextUtils.isEmpty(param.itemTraceContent) ? traceContent : param.itemTraceContent;
        switch (type) {
            case "IM":
                final IMConsultItemParam imParam = (IMConsultItemParam) param;
                ImItem imItem = new ImItem();
                fillItem(param, imItem);
                item = imItem;
                imItem.callback = new ItemAction() {
                    @Override
                    public void onAction() {
                        CallTrace.traceConsultWidgetItemClick("IM", lastParamJson, JSON.toJSONString(imParam), trace);
                        // Success is reported to the listener before the router opens jumpUrl, so
                        // the message does not reflect whether the jump worked.
                        notifyResult(listener, "Jump Im url success!");
                        CTRouter.openUri(activity, imParam.jumpUrl, null);
                    }
                };
                break;
            case "VOIP":
                final VoIPConsultItemParam voip = (VoIPConsultItemParam) param;
                VoipItem voipItem = new VoipItem();
                item = voipItem;
                // fillItem runs before the config lookups. For the three customer-service
                // destination types, the configured voipTitle and voipSubTitle (or their defaults)
                // therefore replace itemTitle and itemDescription. destinationType is non-null
                // here because removeInvalidItems ran first.
                fillItem(param, voipItem);
                //呼叫客服类的目的类型，标题要取配置的文案
                if (voip.destinationType.equalsIgnoreCase(DestinationType.DESTINATION_TYPE_TO_CTRIP_SERVICE.getCallTypeStringValue())
                        || voip.destinationType.equalsIgnoreCase(DestinationType.DESTINATION_TYPE_TO_BUSINESS_TRAVEL.getCallTypeStringValue())
                        || voip.destinationType.equalsIgnoreCase(DestinationType.DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP.getCallTypeStringValue())) {
                    String voipTitle = ServiceNumberConfig.getServiceConfig("voipTitle");
                    voipItem.tag = TextUtils.isEmpty(voipTitle) ? "免费网络电话" : voipTitle;
                    String voipNote = ServiceNumberConfig.getServiceConfig("voipSubTitle");
                    voipItem.note = TextUtils.isEmpty(voipNote) ? "建议wifi条件下使用" : voipNote;
                }
                voipItem.callback = new ItemAction() {
                    @Override
                    public void onAction() {
                        // The call parameters are built at click time from the parsed VOIP param.
                        // They are passed to startCallWithParams as a single map inside an Object
                        // array.
                        VoipCallParam params = new VoipCallParam(CallType.CALL_TYPE_VOIP.value
                                , voip.destinationType, voip.destinationNumber, voip.businessName
                                , voip.channelNumber, voip.toUserAvatar, voip.toUserName
                                , voip.content, pageId, trace);
                        CallTrace.traceConsultWidgetItemClick("VOIP", lastParamJson, JSON.toJSONString(params), trace);
                        CallManager.startCallWithParams(activity, listener, new Object[]{params.toMap()});
                    }
                };
                // The item is fully built and then discarded when VoIP or calling is unavailable,
                // or when NetworkStateUtil reports "2G". The check happens at build time, so a
                // later change in these conditions does not alter the widget already shown.
                if (!CallManager.isVoipAvailable() || !CallManager.isCallAvailable() || "2G".equals(NetworkStateUtil.getNetworkTypeInfo())) {
                    item = null;
                }
                break;
            case "PSTN":
                final PstnConsultItemParam pstn = (PstnConsultItemParam) param;
                PstnItem pstnItem = new PstnItem();
                item = pstnItem;
                fillItem(param, pstnItem);
                // Location and number fields map one-to-one: locationGlobalId to countryCode,
                // onlyUseCountryId to areaFlag, locationName to displayName, countryCodeNumber to
                // phoneCode, destinationNumberDisplay to subtitle, and destinationNumber to title.
                pstnItem.countryCode = pstn.locationGlobalId;
                pstnItem.areaFlag = pstn.onlyUseCountryId;
                pstnItem.displayName = pstn.locationName;
                pstnItem.phoneCode = pstn.countryCodeNumber;
                pstnItem.subtitle = pstn.destinationNumberDisplay;
                pstnItem.title = pstn.destinationNumber;
                pstnItem.callback = new ItemAction() {
                    @Override
                    public void onAction() {
                        CallTrace.traceConsultWidgetItemClick("PSTN", lastParamJson, JSON.toJSONString(pstn), trace);
                        // Dials pstnItem.title as read at click time, which holds
                        // destinationNumber, using the param's channelNumber.
                        CallManager.startCall(activity, pstnItem.title, pstn.channelNumber, trace, pageId, listener);
                    }
                };
                break;
            case "EMAIL":
                final EmailConsultItemParam email = (EmailConsultItemParam) param;
                EmailItem emailItem = new EmailItem();
                item = emailItem;
                fillItem(param, emailItem);
                emailItem.email = email.emailAddress;
                emailItem.callback = new ItemAction() {
                    @Override
                    public void onAction() {
                        CallTrace.traceConsultWidgetItemClick("EMAIL", lastParamJson, JSON.toJSONString(email), trace);
                        // Success is reported before the action runs. A non-empty jumpUrl takes
                        // priority over the system mail chooser.
                        notifyResult(listener, "Send Email Success!");
                        // 如果有jumpUrl 则调取jumpUrl。否则就调用系统Email
                        if (!TextUtils.isEmpty(email.jumpUrl)) {
                            CTRouter.openUri(activity, email.jumpUrl, null);
                        } else {
                            sendEmail(activity, email.emailAddress);
                        }
                    }
                };
                break;
            case "APPOINTMENT":
                final AppointmentConsultItemParam appointment = (AppointmentConsultItemParam) param;
                AppointmentItem appointmentItem = new AppointmentItem();
                // text holds itemIconUrl. fillItem never writes text, so setting it before
                // fillItem keeps the value.
                appointmentItem.text = appointment.itemIconUrl;
                fillItem(param, appointmentItem);
                item = appointmentItem;
                appointmentItem.callback = new ItemAction() {
                    @Override
                    public void onAction() {
                        CallTrace.traceConsultWidgetItemClick("APPOINTMENT", lastParamJson, JSON.toJSONString(appointment), trace);
                        notifyResult(listener, "Jump Appointment Url Success!");
                        CTRouter.openUri(activity, appointment.jumpUrl, null);
                    }
                };
                break;
            case "CTPSTN":
                // CTPSTN entries are expanded into two PSTN items by buildItems, so this method
                // returns null for them.
                item = null;
                break;
            default:
                break;
        }

        return item;
    }

    /**
     * Opens a chooser for a mailto: URI built from the address, and ACTION_SENDTO limits the
     * choices to apps that handle that scheme. A null context or an empty address makes this a
     * no-op.
     */
    private static void sendEmail(final Context context, final String email) {
        if (context == null || TextUtils.isEmpty(email)) {
            return;
        }
        Uri uri = Uri.parse("mailto:" + email);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        context.startActivity(Intent.createChooser(intent, "请选择邮件发送系统"));

    }

    /**
     * <pre>
     * 根据ConsultItemParam 转化成 ctrip.voip.consultwidget.bean.ItemBase
     * </pre>
     *
     * @param param 封装参数
     * @param item  封装返回参数
     */
    private static void fillItem(ConsultItemParam param, ItemBase item) {
        // Copies type-independent fields onto the item. Types map to ConsultItemType, with CTPSTN
        // mapped to the PSTN type. An unrecognised type leaves item.type as it was but still
        // copies the shared fields. Callers that set tag or note afterwards (VOIP, CTPSTN
        // mainland) override these values, so fillItem must run first.
        if (null == param || null == item || TextUtils.isEmpty(param.itemType)) {
            return;
        }
        String type = param.itemType;
        switch (type) {
            case "IM":
                item.type = ConsultItemType.CONSULT_ITEM_TYPE_IM;
                break;
            case "VOIP":
                item.type = ConsultItemType.CONSULT_ITEM_TYPE_VOIP;
                break;
            case "PSTN":
                item.type = ConsultItemType.CONSULT_ITEM_TYPE_PSTN;
                break;
            case "CTPSTN":
                item.type = ConsultItemType.CONSULT_ITEM_TYPE_PSTN;
                break;
            case "APPOINTMENT":
                item.type = ConsultItemType.CONSULT_ITEM_TYPE_APPOINTMENT;
                break;
            case "EMAIL":
                item.type = ConsultItemType.CONSULT_ITEM_TYPE_EMAIL;
                break;
        }
        // Shared field mapping: itemTitle to tag, itemMark to label, itemDescription to note,
        // itemLightDescriptionList to options, and itemWeight to index.
        item.tag = param.itemTitle;
        item.label = param.itemMark;
        item.note = param.itemDescription;
        item.options = param.itemLightDescriptionList;
        item.index = param.itemWeight;
    }

    /**
     * 过滤无效参数
     *
     * @param list ConsultItemParam集合
     */
    private static void removeInvalidItems(List<ConsultItemParam> list) {
        // Removes, in place, null entries, entries without a type, and any entry that isValidItem
        // rejects. The list must support removal. The iterator's remove keeps iteration
        // consistent, whereas removing through the list inside a for-each loop can throw
        // ConcurrentModificationException.
        if (list == null || list.isEmpty()) {
            return;
        }

        Iterator<ConsultItemParam> iterator = list.iterator();
        while (iterator.hasNext()) {
            ConsultItemParam itemParam = iterator.next();

            if (itemParam == null || TextUtils.isEmpty(itemParam.itemType)) {
                iterator.remove();
                continue;
            }
            if (!isValidItem(itemParam)) {
                iterator.remove();
            }
        }
    }

    /**
     * 校验 ConsultItemParam 参数是否有效
     *
     * @param param ConsultItemParam
     * @return true if has all the data required, otherwise false
     */
    private static boolean isValidItem(ConsultItemParam param) {
        // Checks the data each type needs: IM and APPOINTMENT need jumpUrl, PSTN needs
        // destinationNumber, EMAIL needs emailAddress, and VOIP goes to isValidVoip. CTPSTN is
        // accepted only for the three customer-service destination types, and any other type is
        // rejected. itemType must be non-null, since switching on a null String throws
        // NullPointerException.
        if (param == null) {
            return false;
        }
        boolean valid = true;

        String type = param.itemType;
        switch (type) {
            case "IM":
                final IMConsultItemParam iMConsultItemParam = (IMConsultItemParam) param;
                valid = !TextUtils.isEmpty(iMConsultItemParam.jumpUrl);
                break;
            case "VOIP":
                final VoIPConsultItemParam voipParam = (VoIPConsultItemParam) param;
                valid = isValidVoip(voipParam);
                break;
            case "PSTN":
                final PstnConsultItemParam pstnConsultItemParam = (PstnConsultItemParam) param;
                valid = !TextUtils.isEmpty(pstnConsultItemParam.destinationNumber);
                break;
            case "APPOINTMENT":
                final AppointmentConsultItemParam appointmentParam = (AppointmentConsultItemParam) param;
                valid = !TextUtils.isEmpty(appointmentParam.jumpUrl);
                break;
            case "EMAIL":
                final EmailConsultItemParam emailParam = (EmailConsultItemParam) param;
                valid = !TextUtils.isEmpty(emailParam.emailAddress);
                break;
            case "CTPSTN":
                // Starts invalid, so an empty or unlisted destinationType rejects the entry. For
                // example, a CTPSTN entry with the CTRIP_SERVICE destination type passes, while
                // one with the CTRIP_AGENT type does not.
                valid = false;
                final CTPstnConsultItemParam ctPstnConsultItemParam = (CTPstnConsultItemParam) param;
                String destinationType = ctPstnConsultItemParam.destinationType;
                if (!TextUtils.isEmpty(destinationType)) {
                    if (destinationType.equalsIgnoreCase(DestinationType.DESTINATION_TYPE_TO_CTRIP_SERVICE.getCallTypeStringValue())
                            || destinationType.equalsIgnoreCase(DestinationType.DESTINATION_TYPE_TO_BUSINESS_TRAVEL.getCallTypeStringValue())
                            || destinationType.equalsIgnoreCase(DestinationType.DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP.getCallTypeStringValue())) {
                        valid = true;
                    }
                }
                break;
            default:
                valid = false;
                break;
        }
        return valid;
    }

    /**
     * 校验VoIP参数是否完整有效
     *
     * @param param VoIPConsultItemParam
     * @return true if is valid, otherwise false
     */
    private static boolean isValidVoip(VoIPConsultItemParam param) {
        // Accepts a VOIP entry only when its destinationType maps to a known DestinationType. Four
        // of the accepted types also need a destinationNumber.
        if (param == null) {
            return false;
        }

        String destinationType = param.destinationType;
        if (TextUtils.isEmpty(destinationType)) {
            return false;
        }

        ctrip.android.call.bean.DestinationType callType = ctrip.android.call.bean.DestinationType.getCallTypeByStringValue(destinationType);
        if (callType == null) {
            return false;
        } else {
            // 这些目的类型需要提供destinationNumber
            switch (callType) {
                case DESTINATION_TYPE_TO_CUSTOME_SERVICE:
                case DESTINATION_TYPE_TO_OTHER_APP:
                case DESTINATION_TYPE_TO_CTRIP_AGENT:
                case DESTINATION_TYPE_TO_CTRIP_CUSTOMER:
                    // Only null is rejected here; an empty string passes. With no break, these
                    // cases fall through to return true. For example, TO_OTHER_APP with number
                    // "123" is valid, and with a null number it is not.
                    if (param.destinationNumber == null) {
                        return false;
                    }
                case DESTINATION_TYPE_TO_CTRIP_SERVICE:
                case DESTINATION_TYPE_TO_BUSINESS_TRAVEL:
                case DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP:
                    return true;

                // Any other known destination type is rejected.
                default:
                    return false;
            }
        }
    }

    /**
     * Sends message as the only element of the result array, with an empty first argument. A null
     * listener makes this a no-op, so every result report in this class is optional.
     */
    private static void notifyResult(BusObject.AsyncCallResultListener listener, String message) {
        if (null != listener) {
            listener.asyncCallResult("", new Object[]{message});
        }
    }
}
