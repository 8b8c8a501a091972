/*
 * Runs one signed login POST on a background thread and reports to a Handler. run calls postLogin,
 * which signs parameters from buildLoginParams, posts them to the URL from getURLFromJni(1), and
 * reads State from the reply. message.what is 1 for SUCCESS, 2 for other states, and 0 for a
 * non-200 status or any exception. On 1 or 2, the whole reply JSON is in the Bundle under "json".
 * Unlike the route request, neither the signature nor the parameters carry a route.
 */
package com.dravitia.Imanager.h.request;

import android.content.Context;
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

public class LoginThread extends Thread {
    String userKey=null;
    String userPass=null;
    String url = null;
    String tag = "Thread_HttpUrlConnection_tag";
    Message message = null;
    Handler handler = null;

    public   LoginThread(String userKey, String userPass, Context mContext, Handler handler) {
        this.userKey = userKey;
        // An empty userPass becomes "0". A null one throws NullPointerException here, while
        // JsonConfigThread maps null to "0".
        if (userPass.isEmpty()){
            Log.e("111111","upass是0,用户过期");
            this.userPass = "0";
        }else{
            this.userPass=userPass;
        }
        this.handler = handler;

        message = new Message();
        url=HandData.getURLFromJni(1);

    }


    //接收登陆消息返回参数和登录状态
    private int postLogin() {
        // Every path overwrites this -1, so callers only ever see 0, 1 or 2.
        int flag = -1;
        try {
            String body = RequestSigner.buildBody(buildLoginParams());
            URL url_post = new URL(url);
            Log.e(tag,"登录请求体："+body.length()+" chars");
            HttpURLConnection huc = (HttpURLConnection) url_post.openConnection();
            huc.setRequestMethod("POST");
            huc.setRequestProperty("Content-Length",Integer.toString(body.getBytes().length));
            huc.setDoOutput(true);

            DataOutputStream out = new DataOutputStream(huc.getOutputStream());
            out.writeBytes(body);
            out.flush();
            out.close();

            // Only status 200 reads and parses the body; any other status reports 0.
            if (huc.getResponseCode()==200){
                InputStream inputStream = huc.getInputStream();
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

                Bundle bundle = new Bundle();
                // The Message is replaced only here, so failures send the constructor's empty
                // Message with no Bundle.
                message = Message.obtain();
                // Passes the full raw reply, where the route request passes only Info.
                bundle.putString("json",JsonData);
                message.setData(bundle);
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
            e.printStackTrace();
            flag = 0;
        }
        return flag;
    }

//构造请求参数
    private Map buildLoginParams(){
            Map  map = null;

                try{
                long timestamp = System.currentTimeMillis();
                // The signature input is userKey, userPass, "100", the timestamp and a fixed
                // suffix with no separators. The same timestamp is sent as tmp, so both come from
                // this one read.
                String md5 = userKey+userPass+"100" +timestamp+"YOUR_SIGN_SALT";
                Md5Hasher mdTool = new Md5Hasher();
                String md5Out = mdTool.md5Hex(md5);
                Log.e(tag,"md5:"+md5Out);

                map = new HashMap();
                map.put("ukey",userKey);
                map.put("upass",userPass);
                map.put("c","100");
                map.put("tmp",String.valueOf(timestamp));
                map.put("sign",md5Out);

            }catch (Exception e){
              e.printStackTrace();
        }
        return map;
    }

    public void run() {
        super.run();
        // The flag becomes message.what, and sendMessage delivers it on the handler's thread.
        int flag = postLogin();
        message.what= flag;
        handler.sendMessage(message);
    }
}
