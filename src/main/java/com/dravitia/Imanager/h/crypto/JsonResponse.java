/*
 * Wraps a server reply with outer keys State, Info and ExitTime. Info is itself a JSON string
 * holding uid, upass and exitime. The outer getters use optString, so a missing key gives an empty
 * string, not an exception.
 */
package com.dravitia.Imanager.h.crypto;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse {
JSONObject json = new JSONObject();



    //将网络请求的String数据转换JsonObject对象。
    public JsonResponse(String result)throws JSONException{
      json = new JSONObject(result);
    }

    //因为返回Json数据有两层，需要把内层的map再转换一遍，
    private JSONObject parseInfo() throws JSONException{
        // Reparses Info on every call. A missing Info gives an empty string, which fails to parse
        // and throws JSONException.
        return new JSONObject(getInfo());
    }
    public String getState(){
        return json.optString("State");
    }

    //获取Api接口返回的信息（uid，upass）
    public  String getInfo(){
        return json.optString("Info");
    }

    //获取用户过期时间
    public String getExitTime(){
        return json.optString("ExitTime");
    }

    //用户uid
    public String getUid() throws JSONException{
        return parseInfo().optString("uid");
    }

    //用户Upass
    public String getUpass() throws JSONException{
        return parseInfo().optString("upass");
    }

    //在info中过期时间
    public String getInnerExitTime() throws JSONException{
        return parseInfo().optString("exitime");
    }

    //服务器返回状态不为SUCCESS时记录State和Info
    public void handleError(){
        Log.e("JsonResponse_tag", "State：" + getState() + " Info：" + getInfo());
    }
}
