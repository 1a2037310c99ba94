/*
 * Downloads the news list XML on a background task, parses it into ListItem values, and passes
 * them, or a count of unread items, to a listener. callNewsItems starts the task. parseXml fills
 * m_arItems and raises m_iBadgeNum for each new flag of YES. onPostExecute then runs on the main
 * thread and merges these results with a private file of id,flag lines before calling the
 * listener. checkUserStatusForBadgeNum lowers the flags and the count for ids the file marks NO
 * and appends unknown ids, while updateUserNewTagStatus writes NO for one item; both read the
 * static m_context, which setContext must set first.
 */
package jp.co.solritec.bosstuner;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class NewsItems {
    private static final String TAG = NewsItems.class.getSimpleName();

    /**
     * One of the NEWS_ITEMS_TYPE values in CommonParam; it chooses what onPostExecute delivers.
     */
    private int m_iType;
    private NewsItemsListener m_newsItemsListener;
    /**
     * Count of items whose new flag is YES: raised while parsing, then lowered for items the file
     * marks NO.
     */
    private int m_iBadgeNum = 0;

    private List<ListItem> m_arItems = new ArrayList<>();
    /**
     * Static, so a context set through any instance is seen by all of them.
     */
    private static Context m_context ;

    public void setListener(NewsItemsListener l) {
        m_newsItemsListener = l;
    }

    public void setContext(Context context) {
        this.m_context = context;
    }

    public void setType(int i) {
        m_iType = i;
    }

    public void callNewsItems(String strLang) {
        // The language string becomes one path segment, and the task gets a single URL.
        String params[] = { "http://api.vendor.example/app/boss_tuner/news/" + strLang + "/news_list.xml" };
        // Returns at once; the results arrive later through the listener.
        new HttpExecuteAsyncTask().execute(params);
    }

    public String getTagNew(int iNumber) {

        // リストの数よりiNumberが大きなときは区別のためnullを返す。
        if (iNumber  > m_arItems.size() - 1) { return null; }

        // Example: with 3 items, positions 0 to 2 return a flag and 3 returns null; with no items,
        // every position from 0 up returns null.
        return m_arItems.get(iNumber).m_strTagNew;
    }

    /**
     * The flag in memory changes first, so it stays NO even if the file step below fails.
     */
    public void updateUserNewTagStatus(int iNumber) {

        // 外部からマークをクリックした場合
        m_arItems.get(iNumber).m_strTagNew = "NO";

        // ユーザ情報判定
        String strFilePath = "news_id_new_backup.txt";
        File file;
        InputStream is;
        InputStreamReader isr;
        BufferedReader br;
        try {
            file = new File(m_context.getFilesDir(), strFilePath);
            String strUserId, strUserNew, str;
            List<String> user = new ArrayList<>();
            is = new FileInputStream(file);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            int iLineCount = 0;
            // Blank lines are dropped, so they are gone once the file is rewritten.
            while ((str = br.readLine()) != null) {
                if (str.length() > 0) {
                    user.add(str);
                    iLineCount++;
                }
            }
            br.close();
            is.close();

            // ユーザ情報ファイルにあるか判定
            ListItem listItem = m_arItems.get(iNumber);
            for (int i = 0; i < iLineCount; i++) {
                String stringsBuff[] = user.get(i).split(",", 0);
                strUserId = stringsBuff[0];
                // Only the first line with this id is changed; if no line has it, the file is
                // written back with the same lines.
                if (strUserId.equals(listItem.m_strTagId)) {
                    stringsBuff[1] = "NO";
                    strUserNew = stringsBuff[1];
                    user.set(i, strUserId + "," + strUserNew);
                    break;
                }
            }

            String strData = "";
            for (int i = 0; i < user.size(); i++) {
                strData += user.get(i) + "\n";
            }
            // ファイル書き込み
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(strData);
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One news entry. Each field is the raw text of its XML element, except the image path, which
     * parseXml expands into a full URL.
     */
    public class ListItem {
        String m_strTagId;
        String m_strTagNew;
        String m_strTagDate;
        String m_strTagSentence;
        String m_strTagImg;
        String m_strTagUrl;

        public ListItem(String id, String tagNew, String date, String sentence, String img, String url) {
            m_strTagId = id;
            m_strTagNew = tagNew;
            m_strTagDate = date;
            m_strTagSentence = sentence;
            m_strTagImg = img;
            m_strTagUrl = url;
        }
    }

    /**
     * doInBackground downloads and parses off the main thread; onPostExecute then reads the
     * results on the main thread after that work has finished.
     */
    private class HttpExecuteAsyncTask extends AsyncTask<String, Integer, String> {
        // id, new, date, sentence, img, urlは配列の0～5に対応させる
        private String[] m_strElements = new String[6];
        /**
         * 0 outside a known element, otherwise 1 to 6 for id, new, date, sentence, img and url.
         */
        private int m_iTagType = 0;
        /**
         * Collects the text between a start and an end tag, since the parser may deliver it in
         * more than one TEXT event.
         */
        private String m_strElementTmp = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // The returned string is always empty; the parsed data is left in m_arItems
                // instead.
                return http2data(args[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String strData) {
            // Runs first, so flags and count are merged with the saved file before anything
            // reaches the listener.
            checkUserStatusForBadgeNum();

            // Any other type value delivers nothing.
            if (m_iType == CommonParam.NEWS_ITEMS_TYPE_LOAD_IMAGE) {
                for (int i = 0; i < m_arItems.size(); i++) {
                    m_newsItemsListener.addAdapter(m_arItems.get(i));
                }
                m_newsItemsListener.notifyDataSetChangedAdapter();
            } else if (m_iType == CommonParam.NEWS_ITEMS_TYPE_BADGE_NUM) {
                Log.v(TAG, "onPostExecute m_iBadgeNum " + m_iBadgeNum);
                m_newsItemsListener.setBadgeNumber(m_iBadgeNum);
            }
        }

        @Override
        protected void onCancelled() {
            Log.d(TAG, "onCancelled");
        }

        /**
         * A failure while connecting is printed and ends the download; items parsed up to that
         * point are kept.
         */
        private String http2data(String arg) {
            InputStream ins = null;

            HttpURLConnection con = null;

            try {
                URL url = new URL(arg);
                con = (HttpURLConnection)url.openConnection();

                con.setRequestMethod("GET");

                con.connect();

                ins = con.getInputStream();
                parseXml(ins);
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // The connection is released and the stream closed even when an exception was
                    // thrown above.
                    if(con != null) con.disconnect();
                    if(ins != null) ins.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return "";
        }

        private void parseXml(InputStream stream) {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(stream, null); //stream : InputStream
                // Loops over pull events until END_DOCUMENT; a parse error throws out of the loop
                // into the catch below.
                while(true) {
                    int next = parser.next(); // next は次のtag きた
                    if (next == XmlPullParser.START_DOCUMENT) {
                        continue;
                    } else if (next == XmlPullParser.START_TAG) {
                        // Unknown element names leave m_iTagType as it was.
                        if (parser.getName().equals("id")) {
                            m_iTagType = 1;
                        } else if (parser.getName().equals("new")) {
                            m_iTagType = 2;
                        } else if (parser.getName().equals("date")) {
                            m_iTagType = 3;
                        } else if (parser.getName().equals("sentence")) {
                            m_iTagType = 4;
                        } else if (parser.getName().equals("img")) {
                            m_iTagType = 5;
                        } else if (parser.getName().equals("url")) {
                            m_iTagType = 6;
                        }
                    } else if (next == XmlPullParser.TEXT) {
                        // id,new,date,sentence,img,url
                        // m_iTagType 1 2 3 4 5 6
                        if (m_iTagType > 0) {
                            // Text outside the six known elements, such as whitespace between
                            // entries, is skipped because m_iTagType is 0 there.
                            m_strElementTmp += parser.getText();
                        }
                    } else if (next == XmlPullParser.END_TAG) {
                        if (parser.getName().equals("id")
                            || parser.getName().equals("new")
                            || parser.getName().equals("date")
                            || parser.getName().equals("sentence")
                            || parser.getName().equals("img")
                            || parser.getName().equals("url")) {
                            if (parser.getName().equals("new")) {
                                // Only the exact text YES counts toward the badge.
                                if (m_strElementTmp.equals("YES")) {
                                    m_iBadgeNum++;
                                }
                            }
                            if (parser.getName().equals("img")) {
                                // Example: an img text of a.png is stored as the news host and
                                // news path followed by /img/a.png.
                                m_strElements[m_iTagType - 1] = CommonParam.URL_HOST_NAME_NEWS + CommonParam.URL_PATH_NAME_NEWS + CommonParam.URL_PATH_NAME_NEWS_IMAGE + m_strElementTmp;
                            } else {
                                m_strElements[m_iTagType - 1] = m_strElementTmp;
                            }

                            // 要素を配列に入れて リストに追加
                            if (parser.getName().equals("url")) {
                               // An item is built only when url closes, so url must come last of
                               // the six fields in each entry; a field missing from an entry keeps
                               // the previous entry's text.
                               ListItem listItem = new ListItem(
                                    m_strElements[0],
                                    m_strElements[1],
                                    m_strElements[2],
                                    m_strElements[3],
                                    m_strElements[4],
                                    m_strElements[5]);

                                // add items
                                m_arItems.add(listItem);
                            }
                            // Reset for the next element.
                            m_strElementTmp = "";
                            m_iTagType = 0;
                        }

                    } else if (next == XmlPullParser.END_DOCUMENT) {
                        stream.close();
                        break;
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Merges the parsed items with the saved file. Example: three items parsed with new YES
         * give m_iBadgeNum 3; if the file holds one of those ids as NO, that item's flag becomes
         * NO and the count drops to 2.
         */
        private void checkUserStatusForBadgeNum() {
            // ユーザ情報判定
            String strFilePath = "news_id_new_backup.txt";
            File file;
            InputStream is;
            InputStreamReader isr;
            BufferedReader br;
            try {
                file = new File(m_context.getFilesDir(), strFilePath);
                // Creating an empty file on the first run lets the read below succeed.
                if(!file.exists()){
                    // ファイルがなければ作っておく
                    FileWriter weriter = new FileWriter(file);
                    weriter.write("");
                    weriter.close();
                }
                String strUserId, str;
                List<String> user = new ArrayList<String>();
                is = new FileInputStream(file);
                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);
                int iLineCount = 0;
                while ((str = br.readLine()) != null) {
                    // 空行は無視
                    if (str.length() > 0) {
                        user.add(str);
                        iLineCount++;
                    }
                }
                br.close();
                is.close();

                Log.v(TAG, "checkUserStatusForBadgeNum1 " + m_iBadgeNum);

                // ユーザ情報ファイルにあるか判定
                for (int i = 0; i < m_arItems.size(); i++) {
                    ListItem listItem = m_arItems.get(i);
                    boolean bUserTrue = false;
                    // The first line with a matching id decides; later lines with the same id are
                    // ignored.
                    for (int j = 0; j < iLineCount; j++) {
                        String stringsBuff[] = user.get(j).split(",", 0);
                        strUserId = stringsBuff[0];
                        if (listItem.m_strTagId.equals(strUserId)) {
                            bUserTrue = true;
                            // Only a change from YES to NO is applied; an item already NO stays NO
                            // whatever the file says.
                            if (listItem.m_strTagNew.equals("YES")) {
                                if (stringsBuff[1].equals("NO")) {
                                    listItem.m_strTagNew = "NO";
                                    m_arItems.set(i, listItem);
                                    m_iBadgeNum--;
                                }
                            }
                            break;
                        }
                    }
                    // Unknown ids are appended with their current flag, so the file grows to cover
                    // every item seen.
                    if (!bUserTrue) {
                        user.add(listItem.m_strTagId + "," + listItem.m_strTagNew);
                    }
                }

                Log.v(TAG, "checkUserStatusForBadgeNum2 " + m_iBadgeNum);

                String strData = "";
                for (int i = 0; i < user.size(); i++) {
                    strData += user.get(i) + "\n";
                }
                // ファイル書き込み
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write(strData);
                fileWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Listener
     */
    public interface NewsItemsListener {
        /**
         * Called once per item, in list order, and only in image mode.
         */
        void addAdapter(final NewsItems.ListItem listItem);
        /**
         * Called once after every item has been added.
         */
        void notifyDataSetChangedAdapter();
        /**
         * Called only in badge mode, with the merged count.
         */
        void setBadgeNumber(final int badgeNum);
    }
}
