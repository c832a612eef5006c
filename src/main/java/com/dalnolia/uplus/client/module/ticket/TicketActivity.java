/*
 * Displays one ticket passed in through the launching intent and can read its passenger count and
 * code aloud through speech synthesis. launch stores the ticket under the "data" extra. initData
 * reads it back, creates the synthesizer, fills in bus number, time, passenger count, stations and
 * driver, and shows the opened-ticket view while hiding the overdue one. The lifecycle overrides
 * pass resume, pause, stop and release on to the synthesizer. Clicks either speak the ticket or
 * open the check notice through Actions.goWeb.
 */
package com.dalnolia.uplus.client.module.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.ticket.view.OpenedTicketView;
import com.dalnolia.uplus.client.module.ticket.view.OverdueTicketView;
import com.dalnolia.uplus.client.tts.ConfigParamter;
import com.dalnolia.uplus.client.tts.InitConfig;
import com.dalnolia.uplus.client.tts.NonBlockSyntherizer;
import com.dalnolia.uplus.client.tts.UiMessageListener;
import com.dalnolia.uplus.client.utils.Actions;

import java.util.HashMap;
import java.util.Map;

public class TicketActivity extends AppBaseActivity {
    /**
     * The ticket is read back with getSerializableExtra under the same "data" key, so the two keys
     * must stay the same.
     */
    public static void launch(Context context, Ticket ticket) {
        Intent intent = new Intent(context, TicketActivity.class);
        intent.putExtra("data", ticket);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ticket_bus_no)
    TextView mTicketBusNo;
    @BindView(R.id.ticket_start_date)
    TextView mTicketStartDate;
    @BindView(R.id.ticket_start_station)
    TextView mOnStationView;
    @BindView(R.id.ticket_end_station)
    TextView mOffStationView;
    @BindView(R.id.opened_ticket_view)
    OpenedTicketView mOpenedTicketView;
    @BindView(R.id.overdue_ticket_view)
    OverdueTicketView mOverdueTicketView;
    @BindView(R.id.ticket_detail_notice)
    TextView mTicketDetailNotice;
    @BindView(R.id.ticket_driver_name)
    TextView mTicketDriverName;
    @BindView(R.id.tv_ticket_passenger_num)
    TextView mTicketPassengerNum;

    //获取车票
    private Ticket mTicket;

    @Override
    protected int getContentView() {
        return R.layout.module_activity_ticket;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "车票";
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // With no "data" extra, mTicket is null and the first field access below throws, so this
        // screen expects to be started through launch.
        mTicket = (Ticket) getIntent().getSerializableExtra("data");

        // Runs once per activity instance, so onResume and the other hooks work on the same
        // synthesizer.
        initTTS();

        mTicketStartDate.setText(mTicket.ticketTime);
        mTicketBusNo.setText(mTicket.busNo);
        // passengerNum is joined with the 人乘坐 suffix; for example, 3 becomes "3人乘坐".
        mTicketPassengerNum.setText(mTicket.passengerNum + "人乘坐");

        setOnStation(mTicket.onStation);
        setOffStation(mTicket.offStation);
        mTicketDriverName.setText(mTicket.driverName);


        // The opened view is shown and the overdue view hidden whatever state the ticket is in.
        mOpenedTicketView.setVisibility(View.VISIBLE);
        mOverdueTicketView.setVisibility(View.GONE);

        mOpenedTicketView.setValidateCodeView(mTicket);
    }
    //百度语音合成
    private NonBlockSyntherizer mSynthesizer;

    private void initTTS() {
        UiMessageListener listener = new UiMessageListener(getHandler());
        Map<String, String> params = getParams_2();
        // ttsMode is declared further down but is set by its field initializer during
        // construction, so it already holds ONLINE when initData calls this.
        InitConfig initConfig = new InitConfig(ConfigParamter.appId, ConfigParamter.appKey, ConfigParamter.secretKey, ttsMode, params, listener);
        mSynthesizer = new NonBlockSyntherizer(this, initConfig, getHandler());
    }
    /**
     * Builds a new map on each call; initTTS passes it once into InitConfig.
     */
    protected Map<String, String> getParams_2() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置合成的音量
        params.put(SpeechSynthesizer.PARAM_VOLUME, "9");
        // 设置合成的语速
        params.put(SpeechSynthesizer.PARAM_SPEED, "5");
        // 设置合成的语调
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");
        return params;
    }
    //TTS模式
    protected TtsMode ttsMode = TtsMode.ONLINE;
    public void setOnStation(Station station) {
        // Builds "name  alias" with two spaces, and the spans start at name length + 2 so only the
        // alias is colored and resized. For example, name "AB" and alias "X" give "AB  X", styled
        // from index 4 to 5.
        String s = station.stationName + "  " + station.getAlias();
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5D3C), station.stationName.length() + 2, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 12 with dip set to true means 12dp, scaled by the display density.
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length() + 2, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mOnStationView.setText(spannableString);
    }

    public void setOffStation(Station station) {
        // Same formatting as setOnStation, applied to the alighting station view.
        String s = station.stationName + "  " + station.getAlias();
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5D3C), station.stationName.length() + 2, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), station.stationName.length() + 2, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOffStationView.setText(spannableString);

    }

    @OnClick({R.id.btn_voice, R.id.ticket_detail_notice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_voice://语音播报
                // Speaks count, suffix and code as one string; for example, 2 and code "A1" give
                // "2人乘坐A1".
                speakText(mTicket.passengerNum+"人乘坐"+mTicket.code);
                break;

            case R.id.ticket_detail_notice:
                Actions.goWeb(this, "验票须知","https://www.ticket-notice.example/uplus_h5/notice_of_check.html");
                break;
        }
    }

    private void speakText(String text) {
        // mSynthesizer stays null until initTTS has run; a speak request before that is skipped.
        if (mSynthesizer != null) {
            mSynthesizer.speak(text);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each hook checks for null for the same reason. Android calls onPause, onStop and then
        // onDestroy, so the synthesizer is paused, then stopped, then released.
        if (mSynthesizer != null) {
            mSynthesizer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSynthesizer != null) {
            mSynthesizer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSynthesizer != null) {
            mSynthesizer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSynthesizer != null) {
            mSynthesizer.release();
        }
    }

}
