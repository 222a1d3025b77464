/*
 * Forwards game events to the ASDKReport reporter. initDataReport must run first to store the
 * context; until then reportData and getGID only print and return. reportData sends ids from
 * 1009000 up as custom events, parsing a key=value&key=value string into a common map of game and
 * role fields and a custom map, and all lower ids as common events carrying only the game id.
 */
package com.sdk.zhouyou;

import android.content.Context;
import android.text.TextUtils;

import fly.fish.report.ASDKReport;

import java.util.HashMap;
import java.util.Map;

public class DataReportUtil {
    /**
     * Sent as gameid with every event.
     */
    private static String s_gameId = "100910";//游戏ID
    /**
     * Account id used only as a fallback when a roleinfo value lacks its own; set by setAccountId.
     */
    private static String s_accountid = "";//用户ID
    private static Context m_context;
    public static void initDataReport(Context context)
    {
        m_context = context;
    }
    public static void reportData(int eventId, String dataStr)
    {
        if(null == m_context)
        {
            System.out.println("reportData m_context = null");
            return;
        }
        System.out.println("DataReportUtil reportData = " + dataStr);
        if(eventId >= 1009000)//自定义事件
        {
            reportCustomData(m_context, eventId, dataStr);
        }
        else//通用事件
        {
            reportCommonData(m_context, eventId);
        }
    }
    public static void reportCommonData(Context mContext, int eventId)
    {
        Map commonMap = new HashMap();
        //游戏ID包名
        commonMap.put("gameid", s_gameId);
        System.out.println("DataReportUtil Common eventId = " + eventId + commonMap.toString());
        ASDKReport.getInstance().startReportCommon(mContext,eventId,commonMap);
    }
    public static void reportCustomData(Context mContext, int eventId, String dataStr)
    {
        Map commonMap = new HashMap();
        commonMap.put("gameid", s_gameId);//游戏ID包名
        Map customMap = new HashMap();
        String[] datas;
        if(!TextUtils.isEmpty(dataStr)) {
            datas = dataStr.split("&");
            String[] data;
            for (String strdata : datas) {
                // A pair must split into exactly two parts; a value containing = is skipped, and
                // so is str1= because split drops trailing empty strings and leaves one part.
                data = strdata.split("=");
                if (data.length == 2) {
                    if ("str1".equals(data[0]) || "str2".equals(data[0]) || "str3".equals(data[0]) ) {
                        // A value containing roleinfo is split on # into positional fields, index
                        // 0 ignored. Example: roleinfo#u1#Hero#55#10#0#3#S3 gives accountid u1,
                        // rolename Hero, roleid 55, rolelevel 10, serverid 3 and servername S3,
                        // while viplevel 0 is left out.
                        if(data[1].contains("roleinfo")){//角色Info
                            String[] str = data[1].split("#");
                            int count = str.length;
                            // Text fields treat none as absent and numeric fields treat 0 as
                            // absent; the count checks skip fields past the end.
                            if (count > 1 && !TextUtils.isEmpty(str[1]) && !str[1].equals("none")) {
                                commonMap.put("accountid", str[1]);//账号ID
                            } else if (!TextUtils.isEmpty(s_accountid)) {
                                commonMap.put("accountid", s_accountid);
                            }
                            if (count > 2 && !TextUtils.isEmpty(str[2]) && !str[2].equals("none")) {
                                commonMap.put("rolename", str[2]);//角色名称
                            }
                            if (count > 3 && !TextUtils.isEmpty(str[3]) && !str[3].equals("0")) {
                                commonMap.put("roleid", str[3]);//角色ID
                            }
                            if (count > 4 && !TextUtils.isEmpty(str[4]) && !str[4].equals("0")) {
                                commonMap.put("rolelevel", str[4]);//角色等级
                            }
                            if (count > 5 && !TextUtils.isEmpty(str[5]) && !str[5].equals("0")) {
                                commonMap.put("viplevel", str[5]);//vip等级
                            }
                            if (count > 6 && !TextUtils.isEmpty(str[6]) && !str[6].equals("0")) {
                                commonMap.put("serverid", str[6]);//服务器ID
                            }
                            if (count > 7 && !TextUtils.isEmpty(str[7]) && !str[7].equals("none")) {
                                commonMap.put("servername", str[7]);//服务器名称
                            }
                            System.out.println("DataReportUtil commonMap = " + commonMap.toString());
                        }else {
                            customMap.put(data[0], data[1]);
                        }
                    }else if ("int1".equals(data[0]) || "int2".equals(data[0]) || "int3".equals(data[0]) ) {
                        customMap.put(data[0], data[1]);
                    }
                }
            }
        }
        System.out.println("DataReportUtil Custom eventId = " + eventId + customMap.toString());
        // customMap is sent even when empty, for example when dataStr is empty.
        ASDKReport.getInstance().startReportCustom(mContext, eventId, commonMap, customMap);
    }
    public static void setAccountId(String id){
        s_accountid = id;
        System.out.println("setAccountId id = " + s_accountid);
    }
    /**
     * Returns an empty string until initDataReport has run.
     */
    public static String getGID(){
        if(null == m_context)
        {
            System.out.println("getGID m_context = null");
            return "";
        }
        return ASDKReport.getInstance().getGID(m_context);
    }
}
