/*
 * Shows an in-call keypad that sends DTMF tones through the shared CallControl and mirrors the
 * control's DTMF buffer on screen. onCreateView binds the views and routes every click to one
 * handler, then initData fetches the CallControl from VoipUiManager and paints the current buffer
 * and call time. Each key press sends that key's own label text and then re-reads the buffer, so
 * the digits shown after a press come from the control rather than being built up locally. The
 * fragment removes itself from the activity's support fragment manager when the hide row is tapped
 * or when the host calls onBackPress. The host may call updateCallTime to refresh the duration
 * label.
 */
package ctrip.voip.uikit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ctrip.voip.uikit.R;
import ctrip.voip.uikit.callback.CallControl;
import ctrip.voip.uikit.manager.VoipUiManager;
import ctrip.voip.uikit.plugin.CallManager;
import ctrip.voip.uikit.thread.LocalizedStrings;
import ctrip.voip.uikit.thread.TextFormatUtil;
import ctrip.voip.uikit.thread.VoipConfig;

public class VoipDialingFragment extends Fragment implements View.OnClickListener {

    /**
     * Fetched once in initData and never reassigned. Every action that reaches the call checks it
     * for null and does nothing when it is absent.
     */
    private CallControl mCallControl;

    private RelativeLayout mDailingLayout;
    private RelativeLayout mHideInputPageLayout;
    private TextView mCallDurationText;

    /**
     * The twelve keypad keys. mNumber10Text and mNumber11Text are handled exactly like the digits
     * and send whatever label text the layout gives them.
     */
    private TextView mNumber0Text;

    private TextView mNumber1Text;
    private TextView mNumber2Text;
    private TextView mNumber3Text;
    private TextView mNumber4Text;
    private TextView mNumber5Text;
    private TextView mNumber6Text;
    private TextView mNumber7Text;
    private TextView mNumber8Text;
    private TextView mNumber9Text;
    private TextView mNumber10Text;
    private TextView mNumber11Text;
    /**
     * Shows the control's DTMF buffer. Its text size shrinks as the buffer grows, as set in
     * refreshDtmfInput.
     */
    private TextView mDtmfInputText;
    /**
     * Clear icon. refreshDtmfInput makes it visible once the buffer has content, and tapping it
     * hides it again.
     */
    private ImageView mClearInputText;
    private ImageView mHangupImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View.inflate with a null parent ignores the supplied inflater and container, so the root
        // view gets no layout params from the container.
        View view = View.inflate(getActivity(), R.f.uikit_fragment_dialing_view, null);

        // initViews must run first, because initData writes into the views it binds.
        initViews(view);
        initData();

        return view;
    }

    private void initViews(View view) {
        mDailingLayout = (RelativeLayout) view.findViewById(R.e.rl_fragment_dialing);
        mHideInputPageLayout = (RelativeLayout) view.findViewById(R.e.rl_hide_dtmf_input_page);
        TextView hideInputPageText = (TextView) view.findViewById(R.e.tv_hide_input_page);
        hideInputPageText.setText(LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_minimize, getString(R.h.uikit_hide)));

        mNumber1Text = (TextView) view.findViewById(R.e.tv_number_1);
        mNumber2Text = (TextView) view.findViewById(R.e.tv_number_2);
        mNumber3Text = (TextView) view.findViewById(R.e.tv_number_3);
        mNumber4Text = (TextView) view.findViewById(R.e.tv_number_4);
        mNumber5Text = (TextView) view.findViewById(R.e.tv_number_5);
        mNumber6Text = (TextView) view.findViewById(R.e.tv_number_6);
        mNumber7Text = (TextView) view.findViewById(R.e.tv_number_7);
        mNumber8Text = (TextView) view.findViewById(R.e.tv_number_8);
        mNumber9Text = (TextView) view.findViewById(R.e.tv_number_9);
        mNumber10Text = (TextView) view.findViewById(R.e.tv_number_10);
        mNumber11Text = (TextView) view.findViewById(R.e.tv_number_11);
        mNumber0Text = (TextView) view.findViewById(R.e.tv_number_0);

        mDtmfInputText = (TextView) view.findViewById(R.e.tv_dtmf_input);
        mClearInputText = (ImageView) view.findViewById(R.e.iv_dtmf_input_clear);
        mCallDurationText = (TextView) view.findViewById(R.e.tv_dialing_page_call_duration);
        mHangupImage = (ImageView) view.findViewById(R.e.im_dialing_page_hangup);


        // All the wired views share this fragment's onClick, which dispatches on the view id.
        mHideInputPageLayout.setOnClickListener(this);
        mNumber1Text.setOnClickListener(this);
        mNumber2Text.setOnClickListener(this);
        mNumber3Text.setOnClickListener(this);
        mNumber4Text.setOnClickListener(this);
        mNumber5Text.setOnClickListener(this);
        mNumber6Text.setOnClickListener(this);
        mNumber7Text.setOnClickListener(this);
        mNumber8Text.setOnClickListener(this);
        mNumber9Text.setOnClickListener(this);
        mNumber10Text.setOnClickListener(this);
        mNumber11Text.setOnClickListener(this);
        mNumber0Text.setOnClickListener(this);

        mClearInputText.setOnClickListener(this);
        mHangupImage.setOnClickListener(this);

        // Runs only after every view is bound, because applyTheme styles each key, the clear icon,
        // the hang-up button and the root layout.
        applyTheme();
    }


    private void initData() {
        // Read after the views exist so that refreshDtmfInput can show the buffer. If the manager
        // has no control at this point, the keypad stays inert for the life of this view, since
        // nothing else assigns the field.
        mCallControl = VoipUiManager.getInstance().getCallControl();
        refreshDtmfInput();
        updateCallTime();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by id. A click from a view whose id is not listed here is ignored.
        if (v.getId() == R.e.rl_hide_dtmf_input_page) {
            closeFragment();
        } else if (v.getId() == R.e.tv_number_1) {
            // Each key sends its displayed text, not a value fixed in code, so relabeling a key in
            // the layout changes the tone that is sent.
            sendDtmf(((TextView) v).getText().toString());
        } else if (v.getId() == R.e.tv_number_2) {
            sendDtmf(((TextView) v).getText().toString());
        } else if (v.getId() == R.e.tv_number_3) {
            sendDtmf(((TextView) v).getText().toString());
        } else if (v.getId() == R.e.tv_number_4) {
            sendDtmf(((TextView) v).getText().toString());
        } else if (v.getId() == R.e.tv_number_5) {
            sendDtmf(((TextView) v).getText().toString());
        } else if (v.getId() == R.e.tv_number_6) {
            sendDtmf(((TextView) v).getText().toString());
        } else if (v.getId() == R.e.tv_number_7) {
            sendDtmf(((TextView) v).getText().toString());
        } else if (v.getId() == R.e.tv_number_8) {
            sendDtmf(((TextView) v).getText().toString());
        } else if (v.getId() == R.e.tv_number_9) {
            sendDtmf(((TextView) v).getText().toString());
        } else if (v.getId() == R.e.tv_number_10) {
            sendDtmf(((TextView) v).getText().toString());
        } else if (v.getId() == R.e.tv_number_11) {
            sendDtmf(((TextView) v).getText().toString());
        } else if (v.getId() == R.e.tv_number_0) {
            sendDtmf(((TextView) v).getText().toString());

        } else if (v.getId() == R.e.iv_dtmf_input_clear) {
            // This clears the local text, hides the clear icon and has the call control clear its
            // DTMF buffer.
            mDtmfInputText.setText("");
            // These are set locally because refreshDtmfInput returns early on an empty buffer and
            // would otherwise leave the old text and icon in place.
            mClearInputText.setVisibility(View.INVISIBLE);
            if (mCallControl != null) {
                mCallControl.clearDtmfBuffer();
            }

        } else if (v.getId() == R.e.im_dialing_page_hangup) {
            hangUp();
        }
    }

    /**
     * Picks one of two resource sets with VoipConfig.isLogEnabled(): true selects the
     * trip-prefixed colors and drawables, and false selects the alternate set. Both branches style
     * the same views, so a view added to one branch needs a matching line in the other.
     */
    private void applyTheme() {
        if (VoipConfig.isLogEnabled()) {
            mDailingLayout.setBackgroundColor(getResources().getColor(R.b.uikit_trip_dialing_view_background));
            mClearInputText.setImageResource(R.d.uikit_trip_voip_clear_input);
            mNumber1Text.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_number_background));
            mNumber2Text.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_number_background));
            mNumber3Text.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_number_background));
            mNumber4Text.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_number_background));
            mNumber5Text.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_number_background));
            mNumber6Text.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_number_background));
            mNumber7Text.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_number_background));
            mNumber8Text.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_number_background));
            mNumber9Text.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_number_background));
            mNumber10Text.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_number_background));
            mNumber11Text.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_number_background));
            mNumber0Text.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_number_background));

            mHangupImage.setImageResource(R.d.uikit_trip_voip_hangup);
            mHangupImage.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_hangup_background));

        } else {
            mDailingLayout.setBackgroundColor(getResources().getColor(R.b.uikit_ctrip_dialing_view_background));
            mClearInputText.setImageResource(R.d.uikit_ctrip_voip_clear_input);
            mNumber1Text.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_number_background));
            mNumber2Text.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_number_background));
            mNumber3Text.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_number_background));
            mNumber4Text.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_number_background));
            mNumber5Text.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_number_background));
            mNumber6Text.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_number_background));
            mNumber7Text.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_number_background));
            mNumber8Text.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_number_background));
            mNumber9Text.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_number_background));
            mNumber10Text.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_number_background));
            mNumber11Text.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_number_background));
            mNumber0Text.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_number_background));
            mHangupImage.setImageResource(R.d.uikit_ctrip_voip_hangup);
            mHangupImage.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_hangup_background));
        }
    }

    /**
     * Empty labels are dropped before they reach the control. The display is refreshed only after
     * a send and only when a control exists, so with no control a press changes nothing on screen.
     */
    private void sendDtmf(String digit) {
        if (TextUtils.isEmpty(digit)) {
            return;
        }
        if (mCallControl != null) {
            mCallControl.sendDtmf(digit);
            refreshDtmfInput();
        }
    }


    private void hangUp() {
        if (mCallControl != null) {
            // The hang-up key reports through hangUp and does nothing without a call
            // control.
            mCallControl.hangUp();
        }
    }

    /**
     * Host hook for back presses. It closes the keypad the same way the hide row does.
     */
    public void onBackPress() {
        closeFragment();
    }

    private void closeFragment() {
        if (getActivity().getSupportFragmentManager() != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state. The cost is that the removal can be lost if that saved state is
            // later restored.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Public so the host can refresh the label while the call runs. The duration comes from
     * CallManager, not from the CallControl. The null check covers calls made before onCreateView
     * has bound the label.
     */
    public void updateCallTime() {
        int duration = CallManager.getInstance().getDuration();
        if (mCallDurationText != null) {
            mCallDurationText.setText(String.format("%s", TextFormatUtil.formatDuration(duration)));
        }
    }

    /**
     * Reads the control's buffer, shows it and sizes its text by length. A missing or empty buffer
     * returns early without touching any view, so this method never clears a display that already
     * has text.
     */
    private void refreshDtmfInput() {
        String content = null;
        if (mCallControl != null) {
            content = mCallControl.getDtmfBuffer();
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        mClearInputText.setVisibility(View.VISIBLE);
        mDtmfInputText.setText(content);
        int len = content.length();
        // Text size tiers by buffer length: up to 13 characters uses the 36sp dimension, 14 to 25
        // the 18sp one, and 26 or more the 12sp one. For example, a 20-character buffer falls in
        // the middle tier. getDimension returns pixels, which is why COMPLEX_UNIT_PX is passed.
        if (len <= 13) {
            mDtmfInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.c.uikit_text_size_36_sp));
        } else if (len <= 25) {
            mDtmfInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.c.uikit_text_size_18_sp));
        } else {
            mDtmfInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.c.uikit_text_size_12_sp));
        }
    }
}
