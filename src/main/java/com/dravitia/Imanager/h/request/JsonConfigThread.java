/*
 * Runs one signed POST for route data on a background thread and reports the outcome to a Handler.
 * run calls fetchJsonConfig, which builds parameters with buildParams, sends them to the URL from
 * getURLFromJni(2), and parses the reply with JsonResponse. message.what carries the result: 1 for
 * State SUCCESS, 2 for any other State, and 0 for a non-200 status or any exception. On 1 or 2,
 * the Bundle holds Info under "json" and ExitTime under "ExitTime".
 */
package com.dravitia.Imanager.h.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dravitia.Imanager.Mynew.HandJni.HandData;
import com.dravitia.Imanager.h.crypto.JsonResponse;
import com.dravitia.Imanager.h.crypto.Md5Hasher;
import com.dravitia.Imanager.h.crypto.params.RequestSigner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class JsonConfigThread extends Thread {
    String tag = "GetJsonConfigConnection_tag";
    String userKey=null;
    String userPass=null;
    Message message = null;
    Handler handler = null;
    String url = null;
    String route = null;

    public JsonConfigThread(String userKey, String userPass, Handler handler,String route) {
        this.userKey = userKey;
        // A null userPass becomes "0", which then goes into both the signature and the upass
        // field.
        if (userPass==null){
            this.userPass = "0";
        }else{
            this.userPass = userPass;
        }
        this.handler = handler;
        this.route = route;

        // This empty Message is what run sends when no 200 reply gets as far as parsing, so what
        // is set but no data is attached.
        message = new Message();
        url=HandData.getURLFromJni(2);
    }


    //访问线路选择
    private int fetchJsonConfig() {
        int flag = 0;
        try {
            String body = RequestSigner.buildBody(buildParams());
            Log.e(tag,"线路选择请求体: "+body.length()+" chars");
            URL url_post = new URL(url);
            HttpURLConnection huc = (HttpURLConnection) url_post.openConnection();
            huc.setRequestMethod("POST");
            // Content-Length counts default-charset bytes, while writeBytes sends the low byte of
            // each char. The two agree only for an ASCII body.
            huc.setRequestProperty("Content-Length",Integer.toString(body.getBytes().length));
            huc.setDoOutput(true);

            DataOutputStream out = new DataOutputStream(huc.getOutputStream());
            out.writeBytes(body);
            out.flush();
            out.close();

            if (huc.getResponseCode()==200){
                InputStream inputStream = huc.getInputStream();
                // Reads in 1024-byte chunks until read returns -1, then decodes the bytes with the
                // default charset.
                byte[] data = new byte[1024];
                int len = -1;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((len=inputStream.read(data)) > -1){
                    bos.write(data,0,len);
                }
                inputStream.close();
                String JsonData = new String(bos.toByteArray());

                Log.e(tag,"返回json："+JsonData.length()+" chars");

                JsonResponse jr = new JsonResponse(JsonData);
                String State = jr.getState();
                String Info = jr.getInfo();
                String ExitTime = jr.getExitTime();

                Log.e(tag,"info："+(Info == null ? 0 : Info.length())+" chars");

                Bundle bundle =new Bundle();
                bundle.putString("json",Info);
                bundle.putString("ExitTime",ExitTime);

                // A fresh pooled Message replaces the constructor's one, so the Bundle travels
                // only with parsed replies.
                message =Message.obtain();
                message.setData(bundle);

                // A missing State is an empty string here, so it yields 2 rather than an
                // exception.
                if (State.equals("SUCCESS")){
                    flag = 1;
                }else{
                    flag = 2;
                }

            }else{
                Log.e(tag,"连接状态"+null);
                flag = 0;
            }
            huc.disconnect();
        }catch (Exception e){
            Log.d("111111","出错了");
            e.printStackTrace();
            // Any failure, including a JSON parse error, maps to 0, the same as a non-200 status.
            flag = 0;
        }
        return flag;
    }

//构造请求参数
    private Map buildParams(){
        Map  map = null;

        try{
            // The signature input is userKey, userPass, "100", route, the timestamp and a fixed
            // suffix joined with no separators. Key "k", pass "0", route "3" and time 1700 give
            // "k010031700" plus the suffix. The same timestamp is sent as tmp.
            long timestamp = System.currentTimeMillis();
            Log.d("111111","100"+route+timestamp);
            String md5 = userKey+userPass+"100" +route+timestamp+"YOUR_SIGN_SALT_X";
            Md5Hasher mdTool = new Md5Hasher();
            String md5Out = mdTool.md5Hex(md5);
            Log.e(tag,"md5:"+md5Out);

            map = new HashMap();
            map.put("ukey",userKey);
            map.put("upass",userPass);
            map.put("c","100");
            map.put("route",route);
            map.put("tmp",String.valueOf(timestamp));
            map.put("sign",md5Out);

        }catch (Exception e){
                e.printStackTrace();
        }
        return map;
    }
    public void run() {
        super.run();

        // sendMessage delivers the Message on the handler's thread, so the result is handled
        // there, not on this one.
        int flag = fetchJsonConfig();
        message.what=flag;
        handler.sendMessage(message);

    }
}
