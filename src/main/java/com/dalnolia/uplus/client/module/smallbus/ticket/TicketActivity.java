/*
 * Shows one bus or carpool ticket handed over in the Intent: bus number, date or time, passenger
 * count, boarding and alighting stations with optional aliases, driver name and a validation code
 * view. initData reads the extras, fills the views and builds a text-to-speech synthesizer, which
 * the voice button uses to read the code aloud. The synthesizer's resume, pause, stop and release
 * follow the activity's lifecycle callbacks. The notice button opens a web page chosen by line
 * type.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.base.UrlConstant;
import com.dalnolia.uplus.client.bean.apibean.Station;
import com.dalnolia.uplus.client.bean.apibean.Ticket;
import com.dalnolia.uplus.client.module.smallbus.ticket.view.OpenedTicketView;
import com.dalnolia.uplus.client.module.smallbus.ticket.view.OverdueTicketView;
import com.dalnolia.uplus.client.tts.ConfigParamter;
import com.dalnolia.uplus.client.tts.InitConfig;
import com.dalnolia.uplus.client.tts.NonBlockSyntherizer;
import com.dalnolia.uplus.client.tts.UiMessageListener;
import com.dalnolia.uplus.client.utils.Actions;

import java.util.HashMap;
import java.util.Map;

/**
 * 车票页.
 */
public class TicketActivity extends AppBaseActivity {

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
    @BindView(R.id.ticket_start_alias)
    TextView mOnStationAliasView;
    @BindView(R.id.ticket_end_alias)
    TextView mOffStationAliasView;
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

    private Ticket mTicket;

    /**
     * Starts the screen without a line type, so initData falls back to 1 and the non-carpool texts
     * and notice page are used.
     */
    public static void launch(Context context, Ticket ticket) {
        Intent intent = new Intent(context, TicketActivity.class);
        intent.putExtra("data", ticket);
        context.startActivity(intent);
    }

    //线路类型，3 为拼车
    public static void launch(Context context, Ticket ticket, int lineType) {
        // The ticket goes in as a Serializable extra under "data", which initData reads back with
        // getSerializableExtra.
        Intent intent = new Intent(context, TicketActivity.class);
        intent.putExtra("data", ticket);
        intent.putExtra("line_type", lineType);
        context.startActivity(intent);
    }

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

        // The ticket and both of its stations are dereferenced without null checks, so the
        // launching code must pass a ticket with onStation and offStation set.
        mTicket = (Ticket) getIntent().getSerializableExtra("data");
        // A missing "line_type" defaults to 1; only 3 switches the notice label, the date field
        // and the notice page.
        mType = getIntent().getIntExtra("line_type", 1);

        /** 3 是拼车 */
        if (mType == 3) {
            mTicketDetailNotice.setText("拼车须知");
        }
        // initTTS runs while the screen is being set up, before any voice click can arrive, so the
        // voice button has a synthesizer to speak with.
        initTTS();

        if (mType == 3) {
            mTicketStartDate.setText(mTicket.ticketDate);
        } else {
            mTicketStartDate.setText(mTicket.ticketTime);
        }
        //车牌号
        mTicketBusNo.setText(mTicket.busNo);
        // Order type 2 hides the count with INVISIBLE rather than GONE, keeping its space in the
        // layout; the spoken text also leaves out the count for this type.
        if (mTicket.orderType == 2) {
            mTicketPassengerNum.setVisibility(View.INVISIBLE);
        } else {
            mTicketPassengerNum.setVisibility(View.VISIBLE);
            mTicketPassengerNum.setText(mTicket.passengerNum + "人乘坐");
        }
        //上下车站点
        setOnStation(mTicket.onStation);
        setOffStation(mTicket.offStation);

        //车主名称
        mTicketDriverName.setText(mTicket.driverName);

        //乘车码
        mOpenedTicketView.setVisibility(View.VISIBLE);
        mOverdueTicketView.setVisibility(View.GONE);
        mOpenedTicketView.setValidateCodeView(mTicket);
    }

    private void initTTS() {
        // Releases any earlier synthesizer first, so a repeated call does not leave the previous
        // instance unreleased.
        if (mSynthesizer != null) {
            mSynthesizer.release();
            mSynthesizer = null;
        }

        UiMessageListener messageListener = new UiMessageListener(getHandler());

        Map<String, String> params = getParams_2();

        // ttsMode is a field set to ONLINE when the activity is constructed, so it already has its
        // value when initData reaches here.
        InitConfig initConfig = new InitConfig(ConfigParamter.appId, ConfigParamter.appKey, ConfigParamter.secretKey,
                ttsMode, params, messageListener);

        mSynthesizer = new NonBlockSyntherizer(this, initConfig, getHandler());
    }

    /**
     * Every setting is passed as a string: speaker 0, volume 9, speed 5 and pitch 5.
     */
    protected Map<String, String> getParams_2() {
        Map<String, String> params = new HashMap<>();

        // 发音人
        params.put(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 音量
        params.put(SpeechSynthesizer.PARAM_VOLUME, "9");
        // 语速
        params.put(SpeechSynthesizer.PARAM_SPEED, "5");
        // 语调
        params.put(SpeechSynthesizer.PARAM_PITCH, "5");
        return params;
    }

    /**
     * An empty or null alias hides the alias row with GONE so it takes no space; otherwise the
     * alias is shown.
     */
    public void setOnStation(Station s) {
        mOnStationView.setText(s.stationName);
        if (TextUtils.isEmpty(s.getAlias())) {
            mOnStationAliasView.setVisibility(View.GONE);
        } else {
            mOnStationAliasView.setVisibility(View.VISIBLE);
            mOnStationAliasView.setText(s.getAlias());
        }
    }

    public void setOffStation(Station s) {
        mOffStationView.setText(s.stationName);
        if (TextUtils.isEmpty(s.getAlias())) {
            mOffStationAliasView.setVisibility(View.GONE);
        } else {
            mOffStationAliasView.setVisibility(View.VISIBLE);
            mOffStationAliasView.setText(s.getAlias());
        }
    }

    @OnClick({R.id.btn_voice, R.id.ticket_detail_notice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_voice:
                String text = "";
                // For order type 2 only the code is spoken, so code 123 gives "123-"; otherwise
                // the count comes first, so 2 passengers give "2人乘坐，123-".
                if (mTicket.orderType == 2) {
                    text = mTicket.code + "-";
                } else {
                    text = mTicket.passengerNum + "人乘坐，" + mTicket.code + "-";
                }
                speakText(text);
                break;

            case R.id.ticket_detail_notice:
                if (mType == 3) {
                    Actions.goWeb(this, "拼车须知", UrlConstant.H5_CARPOOL_NOTICE);
                } else {
                    Actions.goWeb(this, "验票须知", UrlConstant.H5_TICKET_NOTICE);
                }
                break;
        }
    }

    protected TtsMode ttsMode = TtsMode.ONLINE;

    private NonBlockSyntherizer mSynthesizer;

    private int mType = 1;

    private void speakText(String text) {
        // Does nothing when the synthesizer is null, as it is after onDestroy has released it.
        if (mSynthesizer != null) {
            mSynthesizer.speak(text);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Releasing the synthesizer and clearing the reference makes any later speakText call do
        // nothing.
        if (mSynthesizer != null) {
            mSynthesizer.release();
            mSynthesizer = null;
        }
    }
}
