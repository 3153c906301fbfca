/*
 * Shows a dialog that asks the user to rate the call among four fixed options and reports the
 * choice through the shared CallControl. onCreate sets a frameless dialog style, onCreateView
 * binds and themes the views, and then initData fills the localized labels, wires the clicks and
 * fetches the controller from VoipUiManager. Tapping a row stores its index in mCurrentFB and
 * checks only that row's radio button. Submit reports that index together with the matching entry
 * of the uikit_feedbackTextList array, shows a toast and finishes the host activity. The close row
 * finishes the activity without reporting anything.
 */
package ctrip.voip.uikit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ctrip.voip.uikit.R;
import ctrip.voip.uikit.callback.CallControl;
import ctrip.voip.uikit.manager.VoipUiManager;
import ctrip.voip.uikit.thread.LocalizedStrings;
import ctrip.voip.uikit.thread.ToastUtil;
import ctrip.voip.uikit.thread.VoipConfig;

public class VoipFeedbackFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Option indices. They also serve as positions in the uikit_feedbackTextList array and as the
     * id passed to reportStatistics, so their order must match the array's order.
     */
    private static final int FB_OPTION_SMOOTH = 0;
    private static final int FB_OPTION_DELAY = 1;
    private static final int FB_OPTION_INTERRUPT = 2;
    private static final int FB_OPTION_NO_SERVICE = 3;

    private RelativeLayout mFeedbackLayout;
    private RelativeLayout mSmoothCallLayout;
    private RelativeLayout mDelayCallLayout;
    private RelativeLayout mInterruptCallLayout;
    private RelativeLayout mNoAnswerCallLayout;

    /**
     * Only the rows receive clicks, not these buttons. selectOption sets all four checked states
     * on every row tap.
     */
    private RadioButton mSmoothCallRadio;
    private RadioButton mDelayCallRadio;
    private RadioButton mInterruptCallRadio;
    private RadioButton mNoAnswerCallRadio;

    private TextView mTitleText;
    private TextView mSubTitleText;
    private TextView mSmoothCallText;
    private TextView mDelayCallText;
    private TextView mInterruptCallText;
    private TextView mNoAnswerCallText;

    private Button mFeedbackButton;
    private LinearLayout mCloseLayout;
    private ImageView mCloseImage;

    private View mSeperatorView1;
    private View mSeperatorView2;
    private View mSeperatorView3;
    private View mSeperatorView4;
    private View mSeperatorView5;

    /**
     * Fetched at the end of initData. When it is null, submit reports nothing but still shows the
     * toast and finishes the activity.
     */
    private CallControl mCallController;
    /**
     * Holds 0, the FB_OPTION_SMOOTH index, until a row is tapped. onClick only ever assigns it a
     * value from 0 to 3.
     */
    private int mCurrentFB;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for STYLE_NO_FRAME and the
        // uikit_ThemeHolo theme to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.i.uikit_ThemeHolo);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root view takes no layout params from the
        // container.
        View view = View.inflate(getActivity(), R.f.uikit_fragment_feedback_layout, null);

        // The order matters: initViews binds and themes the views that initData then fills with
        // text and listeners.
        initViews(view);
        initData();

        return view;
    }

    private void initViews(View view) {

        mSmoothCallText = (TextView) view.findViewById(R.e.tv_call_smooth);
        mDelayCallText = (TextView) view.findViewById(R.e.tv_call_delay);
        mInterruptCallText = (TextView) view.findViewById(R.e.tv_call_interrupt);
        mNoAnswerCallText = (TextView) view.findViewById(R.e.tv_call_no_answer);

        mTitleText = (TextView) view.findViewById(R.e.tv_feedback_title);
        mSubTitleText = (TextView) view.findViewById(R.e.tv_feedback_sub_title);
        mFeedbackButton = (Button) view.findViewById(R.e.btn_feed_back_submit);
        mCloseLayout = (LinearLayout) view.findViewById(R.e.ll_close);

        mSmoothCallLayout = (RelativeLayout) view.findViewById(R.e.rl_feed_back_call_smooth);
        mDelayCallLayout = (RelativeLayout) view.findViewById(R.e.rl_feed_back_call_delay);
        mInterruptCallLayout = (RelativeLayout) view.findViewById(R.e.rl_feed_back_call_interrupt);
        mNoAnswerCallLayout = (RelativeLayout) view.findViewById(R.e.rl_feed_back_call_no_answer);

        mSmoothCallRadio = (RadioButton) view.findViewById(R.e.rb_call_smooth);
        mDelayCallRadio = (RadioButton) view.findViewById(R.e.rb_call_delay);
        mInterruptCallRadio = (RadioButton) view.findViewById(R.e.rb_call_interrupt);
        mNoAnswerCallRadio = (RadioButton) view.findViewById(R.e.rb_call_no_answer);

        mFeedbackLayout = (RelativeLayout) view.findViewById(R.e.rl_feed_back_layout);
        mCloseImage = (ImageView) view.findViewById(R.e.im_close);

        mSeperatorView1 = view.findViewById(R.e.separator_1);
        mSeperatorView2 = view.findViewById(R.e.separator_2);
        mSeperatorView3 = view.findViewById(R.e.separator_3);
        mSeperatorView4 = view.findViewById(R.e.separator_4);
        mSeperatorView5 = view.findViewById(R.e.separator_5);

        applyTheme();
    }

    private void initData() {
        // Every label is looked up through LocalizedStrings, with the bundled resource string
        // passed as the second argument.
        mTitleText.setText(LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_call_feed_back, getString(R.h.uikit_voip_call_feed_back)));
        mSubTitleText.setText(LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_please_evaluate_this_call, getString(R.h.uikit_please_evaluate_this_call)));

        mSmoothCallText.setText(LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_callquality_good, getString(R.h.uikit_call_smooth)));
        mDelayCallText.setText(LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_callquality_workbutDelay, getString(R.h.uikit_call_delay)));
        mInterruptCallText.setText(LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_callquality_interrupt, getString(R.h.uikit_call_interrupt)));
        mNoAnswerCallText.setText(LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_callquality_noMankindAnser, getString(R.h.uikit_no_service_answer)));

        mFeedbackButton.setText(LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_call_feed_back_submit, getString(R.h.uikit_voip_feed_back_submit)));

        // The rows, the close area and the submit button all route to onClick. The radio buttons
        // and the close image get no listener of their own.
        mSmoothCallLayout.setOnClickListener(this);
        mDelayCallLayout.setOnClickListener(this);
        mInterruptCallLayout.setOnClickListener(this);
        mNoAnswerCallLayout.setOnClickListener(this);
        mCloseLayout.setOnClickListener(this);
        mFeedbackButton.setOnClickListener(this);

        mCallController = VoipUiManager.getInstance().getCallControl();
    }

    private void applyTheme() {
        // The same two-set switch as the keypad: isLogEnabled returning true picks the
        // trip-prefixed resources. The submit text starts in the disable color and selectOption
        // later switches it to the enable color of the same set, so both places must test the same
        // condition.
        if (VoipConfig.isLogEnabled()) {
            mFeedbackLayout.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_feedback_fragment_background));
            mCloseImage.setImageResource(R.d.uikit_trip_ic_close);
            mSmoothCallRadio.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_radio_button_background));
            mDelayCallRadio.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_radio_button_background));
            mInterruptCallRadio.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_radio_button_background));
            mNoAnswerCallRadio.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_radio_button_background));

            mSmoothCallText.setTextColor(getResources().getColor(R.b.uikit_trip_feed_back_item_text_color));
            mDelayCallText.setTextColor(getResources().getColor(R.b.uikit_trip_feed_back_item_text_color));
            mInterruptCallText.setTextColor(getResources().getColor(R.b.uikit_trip_feed_back_item_text_color));
            mNoAnswerCallText.setTextColor(getResources().getColor(R.b.uikit_trip_feed_back_item_text_color));

            mFeedbackButton.setBackground(getResources().getDrawable(R.d.uikit_trip_voip_feedback_submit_button_background));
            mFeedbackButton.setTextColor(getResources().getColor(R.b.uikit_trip_feed_back_submit_button_text_color_disable));

            mSeperatorView1.setBackgroundColor(getResources().getColor(R.b.uikit_trip_feed_back_item_separator_color));
            mSeperatorView2.setBackgroundColor(getResources().getColor(R.b.uikit_trip_feed_back_item_separator_color));
            mSeperatorView3.setBackgroundColor(getResources().getColor(R.b.uikit_trip_feed_back_item_separator_color));
            mSeperatorView4.setBackgroundColor(getResources().getColor(R.b.uikit_trip_feed_back_item_separator_color));
            mSeperatorView5.setBackgroundColor(getResources().getColor(R.b.uikit_trip_feed_back_item_separator_color));

            mTitleText.setTextColor(getResources().getColor(R.b.uikit_trip_feed_back_title_text_color));
            mSubTitleText.setTextColor(getResources().getColor(R.b.uikit_trip_please_evaluate_title_text_color));

        } else {
            mFeedbackLayout.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_feedback_fragment_background));
            mCloseImage.setImageResource(R.d.uikit_ctrip_ic_close);
            mSmoothCallRadio.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_radio_button_background));
            mDelayCallRadio.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_radio_button_background));
            mInterruptCallRadio.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_radio_button_background));
            mNoAnswerCallRadio.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_radio_button_background));

            mSmoothCallText.setTextColor(getResources().getColor(R.b.uikit_ctrip_feed_back_item_text_color));
            mDelayCallText.setTextColor(getResources().getColor(R.b.uikit_ctrip_feed_back_item_text_color));
            mInterruptCallText.setTextColor(getResources().getColor(R.b.uikit_ctrip_feed_back_item_text_color));
            mNoAnswerCallText.setTextColor(getResources().getColor(R.b.uikit_ctrip_feed_back_item_text_color));

            mFeedbackButton.setBackground(getResources().getDrawable(R.d.uikit_ctrip_voip_feedback_submit_button_background));
            mFeedbackButton.setTextColor(getResources().getColor(R.b.uikit_ctrip_feed_back_submit_button_text_color_disable));

            mSeperatorView1.setBackgroundColor(getResources().getColor(R.b.uikit_ctrip_feed_back_item_separator_color));
            mSeperatorView2.setBackgroundColor(getResources().getColor(R.b.uikit_ctrip_feed_back_item_separator_color));
            mSeperatorView3.setBackgroundColor(getResources().getColor(R.b.uikit_ctrip_feed_back_item_separator_color));
            mSeperatorView4.setBackgroundColor(getResources().getColor(R.b.uikit_ctrip_feed_back_item_separator_color));
            mSeperatorView5.setBackgroundColor(getResources().getColor(R.b.uikit_ctrip_feed_back_item_separator_color));

            mTitleText.setTextColor(getResources().getColor(R.b.uikit_ctrip_feed_back_title_text_color));
            mSubTitleText.setTextColor(getResources().getColor(R.b.uikit_ctrip_please_evaluate_title_text_color));
        }
    }

    @Override
    public void onClick(View v) {
        // The text array is loaded on every click, although only the submit branch reads it, using
        // mCurrentFB as the index.
        final String feedbackTive[] = getResources().getStringArray(R.a.uikit_feedbackTextList);
        if (v.getId() == R.e.rl_feed_back_call_smooth) {
            // Each row first records its index and then updates the radio buttons and the submit
            // button.
            mCurrentFB = FB_OPTION_SMOOTH;
            selectOption(FB_OPTION_SMOOTH);
        } else if (v.getId() == R.e.rl_feed_back_call_delay) {
            mCurrentFB = FB_OPTION_DELAY;
            selectOption(FB_OPTION_DELAY);
        } else if (v.getId() == R.e.rl_feed_back_call_interrupt) {
            mCurrentFB = FB_OPTION_INTERRUPT;
            selectOption(FB_OPTION_INTERRUPT);
        } else if (v.getId() == R.e.rl_feed_back_call_no_answer) {
            mCurrentFB = FB_OPTION_NO_SERVICE;
            selectOption(FB_OPTION_NO_SERVICE);
        } else if (v.getId() == R.e.ll_close) {
            // Close finishes the whole host activity, not just this dialog, and sends no report.
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.e.btn_feed_back_submit) {
            // The 0 to 3 bound matches the four option constants. For example, after the delay row
            // is tapped, mCurrentFB is 1, so feedbackTive[1] is sent with id 1.
            if (mCurrentFB >= 0 && mCurrentFB <= 3) {
                submitFeedback(mCurrentFB, feedbackTive[mCurrentFB]);
            }
            // The activity is finished after submit whether or not a report was sent.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * The choice is reported through reportStatistics with the option index and its text. The toast is
     * shown even when there is no controller.
     */
    private void submitFeedback(int id, String text) {
        if (mCallController != null){
            mCallController.reportStatistics(id,text);
        }
        // getActivity() is still attached here because onClick finishes the activity only after
        // this method returns. The toast text uses the uikit_key_voip_callquality_toast key, with
        // the bundled string as the second argument.
        ToastUtil.showToastIn(getActivity(), LocalizedStrings.getLocalizedString(R.h.uikit_key_voip_callquality_toast, getString(R.h.uikit_feedback_appreciate)));
    }

    /**
     * Checks only the radio matching i and unchecks the other three, then enables submit and
     * switches its text to the enable color of the active theme. An i outside 0 to 3 would uncheck
     * all four and still enable submit.
     */
    private void selectOption(int i) {
        mSmoothCallRadio.setChecked(i == FB_OPTION_SMOOTH);
        mDelayCallRadio.setChecked(i == FB_OPTION_DELAY);
        mInterruptCallRadio.setChecked(i == FB_OPTION_INTERRUPT);
        mNoAnswerCallRadio.setChecked(i == FB_OPTION_NO_SERVICE);
        mFeedbackButton.setEnabled(true);
        if (VoipConfig.isLogEnabled()) {
            mFeedbackButton.setTextColor(getResources().getColor(R.b.uikit_trip_feed_back_submit_button_text_color_enable));
        } else {
            mFeedbackButton.setTextColor(getResources().getColor(R.b.uikit_ctrip_feed_back_submit_button_text_color_enable));
        }
    }
}
