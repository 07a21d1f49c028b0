/*
 * Sets up process-wide services when the application process starts, and holds static
 * configuration that other classes read: storage paths, table and preference names, operation
 * codes and UI strings. onCreate starts the map SDK, registers for push messages, creates a speech
 * synthesizer and logs its user in, and sets the ringer to normal with vibration on. It then
 * builds one Volley request queue, a Volley image loader on top of it, and the Universal Image
 * Loader singleton. Three static activity lists let screens register themselves so that groups of
 * them can later be finished together.
 */
package com.belratix.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SpeechUser;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import imageLoader.ImageCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MapApps extends Application {

    public static boolean isHasNet = false;

    /**
     * Starts null and is not assigned in this class, so readers of IP and DUANKOU must handle null
     * until another class sets them.
     */
    public static String IP = null;

    public static String DUANKOU = null;

    public static String XIANGMU = "o2oljx";

    public static final String DNS = "www.shop-app.example:80";

    public static String share_path = "http://www.shop-app.example/app/o2oljxmj.html";

    public static String UPDATEVERSIONXMLPATH_VERSION = "/versiono2oljxmj.xml";

    public static String SOUBAO_DB_PATH = "/mnt/sdcard/o2oljxmj/SQLite";

    public static MapApps mDemoApp;

    public static String Project = "SOUBAODITU_o2oljxmj";

    public static final String DB_PATH = "/mnt/sdcard/o2oljxmj/SQLite";
    public static final String SDCARD = "/sdcard";
    public static final String SD_DOWNLOAD_ERRORLOG = "/gskj/ERRORLOG/";

    public static final String FILE_NAME = "o2oljxmj";

    public static final String USERINFO = "userinfo";
    public static final String IP_URL = "IP_URL";

    public static final String OP_ID_value_1 = "1";

    public static final int int_OP_ID_value_1 = 1;

    public static final String OP_ID_value_20 = "20";

    public static final int int_OP_ID_value_20 = 20;

    public static final String OP_ID_value_9 = "9";

    public static final int int_OP_ID_value_9 = 9;

    public static final String OP_ID_value_62 = "62";

    public static String Name = "菜名:";

    public static String DB_NAME = "ljx.db";

    public static String COLLECT_TABLE_NAME = "lpdc_shangjiaDetail";

    public static String BUY_TABLE_NAME = "lpdc_dbname";
    
    public static final String CID = "Splashy_New_Token_Lp_new";

    public static Boolean isRun = false;

    public static String DATABASETYPE = null;

    public static final String PanDuanDindWei = "baidue";

    public static String ProjectCname = null;

    public static String Project_sde = null;

    public static String IP_Info = "IP_Info_sj";

    public static String add_newMessage1 = "add_newMessage1_sj";

    public static String op_where = "op_where_sj";

    public static String URL2 = null;

    public static String PC_IMGURL2 = null;

    public static String PIC_PATH = null;

    /**
     * Built once at class initialization from Project's value at that time, giving
     * "gsgis/SOUBAODITU_o2oljxmj". Project is not final, so assigning it later changes neither
     * this nor any other path derived from it below.
     */
    public static final String gsgis = "gsgis/" + Project;

    public static final String gsgisbs = "gsgisbs/" + Project;

    public static final String GSKJ = "/gskj/" + Project + "/";

    public static String SD_ERWEIMA_0 = "/gskj/erweima/" + Project;

    public static String SD_ERWEIMA = "/gskj/erweima/" + Project + "/";

    public static final String SD_CAMERAIMG_0 = "/gskj/cameraImg/" + Project
            + "/";

    public static final String SD_CAMERAIMG_1 = "/gskj/rotateImg/" + Project
            + "/";

    public static final String SD_CAMERAIMG_2 = "/gskj/rotateImg/" + Project
            + "/";

    public static final String SD_DOWNLOAD_DATA_0 = "/gskj/download_xml/"
            + Project;

    public static final String SD_DOWNLOAD_IMG_0 = "/gskj/download_image/"
            + Project;

    public static final String SD_DOWNLOAD_DATA = "/gskj/download_xml/"
            + Project + "/";

    public static final String SD_DOWNLOAD_IMG = "/gskj/download_image/"
            + Project + "/";

    /**
     * Unlike the relative SD_ paths above, which initImageLoader appends to the external storage
     * directory, this and the next two already start with a fixed storage root.
     */
    public static final String SD_DATABASE = "/mnt/sdcard/gskj/download_xml/"
            + Project;

    public static final String SD_DOWNLOAD_ICON = "/mnt/sdcard/gskj/icon_image/"
            + Project + "/";

    public static final String SD_DOWNLOAD_SPLASH_PICTURE = "/mnt/sdcard/gskj/splash_picture/"
            + Project + "/";

    public static SpeechSynthesizer mSpeechSynthesizer;

    public static ImageLoader imageLoader_2;

    public static int MOST_NUM = 5;

    /**
     * Evaluated once from MOST_NUM at class initialization, so the count shown is 5, and changing
     * MOST_NUM later leaves this text unchanged.
     */
    public static String MOST = "(最多选择 " + MOST_NUM + " 张)";

    public static final String TITLE = "绿箭侠";

    public static final String NOTIFY = "请选购";

    public static final String DELIVER_TEXT = "送货时间";

    /**
     * Evaluates to 180: 6f * 30 gives 180.0f, and the cast truncates it to int.
     */
    public static int LENGHT_WAIT = (int) (6f * 30);

    public static String is_first = "first";

    /**
     * Holds strong references, so an activity stays listed, even after it finishes, until
     * removeActivity or clearActivity drops it. closeActivity and closeOneActivity finish entries
     * but leave them in the list.
     */
    public static List<Activity> stackActivity = new ArrayList<Activity>();

    public static List<Activity> closeActivity = new ArrayList<Activity>();

    public static List<Activity> linShiActivitys = new ArrayList<Activity>();

    public static String dept_id_qx = "";

    public static RequestQueue requestQueue;

    public static String LOGPATH;

    public static Activity homePageActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity exists, because Application.onCreate precedes them, so screens
        // can use the map SDK right away.
        SDKInitializer.initialize(this);
        // The registration result arrives later through this callback. Both outcomes only print to
        // standard output, so a failure does not stop startup.
        XGPushManager.registerPush(getApplicationContext(),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        System.out.println("====信鸽注册成功");
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        System.out.println("====注册失败,错误码：" + errCode);
                    }
                });
        // Stored statically so screens share one synthesizer. The login listener below ignores
        // every event, so a failed login is not reported anywhere.
        mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(this);

        SpeechUser.getUser().login(MapApps.this, null, null,
                "appid=YOUR_APP_ID", new SpeechListener() {

                    @Override
                    public void onEvent(int arg0, Bundle arg1) {
                    }

                    @Override
                    public void onData(byte[] arg1) {
                    }

                    @Override
                    public void onCompleted(SpeechError arg1) {
                    }
                });

        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ringAndVibrate(audio);

        // The queue must exist before the Volley ImageLoader, which sends its requests through it
        // and uses ImageCacheManager's shared instance as its cache.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Keeps an existing loader if one is already set, so only the first pass creates it.
        if (imageLoader_2 == null) {
            imageLoader_2 = new ImageLoader(requestQueue,
                    ImageCacheManager.getInstance());
        }
        initImageLoader(getApplicationContext());
    }

    public static void addActivity(Activity activity) {
        stackActivity.add(activity);
    }

    public static void addBuyGoodsActivity(Activity activity) {
        closeActivity.add(activity);
    }

    public static void removeBuyGoodsActivity(Activity activity) {
        closeActivity.remove(activity);
    }

    /**
     * finish() does not remove an entry from the list; entries leave only through
     * removeBuyGoodsActivity. The isFinishing check skips screens that are already closing.
     */
    public static void closeBuyGoodsActivity() {
        for (int i = 0; i < closeActivity.size(); i++) {
            if (!closeActivity.get(i).isFinishing()) {
                closeActivity.get(i).finish();
            }
        }
    }

    /**
     * List.remove(Object) uses equals, which Activity inherits from Object, so only that same
     * instance is removed. Removing an activity that is not listed does nothing.
     */
    public static void removeActivity(Activity activity) {
        stackActivity.remove(activity);
    }

    public static void clearActivity() {
        stackActivity.clear();
    }

    /**
     * Works on stackActivity, not on the list named closeActivity. Buy-goods screens are finished
     * by closeBuyGoodsActivity.
     */
    public static void closeActivity() {
        for (int i = 0; i < stackActivity.size(); i++) {
            if (!stackActivity.get(i).isFinishing()) {
                stackActivity.get(i).finish();
            }
        }
    }

    /**
     * Compares against the fully qualified class name, such as "com.belratix.activity.X".
     * Finishes every match, without checking isFinishing.
     */
    public static void closeOneActivity(String Activityname) {
        for (int i = 0; i < stackActivity.size(); i++) {
            // getName() returns the binary name, so a nested class must be given with '$', for
            // example "com.belratix.activity.Outer$Inner".
            if (stackActivity.get(i).getClass().getName().toString()
                    .equals(Activityname)) {
                stackActivity.get(i).finish();
            }
        }
    }

    public static void addLinShiActivitys(Activity activity) {
        linShiActivitys.add(activity);
    }

    public static void closeLinShiActivitys() {
        for (int i = 0; i < linShiActivitys.size(); i++) {
            if (!linShiActivitys.get(i).isFinishing()) {
                linShiActivitys.get(i).finish();
            }
        }
    }

    public static void removeLinShiActivitys(Activity activity) {
        linShiActivitys.remove(activity);
    }

    // 设置声音/震动
    private void ringAndVibrate(AudioManager audio) {
        // Sets normal ringer mode at every process start, replacing a silent or vibrate-only mode
        // set by the user. It then turns vibration on for both the ringer and notification types.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
                AudioManager.VIBRATE_SETTING_ON);
        audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
                AudioManager.VIBRATE_SETTING_ON);
    }

    public static void initImageLoader(Context context) {

        // Resolves to the external storage directory plus
        // "/gskj/download_image/SOUBAODITU_o2oljxmj", which is the folder of SD_DOWNLOAD_IMG
        // without the trailing slash.
        File cacheDir = new File(Environment.getExternalStorageDirectory() + SD_DOWNLOAD_IMG_0);

        // The thread priority is NORM_PRIORITY - 1, that is 5 - 1 = 4, so image work runs just
        // below normal threads. LIFO order serves the most recently requested image first, and 50
        // * 1024 * 1024 is 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

    }

}
