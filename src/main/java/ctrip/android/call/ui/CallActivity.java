/*
 * Shows a customer-service call screen, either as a full page of business buttons or as a
 * dialog-only list of ways to call. onCreate reads its settings from Intent extras and builds
 * menuItems first: an optional VoIP item, then a domestic or overseas number, then an optional
 * item configured by the server. Only after that does it set up the views. In home mode (view_type
 * 1), each button starts a call for one business code. In other modes the screen checks microphone
 * and phone permissions and then opens a dialog whose MenuAdapter renders menuItems, and a click
 * there routes to VoIP, a domestic dial, an overseas dial, or a URL/Bus action. State shared with
 * other code sits in CallManager's static callParams and pendingParams maps, and im_plus calls
 * also rely on number settings cached in SharedPreferences.
 */
package ctrip.android.call.ui;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ctrip.android.asyncimageloader.core.ImageLoader;
import com.ctrip.basebiz.phonesdk.R;

import ctrip.android.call.account.CallAccountManager;
import ctrip.android.call.account.CallManager;
import ctrip.android.call.account.CallNumberManager;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.iconfont.CtripIconFont;
import ctrip.android.basebusiness.permission.PermissionListener;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.call.CallBusObject;
import ctrip.android.call.voip.VoIPCallEngine;
import ctrip.android.call.voip.VoIPCallStatus;
import ctrip.android.call.voip.VoIPLogWriter;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.ui.image.CtripCircleImageView;
import ctrip.business.call.P2PUserInfo;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.ubt.CtripActionLogUtil;
import ctrip.business.util.CheckDoubleClick;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CallActivity extends CtripBaseActivity {

    private static final String TAG = "CallActivity";

    // 视图类型：1-客服主页（完整菜单），其他-仅显示拨号弹窗
    private int viewType;
    /**
     * Business code from the Intent; callDomestic blanks it (together with channelCode) for
     * CrpTravel, so later calls from the same instance see the blank value.
     */
    private String bizCode;
    private String bizName;
    /**
     * Intent number; the im_plus paths overwrite it with a cached number and requestPhoneNumber
     * appends ",result" to it, so it can differ from the extra after a click.
     */
    private String phoneNumber;
    private String channelCode;
    private String callType; // 呼叫类型，如 im_plus
    private String agentUid;
    /**
     * Permission flags: set true directly below API 23, otherwise driven by permissionListener;
     * item clicks and createMenuView read them.
     */
    private boolean micGranted = false;
    private boolean phoneGranted = false;
    /**
     * Set only in the rationale path, so the grant or deny callback knows it must open the dialog
     * itself.
     */
    private boolean pendingPermissionRequest = false;

    private P2PUserInfo serviceInfo;

    // 视图容器
    private View rootView, menuView, customContainer;
    private LinearLayout trainTipsLayout;
    private TextView trainTipsText;

    // 菜单适配器
    private MenuAdapter menuAdapter;

    // 菜单项数据列表
    private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();

    /**
     * Static, so a caller can set it through setAsyncResultListener before the activity starts; it
     * is only passed on to CallManager.startImplusCall.
     */
    private static BusObject.AsyncCallResultListener asyncResultListener;

    // 点击监听器
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Stays null for the order button and for unmatched ids, which suppresses the click
            // event reported at the end.
            String analyticsParam = null;

            // Each branch maps a view id to a business code, and the same string is used both as
            // the call code and as the analytics value (the order button excepted).
            if (v.getId() == R.id.call_order) {
                // 订单查询
                startBusinessCall("Order");

            } else if (v.getId() == R.id.call_hotel_inland) {
                // 国内酒店
                analyticsParam = "Hotel_InlandHotel";
                startBusinessCall("Hotel_InlandHotel");

            } else if (v.getId() == R.id.call_hotel_overseas) {
                // 海外酒店
                analyticsParam = "Hotel_OverseasHotel";
                startBusinessCall("Hotel_OverseasHotel");

            } else if (v.getId() == R.id.call_flight_inland) {
                // 国内机票
                analyticsParam = "InlandFligh";
                startBusinessCall("InlandFligh");

            } else if (v.getId() == R.id.call_flight_overseas) {
                // 国际机票
                analyticsParam = "IntlFlight";
                startBusinessCall("IntlFlight");

            } else if (v.getId() == R.id.call_car_inland_selfdriving) {
                // 国内自驾
                analyticsParam = "Car_InlandSelfDriving";
                startBusinessCall("Car_InlandSelfDriving");

            } else if (v.getId() == R.id.call_car_inland_specialcar) {
                // 国内专车
                analyticsParam = "Car_InlandSpecialCar";
                startBusinessCall("Car_InlandSpecialCar");

            } else if (v.getId() == R.id.call_car_overseas_specialcar) {
                // 海外专车
                analyticsParam = "Car_OverseasSpecialCar";
                startBusinessCall("Car_OverseasSpecialCar");

            } else if (v.getId() == R.id.call_car_overseas_selfdriving) {
                // 海外自驾
                analyticsParam = "Car_OverseasSelfDriving";
                startBusinessCall("Car_OverseasSelfDriving");

            } else if (v.getId() == R.id.call_train) {
                // 火车
                analyticsParam = "CustomerService_Train";
                startBusinessCall("CustomerService_Train");
            }else if (v.getId() == R.id.call_bus) {
                analyticsParam = "CustomerService_Bus";
                startBusinessCall("CustomerService_Bus");
            }else if (v.getId() == R.id.call_vacation_flightandhotel) {
                // 机票+酒店
                analyticsParam = "Vacation_FlightAndHotel";
                startBusinessCall("Vacation_FlightAndHotel");

            } else if (v.getId() == R.id.call_vacation_packagetour) {
                // 跟团
                analyticsParam = "Vacation_PackageTour";
                startBusinessCall("Vacation_PackageTour");

            } else if (v.getId() == R.id.call_custom_travel) {
                // 定制游
                analyticsParam = "Vacation_Custom";
                startBusinessCall("Vacation_Custom");

            } else if (v.getId() == R.id.call_visa) {
                // 签证
                analyticsParam = "Vacation_Visa";
                startBusinessCall("Vacation_Visa");
            } else if (v.getId() == R.id.call_vacation_ticket) {
                // 门票
                analyticsParam = "Vacation_Ticket";
                startBusinessCall("Vacation_Ticket");
            } else if (v.getId() == R.id.call_vacation_studytour) {
                // 游学
                analyticsParam = "Vacation_StudyTour";
                startBusinessCall("Vacation_StudyTour");
            } else if (v.getId() == R.id.call_customerservice_member) {
                // 会员
                analyticsParam = "CustomerService_Member";
                startBusinessCall("CustomerService_Member");
            } else if (v.getId() == R.id.call_giftcard) {
                // 礼品卡
                analyticsParam = "GiftCard";
                startBusinessCall("GiftCard");
            }else if (v.getId() == R.id.call_business_travel) {
                // 商务旅行
                analyticsParam = "CrpTravel";
                startBusinessCall("CrpTravel");
            }else if (v.getId() == R.id.call_cruise) {
                // 邮轮
                analyticsParam = "Vacation_Cruise";
                startBusinessCall("Vacation_Cruise");
            }
            else if (v.getId() == R.id.call_customerservice_complaint) {
                // 投诉
                analyticsParam = "CustomerService_Complaint";
                startBusinessCall("CustomerService_Complaint");
            }
            else if (v.getId() == R.id.call_honko_linearlayout) {
                // 香港
                CallManager.dialPhone(CallActivity.this, "55550123", null, null, false);
                // The Hong Kong entry dials a fixed number directly instead of going through
                // startBusinessCall, so the fast-double-click guard does not apply to it.
                analyticsParam = "hongkong";
            }

            // Reported only when a branch set a code, under the key "businesscode"; note that the
            // dialog list uses "businessCode" for its own event.
            if (!TextUtils.isEmpty(analyticsParam)) {
                Map<String, String> map = new HashMap<>();
                map.put("businesscode", analyticsParam);
                VoIPLogWriter.reportCallEvent(VoIPLogWriter.CLICK_BUSINESS_EVENT, map);
            }
        }
    };

    // 菜单项点击监听器
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Drops positions outside the list, for example a header or footer position or a list
            // rebuilt between layout and click.
            if (position < 0 || position >= menuItems.size()) return;

            MenuItem item = menuItems.get(position);
            // Kept for server-configured items, which never set their own analytics value.
            String analyticsParam = "o_unknow";

            // Any active VoIP state (calling, connecting, talking) blocks every menu action, so no
            // second call can start; in that case no click event is reported either.
            boolean needToast = VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.CALLING
                    || VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.CONNECTING
                    || VoIPCallEngine.getCallStatus() == VoIPCallStatus.CallStatus.TALKING;

            if (needToast) {
                CommonUtil.showToast("正在通话中，请挂断后重试");
            } else {
                // Type codes come from buildMenuItems: 1000 VoIP, 1002 domestic, 1003 overseas;
                // configured items keep the default 0 and fall into the last branch.
                if (item.type == 1000) {
                    // 免费网络电话
                    if (!micGranted) {
                        // Without microphone permission VoIP cannot work, so the click ends here,
                        // before the analytics event.
                        Toast.makeText(CallActivity.this, R.string.record_video_permission_died, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Distinguishes im_plus VoIP from ordinary VoIP in analytics only;
                    // startVoipCall picks the actual call path.
                    analyticsParam = StringUtil.equals(callType, "im_plus") ?
                            "ctrip_voip_im_plus" : "ctrip_voip";

                    // 非WIFI环境二次确认
                    if (NetworkStateUtil.checkNetworkState() && !"WIFI".equals(NetworkStateUtil.getNetworkTypeInfo())) {
                        // Confirmation appears only when a network is connected and its type is
                        // not "WIFI". The click event below is reported right away, even if the
                        // user then cancels.
                        new CallDialog(CallActivity.this).show(
                                "当前为移动网络，通话会产生手机流量，是否继续拨打？",
                                "取消", "继续", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 取消
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The confirm button runs the same path as the Wi-Fi
                                        // branch.
                                        startVoipCall();
                                    }
                                });
                    } else {
                        startVoipCall();
                    }
                } else if (item.type == 1002) {
                    // 国内电话
                    analyticsParam = "inland_phone";

                    // For im_plus, a non-empty cached domestic_train number replaces phoneNumber;
                    // requestPhoneNumber then fetches an extra value and dials asynchronously, so
                    // nothing is dialed if that fetch fails.
                    if (StringUtil.equals(callType, "im_plus")) {
                        String trainNumber = SharedPreferenceUtil.getString("domestic_train", "");
                        phoneNumber = StringUtil.isEmpty(trainNumber) ? phoneNumber : trainNumber;
                        requestPhoneNumber(false);
                    } else {
                        callDomestic();
                    }
                } else if (item.type == 1003) {
                    // 海外电话
                    analyticsParam = "oversea_phone";

                    // Overseas twin of the domestic im_plus branch, using the cached oversea_train
                    // number and the overseas dial path.
                    if (StringUtil.equals(callType, "im_plus")) {
                        String trainNumber = SharedPreferenceUtil.getString("oversea_train", "");
                        phoneNumber = StringUtil.isEmpty(trainNumber) ? phoneNumber : trainNumber;
                        requestPhoneNumber(true);
                    } else {
                        callOverseas();
                    }
                } else {
                    // 配置项：打开URL或调用Bus
                    if (StringUtil.isEmpty(item.actionUrl)) return;

                    // A "url" type (case ignored) opens the page and closes this screen; any other
                    // type sends actionUrl as Bus data and leaves the screen open. An empty
                    // actionUrl returns above, before analytics.
                    if (StringUtil.equalsIgnoreCase(item.actionUrlType, "url")) {
                        CtripH5Manager.openUrl(CallActivity.this, item.actionUrl, "");
                        finishSafely();
                    } else {
                        Bus.callData(CallActivity.this, item.actionUrl);
                    }
                }

                // 埋点：记录拨号方式点击
                HashMap<String, String> map = new HashMap<>();
                // Records which call option was chosen together with the bizName from the Intent,
                // which may be null.
                map.put("click_phone_type", analyticsParam);
                map.put("businessCode", bizName);
                VoIPLogWriter.reportCallEvent(VoIPLogWriter.CLICK_INFO_EVENT, map);
            }
        }
    };

    /**
     * 按业务类型拨打客服电话
     * @param code 业务代码
     */
    private void startBusinessCall(String code) {
        // Ignores rapid repeat taps so one business button cannot start two calls, and passes the
        // channel number from CallNumberManager plus the bus page id.
        if (!CheckDoubleClick.isFastDoubleClick()) {
            CallManager.startCallFromSource(this, CallNumberManager.getChannelNumber(this), code, CallBusObject.getPageID());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_activity_try_call);

        // 从Intent获取参数
        viewType = getIntent().getIntExtra("view_type", 2);
        bizCode = getIntent().getStringExtra("biz_code");
        bizName = getIntent().getStringExtra("biz_name");
        phoneNumber = getIntent().getStringExtra("phone_number");
        channelCode = getIntent().getStringExtra("channel_code");
        callType = getIntent().getStringExtra("call_type");
        agentUid = getIntent().getStringExtra("agent_uid");
        serviceInfo = getIntent().getParcelableExtra("service_info");

        // Only the home view preloads the hotel bundle and starts the async config requests that
        // fill pendingParams.
        if (viewType == 1) {
            preloadHotelBundle();
            requestAsyncData();
        }

        // Order matters: menuItems must be filled before initViews, which can open the dialog
        // immediately (below API 23 or with permissions already granted), and customContainer must
        // be found before initViews toggles it.
        initMenu();
        initContainer();
        initViews();

        // Fields inherited from the base activity that identify this page.
        PageCode = "CustomService_zlym";
        PageDescription = "客服直落页面";
    }

    private void preloadHotelBundle() {
        // Fire-and-forget Bus call made with a null context; its result is not used here.
        Bus.callData(null, "hotel_order/load_bundle");
    }

    private void requestAsyncData() {
        // With no callParams there are no configured requests, and buildMenuItems then also adds
        // no configured item.
        if (CallManager.callParams == null) return;

        if (CallManager.pendingParams != null) {
            // Drops results from earlier screens so stale configured items are not built from
            // them.
            CallManager.pendingParams.clear();
        }

        // Each callParams value is a Bus request code; its result is stored in pendingParams under
        // the same key, which buildMenuItems later reads with "base" or "hotel".
        for (final String key : CallManager.callParams.keySet()) {
            Bus.asyncCallData(this, CallManager.callParams.get(key), new BusObject.AsyncCallResultListener() {
                @Override
                public void asyncCallResult(String reqCode, Object... result) {
                    // Only the first result element is kept, turned into a string by
                    // String.valueOf, and it is expected to be JSON for buildMenuItems.
                    if (result != null && result.length > 0) {
                        LogUtil.d(TAG, reqCode + "asyncCallResult===" + result[0]);
                        CallManager.putPendingParam(key, String.valueOf(result[0]));
                    }
                }
            });
        }
    }

    /**
     * 构建菜单项数据
     * @param categoryKey 分类key（base/hotel）
     */
    private void buildMenuItems(String categoryKey) {
        // Rebuilds the list from scratch, so calling it again replaces items instead of appending.
        // The result holds at most the VoIP item, one number item and one configured item.
        menuItems.clear();

        // VOIP免费网络电话
        MenuItem voipItem = new MenuItem();
        voipItem.icon = "\ue271";
        voipItem.title = "免费网络电话";
        voipItem.subtitle = "建议wifi条件下使用";
        voipItem.type = 1000;

        // 国内电话
        MenuItem inlandItem = new MenuItem();
        inlandItem.icon = "\ue2ad";
        inlandItem.title = "国内联系电话";
        // Subtitle choice: for im_plus the cached display text, or the formatted phoneNumber if
        // none is cached; for CrpTravel the configured business-travel number with a fixed
        // fallback; otherwise the formatted phoneNumber.
        if (StringUtil.equals(callType, "im_plus")) {
            String displayNumber = SharedPreferenceUtil.getString("domestic_train_display", "");
            inlandItem.subtitle = StringUtil.isEmpty(displayNumber) ? formatPhone(phoneNumber) : displayNumber;
        } else if (StringUtil.equals(bizCode, "CrpTravel")) {
            String tmpNum = CallNumberManager.getBizTravelNumber("bizTravelNumber");
            if (StringUtil.isEmpty(tmpNum)) {
                tmpNum = "400555000";
            }
            inlandItem.subtitle = formatPhone(tmpNum);
        } else {
            inlandItem.subtitle = formatPhone(phoneNumber);
        }
        inlandItem.type = 1002;

        // 海外电话
        MenuItem overseaItem = new MenuItem();
        overseaItem.icon = "\ue2ae";
        overseaItem.title = "境外联系电话";
        // Same three-way choice for the overseas subtitle, with fixed display strings as fallbacks
        // when nothing is cached or configured.
        if (StringUtil.equals(callType, "im_plus")) {
            String displayNumber = SharedPreferenceUtil.getString("oversea_train_display", "");
            overseaItem.subtitle = StringUtil.isEmpty(displayNumber) ? "+86-21-5555-0100" : displayNumber;
        } else if (StringUtil.equals(bizCode, "CrpTravel")) {
            String overSeaDisplay = CallNumberManager.getBizTravelNumber("bizTravelNumOverSeaDisp");
            overseaItem.subtitle = StringUtil.isEmpty(overSeaDisplay) ? "+86-21-5555-0199" : overSeaDisplay;
        } else {
            overseaItem.subtitle = "+86-21-5555-0100";
        }
        overseaItem.type = 1003;

        // 按条件添加基础菜单项
        boolean voipAvailable = ctrip.android.call.consultwidget.launcher.CallManager.isVoipEnable() && isLoggedIn()
                && !"2G".equals(NetworkStateUtil.getNetworkTypeInfo());

        // voipAvailable needs the VoIP switch on, a logged-in user and a network type other than
        // "2G"; otherwise the list starts with a number item.
        if (voipAvailable) {
            menuItems.add(voipItem);
        }
        // Only one number item is shown; an unknown location counts as domestic (see
        // isDomesticLocation), so it gets the domestic item.
        if (!isDomesticLocation()) {
            menuItems.add(overseaItem);
        } else {
            menuItems.add(inlandItem);
        }

        // 从Bus请求获取后台配置菜单项
        String requestCode = CallManager.callParams != null ? CallManager.callParams.get(categoryKey) : null;
        if (!StringUtil.isEmpty(requestCode)) {
            // If the result is absent or not valid JSON, parsing fails and the catch leaves out
            // only the configured item; the base items are already in the list.
            try {
                if (CallManager.pendingParams != null) {
                    String json = CallManager.pendingParams.get(categoryKey);
                    JSONObject obj = new JSONObject(json);
                    MenuItem configItem = new MenuItem();
                    configItem.icon = obj.optString("icon", "");
                    configItem.title = obj.optString("title", "");
                    configItem.subtitle = obj.optString("subtitle", "");
                    configItem.actionUrl = obj.optString("actionUrl", "");
                    configItem.actionUrlType = obj.optString("actionUrlType", "");
                    // Makes the adapter show the icon as an image URL instead of a font glyph.
                    configItem.fromServer = true;
                    menuItems.add(configItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null during onCreate, because the adapter is created only in createMenuView; later
        // rebuilds refresh the visible list.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses which configured menu to load: "hotel" for the two hotel bizNames, "base" otherwise.
     */
    private void initMenu() {
        // IM+ 呼叫：获取号码配置
        if (StringUtil.equals(callType, "im_plus")) {
            // The fetch stores its values asynchronously; buildMenuItems, which runs right after,
            // reads whatever is already in SharedPreferences at that moment.
            fetchTrainConfig();
        }

        // 根据不同页面加载不同菜单配置
        if (StringUtil.equals(bizName, "Hotel_InlandHotel")
                || StringUtil.equals(bizName, "Hotel_OverseasHotel")) {
            buildMenuItems("hotel");
        } else {
            buildMenuItems("base");
        }
    }

    private void initContainer() {
        customContainer = findViewById(R.id.custom_container);
    }

    private void initViews() {


        // Home mode: every business button shares clickListener, which tells them apart by view
        // id.
        if (viewType == 1) {
            // 客服主页视图
            customContainer.setVisibility(View.VISIBLE);

            findViewById(R.id.call_order).setOnClickListener(clickListener);
            findViewById(R.id.call_hotel_inland).setOnClickListener(clickListener);
            findViewById(R.id.call_hotel_overseas).setOnClickListener(clickListener);
            findViewById(R.id.call_flight_inland).setOnClickListener(clickListener);
            findViewById(R.id.call_flight_overseas).setOnClickListener(clickListener);
            findViewById(R.id.call_car_inland_selfdriving).setOnClickListener(clickListener);
            findViewById(R.id.call_car_inland_specialcar).setOnClickListener(clickListener);
            findViewById(R.id.call_car_overseas_specialcar).setOnClickListener(clickListener);
            findViewById(R.id.call_car_overseas_selfdriving).setOnClickListener(clickListener);
            findViewById(R.id.call_train).setOnClickListener(clickListener);
            findViewById(R.id.call_bus).setOnClickListener(clickListener);
            findViewById(R.id.call_cruise).setOnClickListener(clickListener);
            findViewById(R.id.call_vacation_flightandhotel).setOnClickListener(clickListener);
            findViewById(R.id.call_vacation_packagetour).setOnClickListener(clickListener);
            findViewById(R.id.call_custom_travel).setOnClickListener(clickListener);
            findViewById(R.id.call_visa).setOnClickListener(clickListener);
            findViewById(R.id.call_vacation_ticket).setOnClickListener(clickListener);
            findViewById(R.id.call_vacation_studytour).setOnClickListener(clickListener);
            findViewById(R.id.call_customerservice_member).setOnClickListener(clickListener);
            findViewById(R.id.call_giftcard).setOnClickListener(clickListener);
            findViewById(R.id.call_customerservice_complaint).setOnClickListener(clickListener);
            findViewById(R.id.call_honko_linearlayout).setOnClickListener(clickListener);
            findViewById(R.id.call_business_travel).setOnClickListener(clickListener);

            // 设置图标
            TextView hotelIcon = (TextView) findViewById(R.id.tv_hotel_region_icon);
            TextView trafficIcon = (TextView) findViewById(R.id.tv_traffic_region_icon);
            TextView tourIcon = (TextView) findViewById(R.id.tv_tour_service_icon);
            TextView othersIcon = (TextView) findViewById(R.id.tv_others_region_icon);

            // The category headers use the icon font, so their glyph text renders only with this
            // typeface.
            hotelIcon.setTypeface(CtripIconFont.instance().findTypeFace(this, R.raw.iconfont_ctrip_base));
            trafficIcon.setTypeface(CtripIconFont.instance().findTypeFace(this, R.raw.iconfont_ctrip_base));
            tourIcon.setTypeface(CtripIconFont.instance().findTypeFace(this, R.raw.iconfont_ctrip_base));
            othersIcon.setTypeface(CtripIconFont.instance().findTypeFace(this, R.raw.iconfont_ctrip_base));

            hotelIcon.setText("\ue04d");
            trafficIcon.setText("\ue2b4");
            tourIcon.setText("\ue04f");
            othersIcon.setText("\ue2b0");


            // 火车/汽车入口显示控制
            if(CallNumberManager.numberMode==0){
                findViewById(R.id.layout_train_bus).setVisibility(View.GONE);
            }else{
                findViewById(R.id.layout_train_bus).setVisibility(View.VISIBLE);
            }

        } else {
            // 仅显示拨号弹窗
            customContainer.setVisibility(View.GONE);

            // On API 23 and above the permissions are runtime permissions, so the dialog opens
            // only after checking them. Below 23 they are granted at install, so both flags are
            // set and the dialog opens at once.
            if (Build.VERSION.SDK_INT >= 23) {
                requestCallPermissions(1, new String[]{
                        "android.permission.RECORD_AUDIO",
                        "android.permission.CALL_PHONE"
                });
            } else {
                phoneGranted = true;
                micGranted = true;
                showCallDialog(this, bizCode);
            }
        }


        // 关闭按钮
        findViewById(R.id.voip_common_titleview_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 加载火车票提示
        loadTrainTips();
    }

    /**
     * 获取 IM+ 电话号码配置
     */
    private void fetchTrainConfig() {
        // Copies the four im_plus number settings into SharedPreferences; a missing key is stored
        // as an empty string, which the readers treat as "use the fallback".
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("implus_pstn", new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(CtripMobileConfigManager.CtripMobileConfigModel configModel) {
                if (configModel != null) {
                    JSONObject json = configModel.configJSON();
                    if (json != null) {
                        SharedPreferenceUtil.putString("domestic_train", json.optString("domestic_train", ""));
                        SharedPreferenceUtil.putString("domestic_train_display", json.optString("domestic_train_display", ""));
                        SharedPreferenceUtil.putString("oversea_train", json.optString("oversea_train", ""));
                        SharedPreferenceUtil.putString("oversea_train_display", json.optString("oversea_train_display", ""));
                    }
                }
            }
        });
    }

    /**
     * 加载火车票来电过多提示
     */
    private void loadTrainTips() {
        trainTipsLayout = (LinearLayout) findViewById(R.id.layout_train_tips);
        trainTipsText = (TextView) findViewById(R.id.tv_train_tips_text);

        // 获取配置
        CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("TooMuchCallOfTrainTicket", new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
            @Override
            public void getCtripMobileConfigModel(CtripMobileConfigManager.CtripMobileConfigModel configModel) {
                if (configModel != null) {
                    JSONObject json = configModel.configJSON();
                    if (json != null) {
                        SharedPreferenceUtil.putBoolean("TooMuchCallOfTrainTicketNeedShow", json.optBoolean("needShow", false));
                        SharedPreferenceUtil.putString("TooMuchCallOfTrainTicketShowText", json.optString("shownText", ""));
                        SharedPreferenceUtil.putString("TooMuchCallOfTrainTicketGotoUrl", json.optString("gotoUrl", ""));
                    }
                }
            }
        });

        // 从SharePreference读取
        boolean needShow = SharedPreferenceUtil.getBoolean("TooMuchCallOfTrainTicketNeedShow", false);
        final String shownText = SharedPreferenceUtil.getString("TooMuchCallOfTrainTicketShowText", "");
        final String gotoUrl = SharedPreferenceUtil.getString("TooMuchCallOfTrainTicketGotoUrl", "");

        // 设置显示
        trainTipsLayout.setVisibility(needShow ? View.VISIBLE : View.GONE);
        if (needShow) {
            // The width is fixed at 120 dp, converted to pixels, only when the tip is shown.
            trainTipsLayout.getLayoutParams().width = DeviceInfoUtil.getPixelFromDip(120.0F);
            if (!StringUtil.isEmpty(shownText)) {
                // An empty configured text leaves the layout's own text in place.
                trainTipsText.setText(shownText);
            }
            trainTipsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no URL the tip is not clickable in effect; the metric is logged only
                    // when a page actually opens.
                    if (!StringUtil.isEmpty(gotoUrl)) {
                        CtripH5Manager.openUrl(CallActivity.this, gotoUrl, "");
                        CtripActionLogUtil.logMetrics("o_voip_click_train_tips", 0d, null);
                    }
                }
            });
        }
    }

    /**
     * Every dial path and the dialog dismiss end through here, so any exception thrown by finish
     * is caught and printed instead of propagating.
     */
    private void finishSafely() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCallDialog(CtripBaseActivity activity, String code) {
        // Builds a customer-type dialog that is cancelable by the back key and by a tap outside;
        // the list view is supplied by VoipFragment.
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, "voip_common_dialog");
        builder.setDialogTitle("拨打示例旅行客服")
                .setBussinessCancleable(true)
                .setBackable(true)
                .setSpaceable(true);

        VoipFragment fragment = new VoipFragment();
        // createMenuView also creates menuAdapter, so after this call buildMenuItems can refresh
        // the list.
        fragment.setCustomView(createMenuView());

        // commitAllowingStateLoss allows the commit even after the activity has saved its state,
        // for example when a permission callback arrives late.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "work").commitAllowingStateLoss();
        CtripDialogManager.showDialogFragment(activity.getSupportFragmentManager(), builder.creat(), fragment, activity)
                .dismissCallBack = new CtripDialogHandleEvent() {
            @Override
            public void callBack() {
                finishSafely();
            }
        };
    }

    /**
     * The adapter reads menuItems directly, so the list always shows the current contents of that
     * field.
     */
    private View createMenuView() {
        menuView = LayoutInflater.from(this).inflate(R.layout.call_fragment_layout, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.gravity = Gravity.CENTER;
        menuView.setLayoutParams(lp);

        ListView listView = (ListView) menuView.findViewById(R.id.lv_call_menu);
        menuAdapter = new MenuAdapter();
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(itemClickListener);

        // A missing phone permission is only announced here; the dialog still opens, and the phone
        // items stay clickable.
        if (!phoneGranted) {
            Toast.makeText(CallActivity.this, R.string.call_phone_permission_died, Toast.LENGTH_LONG).show();
        }

        return menuView;
    }

    /**
     * Returns true when no cached coordinate exists, so only a known overseas position selects the
     * overseas item.
     */
    private boolean isDomesticLocation() {
        CTCoordinate2D coordinate = CTLocationUtil.getCachedCoordinate();
        return coordinate == null || !CTLocationUtil.isOverseaLocation(coordinate);
    }

    private String formatPhone(String phone) {
        // Null or shorter than 9 characters comes back unchanged; otherwise the result is
        // 3-3-rest, e.g. "123456789" becomes "123-456-789" and "1234567890" becomes
        // "123-456-7890".
        if (phone == null || phone.length() < 9) return phone;
        return phone.substring(0, 3) + "-" + phone.substring(3, 6) + "-" + phone.substring(6, phone.length());
    }

    private void requestPhoneNumber(final boolean isOverseas) {
        // Asks CallAccountManager for an extra value for agentUid, using an empty key; dialing
        // happens only inside the callback, after the result arrives.
        CallAccountManager.fetchOpNumber("", new CallAccountManager.AccountInfoCallback() {
            @Override
            public void onAccountInfo(String key, boolean success, String result, String pwd, boolean isValid) {
                if (success && !StringUtil.isEmpty(result)) {
                    // A comma in a dial string is the standard pause before more digits are sent,
                    // so the fetched value is dialed after the base number connects.
                    phoneNumber = phoneNumber + "," + result;
                    LogUtil.d(TAG, "mPhoneNumber==" + phoneNumber);
                    if (isOverseas) {
                        callOverseas();
                    } else {
                        callDomestic();
                    }
                } else {
                    // On failure or an empty result nothing is dialed and the screen stays open.
                    CommonUtil.showToast("客服暂时无法接通，请稍后再试");
                }
            }
        }, agentUid);
    }

    private void callDomestic() {
        // For business travel the codes are blanked and the configured business-travel number, or
        // a fixed fallback, replaces phoneNumber before dialing.
        if (StringUtil.equals(bizCode, "CrpTravel")) {
            // 商务旅行
            bizCode = "";
            channelCode = "";
            String tmpNum = CallNumberManager.getBizTravelNumber("bizTravelNumber");
            if (StringUtil.isEmpty(tmpNum)) {
                tmpNum = "400555000";
            }
            phoneNumber = tmpNum;
        }
        // Every domestic path, im_plus included, goes through dialPhone with bizCode and
        // channelCode, then closes the screen.
        CallManager.dialPhone(this, phoneNumber, bizCode, channelCode, false);
        finishSafely();
    }

    private void callOverseas() {
        // im_plus dials the number built by requestPhoneNumber; CrpTravel dials the configured
        // overseas business number or a fixed fallback.
        if (StringUtil.equals(callType, "im_plus")) {
            CallManager.callPhoneNumber(this, phoneNumber);
        } else if (StringUtil.equals(bizCode, "CrpTravel")) {
            String tmpNum = CallNumberManager.getBizTravelNumber("bizTravelNumOverSea");
            if (StringUtil.isEmpty(tmpNum)) {
                tmpNum = "862155550199";
            }
            phoneNumber = tmpNum;
            CallManager.callPhoneNumber(this, phoneNumber);
        } else {
            // Null leaves the choice of overseas number to CallManager.callPhoneNumber.
            CallManager.callPhoneNumber(this, null);
        }
        finishSafely();
    }

    private void startVoipCall() {
        // Does nothing when VoIP is switched off or on a fast repeat tap; the activity then stays
        // open.
        if (ctrip.android.call.consultwidget.launcher.CallManager.isVoipEnable() && !CheckDoubleClick.isFastDoubleClick()) {
            LogUtil.d(TAG, "start make voip call");
            // Below API 25 the call starts directly; from 25 on it waits for CallManager's
            // overlay-permission check and runs the Runnable afterwards.
            if (Build.VERSION.SDK_INT < 25) {
                startVoipCallDirect();
            } else {
                CallManager.checkOverlayPermission(this, new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 25) {
                            // Without overlay permission only a toast appears and the screen stays
                            // open, so the user can grant it and tap again.
                            if (Settings.canDrawOverlays(CallActivity.this)) {
                                if (StringUtil.equals(callType, "im_plus")) {
                                    CallManager.startImplusCall(CallActivity.this, agentUid, serviceInfo, asyncResultListener);
                                } else {
                                    CallManager.startVoIPCall(CallActivity.this, bizCode, channelCode);
                                }
                                finishSafely();
                            } else {
                                CommonUtil.showToast("开启悬浮窗权限才能使用VOIP电话");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Same choice between im_plus and ordinary VoIP as the overlay path, but without any overlay
     * check.
     */
    private void startVoipCallDirect() {
        if (StringUtil.equals(callType, "im_plus")) {
            CallManager.startImplusCall(this, agentUid, serviceInfo, asyncResultListener);
        } else {
            CallManager.startVoIPCall(this, bizCode, channelCode);
        }
        finishSafely();
    }

    private void requestCallPermissions(int requestCode, String[] permissions) {
        // The dispatcher reports through permissionListener. The dialog opens here only if both
        // flags are already true when the check returns; otherwise the listener opens it after the
        // rationale-driven system prompt.
        PermissionsDispatcher.checkPermissions(this, requestCode, permissionListener, false, permissions);
        if (phoneGranted && micGranted) {
            showCallDialog(this, bizCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so the dispatcher can call permissionListener with grant or
        // deny.
        PermissionsDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionListener);
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionsGranted(int requestCode, int[] resultCodes, String... permissions) {
            // Only request code 1, the pair asked for in initViews, changes the flags.
            if (requestCode == 1 && permissions != null) {
                for (int i = 0; i < permissions.length; i++) {
                    if ("android.permission.RECORD_AUDIO".equals(permissions[i])) {
                        micGranted = true;
                    }
                    if ("android.permission.CALL_PHONE".equals(permissions[i])) {
                        phoneGranted = true;
                    }
                }

                // pendingPermissionRequest marks a prompt issued from the rationale path; the
                // dialog opens once, unless rootView is visible, and the flag is cleared so a
                // later result does not open it again.
                if (pendingPermissionRequest) {
                    if (rootView == null || rootView.getVisibility() != View.VISIBLE) {
                        showCallDialog(CallActivity.this, bizCode);
                    }
                    pendingPermissionRequest = false;
                }
            }
        }

        @Override
        public void onPermissionsError(int requestCode, int[] resultCodes, String errorMessage, String... permissions) {
        }

        @Override
        public void onPermissionsDenied(int requestCode, int[] resultCodes, String... permissions) {
            // Denial clears the matching flags, but the dialog still opens below; VoIP clicks are
            // then refused by the micGranted check, and createMenuView shows the phone toast.
            if (requestCode == 1 && permissions != null) {
                for (int i = 0; i < permissions.length; i++) {
                    if ("android.permission.RECORD_AUDIO".equals(permissions[i])) {
                        micGranted = false;
                    }
                    if ("android.permission.CALL_PHONE".equals(permissions[i])) {
                        phoneGranted = false;
                    }
                }

                if (pendingPermissionRequest) {
                    if (rootView == null || rootView.getVisibility() != View.VISIBLE) {
                        showCallDialog(CallActivity.this, bizCode);
                    }
                    pendingPermissionRequest = false;
                }
            }
        }

        @Override
        public void onShowRequestPermissionRationale(int requestCode, boolean shouldShow, String... permissions) {
            // Requests the permissions right away without showing a rationale UI, and marks the
            // request as pending so the grant or deny callback opens the dialog.
            if (requestCode == 1) {
                PermissionsDispatcher.requestPermissions(CallActivity.this, requestCode, permissions);
                pendingPermissionRequest = true;
            }
        }
    };

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "---CallActivity ondestroy");
        super.onDestroy();
    }

    private boolean isLoggedIn() {
        // Logged in means the login manager does not report a logged-out state; this feeds only
        // the VoIP availability check.
        return !CtripLoginManager.isLoginOut();
    }

    public static void setAsyncResultListener(BusObject.AsyncCallResultListener listener) {
        // Stored statically, so it stays in place across activity instances until it is replaced.
        asyncResultListener = listener;
    }

    /**
     * 菜单项数据模型
     */
    private class MenuItem {
        String icon;
        String title;
        String subtitle;
        String actionUrl;
        String actionUrlType;
        int type;           // 1000 网络电话，1002 国内电话，1003 境外电话
        boolean fromServer; // 后台配置项，使用图片图标
    }

    /**
     * 菜单适配器
     */
    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are unused; itemClickListener works from the position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view-holder reuse: a row is inflated once and its child views are cached in
            // the tag for recycled rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(CallActivity.this).inflate(R.layout.call_dialog_menu_item, parent, false);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.dialog_title);
                holder.subTitleView = (TextView) convertView.findViewById(R.id.dialog_sub_title);
                holder.iconView = (TextView) convertView.findViewById(R.id.dialog_icon);
                holder.imageView = (CtripCircleImageView) convertView.findViewById(R.id.iv_dialog_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(menuItems.get(position).title);
            holder.subTitleView.setText(menuItems.get(position).subtitle);
            // The typeface is set on every bind, so glyph icons render correctly in recycled rows
            // too.
            holder.iconView.setTypeface(CtripIconFont.instance().findTypeFace(CallActivity.this, R.raw.iconfont_ctrip_base));
            holder.iconView.setText(menuItems.get(position).icon);
            // An image load is attempted whenever icon is non-empty; fromServer alone decides
            // whether the glyph view or the image view is visible.
            if (!StringUtil.isEmpty(menuItems.get(position).icon)) {
                ImageLoader.getInstance().displayImage(menuItems.get(position).icon, holder.imageView);
            }
            holder.iconView.setVisibility(menuItems.get(position).fromServer ? View.GONE : View.VISIBLE);
            holder.imageView.setVisibility(menuItems.get(position).fromServer ? View.VISIBLE : View.GONE);

            // VOIP电话项显示标记
            if (menuItems.get(position).type == 1000) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_label, 0);
            } else {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            return convertView;
        }
    }

    /**
     * 菜单项视图缓存
     */
    private static class ViewHolder {
        TextView titleView;
        TextView subTitleView;
        TextView iconView;
        CtripCircleImageView imageView;
    }
}
