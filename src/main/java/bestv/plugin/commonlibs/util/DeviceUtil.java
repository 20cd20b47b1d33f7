/*
 * Lazily caches device details in a process-wide singleton created by double-checked locking on
 * the volatile instance field. Each getter treats an empty cached string as not yet read, so a
 * value that comes back empty or null is fetched again on the next call. getIMSI needs a Context
 * and logs and swallows failures such as a denied permission.
 */
package bestv.plugin.commonlibs.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

//设备信息处理类
public class DeviceUtil {

    private final String TAG = DeviceUtil.class.getSimpleName();

    // 对象单例
    private static volatile DeviceUtil instance;

    private String mIMSI;
    private String mDeviceModel;
    private String mDeviceBrand;
    private String mSdkVersion;

    private DeviceUtil(){
        mIMSI = "";
        mDeviceModel = "";
        mDeviceBrand = "";
        mSdkVersion = "";
    }
    /**
     * 该方法 可实现单例模式
     * @return
     */
    public static DeviceUtil getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (DeviceUtil.class) {
                if (instance == null) {
                    instance = new DeviceUtil();
                }
            }
        }
        return instance;
    }


    /**
     * 获取安卓SDK版本
     * @return
     */
    public String getSdkVersion(){
        if(!TextUtils.isEmpty(mSdkVersion)){
            return mSdkVersion;
        }
        mSdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        return mSdkVersion;
    }

    /**
     * 获取设备品牌
     * @return
     */
    public String getDeviceBrand(){
        if(!TextUtils.isEmpty(mDeviceBrand)){
            return mDeviceBrand;
        }
        mDeviceBrand = Build.BRAND;
        return mDeviceBrand;
    }

    /**
     * 获取设备型号
     * @return
     */
    public String getDeviceModel(){
        if(!TextUtils.isEmpty(mDeviceModel)){
            return mDeviceModel;
        }
        mDeviceModel = Build.MODEL;
        return mDeviceModel;
    }

    /**
     * 获取SIM卡IMSI
     * @return
     */
    public String getIMSI(Context context){
        if(!TextUtils.isEmpty(mIMSI)){
            return mIMSI;
        }
        TelephonyManager mTelephonyMgr;
        try{
            mTelephonyMgr = (TelephonyManager) context.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // May store null, which TextUtils.isEmpty treats as empty, so the lookup repeats on
            // the next call.
            mIMSI = mTelephonyMgr.getSubscriberId();
        }catch(Exception ex){
            LogUtil.e(TAG,"getImsi catch exception: "+ex.getMessage());
        }

        return mIMSI;
    }
}
