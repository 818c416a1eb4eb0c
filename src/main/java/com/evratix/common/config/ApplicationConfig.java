/*
 * Keeps process-wide configuration and session state in static fields that the rest of the app
 * reads directly. A setAppInfo overload or setAppInfoLuhu captures the Context, Resources, package
 * name, a Handler and the version name. The two Properties-taking variants also copy every
 * property into configMap as strings and override selected IDs and flags. The lookup getters read
 * configMap through hasKey and return a default until such a map is loaded. Login data uses plain
 * static setters and getters, and the request-control methods forward to an IAutoDownload once one
 * is assigned.
 */
package com.evratix.common.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.evratix.common.bean.GoodListInfo;
import com.evratix.common.bean.MergeBean;
import com.evratix.common.bean.SubscribeInfoBean;
import com.evratix.common.comment.DemoInfo;
import com.evratix.common.comment.DriverVinInfo;
import com.evratix.common.comment.IAutoDownload;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

public class ApplicationConfig {


    public static final String GOLO_LOGO = "http://file.api.carlink.example/face/def/g2x.jpg";
    //dev
    public static final String DEV_PATH = "http://192.168.85.212:8081/dev";
    //test
    public static final String TEST_PATH = "http://test.carlink.example:8008/dev";
    public static final String OFFICIAL_PATH = "http://base.api.carlink.example";
    public static boolean isDemo;
    public static DemoInfo mDemo;
    public static  boolean isTD=false;
    public static  boolean IS_AIT=false;
    public static boolean isTest=false;
    public static String cur_path= OFFICIAL_PATH;
    public static boolean noDiag=false;
    public static String BASE_FILE_URL_SHENGZHEN = "";

    public static String BASE_FILE_URL_USA= "";

    public static String testSeriano="967790200455";

    public static String APP_ID = "141";

    public static String X431_Golo_Diag_APP_ID = "151";

    /**
     * Each of the three request methods does nothing while autoDownload is null, so callers may
     * invoke them before any downloader is registered.
     */
    public static void pauseAllRequest() {
        if (autoDownload != null) {
            autoDownload.pauseAllRequest();
        }
    }

    /**
     * The serial number is passed through unchanged; which requests count as "other" is decided by
     * the IAutoDownload implementation.
     */
    public static void pauseOtherRequest(String serialNo) {
        if (autoDownload != null) {
            autoDownload.pauseOtherRequest(serialNo);
        }
    }

    public static void startAllRequest() {
        if (autoDownload != null) {
            autoDownload.startAllRequest();
        }
    }

    /**
     * Public and assigned from outside; the request methods read it on every call, so replacing it
     * redirects all later calls.
     */
    public static IAutoDownload autoDownload = null;

    /**
     * Starts as an empty string rather than null, so getUserToken returns "" before
     * initLoginUserBaseInfo runs; userId below behaves the same way.
     */
    private static String token = "";

    private static String userId = "";

    /**
     * Evaluated once, when the class is first loaded, from the external storage directory reported
     * at that moment.
     */
    public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getPath();

    public static final String ROOT = "/renvenix/golo3/";

    public static final String PICTURE = "/picture";
    public static final String HEAD = "/head";
    public static final String FILE = "/file";
    public static final String FILE_NAME = ".TC";
    public static final String THUMB = "/thumb";
    public static final String VOICE = "/voice";
    public static final String VIDEO = "/video";


    public static String UUID;


    public static String packageName;


    public static boolean log = false;


    public static Resources resouce;


    public static boolean isLICENSE = false;

    public static Context context = null;


    public static Handler handler = null;

    public static String APP_VERSION = "";
    public static String ECM;
    public static boolean switchable = false;

    public static String DES_KEY = "DES_KEY_PLACEHOLDER";
    public static String DES_DECODE = "DECODE";
    public static String DES_ENCODE = "ENCODE";

    /**
     * Stays null until a Properties-taking initializer runs; each such run builds a new map, so
     * keys from an earlier Properties set are not kept.
     */
    private static HashMap<String, String> configMap = null;


    public static DriverVinInfo driverVinInfo = null;
    public static int months;
    public static String price;
    public static String device_token = "";
    public static String imSn;
    public static String realSn;
    public static String licenseLocals;
    public static SubscribeInfoBean subscribeInfoBean;

    public static GoodListInfo goodListInfo;
    public static StringBuilder commandSb;
    public static MergeBean mergeBean;
    public static boolean tpmsChange = false;
    public static boolean tpmsDownload = false;
    public static boolean isTpms = false;

    public static boolean isShowH5Title = true;

    public static int isActivityDevice = -1;

    public static int currentPre = 0;

    public static int currentTemp = 0;

    public static String vinInfo = "";

    public static String PRIVATEBETAUPDATE="0";

    public static String PRIVATEBETA="0";

    public static final String UPDATEISTEST="0" ;

    public static String  getDevice_token(){
        return device_token;
    }

    public static void setDevice_token(String deviceToken){
        device_token= deviceToken;
    }

    private static String EXPERIENCE="0";

    public static String RES_KEY="";

    public static int selectSN=0;

    public static int MINIDIAG_VERSION=0;

    public static String MINIDIAG_APP_ID="2014042900000007";

    public static String SELLER_APP_ID="721";

    /**
     * 销售员工登录uid
     */
    public static String login_uid="";
    /**
     * 保存登陆销售员工的id
     * @param loginUid
     */
    public static void initLoginUserIdForSeller(String loginUid) {
        // Stored as given, with no null or empty check.
        ApplicationConfig.login_uid = loginUid;
    }

    public static String getSellerLoginUid() {
        return login_uid;
    }

    /**
     * 保存登陆是后台返回的信息
     * @param token
     */
    public static void initLoginUserBaseInfo(String token) {
        ApplicationConfig.token = token;
    }

    public static String getUserToken(){
        return token;
    }



    public static void setUserId(String id){
        ApplicationConfig.userId = id;
    }

    public static String getUserId(){
        return userId;
    }

    public static boolean IS_OVERSEA_PROJECT=false;

    /**
     * Rejects a null or empty key and reports false while configMap is still null, which lets
     * every getter below call configMap.get without a null check. Example: before initialization,
     * getGuide calls hasKey("guide"), which returns false, so getGuide returns "".
     */
    private static boolean hasKey(String key){
        if (TextUtils.isEmpty(key)){
            return false;
        }
        return (configMap != null) && configMap.containsKey(key);
    }

    /**
     * This getter and the ones after it share one pattern: return the mapped string when the key
     * exists, otherwise "".
     */
    public static String getGoloMiniMainClass() {
        if (hasKey("golo_mini_main_class")) {
            return configMap.get("golo_mini_main_class");
        }
        return "";
    }

    public static String getGoloMiniDownLoadPath() {
        if (hasKey("golo_mini_download_path")) {
            return configMap.get("golo_mini_download_path");
        }
        return "";
    }

    public static String getGoloMiniPackage() {
        if (hasKey("golo_mini_package")) {
            return configMap.get("golo_mini_package");
        }
        return "";
    }

    public static String getRegister_device_class_name(){
        if (hasKey("register_device")){
            return configMap.get("register_device");
        }
        return "";
    }

    public static String getMain_class_name(){
        if (hasKey("main_class_name")){
            return configMap.get("main_class_name");
        }
        return "";
    }

    public static String getIntentShopEdit(){
        if (hasKey("intent_shop_edit")){
            return configMap.get("intent_shop_edit");
        }
        return "";
    }
    public static String getIntiveCarGroupFriends(){
        if (hasKey("intive_car_group_friends")){
            return configMap.get("intive_car_group_friends");
        }
        return "";
    }

    public static String getGuide(){
        if (hasKey("guide")){
            return configMap.get("guide");
        }
        return "";
    }

    /**
     * A missing key yields 2, but a present value that is not an integer, such as "abc", makes
     * Integer.parseInt throw NumberFormatException instead of falling back.
     */
    public static int getMessage_index(){
        if (hasKey("message_index")){
            return Integer.parseInt(configMap.get("message_index"));
        }
        return 2;
    }

    public static String getTechnicianClientManage(){
        if (hasKey("technician_client_manage")){
            return configMap.get("technician_client_manage");
        }
        return "";
    }

    public static String getTechnicianOrderDetail(){
        if (hasKey("technician_order_detail")){
            return configMap.get("technician_order_detail");
        }
        return "";
    }

    public static String getTechnician_Export_Ranking(){
        if (hasKey("technician_export_ranking")){
            return configMap.get("technician_export_ranking");
        }
        return "";
    }

    public static String getTechnician_Form_Posts(){
        if (hasKey("technician_form_posts")){
            return configMap.get("technician_form_posts");
        }
        return "";
    }

    public static String getTechnician_Report(){
        if (hasKey("technician_report")){
            return configMap.get("technician_report");
        }
        return "";
    }

    public static String getTechnician_Self_Info(){
        if (hasKey("technician_self_info")){
            return configMap.get("technician_self_info");
        }
        return "";
    }

    public static String getTechnician_material(){
        if (hasKey("find_main_material")){
            return configMap.get("find_main_material");
        }
        return "";
    }



    public static String getAppName() {
        return "THINKDIAG+";
    }

    /**
     * 初始化参数
     *
     * @param context
     */
    public static void setAppInfo(Context context) {
        // A null context returns silently and leaves all earlier state in place. This overload
        // stores the application context and never touches configMap, so map-backed getters keep
        // returning whatever a previous Properties-based call loaded, or their defaults.
        if (context == null) {
            return;
        }
        ApplicationConfig.context = context.getApplicationContext();
        resouce = context.getResources();
        packageName = context.getPackageName();

        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none, so this must run on a Looper thread such as the main thread.
        handler = new Handler();

        try {


            // If the package lookup fails, the stack trace is printed and APP_VERSION keeps its
            // previous value, which starts as "".
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            APP_VERSION = pInfo.versionName;

        } catch (NameNotFoundException e) {

            e.printStackTrace();
        }

    }

    /**
     * 初始化参数
     * @param context
     * @param configInfo
     * @throws NullPointerException
     */
    public static void setAppInfo(Context context, Properties configInfo) throws NullPointerException {
        // Throws NullPointerException with this message for a null context, and then stores the
        // context exactly as passed rather than its application context.
        Objects.requireNonNull(context, "context is not null");
        ApplicationConfig.context = context;
        resouce = context.getResources();
        packageName = context.getPackageName();

        handler = new Handler();

        try {


            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            APP_VERSION = pInfo.versionName;

        } catch (NameNotFoundException e) {

            e.printStackTrace();
        }
        // This check runs only after the context fields are assigned. A null or empty Properties
        // therefore throws with context, resources, packageName, handler and APP_VERSION already
        // updated and configMap unchanged.
        if (configInfo == null || configInfo.isEmpty()) {
            throw new NullPointerException("config info is not null");
        }
        // Keys and values are converted with toString. Only entries held directly in configInfo
        // are copied, because entrySet does not include a Properties defaults table.
        configMap = new HashMap<>(configInfo.size());

        Set<Map.Entry<Object, Object>> entrySet = configInfo.entrySet();
        for (Map.Entry<Object, Object> entry : entrySet) {
            configMap.put(entry.getKey().toString(), entry.getValue().toString());
        }
        // The order matters: x431_golo_diag_app_id first sets APP_ID, then IS_OVERSEA_PROJECT
        // overrides it. Example: a property of "200" with the flag true leaves APP_ID as "1522".
        // The flag must therefore be set before this call.
        if (configInfo.containsKey("x431_golo_diag_app_id")) {
            APP_ID = configInfo.getProperty("x431_golo_diag_app_id");
        }
        if (IS_OVERSEA_PROJECT){
            APP_ID = "1522";
        }

        // True only when the value is exactly "1"; "true" or "yes" give false, and an absent key
        // keeps the previous value.
        if (configInfo.containsKey("debug")) {
            switchable = configInfo.getProperty("debug").equals("1");
        }
        // Follows the same rule as debug: exactly "1" enables logging, any other present value
        // disables it, and an absent key leaves it unchanged.
        if (configInfo.containsKey("log")) {
            log = configInfo.getProperty("log").equals("1") ? true : false;
        }

    }

    /**
     * 初始化参数
     * @param context
     * @param configInfo
     * @throws NullPointerException
     */
    public static void setAppInfoLuhu(Context context, Properties configInfo) throws NullPointerException {
        // Repeats the setup of the two-argument setAppInfo but maps the IDs differently. Here
        // app_id goes to APP_ID and x431_golo_diag_app_id goes to X431_Golo_Diag_APP_ID, and
        // IS_OVERSEA_PROJECT is not consulted.
        Log.i("mira","setAppInfoLuhu");
        Objects.requireNonNull(context, "context is not null");
        ApplicationConfig.context = context;
        resouce = context.getResources();
        packageName = context.getPackageName();

        handler = new Handler();

        try {


            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            APP_VERSION = pInfo.versionName;

        } catch (NameNotFoundException e) {

            e.printStackTrace();
        }
        if (configInfo == null || configInfo.isEmpty()) {
            throw new NullPointerException("config info is not null");
        }
        configMap = new HashMap<>(configInfo.size());

        Set<Map.Entry<Object, Object>> entrySet = configInfo.entrySet();
        for (Map.Entry<Object, Object> entry : entrySet) {
            configMap.put(entry.getKey().toString(), entry.getValue().toString());
        }
        if (configInfo.containsKey("app_id")) {
            APP_ID = configInfo.getProperty("app_id");
        }
        if (configInfo.containsKey("x431_golo_diag_app_id")) {
            X431_Golo_Diag_APP_ID = configInfo.getProperty("x431_golo_diag_app_id");
        }

        if (configInfo.containsKey("debug")) {
            switchable = configInfo.getProperty("debug").equals("1");
        }
        if (configInfo.containsKey("log")) {
            log = configInfo.getProperty("log").equals("1") ? true : false;
        }
        // These string settings are copied verbatim without validation, and absent keys keep their
        // current values ("0" by default).
        if (configInfo.containsKey("private_beta_update")){
           PRIVATEBETAUPDATE=configInfo.getProperty("private_beta_update");
        }
        if (configInfo.containsKey("private_beta")){
            PRIVATEBETA=configInfo.getProperty("private_beta");
        }
        if (configInfo.containsKey("experience")){
            EXPERIENCE=configInfo.getProperty("experience");
        }
        if (configInfo.containsKey("res_key")){
            RES_KEY=configInfo.getProperty("res_key");
        }

        if (configInfo.containsKey("minidiag_version")){
            // A non-numeric value throws NumberFormatException here, after all earlier fields in
            // this method are already assigned, leaving a partly applied configuration.
            MINIDIAG_VERSION= Integer.valueOf(configInfo.getProperty("minidiag_version"));
        }
        // Logs the APP_ID that results after the app_id property, if present, has been applied.
        Log.i("mira", "setAppInfo APP_ID:" + APP_ID);
    }
}
