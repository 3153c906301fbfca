/*
 * Builds and shows a call-choice dialog listing a VoIP row, a phone (PSTN) row and an optional
 * configured custom row, then routes a tapped row to the matching call or navigation.
 * showUserDialog reads the caller's parameter map into instance fields, rebuilds menuItemList, and
 * only then inflates the view, so the list the MenuAdapter draws and the list the click listener
 * indexes are the same. A static volatile flag records whether a dialog is up: it is set after the
 * dialog fragment is shown and cleared by its dismiss callback or on any exception. Each tap is
 * logged with the chosen row type and business code.
 */
package ctrip.android.call.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ctrip.basebiz.phonesdk.R;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.iconfont.CtripIconFont;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.bus.Bus;
import ctrip.android.call.config.CallConfigUtil;
import ctrip.android.call.config.CallDialogUtil;
import ctrip.android.call.ui.VoipFragment;
import ctrip.android.call.voip.VoIPCallStatus;
import ctrip.android.call.voip.VoipCallManager;
import ctrip.android.call.voip.VoipLogUtil;
import ctrip.android.view.h5.CtripH5Manager;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogHandleEvent;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.RoundParams;
import ctrip.business.login.CtripLoginManager;
import ctrip.business.util.DeviceInfoUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * voip dialog弹窗
 */
public class CallDialogManager {
    /**
     * Set on each showUserDialog call; used later for inflating views, starting calls and opening
     * pages, so it refers to the activity of the most recent show.
     */
    private CtripBaseActivity baseActivity;
    /**
     * Rebuilt by initMenuItemList on every show; the adapter row position and the click position
     * both index this same list.
     */
    private ArrayList<MenuItem2> menuItemList = new ArrayList<>();
    /**
     * Custom rows never set menuType, so they keep the int default 0 and fall to the last branch
     * in the click listener.
     */
    private static final int MENU_TYPE_PSTN = 1001;
    private static final int MENU_TYPE_VOIP = 1000;
    private String bizCode;
    private String businessName;
    /**
     * Comes from the first vararg; a PSTN click writes "phoneNumber" into this same map before
     * passing it on.
     */
    private Map<String, String> paramMap;
    private String pstnNumber;
    private String pageId;

    /**
     * dialog目前的显示状态
     */
    private volatile static boolean dialogIsShowing = false;

    /**
     * One dialog row; useImageIcon decides whether icon is shown as icon-font text or loaded as an
     * image.
     */
    private class MenuItem2 {
        String icon;
        String title;
        String subtitle;
        String actionUrl;
        String actionUrlType;
        int menuType;
        boolean useImageIcon;
    }


    /**
     * customView弹窗的展示
     */
    public synchronized void showUserDialog(final CtripBaseActivity context, Object... objects) {
        // Needs an activity and at least one vararg; the first must be a Map<String, String>,
        // otherwise the cast throws and the catch only clears the showing flag.
        if (context == null || objects == null || objects.length < 1) {
            return;
        }
        try {

            //加载产品自定义配置列表
            CallDialogUtil.readVoipProductListCfg();

            this.baseActivity = context;
            paramMap = (Map<String, String>) objects[0];
            businessName = paramMap.get("businessName");
            // When businessName is null, bizCode is not assigned, so it keeps any value set by an
            // earlier call on this instance.
            if ("CUSTOMER_SPECIAL".equals(businessName)) {
                bizCode = "CUSTOMER_SPECIAL";
            } else if (businessName != null) {
                bizCode = CallDialogUtil.getDialogBizCode(businessName);
            }
            pstnNumber = CallDialogUtil.getDilogPstnPhone(context);
            pageId = paramMap.get("pageId");

            //一个dialog 菜单功能
            initMenuItemList();
            //对话框配置
            CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.CUSTOMER, "voip_common_dialog");
            // The dialog can be dismissed by the business cancel, the back key and a tap outside.
            builder.setDialogTitle("").setBussinessCancleable(true).setBackable(true).setSpaceable(true);
            //用dialogFragment显示dialog
            VoipFragment voipFragment = new VoipFragment();
            // getDialogView must run after initMenuItemList, because the adapter it creates reads
            // menuItemList for its rows.
            voipFragment.setCustomView(getDialogView());
            context.getSupportFragmentManager().beginTransaction().add(voipFragment, "work").commitAllowingStateLoss();
            CtripBaseDialogFragmentV2 temp = CtripDialogManager.showDialogFragment(context.getSupportFragmentManager(), builder.creat(), voipFragment, context);
            // Set only after showDialogFragment returns; the dismiss callback below and the catch
            // block are the two places that reset it.
            dialogIsShowing = true;
            temp.dismissCallBack = new CtripDialogHandleEvent() {
                @Override
                public void callBack() {
                    dialogIsShowing = false;
                }
            };
        } catch (Exception e) {
            dialogIsShowing = false;
        }

    }

    /**
     * 初始化菜单
     */
    private void initMenuItemList() {
        // Cleared first so that calling showUserDialog again on the same instance does not add
        // duplicate rows.
        this.menuItemList.clear();
        MenuItem2 voipMenuItem = new MenuItem2();
        voipMenuItem.icon = "";
        voipMenuItem.title = "";
        voipMenuItem.subtitle = "建议wifi条件下使用";
        voipMenuItem.menuType = MENU_TYPE_VOIP;
        voipMenuItem.useImageIcon = false;

        MenuItem2 pstnMenuItem = new MenuItem2();
        pstnMenuItem.icon = "";
        pstnMenuItem.title = "";
        if (StringUtil.equals(bizCode, "CustomerService_VIP")) {
            pstnMenuItem.title = "";
        }

        // With no PSTN number, the phone row has a null subtitle.
        if (!TextUtils.isEmpty(pstnNumber)) {
            pstnMenuItem.subtitle = formatTelephone(pstnNumber);
        }
        pstnMenuItem.menuType = MENU_TYPE_PSTN;
        pstnMenuItem.useImageIcon = false;

        //是否显示ctrip客服电话——Voip
        if (CallConfigUtil.isVoipEnabled() && isLogin()
                && !"".equals(NetworkStateUtil.getNetworkTypeInfo())) {
            this.menuItemList.add(voipMenuItem);
        }
        //添加该产品对应PhoneItem
        this.menuItemList.add(pstnMenuItem);

        String customerToActionUrl = null;
        if (CallConfigUtil.customerActionUrlMap != null) {
            customerToActionUrl = CallConfigUtil.customerActionUrlMap.get(businessName);
        }

        // A third row appears only when businessName maps to a non-empty action URL and
        // dialogMenuConfigMap holds a JSON string for it; any parse failure is printed and the row
        // is left out. Missing JSON keys default to empty strings.
        if (!StringUtil.isEmpty(customerToActionUrl)) {
            try {
                if (CallConfigUtil.dialogMenuConfigMap != null) {
                    String diaogMenuStr = CallConfigUtil.dialogMenuConfigMap.get(businessName);
                    JSONObject jsonObject = new JSONObject(diaogMenuStr);

                    MenuItem2 customMenuItem = new MenuItem2();
                    customMenuItem.icon = jsonObject.optString("icon", "");
                    customMenuItem.title = jsonObject.optString("title", "");
                    customMenuItem.subtitle = jsonObject.optString("subtitle", "");
                    customMenuItem.actionUrl = jsonObject.optString("actionUrl", "");
                    customMenuItem.actionUrlType = jsonObject.optString("actionUrlType", "");
                    customMenuItem.useImageIcon = true;

                    this.menuItemList.add(customMenuItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private boolean isLogin() {
        return !CtripLoginManager.isLoginOut();
    }

    /**
     * The position maps straight to menuItemList because the adapter draws rows in list order.
     */
    private AdapterView.OnItemClickListener onDialogMenuItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //MenuItem 无效
            if (position < 0 || position >= menuItemList.size()) {
                return;
            }
            MenuItem2 menuItem = menuItemList.get(position);
            /**
             * 如果在通话中（呼叫中、被呼叫中、通话中），出提示
             */
            boolean isCalling = (VoipCallManager.getCallStatus() == VoIPCallStatus.CallStatus.CALLING || VoipCallManager.getCallStatus() == VoIPCallStatus.CallStatus.CONNECTING || VoipCallManager.getCallStatus() == VoIPCallStatus.CallStatus.TALKING);
            // While a VoIP call is calling, connecting or talking, every row shows a toast and
            // does nothing else, so no click is logged.
            if (isCalling) {
                CommonUtil.showToast("正在通话中，请挂断后重试");
                return;
            }
            String clickPhoneType;

            if (menuItem.menuType == MENU_TYPE_VOIP) {//ctrip客服电话
                clickPhoneType = "ctrip_voip";
                Map<String, String> appLogMap = new HashMap<>();
                appLogMap.put("callType", "toCtripService");
                appLogMap.put("businessName", businessName);
                appLogMap.put("pageId", pageId);
                // The VoIP row starts a call with the activity and no extra parameters.
                CallConfigUtil.makeVoipCall(baseActivity, null);
            } else if (menuItem.menuType == MENU_TYPE_PSTN) {
                clickPhoneType = "";
                // The phone row reuses the caller's parameter map with the resolved PSTN number
                // added.
                paramMap.put("phoneNumber", pstnNumber);
                CallConfigUtil.makePstnCall(baseActivity, paramMap);

            } else {
                // A custom row with no action URL returns early, so nothing is opened and nothing
                // is logged.
                if (StringUtil.isEmpty(menuItem.actionUrl)) {
                    return;
                }

                // Type "url", in any letter case, opens an H5 page; any other type is handed to
                // Bus.callData as a client route. Both paths record the same click type.
                if (StringUtil.equalsIgnoreCase(menuItem.actionUrlType, "url")) {
                    clickPhoneType = "o_unknow";
                    CtripH5Manager.openUrl(baseActivity, menuItem.actionUrl, "");
                } else {
                    //客户端跳转只记录设置为o_unknow
                    clickPhoneType = "o_unknow";
                    Bus.callData(baseActivity, menuItem.actionUrl);
                }
            }
            // Reached by every row that started an action; records the click type together with
            // bizCode.
            HashMap<String, String> resultMap = new HashMap<String, String>();
            resultMap.put("click_phone_type", clickPhoneType);
            resultMap.put("businessCode", bizCode);
            VoipLogUtil.logTrace(VoipLogUtil.UBT_CLICK_PHONE, resultMap);

        }
    };


    /**
     * Splits numbers of nine or more characters as 3-3-rest, e.g. "123456789" becomes
     * "123-456-789"; shorter strings and null are returned unchanged.
     */
    private String formatTelephone(String phone) {
        String displayStr = phone;
        if (phone != null && phone.length() >= 9) {

            displayStr = phone.substring(0, 3) + "-" + phone.substring(3, 6) + "-"
                    + phone.substring(6, phone.length());
        }
        return displayStr;
    }

    private View getDialogView() {
        // Inflated with no parent, so the layout params are set explicitly to fill the width, wrap
        // the height and centre the view.
        View dialogView = LayoutInflater.from(baseActivity).inflate(R.layout.call_fragment_layout, null);

        FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        dialogParams.gravity = Gravity.CENTER;
        dialogView.setLayoutParams(dialogParams);

        ListView menulistview = (ListView) dialogView.findViewById(R.id.lv_call_menu);
        MenuAdapter adapter = new MenuAdapter();
        menulistview.setAdapter(adapter);
        // The listener is shared by this instance, so clicks read the fields set during the most
        // recent show.
        menulistview.setOnItemClickListener(onDialogMenuItemClick);

        return dialogView;
    }

    /**
     * 样式
     */
    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the id 0; clicks are resolved by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Standard ViewHolder reuse: a new row inflates its views and stores the holder in its
            // tag, and a recycled row reads it back.
            if (convertView == null) {
                convertView = LayoutInflater.from(baseActivity).inflate(R.layout.call_dialog_menu_item, parent, false);
                holder = new ViewHolder();

                holder.titleView = (TextView) convertView.findViewById(R.id.dialog_title);
                holder.subTitleView = (TextView) convertView.findViewById(R.id.dialog_sub_title);
                holder.iconFontView = (TextView) convertView.findViewById(R.id.dialog_icon);
                holder.iconImageView = (ImageView) convertView.findViewById(R.id.iv_dialog_icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(menuItemList.get(position).title);
            holder.subTitleView.setText(menuItemList.get(position).subtitle);
            // The icon font typeface is set on every bind, so icon text is drawn with the base
            // icon font.
            holder.iconFontView.setTypeface(CtripIconFont.instance().findTypeFace(baseActivity, R.raw.iconfont_ctrip_base));
            holder.iconFontView.setText(menuItemList.get(position).icon);

            // The icon string is loaded as an image only when non-empty, with rounded corners of
            // 16.5 dp converted to pixels.
            if (!StringUtil.isEmpty(menuItemList.get(position).icon)) {
                DisplayImageOptions.Builder displayImageOptions = new DisplayImageOptions.Builder();
                RoundParams roundParams = new RoundParams(DeviceInfoUtil.getPixelFromDip(16.5f), 0.0f, 0);
                displayImageOptions.setRoundParams(roundParams);
                CtripImageLoader.getInstance()
                        .displayImage(menuItemList.get(position).icon, holder.iconImageView, displayImageOptions.build());
            }

            // Exactly one of the two icon views is visible, chosen by useImageIcon; custom rows
            // show the image, VoIP and phone rows show the font icon.
            holder.iconFontView.setVisibility(menuItemList.get(position).useImageIcon ? View.GONE : View.VISIBLE);
            holder.iconImageView.setVisibility(menuItemList.get(position).useImageIcon ? View.VISIBLE : View.GONE);

            // Only the VoIP row gets the chat_label drawable at the title's end; others clear it
            // so a recycled row does not keep it.
            if (menuItemList.get(position).menuType == MENU_TYPE_VOIP) {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_label, 0);
            } else {
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            return convertView;
        }

    }

    private static class ViewHolder {
        TextView titleView;
        TextView subTitleView;
        TextView iconFontView;
        ImageView iconImageView;
    }

    /**
     * Static, so it reports the state of the most recent dialog shown by any instance.
     */
    public static boolean isDialogShowing() {
        return dialogIsShowing;
    }
}
