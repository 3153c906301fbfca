/*
 * Shows a customer-service menu where each topic opens a call-choice widget, and a few entries
 * instead dial a number, open a chat page or start a VIP call. onCreate inflates the layout, and
 * initViews wires every click listener, fills the hotline text, the VIP banner and the train tips,
 * and reads the trace content last. A topic click goes to startConsult, which builds one module
 * holding a VoIP item and a CTPstn item, serializes it with fastjson and sends it over the Bus to
 * "call/consultwidget". Flags and texts shared between visits live in the "CommonSp" key-value
 * store: whether the VIP notice was dismissed, and the train-tips config.
 */
package ctrip.android.call.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.iconfont.CtripIconFont;
import ctrip.android.bus.Bus;
import ctrip.android.call.CallBusObject;
import ctrip.android.call.account.ServiceNumberConfig;
import ctrip.android.call.account.SipAccountManager;
import ctrip.android.call.bean.DestinationType;
import ctrip.android.call.consultwidget.bean.CTPstnConsultItemParam;
import ctrip.android.call.consultwidget.bean.ConsultItemParam;
import ctrip.android.call.consultwidget.bean.ConsultModuleParam;
import ctrip.android.call.consultwidget.bean.ConsultWidgetParam;
import ctrip.android.call.consultwidget.bean.VoIPConsultItemParam;
import ctrip.android.call.consultwidget.launcher.CallManager;
import ctrip.android.call.util.CallTrace;
import ctrip.android.call.util.VoIPCTKVStorageUtil;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.login.UserInfoViewModel;
import ctrip.business.util.CheckDoubleClick;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.voip.uikit.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 客服中心页面
 */
public class CustomerServiceCenterActivity extends CtripBaseActivity {

    /**
     * Intent extra key that createIntent writes and initViews reads back into traceContent.
     */
    private static final String EXTRA_TRACE_CONTENT = "extra_trace_content";

    /**
     * Trace value copied into every consult widget; it may be null until startConsult first runs,
     * which then fills it with the current page ID and keeps that value for later clicks.
     */
    private String traceContent;

    /**
     * Row holding the VIP chat and VIP call entries; visible only for users that isVipUser
     * accepts.
     */
    private RelativeLayout vipCallLayout;

    /**
     * One-time notice shown above the VIP entries until the user dismisses it.
     */
    private RelativeLayout vipNotificationLayout;

    /**
     * Builds the launch intent; traceContent may be null, in which case startConsult falls back to
     * the page ID.
     */
    public static Intent createIntent(Context context, String traceContent) {
        Intent intent = new Intent(context, CustomerServiceCenterActivity.class);
        intent.putExtra(EXTRA_TRACE_CONTENT, traceContent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.f.call_activity_try_call);
        initViews();
    }

    /**
     * Wires all clicks, then fills the text, icon and visibility state; the VIP fields are
     * assigned before updateVipLayout, which uses them.
     */
    private void initViews() {
        findViewById(R.e.call_order).setOnClickListener(businessClickListener);
        findViewById(R.e.call_hotel_inland).setOnClickListener(businessClickListener);
        findViewById(R.e.call_hotel_overseas).setOnClickListener(businessClickListener);
        findViewById(R.e.call_homestay).setOnClickListener(businessClickListener);
        findViewById(R.e.call_flight_inland).setOnClickListener(businessClickListener);
        findViewById(R.e.call_flight_overseas).setOnClickListener(businessClickListener);
        findViewById(R.e.call_car_inland_selfdriving).setOnClickListener(businessClickListener);
        findViewById(R.e.call_car_inland_specialcar).setOnClickListener(businessClickListener);
        findViewById(R.e.call_car_overseas_specialcar).setOnClickListener(businessClickListener);
        findViewById(R.e.call_car_overseas_selfdriving).setOnClickListener(businessClickListener);
        findViewById(R.e.call_train).setOnClickListener(businessClickListener);
        findViewById(R.e.call_bus).setOnClickListener(businessClickListener);
        findViewById(R.e.call_cruise).setOnClickListener(businessClickListener);
        findViewById(R.e.call_vacation_packagetour_self_package).setOnClickListener(businessClickListener);
        findViewById(R.e.call_custom_travel).setOnClickListener(businessClickListener);
        findViewById(R.e.call_visa).setOnClickListener(businessClickListener);
        findViewById(R.e.call_vacation_ticket).setOnClickListener(businessClickListener);
        findViewById(R.e.call_vacation_studytour).setOnClickListener(businessClickListener);
        findViewById(R.e.call_customerservice_member).setOnClickListener(businessClickListener);
        findViewById(R.e.call_giftcard).setOnClickListener(businessClickListener);
        findViewById(R.e.call_customerservice_complaint).setOnClickListener(businessClickListener);
        findViewById(R.e.call_honko_linearlayout).setOnClickListener(businessClickListener);
        findViewById(R.e.call_business_travel).setOnClickListener(businessClickListener);
        findViewById(R.e.call_local_guide).setOnClickListener(businessClickListener);
        findViewById(R.e.rl_vip_im_service_layout).setOnClickListener(vipClickListener);
        findViewById(R.e.rl_vip_call_service_layout).setOnClickListener(vipClickListener);
        findViewById(R.e.btn_get_it).setOnClickListener(vipClickListener);
        findViewById(R.e.vip_operation_layout).setOnClickListener(vipClickListener);

        // The four section headers draw their icons as glyphs of the base icon font, so the
        // characters set below only render as icons once this typeface is applied.
        TextView tvHotelRegion = (TextView) findViewById(R.e.tv_hotel_region_icon);
        TextView tvTrafficRegion = (TextView) findViewById(R.e.tv_traffic_region_icon);
        TextView tvTourService = (TextView) findViewById(R.e.tv_tour_service_icon);
        TextView tvOthersRegion = (TextView) findViewById(R.e.tv_others_region_icon);

        tvHotelRegion.setTypeface(CtripIconFont.instance().findTypeFace(this, R.g.iconfont_ctrip_base));
        tvTrafficRegion.setTypeface(CtripIconFont.instance().findTypeFace(this, R.g.iconfont_ctrip_base));
        tvTourService.setTypeface(CtripIconFont.instance().findTypeFace(this, R.g.iconfont_ctrip_base));
        tvOthersRegion.setTypeface(CtripIconFont.instance().findTypeFace(this, R.g.iconfont_ctrip_base));

        tvHotelRegion.setText("\ue04d");
        tvTrafficRegion.setText("\ue2b4");
        tvTourService.setText("\ue04f");
        tvOthersRegion.setText("\ue2b0");

        // 香港客服服务热线
        TextView hkServicePSTNNumber = (TextView) findViewById(R.e.text_hk_service_call);

        // The shown Hong Kong number prefers a configured display string and falls back to the
        // default number formatted by formatPhoneNumber; the dialed number uses a different key
        // (see the honko branch).
        String PSTNDisplayNumber = ServiceNumberConfig
                .getServiceConfig("HKCtripServicePSTNNumberDisplay");
        hkServicePSTNNumber.setText(TextUtils.isEmpty(PSTNDisplayNumber)
                ? formatPhoneNumber(ServiceNumberConfig.getHkCustomerNumber())
                : PSTNDisplayNumber);

        // These fields must be assigned before updateVipLayout, which changes their visibility.
        vipCallLayout = (RelativeLayout) findViewById(R.e.rl_vip_call_layout);
        vipNotificationLayout = (RelativeLayout) findViewById(R.e.vip_notification_layout);
        updateVipLayout();

        findViewById(R.e.voip_common_titleview_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called on every onCreate, so the train tip reflects whatever config was stored by the
        // time this screen opens.
        setupTrainTips();

        // Read last, after the views are set up; a missing extra leaves traceContent null, and
        // startConsult then replaces it with the page ID.
        Intent intent = getIntent();
        if (intent != null) {
            traceContent = intent.getStringExtra(EXTRA_TRACE_CONTENT);
        }
    }

    /**
     * Dispatches on view ID; most entries open the consult widget, and businessName doubles as the
     * click-trace name.
     */
    private View.OnClickListener businessClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 埋点名称，部分业务与咨询业务名不同，订单入口不埋点
            String businessName = null;
            // The order entry opens the widget under "Order" but leaves businessName null, so no
            // click trace is sent.
            if (v.getId() == R.e.call_order) {
                startConsult("Order");
            } else if (v.getId() == R.e.call_hotel_inland) {
                businessName = "Hotel_InlandHotel";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_hotel_overseas) {
                businessName = "Hotel_OverseasHotel";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_flight_inland) {
                businessName = "InlandFligh";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_flight_overseas) {
                businessName = "IntlFlight";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_car_inland_selfdriving) {
                businessName = "Car_InlandSelfDriving";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_car_inland_specialcar) {
                businessName = "Car_InlandSpecialCar";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_car_overseas_specialcar) {
                businessName = "Car_OverseasSpecialCar";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_car_overseas_selfdriving) {
                businessName = "Car_OverseasSelfDriving";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_homestay) {
                // The consult name and the trace name differ here: the widget gets
                // "Hotel_HomeStay", while the trace records "HomeStay".
                startConsult("Hotel_HomeStay");
                businessName = "HomeStay";
            } else if (v.getId() == R.e.call_train) {
                businessName = "CustomerService_Train";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_bus) {
                businessName = "CustomerService_Bus";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_vacation_packagetour_self_package) {
                businessName = "Vacation_PackageTour_Self_Package";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_custom_travel) {
                businessName = "Vacation_Custom";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_visa) {
                businessName = "Vacation_Visa";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_vacation_ticket) {
                businessName = "Vacation_Ticket";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_vacation_studytour) {
                businessName = "Vacation_StudyTour";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_customerservice_member) {
                businessName = "CustomerService_Member";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_giftcard) {
                businessName = "GiftCard";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_business_travel) {
                businessName = "CrpTravel";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_local_guide) {
                // As with homestay, the widget gets "Vacation_Local_Guide", while the trace
                // records "LocalGuide".
                startConsult("Vacation_Local_Guide");
                businessName = "LocalGuide";
            } else if (v.getId() == R.e.call_cruise) {
                businessName = "Vacation_Cruise";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_customerservice_complaint) {
                businessName = "CustomerService_Complaint";
                startConsult(businessName);
            } else if (v.getId() == R.e.call_honko_linearlayout) {
                // The Hong Kong entry skips the widget and dials at once, using the configured
                // PSTN number or, if that is empty, the unformatted default number.
                String number;
                // 香港服务热线
                String pstnNumber = ServiceNumberConfig.getServiceConfig("HKCtripServicePSTNNumber");
                if (TextUtils.isEmpty(pstnNumber)) {
                    number = ServiceNumberConfig.getHkCustomerNumber();
                } else {
                    number = pstnNumber;
                }
                CallManager.dialNumber(CustomerServiceCenterActivity.this, number, null, null, null, null);
                businessName = "hongkong";
            }
            // The trace runs even when startConsult returned early on a fast double click, so a
            // debounced tap is still counted.
            if (!TextUtils.isEmpty(businessName)) {
                CallTrace.traceClickBusiness(businessName);
            }
        }
    };

    /**
     * Handles the VIP chat and call rows and both controls that dismiss the VIP notice.
     */
    private View.OnClickListener vipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.e.rl_vip_im_service_layout) {
                openChatService();
            } else if (v.getId() == R.e.rl_vip_call_service_layout) {
                callVipService();
            } else if (v.getId() == R.e.btn_get_it || v.getId() == R.e.vip_operation_layout) {
                // The dismissal is saved as "vip_layout_showed", so updateVipLayout keeps the
                // notice hidden on later visits.
                vipNotificationLayout.setVisibility(View.GONE);
                VoIPCTKVStorageUtil.setBoolean("CommonSp", "vip_layout_showed", true);
            }
        }
    };

    /**
     * Starts a VIP customer-service call with the configured number, or the built-in one when the
     * config is empty, under the same page ID that startConsult uses.
     */
    private void callVipService() {
        String pstnNumber = ServiceNumberConfig.getServiceConfig("vipServicePSTNNumber");
        if (TextUtils.isEmpty(pstnNumber)) {
            pstnNumber = "4001234567";
        }
        CallManager.startCall(CustomerServiceCenterActivity.this, DestinationType.DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP
                .getCallTypeStringValue(), pstnNumber, "CustomerService_VIP", null, "CustomService_zlym", null);
    }

    /**
     * Inserts dashes after the 4th and 8th characters when the string has at least 10 characters,
     * e.g. "0123456789" becomes "0123-4567-89"; shorter strings and null come back unchanged.
     */
    private String formatPhoneNumber(String phoneNumber) {
        String result = phoneNumber;
        if (result != null && result.length() >= 10) {
            result = result.substring(0, 4) + "-" + result.substring(4, 8) + "-" + result.substring(8, result.length());
        }
        return result;
    }

    /**
     * The config callback only writes the tip settings to storage; the views are set from the
     * stored values read just below, so this screen shows what had been saved before those reads,
     * and a later callback result appears on the next visit.
     */
    private void setupTrainTips() {
        final LinearLayout layoutTrainTips = (LinearLayout) findViewById(R.e.layout_train_tips);
        final TextView tvTrainTipsTest = (TextView) findViewById(R.e.tv_train_tips_text);
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("TooMuchCallOfTrainTicket", new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(CtripMobileConfigManager.CtripMobileConfigModel ctripMobileConfigModel) {
                if (ctripMobileConfigModel != null) {
                    JSONObject jObject = ctripMobileConfigModel.configJSON();
                    if (jObject != null) {
                        // Missing fields fall back to hidden, empty text and no URL, so a partial
                        // config hides the tip or leaves it inert.
                        VoIPCTKVStorageUtil.setBoolean("CommonSp", "TooMuchCallOfTrainTicketNeedShow", jObject.optBoolean("needShow", false));
                        VoIPCTKVStorageUtil.setString("CommonSp", "TooMuchCallOfTrainTicketShowText", jObject.optString("shownText", ""));
                        VoIPCTKVStorageUtil.setString("CommonSp", "TooMuchCallOfTrainTicketGotoUrl", jObject.optString("gotoUrl", ""));
                    }
                }
            }
        });
        // With nothing stored yet, needShow is false and the tip stays hidden.
        boolean needShow = VoIPCTKVStorageUtil.getBoolean("CommonSp", "TooMuchCallOfTrainTicketNeedShow", false);
        final String showText = VoIPCTKVStorageUtil.getString("CommonSp", "TooMuchCallOfTrainTicketShowText", "");
        final String trainGotoUrl = VoIPCTKVStorageUtil.getString("CommonSp", "TooMuchCallOfTrainTicketGotoUrl", "");
        layoutTrainTips.setVisibility(needShow ? View.VISIBLE : View.GONE);
        if (needShow) {
            // The width is changed on the existing layout params object, set to 120 dp converted
            // to pixels.
            ViewGroup.LayoutParams llp = layoutTrainTips.getLayoutParams();
            llp.width = DeviceInfoUtil.getPixelFromDip(120.0F);
            // An empty stored text keeps whatever text the layout already has.
            if (!StringUtil.isEmpty(showText)) {
                tvTrainTipsTest.setText(showText);
            }
            layoutTrainTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no URL the tip does nothing on click, and no metric is logged.
                    if (!StringUtil.isEmpty(trainGotoUrl)) {
                        CTRouter.openUri(CustomerServiceCenterActivity.this, trainGotoUrl, "");
                        UBTLogUtil.logMetric("o_voip_click_train_tips", 0.0, null);
                    }
                }
            });
        }
    }

    /**
     * Opens the customer-service chat page through the router, using the same page ID as the
     * consult widget.
     */
    private void openChatService() {
        String chatUri = "app://wireless.example/chat_customerServiceChat?isPreSale=1&sceneCode=0&bizType=1327&pageId=CustomService_zlym";
        CTRouter.openUri(this, chatUri, null);
    }

    /**
     * Non-VIP users see neither VIP view; VIP users always see the call row, and the notice only
     * until it has been dismissed.
     */
    private void updateVipLayout() {
        if (isVipUser()) {
            vipCallLayout.setVisibility(View.VISIBLE);
            boolean vipLayoutShowed = VoIPCTKVStorageUtil.getBoolean("CommonSp", "vip_layout_showed", false);
            if (!vipLayoutShowed) {
                vipNotificationLayout.setVisibility(View.VISIBLE);
            } else {
                vipNotificationLayout.setVisibility(View.GONE);
            }
        } else {
            vipCallLayout.setVisibility(View.GONE);
            vipNotificationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A user is VIP only when logged in, has a user model, has a vipGrade at or above the
     * configured threshold and is in AB test group G; any failed check returns false.
     */
    private boolean isVipUser() {
        if (!isLoggedIn()) {
            return false;
        }
        UserInfoViewModel userInfoViewModel = CtripLoginManager.getUserModel();
        if (userInfoViewModel == null) {
            return false;
        }
        return userInfoViewModel.vipGrade >= ServiceNumberConfig.getVipGrade() && SipAccountManager.isAbTestGroupG();
    }

    /**
     * Logged in means the login manager does not report a logged-out state.
     */
    private boolean isLoggedIn() {
        return !CtripLoginManager.isLoginOut();
    }

    /**
     * Builds the widget request for one business: a title, the trace and page IDs, and one module
     * with a VoIP item and a CTPstn item, each carrying businessName.
     */
    private void startConsult(String businessName) {
        // 判断是否快速点击
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }
        ConsultWidgetParam consultWidgetParam = new ConsultWidgetParam();
        // 弹窗标题，未配置时使用默认值
        String widgetTitle = ServiceNumberConfig.getServiceConfig("customerServiceCenterConsultWidgetTitle");
        // Configured titles override the built-in defaults only when non-empty.
        consultWidgetParam.widgetTitle = TextUtils.isEmpty(widgetTitle) ? "拨打电话" : widgetTitle;
        // 未传入traceContent时使用当前页面ID
        if (TextUtils.isEmpty(traceContent)) {
            traceContent = CallBusObject.getPageID();
        }
        consultWidgetParam.traceContent = traceContent;
        consultWidgetParam.pageId = "CustomService_zlym";

        List<ConsultModuleParam> consultModuleDataList = new ArrayList<>();
        ConsultModuleParam consultModuleDataCallModule = new ConsultModuleParam();
        // 模块标题，未配置时使用默认值
        String title = ServiceNumberConfig.getServiceConfig("customerServiceCenterConsultWidgetCallModuleTitle");
        consultModuleDataCallModule.moduleTitle = TextUtils.isEmpty(title) ? "官方客服" : title;

        // 呼叫项：VoIP（权重4）与 CTPstn（权重1）
        List<ConsultItemParam> consultItemParamList = new ArrayList<>();
        VoIPConsultItemParam voipParam = new VoIPConsultItemParam();
        voipParam.itemType = "VOIP";
        voipParam.itemWeight = 4;
        // The VoIP item always targets the general service destination, whatever the business.
        voipParam.destinationType = DestinationType.DESTINATION_TYPE_TO_CTRIP_SERVICE.getCallTypeStringValue();
        voipParam.businessName = businessName;

        CTPstnConsultItemParam ctPstnParam = new CTPstnConsultItemParam();
        ctPstnParam.itemType = "CTPSTN";
        ctPstnParam.itemWeight = 1;
        // Only the CTPstn destination depends on the business: "CrpTravel" maps to business
        // travel, "CustomerService_VIP" to VIP service, and any other or empty name to general
        // service; matching ignores case.
        if (TextUtils.isEmpty(businessName)) {
            ctPstnParam.destinationType = DestinationType.DESTINATION_TYPE_TO_CTRIP_SERVICE.getCallTypeStringValue();
        } else if (businessName.equalsIgnoreCase("CrpTravel")) {
            ctPstnParam.destinationType = DestinationType.DESTINATION_TYPE_TO_BUSINESS_TRAVEL.getCallTypeStringValue();
        } else if (businessName.equalsIgnoreCase("CustomerService_VIP")) {
            ctPstnParam.destinationType = DestinationType.DESTINATION_TYPE_TO_CUSTOMER_SERVICE_VIP.getCallTypeStringValue();
        } else {
            ctPstnParam.destinationType = DestinationType.DESTINATION_TYPE_TO_CTRIP_SERVICE.getCallTypeStringValue();
        }
        ctPstnParam.businessName = businessName;

        // VoIP is added before CTPstn, so the list order is VoIP then CTPstn.
        consultItemParamList.add(voipParam);
        consultItemParamList.add(ctPstnParam);
        consultModuleDataCallModule.consultItemDataList = consultItemParamList;
        consultModuleDataList.add(consultModuleDataCallModule);
        consultWidgetParam.consultModuleDataList = consultModuleDataList;
        // The whole parameter tree is sent as one JSON string; an empty result means nothing is
        // sent and no widget opens.
        String widgetParamJson = JSON.toJSONString(consultWidgetParam);
        if (!TextUtils.isEmpty(widgetParamJson)) {
            // The Bus call is asynchronous and its callback is null, so this method neither waits
            // for nor receives the widget's result.
            Bus.asyncCallData(this, "call/consultwidget", null, new Object[]{widgetParamJson});
        }
    }
}
