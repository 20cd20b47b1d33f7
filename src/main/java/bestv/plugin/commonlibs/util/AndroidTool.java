/*
 * Static helpers for a double-press exit, rewriting in-app web URLs to carry a token for two known
 * hosts, opening URLs in an in-app page or the external browser, and building storage directories.
 * Most directory getters build on getRootDir, which picks external storage when mounted and the
 * app cache otherwise, then appends the rootDirName folder; they fall back to the app cache
 * directory, or a folder in it, when their subfolder cannot be created. rebuildWebviewUrl and
 * isWebviewUrlContainToken both rely on getUrlPramNameAndValue to split a query into ordered
 * name-value pairs.
 */
package bestv.plugin.commonlibs.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.TypedValue;
import android.view.accessibility.AccessibilityManager;

import bestv.plugin.commonlibs.CommonLibs;
import bestv.plugin.commonlibs.model.CommonJumpModel;
import bestv.plugin.commonlibs.router.JumpUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AndroidTool {
    private static final String TAG = AndroidTool.class.getSimpleName();
	/**
	 * Read once when the class is first initialized, so CommonLibs must already hold its context
	 * by then; every helper that uses context depends on it.
	 */
	private static Context context = CommonLibs.getContext();

	/**
	 * 禁止accessibility辅助功能
	 */
	public static void disableAccessibility() {
		// Only on API 17; while the manager reports enabled, its hidden setState is invoked by
		// reflection with 0, and any failure is ignored.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
				if (!am.isEnabled()) {
					return;
				}
				Method set = am.getClass().getDeclaredMethod("setState", new Class[]{int.class});
				set.setAccessible(true);
				set.invoke(am, 0);
			} catch (Exception e) {}

		}
	}
	
	/**
	 * Also captured at class initialization; every directory path is built with it.
	 */
	private static String rootDirName = CommonLibs.Configs.rootDirName;
	
	/**
	 * Static, so it is shared by every caller of touchToExitApp.
	 */
	private static long lastTouchedTime = 0;
	
	public static void touchToExitApp(Context mContext) {
		// Example: a press at 10000 ms shows the toast, a press at 11500 (gap 1500) exits, and a
		// press at 13000 (gap 3000 from 10000) toasts again.
		if (System.currentTimeMillis() - lastTouchedTime > 2000) {
			ToastUtil.showToast(mContext, "再按一次退出应用");
			lastTouchedTime = System.currentTimeMillis();
		} else {
            //通知所有进程退出应用
			Intent intent = new Intent();
			// A non-Activity context only sends the broadcast and is not finished here.
			intent.setAction("com.lanvezo.app.exitapp");
			mContext.sendBroadcast(intent);
			if(mContext instanceof Activity){
				((Activity)mContext).finish();
			}
		}
	}

	/**
	 * 重构webview链接地址
	 * @return
     */
	public static String rebuildWebviewUrl(String webviewUrl,String token){
		// Empty URLs and URLs not on the two token hosts come back unchanged.
		if(StringTool.isEmpty(webviewUrl)){
			return webviewUrl;
		}

		boolean isNeedToken = false;
		if(isTokenHostUrl(webviewUrl)){
			isNeedToken = true;
		}
		if(!isNeedToken){
			return webviewUrl;
		}

		String baseUrl = webviewUrl;
		// baseUrl becomes everything before the first '?', or the whole URL when it has none; the
		// length check covers an empty split result.
		String[] strs = webviewUrl.split("\\?");
		if(strs != null && strs.length > 0){
			baseUrl = strs[0];
		}

		// The new token always comes first; a null token makes concat throw.
		String finalWebviewUrl = baseUrl.concat("?token=").concat(token);

		Map<String,String> params = getUrlPramNameAndValue(webviewUrl);
		if(params == null){
			return finalWebviewUrl;
		}

		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = String.valueOf(entry.getKey());
			String value = String.valueOf(entry.getValue());

			// An existing token parameter in any letter case is dropped, so only the new one
			// remains.
			if("token".equalsIgnoreCase(key)){
				continue;
			}

			finalWebviewUrl = finalWebviewUrl.concat("&").concat(key).concat("=").concat(value);
		}

		return finalWebviewUrl;
	}

	private static boolean isTokenHostUrl(String url){
		try{
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			String authority = uri.getEncodedAuthority();
			// A missing scheme, host or authority, or a backslash in the authority, means no token
			// is added.
			if(scheme == null || host == null || authority == null || authority.indexOf('\\') >= 0){
				return false;
			}
			if(!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)){
				return false;
			}
			// Exact host match ignoring case; the port is not part of the host, so
			// api.example:8443 also qualifies.
			return "api.example".equalsIgnoreCase(host) || "web.example".equalsIgnoreCase(host);
		}catch(Exception ex){
			return false;
		}
	}

	/**
	 * 判断链接中是否包含token参数
	 * @param webviewUrl
	 * @return
     */
	public static boolean isWebviewUrlContainToken(String webviewUrl){
		if(StringTool.isEmpty(webviewUrl)){
			return false;
		}

		Map<String,String> params = getUrlPramNameAndValue(webviewUrl);
		if(params == null){
			return false;
		}

		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = String.valueOf(entry.getKey());
			// True only for a token parameter (any case) whose value StringTool.isEmpty does not
			// count as empty, so "?token=" gives false.
			if("token".equalsIgnoreCase(key)){
				String value = String.valueOf(entry.getValue());
				if(!StringTool.isEmpty(value)){
					return true;
				}
			}
		}

		return false;
	}

	private static Map<String,String> getUrlPramNameAndValue(String url){
		try{
			// Each match starts at '?' or a run of '&', takes the shortest name up to the next '='
			// and the value up to the next '&'; e.g. "x?a=1&&b=" gives a="1" and b="", while
			// "?flag&a=1" gives the single name "flag&a".
			String regEx="(\\?|&+)(.+?)=([^&]*)";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(url);
			Map<String,String> paramMap = new LinkedHashMap<String, String>();
			while(m.find()){
				String paramName = m.group(2);
				String paramVal = m.group(3);

				// A repeated name keeps its first position in the LinkedHashMap but takes its last
				// value.
				paramMap.put(paramName,paramVal);
			}
			return paramMap;
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}

	}


	public static void jumpToWebView(Activity mActivity,String url, String title) {
		if(StringTool.isEmpty(url)){
			return;
		}

		// Nothing is started for a null or finishing Activity.
		if(mActivity == null || mActivity.isFinishing()){
			return;
		}

		// An empty title falls back to a fixed default label.
		String s = StringTool.isEmpty(title) ? "广告推广" : title;
		
		CommonJumpModel commonJumpModel = new CommonJumpModel();
		commonJumpModel.url = url;
		commonJumpModel.attr = "6";
		commonJumpModel.name = s;
		commonJumpModel.needCache = false;

		try{
			JumpUtil.jumpByAttr(mActivity, commonJumpModel);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void jumpToBrowser(Context context,String url) {
		if(StringTool.isEmpty(url)){
			return;
		}
		if(context == null){
			return;
		}
		
		try{
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Exceptions such as no app handling the URL are caught and printed; the page
			// animation runs only after a successful start.
			context.startActivity(intent);
			PageUtil.doPageAnimStartActivity(context);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2int(int dpValue) {
		// applyDimension returns a float that the cast truncates, e.g. 3 dp at density 1.5 is 4.5
		// and becomes 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * 获取应用存储的根目录
	 * @return
	 */
	public static String getRootDir(){
		String path;
		//判断是否插入了SDCard
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// The root folder is made with mkdir, one level only, and the path is returned whether
			// or not creation succeeded.
			path = Environment.getExternalStorageDirectory().toString() + "/" + rootDirName;
		} else {
			//没有SDCard则将应用的Cache目录作为应用存储的根目录
			path = context.getCacheDir().toString() + "/" + rootDirName;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return path;
	}

	/**
	 * 返回广告缓存目录，用于缓存广告等全屏数据
	 * @return
	 */
	public static File GetAdCacheDir() {
		// When the ad folder neither exists nor can be created, the app cache directory itself is
		// returned instead.
		File fCacheDir = new File(getRootDir() + "/ad/");
		//判断目录是否存在，不存在的话创建一个目录
		if (!fCacheDir.exists() && !fCacheDir.mkdirs()) {
			//如果创建目录失败则取应用的Cache目录
			fCacheDir = context.getCacheDir();
		}
		return fCacheDir;
	}
	
	/**
	 * 返回图片缓存目录，用于缓存图片等
	 * @return
	 */
	public static File GetImageCacheDir() {
		File fCacheDir = new File(getRootDir() + "/img/");
		//判断目录是否存在，不存在的话创建一个目录
		if (!fCacheDir.exists()) {
			fCacheDir.mkdirs();
		}
		// Re-checks after mkdirs, so a failure falls back to an img folder inside the app cache
		// rather than the cache directory itself.
		if (!fCacheDir.exists()) {
			fCacheDir = new File(context.getCacheDir(), "img");
			fCacheDir.mkdirs();
		}
		return fCacheDir;
	}
	/**
	 * 返回应用默认的缓存目录
	 * @return
	 */
	public static File GetCacheDir() {
		File fCacheDir = context.getCacheDir();
		return fCacheDir;
	}

	/**
	 * 返回皮肤切换的缓存目录
	 * @return
	 */
	public static File GetSkinCacheDir() {
		File fCacheDir = new File(getRootDir() + "/skin/");
		if (!fCacheDir.exists() && !fCacheDir.mkdirs()) {
			fCacheDir = context.getCacheDir();
		}
		return fCacheDir;
	}
	public static File GetDatabaseDir() {
		File fCacheDir = new File(getRootDir() + "/db/");
		if (!fCacheDir.exists() && !fCacheDir.mkdirs()) {
			fCacheDir = context.getCacheDir();
		}
		return fCacheDir;
	}
	public static File GetPlayDatabaseDir() {
		// Always under the internal cache, whatever the external storage state.
		File fCacheDir = new File(context.getCacheDir().toString() + "/"
				+ rootDirName + "/db/");
		if (!fCacheDir.exists() && !fCacheDir.mkdirs()) {
			fCacheDir = context.getCacheDir();
		}
		return fCacheDir;
	}
	public static File GetWebViewCacheDir() {
		File fCacheDir = new File(getRootDir() + "/webView/");
		if (!fCacheDir.exists() && !fCacheDir.mkdirs()) {
			fCacheDir = context.getCacheDir();
		}
		return fCacheDir;
	}
	
	/**
	 * 递归调用得到文件夹的大小
	 * @param file 文件夹
	 * @return
	 * @throws Exception
	 */
	public static long getFolderSize(File file) throws Exception{
		long size = 0;
		File[] fileList = file.listFiles();
		// listFiles returns null for a non-directory or unreadable folder, which counts as 0
		// bytes; subfolders are summed recursively.
		for (int i = 0; fileList != null && i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		return size;
	}

	/**
	 * 递归检查dir路径下面所有的文件并且删除
	 *
	 * @param dir
	 *            文件路径
	 * @return boolean 是否完成删除
	 */
	public static boolean deleteDir(File dir) {
		// Children are deleted depth-first and the first failure stops the walk with false,
		// leaving the rest in place; a plain file is simply deleted, and null gives false.
		if (dir != null && dir.exists() && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; children != null && i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		if(dir != null){
			return dir.delete();
		}else{
			return false;
		}
	}
	/**
	 * 格式化fileS64位文件大小的String输出
	 *
	 * @param fileS
	 * @return
	 */
	public static String FormetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#0.00");
		String fileSizeString;
		// Thresholds are 1024, 1024² and 1024³ with two decimals, e.g. 1536 gives "1.50K" and 1023
		// gives "1023.00B".
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format(fileS / 1024.0) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format(fileS / 1048576.0) + "M";
		} else {
			fileSizeString = df.format(fileS / 1073741824.0) + "G";
		}
		return fileSizeString;
	}

	public static int Obj2Int(Object obj){
		if(obj == null){
			return 0;
		}
		// Parses the string form, so "12" gives 12, but a Double 3.0 becomes "3.0" and, like any
		// unparsable text, yields 0 after logging.
		String str = String.valueOf(obj);
		if(str.length() == 0){
			return 0;
		}
		int i = 0;
		
		try{
			i = Integer.valueOf(str);
		}catch(Exception e){
			LogUtil.e(TAG, "Obj2Int catch exception:" + e.getMessage());
		}
		return i;
	}
}
