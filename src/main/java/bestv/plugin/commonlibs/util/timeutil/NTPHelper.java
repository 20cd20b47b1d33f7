/*
 * Fetches network time by asking a fixed list of NTP hosts in order and taking the first answer.
 * startCalibrateTime runs that pass on a new thread and reports through the listener once:
 * onTimeSuc with the time, onStop if the stop flag was seen, or onTimeFail after every host
 * failed. getNtpTime runs the same pass on the caller's thread and returns -1 on failure. The
 * listener callbacks arrive on the background thread.
 */
package bestv.plugin.commonlibs.util.timeutil;

import bestv.plugin.commonlibs.util.LogUtil;

public class NTPHelper {

    private final int NTP_TIME_OUT_MILLISECOND = 30000;
    private final String LOG_TAG = NTPHelper.class.getSimpleName();
    /**
     * Set by stopCalibrateTime and never cleared, so any later start on this instance reports
     * onStop before querying.
     */
    private boolean isStopCalibrate = false;

    private String[] ntpServerHost = {
            "time.pool.aliyun.com",
            "cn.ntp.org.cn",
            "dns1.synet.edu.cn",
            "news.neu.edu.cn",
            "dns.sjtu.edu.cn",
            "dns2.synet.edu.cn",
            "ntp.glnet.edu.cn",
            "ntp-sz.chl.la",
            "ntp.gwadar.cn",
            "cn.pool.ntp.org"};

    /**
     * A no-op default, so results are dropped unless setNTPListener replaces it before starting.
     */
    public NTPListener mNTPListener = new NTPListener() {
        @Override
        public void onTimeSuc(long timeMillis) {

        }
        @Override
        public void onTimeFail() {

        }
        @Override
        public void onStop() {
        }
    };

    public void startCalibrateTime() {
        new Thread() {
            @Override
            public void run() {
                for (int i=0; i<ntpServerHost.length; i++) {
                    // Checked only between hosts; a request already in flight runs until it
                    // answers or times out.
                    if (isStopCalibrate) {
                        mNTPListener.onStop();
                        return;
                    }
                    long correctTime = getTimeFromNtpServer(ntpServerHost[i]);
                    if (correctTime != -1) {
                        mNTPListener.onTimeSuc(correctTime);
                        return;
                    }
                }
                mNTPListener.onTimeFail();
            }
        }.start();
    }

    public void stopCalibrateTime() {
        isStopCalibrate = true;
    }

    private long getTimeFromNtpServer(String ntpServerHost) {
        LogUtil.e(LOG_TAG, "get time from " + ntpServerHost);
        SntpClient sntpClient = new SntpClient();
        boolean isSuccessful = sntpClient.requestTime(ntpServerHost, NTP_TIME_OUT_MILLISECOND);
        if (isSuccessful) {
            long ntpTime = sntpClient.getNtpTime();
            LogUtil.e(LOG_TAG, "ntpTime:" + ntpTime);
            return ntpTime;
        }
        // -1 marks a failed host for both loops.
        return -1;
    }

    public void setNTPListener(NTPListener mNTPListener) {
        this.mNTPListener = mNTPListener;
    }

    /**
     * Blocks the calling thread through each request until one succeeds, and ignores the stop
     * flag.
     */
    public long getNtpTime(){
        for (int i=0; i<ntpServerHost.length; i++) {
            long correctTime = getTimeFromNtpServer(ntpServerHost[i]);
            if (correctTime != -1) {
                return correctTime;
            }
        }
        return -1;
    }

    public interface NTPListener {
        /**
         * 连接Ntp服务器或校准时间成功
         * @param timeMillis 从Ntp服务器获得的时间戳
         */
        void onTimeSuc(long timeMillis);

        /**
         * 连接Ntp失败
         */
        void onTimeFail();
        /**
         * 时间校准被停止
         */
        void onStop();
    }

    /**
     * Creates a new helper on each call; with a null listener the no-op default stays, so the
     * fetched time is discarded.
     */
    public static void stratGetNtpTime(NTPListener listener) {
        NTPHelper helper = new NTPHelper();
        if (listener == null) {
            helper.startCalibrateTime();
        } else {
            helper.setNTPListener(listener);
            helper.startCalibrateTime();
        }
    }
}
