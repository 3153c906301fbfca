/*
 * Shows an in-call keypad that sends each pressed key to the VoIP call engine as a DTMF tone and
 * mirrors the engine's state. onCreateView wires the views, then sets the first status label and
 * call time; updateCallingStatus and updateCallTime are public and refresh the same views. The
 * fragment keeps no call state of its own: digits, status, timer and duration all come from
 * VoIPCallEngine. Hang-up goes to CallControlService or to the engine, depending on
 * CallAccountManager.
 */
package ctrip.android.call.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctrip.basebiz.phonesdk.R;

import ctrip.android.call.account.CallAccountManager;
import ctrip.android.call.account.CallControlService;
import ctrip.android.call.account.CallManager;
import ctrip.android.call.voip.VoIPCallStatus.CallStatus;
import ctrip.android.call.voip.VoIPCallEngine;
import ctrip.android.call.voip.VoIPLogWriter;
import ctrip.base.component.CtripBaseFragment;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

public class VoIPDialFragment extends CtripBaseFragment implements View.OnClickListener {

    private TextView userInputText;
    private TextView callDurationText;
    private View deleteButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent because the fragment manager attaches the returned
        // view to the container itself.
        View contentView = View.inflate(getActivity(), R.layout.fragment_dial_view, null);
        deleteButton = contentView.findViewById(R.id.delete_input_btn);
        contentView.findViewById(R.id.go_back_btn).setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        contentView.findViewById(R.id.hungup_btn).setOnClickListener(this);
        contentView.findViewById(R.id.num_0).setOnClickListener(this);
        contentView.findViewById(R.id.num_1).setOnClickListener(this);
        contentView.findViewById(R.id.num_2).setOnClickListener(this);
        contentView.findViewById(R.id.num_3).setOnClickListener(this);
        contentView.findViewById(R.id.num_4).setOnClickListener(this);
        contentView.findViewById(R.id.num_5).setOnClickListener(this);
        contentView.findViewById(R.id.num_6).setOnClickListener(this);
        contentView.findViewById(R.id.num_7).setOnClickListener(this);
        contentView.findViewById(R.id.num_8).setOnClickListener(this);
        contentView.findViewById(R.id.num_9).setOnClickListener(this);
        contentView.findViewById(R.id.num_10).setOnClickListener(this);
        contentView.findViewById(R.id.num_11).setOnClickListener(this);
        userInputText = (TextView) contentView.findViewById(R.id.user_input_txt);
        callDurationText = (TextView) contentView.findViewById(R.id.call_duration_txt);
        userInputText.setText("");
        callDurationText.setText("");
        updateCallingStatus(VoIPCallEngine.getCallStatus());
        updateCallTime();
        return contentView;
    }


    /**
     * The delete button shows only when the engine holds dialed digits. The digits are written to
     * the label first, but every branch of the switch then replaces that text with a status
     * message.
     */
    public void updateCallingStatus(CallStatus callStatus) {

        String string = VoIPCallEngine.getInstance().getDialedDigits();
        if (!TextUtils.isEmpty(string)) {
            userInputText.setText(string);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        switch (callStatus) {
            case NONE:
            case CALLING:
            case CONNECTING:
                userInputText.setText("正在呼叫...");
                // INVISIBLE hides the duration but keeps its space in the layout until the call
                // connects.
                callDurationText.setVisibility(View.INVISIBLE);
                break;
            case TALKING:
                userInputText.setText("通话中...");
                callDurationText.setVisibility(View.VISIBLE);
                break;
            // FINISHED leaves the duration visibility as it was, so a finished call can keep
            // showing its last time.
            case FINISHED:
                userInputText.setText("通话结束");
                break;
            default:
                userInputText.setText("呼叫失败");
                break;
        }
    }

    public void updateCallTime() {
        int time = VoIPCallEngine.getInstance().getCallTimerCount();

        callDurationText.setText(String.format("%s", StringUtil.getTalkTime(time)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These are twelve keypad ids, num_0 to num_11. What gets sent is the pressed button's
        // label text, not its id, so the layout's labels decide the tones.
        if (id == R.id.num_0 || id == R.id.num_1 || id == R.id.num_2 || id == R.id.num_3 || id == R.id.num_4 || id == R.id.num_5 || id == R.id.num_6 || id == R.id.num_7 || id == R.id.num_8 || id == R.id.num_9 || id == R.id.num_10 || id == R.id.num_11) {
            try {
                // The cast assumes each keypad view is a TextView; a failure there or in the
                // engine call is caught below and only logged.
                TextView clickButton = (TextView) v;
                VoIPCallEngine.getInstance().sendDtmf(clickButton.getText().toString());
                userInputText.setText(VoIPCallEngine.getInstance().getDialedDigits());
                deleteButton.setVisibility(View.VISIBLE);
                int length = 0;
                String string = userInputText.getText().toString();
                if (!TextUtils.isEmpty(string)) {
                    length = string.length();
                }
                // The font steps down by label length: up to 18 characters is normal, 19 to 25 is
                // smaller and over 25 is the minimum. For example, 20 digits use
                // input_text_smaller.
                if (length <= 18) {
                    userInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.input_text_normal));
                } else if (length > 18 && length <= 25) {
                    userInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.input_text_smaller));
                } else {
                    userInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.input_text_min));
                }
            } catch (Exception e) {
                Log.e("VoIPDialFragment", "keypad input failed", e);
            }
        } else if (id == R.id.hungup_btn) {
            // Events are reported only for a call in TALKING; a hang-up in any other state skips
            // reporting but still ends the call below.
            if (VoIPCallEngine.getCallStatus() == CallStatus.TALKING) {
                // The errorcode tells a remote hang-up the engine has already seen apart from one
                // the caller started.
                if (VoIPCallEngine.getInstance().isRemoteHangup()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    map.put("errorcode", VoIPLogWriter.CALL_HUNGUP_ALT);
                    VoIPLogWriter.reportCallEvent(VoIPLogWriter.CALL_HUNGUP_EVENT, map);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                    map.put("errorcode", VoIPLogWriter.CALLER_HUNGUP);
                    VoIPLogWriter.reportCallEvent(VoIPLogWriter.CALL_HUNGUP_EVENT, map);
                }
                // The same map, carrying BU, type and getCallDuration, is sent for both the
                // duration event and the finished event.
                HashMap<String, String> map = new HashMap<>();
                map.put("BU", VoIPLogWriter.BASE_BU);
                map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                map.put("duration", "" + VoIPCallEngine.getInstance().getCallDuration());
                VoIPLogWriter.reportCallEvent(VoIPLogWriter.CALLING_DURATION_EVENT, map);
                VoIPLogWriter.reportCallEvent("o_voip_call_finished", map);
            }

            // CallAccountManager decides whether the hang-up goes through the call service or straight to
            // CallManager.
            if (CallAccountManager.isServiceCall()) {
                CallControlService.getInstance().hangup();
            } else {
                VoIPCallEngine.getInstance().hangupCall();
            }

        } else if (id == R.id.go_back_btn) {
            if (getActivity().getSupportFragmentManager() != null) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state, though the change may then be lost on restore.
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        } else if (id == R.id.delete_input_btn) {
            // Deletes from the engine's digit buffer and shows it again; the delete button stays
            // visible even when the buffer becomes empty.
            VoIPCallEngine.getInstance().removeLastDigit();
            userInputText.setText(VoIPCallEngine.getInstance().getDialedDigits());
            updateCallTime();
        }

    }


}
