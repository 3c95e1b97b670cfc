/*
 * For a project whose status is 0, hides the amounts row and counts down in days, hours, minutes
 * and seconds. When the countdown ends, it opens ProjectDetailActivity for the project and
 * finishes the current activity. For any other status it shows the formatted virtual total, the
 * limit price and the percent progress. CountDown's onTick calls setTimes, which splits the
 * remaining milliseconds into the shared day, hour, minute and second fields that onTick then
 * displays. onDestroyView cancels the timer.
 */
package com.ralnolor.zc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralnolor.zc.ProjectDetailActivity;
import com.ralnolor.zc.R;
import com.ralnolor.zc.customview.NumberProgress;
import com.ralnolor.zc.model.act.DealDetailActModel;
import com.ralnolor.zc.util.ViewHelper;

import java.util.Timer;

/**
 * 文件说明：详情 project_progress
 * 项目名称：zc
 */
public class ProjectProgressFragment extends BaseFragment {
    @ViewInject(R.id.investment_amount_tv)
    private TextView investment_amount_tv;
    @ViewInject(R.id.number_progress)
    private NumberProgress number_progress;

    @ViewInject(R.id.total_amount_tv)
    private TextView  total_amount_tv;

    @ViewInject(R.id.listitem_project_ll)
    private LinearLayout mLl;

    @ViewInject(R.id.listitem_project_ll_leftdays)
    private LinearLayout mLl_leftDays;


    public static final String ACTMODEL = "actmodel";

    private DealDetailActModel mDealDetailActModel;

    @ViewInject(R.id.day_tv)
    private TextView day_tv;

    @ViewInject(R.id.hour_tv)
    private TextView hour_tv;

    @ViewInject(R.id.minute_tv)
    private TextView  minute_tv;

    @ViewInject(R.id.second_tv)
    private TextView  second_tv;

    /**
     * Unit sizes in milliseconds: 1000 for a second, 60000 for a minute, 3600000 for an hour and
     * 86400000 for a day. setTimes divides by them.
     */
    long secondsInMilli = 1000;
    long minutesInMilli = secondsInMilli * 60;
    long hoursInMilli = minutesInMilli * 60;
    long daysInMilli = hoursInMilli * 24;

    private  long currentTimes;
    /**
     * Written by setTimes and read straight after by onTick. They hold only the last split.
     */
    private  long  day,hour,minute,second;//天，小时，分钟，秒
    private int current;

    private long time;
    private Timer timer;

    private CountDown countDown;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_project_progress,container,false);
        ViewUtils.inject(this,view);
        init();
        return view;
    }

    private void init() {
        initArgs();
        setDatas();
    }
    /**
     * 方法功能:获得actmodel对象
     */
    private void initArgs() {
        // The model comes from the arguments under the same ACTMODEL key used by the other detail
        // fragments.
        this.mDealDetailActModel = (DealDetailActModel) getArguments().getSerializable(ACTMODEL);
    }


    private void setDatas() {
        // Status 0 selects the countdown view. Every other status shows the funding figures
        // instead.
        if(this.mDealDetailActModel.getDeal_list().getStatus() == 0){
            mLl.setVisibility(View.GONE);
            mLl_leftDays.setVisibility(View.VISIBLE);
             // The begin-time value, multiplied by 1000 into the milliseconds CountDownTimer
             // takes, is the countdown length. The timer ticks every 1000 ms.
             countDown = new CountDown(mDealDetailActModel.getDeal_list().getBegin_time_timestamp() * 1000,1000);
            countDown.start();

        }else{
            if(mDealDetailActModel != null){
                ViewHelper.setTextOrDefault(investment_amount_tv,
                        "￥"+mDealDetailActModel.getDeal_list().getTotal_virtual_price_format(), "");

                ViewHelper.setTextOrDefault(total_amount_tv,
                        "￥"+mDealDetailActModel.getDeal_list().getLimit_price(), "");

                // The progress bar is set straight from the model's percent value.
                number_progress.setProgress(mDealDetailActModel.getDeal_list().getPercent());
            }
            mLl.setVisibility(View.VISIBLE);
            mLl_leftDays.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Cancelling stops later ticks from writing to the removed TextViews. It also stops
        // onFinish from starting an activity after the view is gone.
        if(countDown != null){
            countDown.cancel();
        }
    }

    /**
     * An inner class, so its callbacks can reach the fragment's text views, model and activity.
     */
    class CountDown extends CountDownTimer{
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        public void onTick(long millisUntilFinished){
            setTimes(millisUntilFinished);
            day_tv.setText(day+"");
            hour_tv.setText(hour+"");
            minute_tv.setText(minute+"");
            second_tv.setText(second+"");

        }

        /**
         * When time runs out, the detail screen is reopened with the project id and the current
         * activity is closed.
         */
        public void onFinish(){
            Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
            intent.putExtra("extra_id", mDealDetailActModel.getDeal_list().getId());
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Peels off whole days, then hours, minutes and seconds, keeping the remainder each time. For
     * example, 90061000 ms gives 1 day, leaving 3661000, then 1 hour, 1 minute and 1 second. Any
     * part of a second left over is dropped. The parameter hides the time field, so only the local
     * copy changes.
     */
    public void setTimes(long time){
        day = time / daysInMilli;
        time %=daysInMilli;

        hour = time / hoursInMilli;
        time %=hoursInMilli;

        minute = time / minutesInMilli;
        time %=minutesInMilli;

        second = time / secondsInMilli;


    }
}
