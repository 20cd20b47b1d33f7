/*
 * Runs a one-shot network location request on its own thread: run prepares a Looper, registers for
 * network-provider updates and blocks in Looper.loop. The first location, or the provider being
 * disabled (reported as null), goes to LocationTool.updateLastLocation, after which quitLooper
 * removes the listener and ends the loop so run returns. If the context, location service or
 * network provider is unavailable, run returns before registering and LocationTool is not updated.
 */
package bestv.plugin.commonlibs.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import bestv.plugin.commonlibs.CommonLibs;

/**
 * 请求地理位置的线程，当位置改变时重新更新本地数据即停止
 */
public class LocationThread extends Thread {

	private Context mContext = CommonLibs.getContext();
	private Looper looper;
	/**
	 * Minimum interval between updates in milliseconds; MIN_DISTANCE is in metres.
	 */
	public static final long MIN_TIME = 5 * 1000;
	private static final float MIN_DISTANCE = 10;
	
	private LocationManager locationManager;//位置服务
    private MyLocationListener locationListener;//位置监听
	@Override
	public void run() {
		LogUtil.e(LocationTool.TAG, "LocationThread start");
		if(mContext == null){
			return;
		}
		try {
			locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null) {
				return;
			}
			
			boolean onLine = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			
			if (!onLine) {
				return;
			}
			locationListener = new MyLocationListener();
			// The Looper must exist before requestLocationUpdates so callbacks arrive on this
			// thread; looper is assigned inline for quitLooper.
			Looper.prepare();
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, locationListener,looper = Looper.myLooper());
			
			LogUtil.e(LocationTool.TAG, "before loop()");
			
			// Blocks here until quitLooper ends the loop.
			Looper.loop();//生成一个消息循环
			LogUtil.e(LocationTool.TAG, "after loop()");
		} catch (Exception ex) {
			LogUtil.e(LocationTool.TAG, ex.getMessage());			
		}
		LogUtil.e(LocationTool.TAG, "end...");
	}

	private class MyLocationListener implements LocationListener {
		
		/**
		 * 位置发生改变时调用此方法
		 * @param location
		 */
		@Override
		public void onLocationChanged(Location location) {
			updateNewLocation(location);
		}

		
		@Override
		public void onProviderDisabled(String provider) {
			// A disabled provider reports a null location and stops the thread.
			updateNewLocation(null);
		}
		
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	
	private void updateNewLocation(Location location) {
		LocationTool.updateLastLocation(location);
		LogUtil.e(LocationTool.TAG, "updateNewLocation");
		quitLooper();
	}
	
	
	/**
	 * 退出线程
	 */
	public void quitLooper() {
		// Can be called from outside to stop early, but it only ends the loop once run has set
		// looper.
		LogUtil.e(LocationTool.TAG, "quitLooper");
		try{
			if (locationManager != null && locationListener != null) {
				//移除定位监听
				locationManager.removeUpdates(locationListener);
			}
			if (looper != null) {
				looper.quit();
			}
		}catch(Exception ex){
			LogUtil.e(LocationTool.TAG, ex.getMessage());
		}
	}
}
