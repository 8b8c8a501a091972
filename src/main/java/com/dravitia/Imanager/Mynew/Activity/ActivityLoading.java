/*
 * Startup screen that decides where the user goes next. On Android P and above it first runs the
 * permission check, then looks for stored credentials in an EncryptedFileStore. If both stored
 * values are present, it starts a background LoginThread whose results come back to a Handler
 * here; otherwise it opens the web sign-in screen. Either login outcome opens ActivityUser for a
 * result, passing the account, a password and the exit time as extras.
 */
package com.dravitia.Imanager.Mynew.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitia.Imanager.R;
import com.dravitia.Imanager.h.crypto.EncryptedFileStore;
import com.dravitia.Imanager.h.crypto.JsonResponse;
import com.dravitia.Imanager.h.crypto.PermissionChecker;
import com.dravitia.Imanager.h.request.LoginThread;

public class ActivityLoading extends AppCompatActivity {
    String logTag = "Loading_tag";
    /**
     * Reassigned by hasLocalAccount and again in onCreate; each assignment builds a new store for
     * this context.
     */
    EncryptedFileStore store;
    /**
     * Set only when a success response parses; the failure branch passes whatever an earlier
     * success left, or null.
     */
    String exitTime;
    /*
     *0：无本地配置
     *1：有本地配置
     * */
    private int hasLocalAccount(){
        store = new  EncryptedFileStore(this);
        String account = store.readDecrypted(1);
        String password = store.readDecrypted(2);
        if(account==null||password==null)
            return 0;
        else
            return 1;
    }
    public void login(String userName, String userPassword, Context context) {
        // Bound to the thread that calls login, so LoginThread's messages are handled there. From
        // onCreate that is the main thread, which lets the handler show toasts and start
        // activities.
        @SuppressLint("HandlerLeak") Handler han = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Per the log messages, 0 is a failed connection, 1 a success response and 2 a
                // response whose status was not success; any other code is ignored.
                switch (msg.what) {
                    case 0:
                        Log.e(logTag, "HttpUrlConnection连接失败");
                        Toast.makeText(context, "连接超时", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:

                        Log.e(logTag, "状态为SUCCESS");
                        Bundle data = msg.getData();
                        // If parsing throws, pass stays null, but ActivityUser still starts with
                        // it.
                        String pass = null;
                        try {
                            Log.e("1234455", data.getString("json").length() + " chars");
                            JsonResponse jsonResponse = new JsonResponse(data.getString("json"));
                            exitTime = jsonResponse.getInnerExitTime();
                            pass = jsonResponse.getUpass();
                        } catch (Exception ne) {
                            ne.printStackTrace();
                        }
                        Intent intent1 = new Intent(ActivityLoading.this, ActivityUser.class);
                        intent1.putExtra("uid",new EncryptedFileStore(getApplicationContext()).readDecrypted(1));
                        intent1.putExtra("Info_pass", pass);
                        intent1.putExtra("exitime", exitTime);
                        ActivityLoading.this.startActivityForResult(intent1, 1688);
                        break;
                    case 2:
                        Bundle data2 = msg.getData();
                        Log.e(logTag, "服务器返回状态不为SUCCESS");
                        try {
                            String json = data2.getString("json");
                            JsonResponse jsonResponse = new JsonResponse(json);
                            jsonResponse.handleError();
                        } catch (Exception ne) {
                            ne.printStackTrace();
                        }
                        Intent intent2 = new Intent(ActivityLoading.this, ActivityUser.class);
                        // This branch passes the stored password rather than one from the
                        // response.
                        EncryptedFileStore finalStore = new  EncryptedFileStore(getApplicationContext());
                        String username = finalStore.readDecrypted(1);
                        String userPassword = finalStore.readDecrypted(2);
                        intent2.putExtra("uid", username);
                        intent2.putExtra("Info_pass", userPassword);
                        intent2.putExtra("exitime", exitTime);
                        ActivityLoading.this.startActivityForResult(intent2, 1688);
                        break;
                }
            }
        };
        new LoginThread(userName, userPassword, context, han).start();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        //动态获取权限
        PermissionChecker permissionChecker=null;
        // The checker exists only on API 28 and above, and the next check uses the same condition,
        // so it is never called on null.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissionChecker = new PermissionChecker();
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissionChecker.checkPermissions(this, this.getApplicationContext());
        }
        Intent intent;
        switch(hasLocalAccount()) {
            case 1:
                Log.e(logTag,"已读取到本地用户配置");
                 store = new  EncryptedFileStore(this);
                String username = store.readDecrypted(1);
                String userPassword = store.readDecrypted(2);
                // Empty values are only logged; login still runs with them.
                if(username.isEmpty() || userPassword.isEmpty()) {
                    Log.e(logTag, "空或密文出错");
                }
                else {
                    Log.e(logTag,"不为空。id:"+username);
                }
                login(username,userPassword,this);
                break;
            case 0:
                Log.e(logTag,"无本地配置");
                intent = new Intent(this, ActivitySignIn_web.class);
                startActivity(intent);
                break;
        }
    }
}
