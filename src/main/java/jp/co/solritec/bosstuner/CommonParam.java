/*
 * Shared constants: activity identifiers, the two modes NewsItems can run in, host and path pieces
 * for the document and news resources, audio sizing values, and a threshold table.
 */
package jp.co.solritec.bosstuner;

public class CommonParam {
    // 動作しているアクティビティ
    public final static int ACTIVITY_MAIN = 0;
    public final static int ACTIVITY_NEWS = 1;
    public final static int ACTIVITY_SETTING = 2;
    public final static int ACTIVITY_DOC = 3;

    /**
     * Chooses what NewsItems delivers once its download finishes: 1 hands every parsed item to the
     * listener, 2 reports only the badge count.
     */
    public final static int NEWS_ITEMS_TYPE_LOAD_IMAGE = 1;
    public final static int NEWS_ITEMS_TYPE_BADGE_NUM = 2;

    // URL関係
    public final static String URL_HOST_NAME_DOC = "http://api.vendor.example";
    public final static String URL_PATH_NAME_DOC = "/app/boss_tuner/doc/android";
    public final static String URL_FILE_NAME_DOC = "index.html";
    public final static String URL_HOST_NAME_NEWS = "http://api.vendor.example";
    public final static String URL_PATH_NAME_NEWS = "/app/boss_tuner/news";
    public final static String URL_FILE_NAME_NEWS = "news_list.xml";
    public final static String URL_PATH_NAME_NEWS_IMAGE = "/img/";

    public final static int SAMPLING_RATE         = 44100;
    public final static int MAX_FRAMES_NUM        = 3072;

    /**
     * Seven long values in descending order, from 35000000 down to 8000000.
     */
    public final static long ACF_THRESHOLD_VALUE[] =  { 35000000, 30000000, 25000000, 20000000, 15000000, 12000000, 8000000 };
}
