/*
 * An in-call keypad fragment. onCreateView sends every button to one onClick, then shows the
 * current status and time from VoIPSipManager. updateCallingStatus maps the call status to a
 * label, starts or stops CallDurationTimer, and records a trace when talking begins. onClick sends
 * DTMF digits, deletes the last digit, hangs up, or removes the fragment. Both public update
 * methods use the views found in onCreateView, so onCreateView must run before either is called.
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

import ctrip.android.call.R;
import ctrip.android.call.util.CallTrace;
import ctrip.android.call.voip.CallDurationTimer;
import ctrip.android.call.voip.VoIPCallStatus;
import ctrip.android.call.voip.VoIPLogWriter;
import ctrip.android.call.voip.VoIPSipManager;
import ctrip.base.ui.fragment.CtripBaseFragmentV2;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;

/**
 * 发起拨打电话对话框
 */
public class CtripDialFragment extends CtripBaseFragmentV2 implements View.OnClickListener {

    /**
     * Visible only while the manager holds dialed digits.
     */
    private View backspaceButton; // 退格键
    // 呼叫中的状态显示
    private TextView statusText;
    // 呼叫中的时间显示
    private TextView timeText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.fragment_virtual_dail, null);

        backspaceButton = rootView.findViewById(R.id.btn_cancel);
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
        rootView.findViewById(R.id.btn_hang_up).setOnClickListener(this);

        rootView.findViewById(R.id.btn_num_0).setOnClickListener(this);
        rootView.findViewById(R.id.btn_num_1).setOnClickListener(this);
        rootView.findViewById(R.id.btn_num_2).setOnClickListener(this);
        rootView.findViewById(R.id.btn_num_3).setOnClickListener(this);
        rootView.findViewById(R.id.btn_num_4).setOnClickListener(this);
        rootView.findViewById(R.id.btn_num_5).setOnClickListener(this);
        rootView.findViewById(R.id.btn_num_6).setOnClickListener(this);
        rootView.findViewById(R.id.btn_num_7).setOnClickListener(this);
        rootView.findViewById(R.id.btn_num_8).setOnClickListener(this);
        rootView.findViewById(R.id.btn_num_9).setOnClickListener(this);
        rootView.findViewById(R.id.btn_num_star).setOnClickListener(this);
        rootView.findViewById(R.id.btn_num_sharp).setOnClickListener(this);

        // 状态
        statusText = (TextView) rootView.findViewById(R.id.status);
        // 时间
        timeText = (TextView) rootView.findViewById(R.id.time);
        statusText.setText("");
        timeText.setText("");
        // The texts are cleared first, then the status and time are drawn from the manager's
        // current state.
        updateCallingStatus(VoIPSipManager.getCallStatus());
        updateCallTime();
        return rootView;
    }


    // 状态更新
    public void updateCallingStatus(VoIPCallStatus.CallStatus status) {
        // Every branch of the switch below sets statusText, so the lasting effect of this check is
        // the backspace button's visibility.
        String number = VoIPSipManager.getInstance().getDialedDigits();
        if (!TextUtils.isEmpty(number)) {
            statusText.setText(number);
            backspaceButton.setVisibility(View.VISIBLE);

        } else {
            backspaceButton.setVisibility(View.GONE);
        }

        switch (status) {
            // NONE, CALLING and CONNECTING share the dialing display and start CallDurationTimer with a
            // 1000 ms interval and an empty tick callback.
            case NONE:
            case CALLING:
            case CONNECTING: {
                statusText.setText("正在呼叫...");
                timeText.setVisibility(View.INVISIBLE);
                CallDurationTimer.getInstance().startCounting(new CallDurationTimer.DurationListener() {
                    @Override
                    public void onTick(int passTime) {
                    }
                }, 1000L);
                break;
            }
            // Stops the dialing timer and records the number of ticks times 1000 as the duration.
            // For example, 7 ticks are logged as "7000".
            case TALKING: {
                statusText.setText("通话中...");
                timeText.setVisibility(View.VISIBLE);
                CallDurationTimer.getInstance().stopCounting();
                HashMap<String, String> map = new HashMap<>();
                map.put("type", VoIPLogWriter.CALL_TYPE_SUFFIX);
                map.put("duration", "" + CallDurationTimer.getInstance().getTickCount() * 1000);
                CallTrace.logTrace("o_voip_answer_duration", map);
                break;
            }
            // Changes only the label and leaves the timer and the time view as they are.
            case FINISHED: {
                statusText.setText("通话结束");
                break;
            }
            // Any status not listed above shows the call-failed label.
            default: {
                statusText.setText("呼叫失败");
                break;
            }
        }
    }

    // 时间更新
    public void updateCallTime() {
        int time = VoIPSipManager.getInstance().getTimeoutRemaining();
        // Formatting with "%s" yields the same string that getTalkTime returns.
        timeText.setText(String.format("%s", StringUtil.getTalkTime(time)));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The button's own label is sent as the DTMF tone. The label then shows the manager's full
        // digit string, not just the key pressed.
        if (id == R.id.btn_num_0 || id == R.id.btn_num_1 || id == R.id.btn_num_2
                || id == R.id.btn_num_3 || id == R.id.btn_num_4 || id == R.id.btn_num_5
                || id == R.id.btn_num_6 || id == R.id.btn_num_7 || id == R.id.btn_num_8
                || id == R.id.btn_num_9 || id == R.id.btn_num_star || id == R.id.btn_num_sharp) {
            try {
                TextView text = (TextView) v;
                VoIPSipManager.getInstance().sendDtmf(text.getText().toString());
                statusText.setText(VoIPSipManager.getInstance().getDialedDigits());
                backspaceButton.setVisibility(View.VISIBLE);

                String strTemp = statusText.getText().toString();
                int textLength = 0;
                if (!TextUtils.isEmpty(strTemp)) {
                    textLength = strTemp.length();
                }
                // 根据号码长度调整字号
                if (textLength <= 18) {
                    statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.flight_text_size_24));
                } else if (textLength > 18 && textLength <= 25) {
                    statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.flight_text_size_20));
                } else {
                    statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.flight_text_size_18));
                }

            } catch (Exception exception) {
                // Any failure while sending a digit or resizing the text is logged, and the keypad
                // stays open.
                Log.e("CtripDialFragment", "keypad input failed", exception);
            }
        } else if (id == R.id.btn_hang_up) {   // 挂断电话
            VoIPSipManager.getInstance().hangupCall();
        } else if (id == R.id.btn_back) {  // 关闭拨号键盘
            // commitAllowingStateLoss does not throw if the activity has already saved its state.
            // getActivity() must be non-null here.
            if (getActivity().getSupportFragmentManager() != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        } else if (id == R.id.btn_cancel) { // 退格键 触发事件
            // Refreshes the label from the manager after deleting. The backspace button is not
            // hidden here even if no digits remain; only updateCallingStatus hides it.
            VoIPSipManager.getInstance().deleteLastDigit();
            statusText.setText(VoIPSipManager.getInstance().getDialedDigits());
            // 通话时间更新
            updateCallTime();
        }
    }

}
