/*
 * Compound view showing a three-icon call progress row with a card label and an info label, driven
 * through setState. setState sets the connect message and hands the state to
 * updateViewOnStateChange, which picks icons, label text and connector visibility; for two states
 * it also posts a delayed message that stateHandler feeds back into the same method.
 * setBackgroundSelector then recolors the three InstaconnectShadow backgrounds to mark reached and
 * current steps. Pending messages are cleared when the inflated root detaches from its window.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;

/**
 * A three-step call progress row. Two states advance themselves after nextSmeDelay ms:
 * SME_PICKED_CALL moves to LANNOVEL_CALLING_YOU, and SME_DID_NOT_PICK moves to MOVING_NEXT_SME.
 */
public class InstaCallSeqWidget extends LinearLayout {

    private final String logTag = InstaCallSeqWidget.class.getSimpleName();

    private TextView cardLabel;
    private TextView infoLabel;
    private ImageView lannovelCallingIcon, smeCallStatusIcon, smeCallingBackIcon;
    private View statusConnector;
    private InstaconnectShadow lannovelCallShadow, smeStatusShadow, smeCallBackShadow;
    /**
     * Inflating with attachToRoot true returns the root, so this is the widget itself and the
     * detach listener follows this view.
     */
    private View rootView;
    /**
     * Delay in milliseconds before an automatic move to the follow-up state.
     */
    private final int nextSmeDelay = 3000;

    public InstaCallSeqWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public InstaCallSeqWidget(Context context) {
        super(context);
        initViews();
    }

    public InstaCallSeqWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * code is what the branches below compare; labelRes is the string shown in cardLabel for that
     * state.
     */
    public enum INSTA_CALL_STATE {
        LANNOVEL_CALLING_SME(1, R.string.sme_lannovel_calling_txt),
        SME_PICKED_CALL(2, R.string.sme_call_pick_txt),
        LANNOVEL_CALLING_YOU(3, R.string.sme_lannovel_calling_now_txt),
        SME_DID_NOT_PICK(4, R.string.sme_not_picked_call_txt),
        MOVING_NEXT_SME(5, R.string.sme_move_to_next_provider);

        int code;
        int labelRes;

        INSTA_CALL_STATE(int code, int labelRes) {
            this.code = code;
            this.labelRes = labelRes;
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );

        rootView = inflater.inflate(R.layout.services_instaconnect_sme_call_seq_layout, this, true);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {

            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Cancels any pending automatic move so it cannot update a detached view;
                // stateHandler is a field initialized before the constructor body runs, so it
                // already exists here.
                stateHandler.removeCallbacksAndMessages(null);
            }
        });
        lannovelCallingIcon = rootView.findViewById(R.id.lannovel_calling);
        smeCallStatusIcon = rootView.findViewById(R.id.sme_call_status);
        smeCallingBackIcon = rootView.findViewById(R.id.sme_calling_back);

        cardLabel = rootView.findViewById(R.id.sme_cardview);
        infoLabel = rootView.findViewById(R.id.sme_instaconnect_info_label);

        statusConnector = rootView.findViewById(R.id.sme_call_status_connector);

        lannovelCallShadow = new InstaconnectShadow();
        smeStatusShadow = new InstaconnectShadow();
        smeCallBackShadow = new InstaconnectShadow();

        lannovelCallingIcon.setBackgroundDrawable(lannovelCallShadow);
        smeCallStatusIcon.setBackgroundDrawable(smeStatusShadow);
        smeCallingBackIcon.setBackgroundDrawable(smeCallBackShadow);

    }

    public final void setState(INSTA_CALL_STATE state) {
        LogUtils.logDebug(logTag);

        // Each setState call resets the info line to the connect message; moves made by
        // stateHandler skip this and leave it unchanged.
        String tempConnectMsg = getResources().getString(R.string.sme_connect_msg);

        infoLabel.setText(tempConnectMsg);
        updateViewOnStateChange(state);
    }

    /**
     * Bound to the looper of the thread that builds the widget; delivers delayed states back into
     * updateViewOnStateChange.
     */
    private final Handler stateHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.logDebug(logTag);
            // Messages without an INSTA_CALL_STATE payload are logged and dropped.
            if (!(msg.obj instanceof INSTA_CALL_STATE)) {
                LogUtils.logVerbose(logTag);
                return;
            }

            LogUtils.logDebug(logTag);
            INSTA_CALL_STATE state = (INSTA_CALL_STATE) msg.obj;
            updateViewOnStateChange(state);
        }
    };

    private void updateViewOnStateChange(final INSTA_CALL_STATE state) {

        LogUtils.logDebug(logTag);

        // Built on every call but sent only by the two branches that schedule a follow-up state.
        Message nextStateMsg = new Message();
        if (state.code == INSTA_CALL_STATE.LANNOVEL_CALLING_SME.code) {


            lannovelCallingIcon.setImageResource(R.drawable.services_call_active_accepted);
            smeCallStatusIcon.setImageResource(R.drawable.services_call_accepted_default);
            smeCallingBackIcon.setImageResource(R.drawable.services_call_incoming_default);

            cardLabel.setText(getResources().getString(state.labelRes));
            // The connector is hidden only in this first state; every later state shows it.
            statusConnector.setVisibility(GONE);

        } else if (state.code == INSTA_CALL_STATE.SME_PICKED_CALL.code) {

            lannovelCallingIcon.setImageResource(R.drawable.services_call_active);
            smeCallStatusIcon.setImageResource(R.drawable.services_call_accepted_filled);
            smeCallingBackIcon.setImageResource(R.drawable.services_call_incoming_default);

            statusConnector.setVisibility(VISIBLE);

            nextStateMsg.obj = INSTA_CALL_STATE.LANNOVEL_CALLING_YOU;
            // Clearing the queue first leaves one pending move: setState(SME_PICKED_CALL) at 0 ms
            // shows LANNOVEL_CALLING_YOU near 3000 ms, and repeating it at 1000 ms pushes that to
            // near 4000 ms. Other states do not clear the queue, so a pending move still fires
            // after them unless the view detaches.
            stateHandler.removeCallbacksAndMessages(null);
            stateHandler.sendMessageDelayed(nextStateMsg, nextSmeDelay);
            cardLabel.setText(getResources().getString(state.labelRes));

        } else if (state.code == INSTA_CALL_STATE.LANNOVEL_CALLING_YOU.code) {
            cardLabel.setText(getResources().getString(state.labelRes));
            statusConnector.setVisibility(VISIBLE);
            lannovelCallingIcon.setImageResource(R.drawable.services_call_active);
            smeCallStatusIcon.setImageResource(R.drawable.services_call_accepted_stroke);
            smeCallingBackIcon.setImageResource(R.drawable.services_call_incoming);

        } else if (state.code == INSTA_CALL_STATE.SME_DID_NOT_PICK.code) {

            nextStateMsg.obj = INSTA_CALL_STATE.MOVING_NEXT_SME;

            lannovelCallingIcon.setImageResource(R.drawable.services_call_active);
            smeCallStatusIcon.setImageResource(R.drawable.services_call_cancel_filled);
            smeCallingBackIcon.setImageResource(R.drawable.services_call_incoming_default);

            stateHandler.removeCallbacksAndMessages(null);
            stateHandler.sendMessageDelayed(nextStateMsg, nextSmeDelay);
            cardLabel.setText(getResources().getString(state.labelRes));
            statusConnector.setVisibility(VISIBLE);

        } else if (state.code == INSTA_CALL_STATE.MOVING_NEXT_SME.code) {

            lannovelCallingIcon.setImageResource(R.drawable.services_call_active);
            smeCallStatusIcon.setImageResource(R.drawable.services_call_cancel);
            smeCallingBackIcon.setImageResource(R.drawable.services_user_call_next_provider);
            statusConnector.setVisibility(VISIBLE);
            cardLabel.setText(getResources().getString(state.labelRes));

        }
        // Runs for every state, including those delivered by stateHandler.
        setBackgroundSelector(state);
    }

    /**
     * Stroke marks each step reached so far and shadow marks only the current step; colors are
     * green except the middle step, which turns yellow once the SME did not pick up.
     */
    private void setBackgroundSelector(final INSTA_CALL_STATE state) {

        if (state.code == INSTA_CALL_STATE.LANNOVEL_CALLING_SME.code) {
            lannovelCallShadow.setStrokeColor(getResources().getColor(R.color.instaconnect_call_widget_green_stroke));
            lannovelCallShadow.setShadowColor(getResources().getColor(R.color.instaconnect_call_widget_green_shadow));

            // 0x00000000 is fully transparent ARGB, hiding stroke and shadow on steps not reached
            // yet.
            smeStatusShadow.setStrokeColor(0x00000000);
            smeStatusShadow.setShadowColor(0x00000000);

            smeCallBackShadow.setStrokeColor(0x00000000);
            smeCallBackShadow.setShadowColor(0x00000000);
        } else if (state.code == INSTA_CALL_STATE.SME_PICKED_CALL.code) {
            lannovelCallShadow.setStrokeColor(getResources().getColor(R.color.instaconnect_call_widget_green_stroke));
            lannovelCallShadow.setShadowColor(0x00000000);

            smeStatusShadow.setStrokeColor(getResources().getColor(R.color.instaconnect_call_widget_green_stroke));
            smeStatusShadow.setShadowColor(getResources().getColor(R.color.instaconnect_call_widget_green_shadow));

            smeCallBackShadow.setStrokeColor(0x00000000);
            smeCallBackShadow.setShadowColor(0x00000000);
        } else if (state.code == INSTA_CALL_STATE.LANNOVEL_CALLING_YOU.code) {
            lannovelCallShadow.setStrokeColor(getResources().getColor(R.color.instaconnect_call_widget_green_stroke));
            lannovelCallShadow.setShadowColor(0x00000000);

            smeStatusShadow.setStrokeColor(getResources().getColor(R.color.instaconnect_call_widget_green_stroke));
            smeStatusShadow.setShadowColor(0x00000000);

            smeCallBackShadow.setStrokeColor(getResources().getColor(R.color.instaconnect_call_widget_green_stroke));
            smeCallBackShadow.setShadowColor(getResources().getColor(R.color.instaconnect_call_widget_green_shadow));
        } else if (state.code == INSTA_CALL_STATE.SME_DID_NOT_PICK.code) {
            lannovelCallShadow.setStrokeColor(getResources().getColor(R.color.instaconnect_call_widget_green_stroke));
            lannovelCallShadow.setShadowColor(0x00000000);

            smeStatusShadow.setStrokeColor(getResources().getColor(R.color.instaconnect_call_widget_yellow_stroke));
            smeStatusShadow.setShadowColor(getResources().getColor(R.color.instaconnect_call_widget_yellow_shadow));

            smeCallBackShadow.setStrokeColor(0x00000000);
            smeCallBackShadow.setShadowColor(0x00000000);
        } else if (state.code == INSTA_CALL_STATE.MOVING_NEXT_SME.code) {
            lannovelCallShadow.setStrokeColor(getResources().getColor(R.color.instaconnect_call_widget_green_stroke));
            lannovelCallShadow.setShadowColor(0x00000000);

            smeStatusShadow.setStrokeColor(getResources().getColor(R.color.instaconnect_call_widget_yellow_stroke));
            smeStatusShadow.setShadowColor(0x00000000);

            smeCallBackShadow.setStrokeColor(getResources().getColor(R.color.instaconnect_call_widget_green_stroke));
            smeCallBackShadow.setShadowColor(getResources().getColor(R.color.instaconnect_call_widget_green_shadow));
        }

        // Colors change through setters, so each drawable is invalidated to redraw with them.
        lannovelCallShadow.invalidateSelf();
        smeCallBackShadow.invalidateSelf();
        smeStatusShadow.invalidateSelf();
    }

}
