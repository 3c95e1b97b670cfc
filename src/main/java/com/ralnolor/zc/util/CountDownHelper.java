/*
 * Drives a once-a-second countdown shown in a TextView as days, hours, minutes and seconds, using
 * TaskTimer so each onTick runs on the main thread. The remaining seconds live inside the
 * anonymous callback, so each startCountDown cancels the previous run and begins a fresh count
 * from seconds0.
 */
package com.ralnolor.zc.util;

import android.widget.TextView;

public class CountDownHelper {

    private TaskTimer taskTimer = new TaskTimer();

    public void startCountDown(final TextView countTime,final long seconds0,final CountDownListener listener) {
        stopCountDown() ;
        // A delay of 0 shows the starting value at once; after that the callback runs every 1000
        // ms until stopCountDown.
        taskTimer.scheduleRepeat(0, 1000, new TaskTimer.TimerCallback() {

            long seconds = seconds0;

            @Override
            public void onTick() {
                if(listener != null) {
                    listener.onTickStart();
                }
                if (seconds > 0) {
                    // Example: 90061 seconds becomes 90061000 ms, which splits into 1 day, 1 hour,
                    // 1 minute and 1 second, shown as 1天1时1分1秒.
                    long days = getDays(seconds * 1000);
                    long hour = getHours(seconds * 1000);
                    long minute = getMinutes(seconds * 1000);
                    long second = getSeconds(seconds * 1000);
                    if (countTime != null) {
                        countTime.setText(days + "天" + hour + "时" + minute + "分" + second + "秒");
                        seconds--;
                    } else {
                        // A null TextView stops the timer instead of counting; the listener still
                        // gets this tick.
                        stopCountDown();
                    }
                    if(listener != null) {
                        listener.onTick();
                    }
                } else {
                    if(countTime != null) {
                        // Once seconds reaches 0 the timer keeps running, so this text is set and
                        // onExpired fires again on every later tick until stopCountDown is called.
                        countTime.setText("已过期");
                        if(listener != null) {
                            listener.onExpired();
                        }
                    } else {
                       stopCountDown();
                    }
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void stopCountDown() {
        taskTimer.cancel();
    }

    public interface CountDownListener {
        public void onTickStart();

        public void onTick();

        public void onExpired();
    }

    public static long getDays(long ms) {
        return ms / getDayMillis();
    }

    public static long getHours(long ms) {
        // Hours left after whole days; the next two helpers take off minutes and seconds the same
        // way with the next smaller unit.
        return ms % getDayMillis() / getHourMillis();
    }

    public static long getMinutes(long ms) {
        return ms % getHourMillis() / getMinuteMillis();
    }

    public static long getSeconds(long ms) {
        return ms % getMinuteMillis() / getSecondMillis();
    }

    public static long getDayMillis() {
        return 1000L * 60 * 60 * 24;
    }

    public static long getHourMillis() {
        return 1000L * 60 * 60;
    }

    public static long getMinuteMillis() {
        return 1000L * 60;
    }

    public static long getSecondMillis() {
        return 1000L;
    }
}
