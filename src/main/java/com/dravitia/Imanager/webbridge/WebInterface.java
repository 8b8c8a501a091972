/*
 * Bridge object whose handleJs is callable from page JavaScript. It parses a JSON reply; when the
 * state is SUCCESS it keeps the user id, password and exit time, stores the credentials through
 * EncryptedFileStore and opens ActivityUser. Any other state shows the reply's info text as a
 * toast. startUserActivity reads the fields that handleJs fills, so it must be called after them.
 */
package com.dravitia.Imanager.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dravitia.Imanager.Mynew.Activity.ActivityUser;
import com.dravitia.Imanager.h.crypto.JsonResponse;
import com.dravitia.Imanager.h.crypto.EncryptedFileStore;

public class WebInterface {
    Context context;
    String tag = "WebInterface_tag";
    String userId;
    String password;
    String exitTime;
    Activity activity;

    public WebInterface(Context c, Activity a) {
        context = c;
        activity = a;
    }

    private void startUserActivity() {
        Intent newActivity_intent = new Intent(context, ActivityUser.class);
        newActivity_intent.putExtra("uid", userId);
        newActivity_intent.putExtra("Info_pass", password);
        newActivity_intent.putExtra("exitime", exitTime);
        if (activity == null) {
            Log.e(tag, "activity为空");
        }
        try {
            // Request code 1688 identifies this launch when the result returns to the given
            // activity; any exception thrown while starting is caught and only printed.
            ActivityCompat.startActivityForResult(
                    activity, newActivity_intent, 1688, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void saveCredentials(String uid, String pass) {
        EncryptedFileStore store = new EncryptedFileStore(context);
        store.saveEncrypted(uid, pass);
    }


    /**
     * 由网页JS调用，解析服务器返回结果
     */
    @JavascriptInterface
    public void handleJs(String text) {
        // Exceptions from parsing or from any later step are caught and logged, so none reaches
        // the JavaScript caller.
        try {
            // Logs only the length of the text, 0 for null, never its content.
            Log.d(tag, "handleJs: " + (text == null ? 0 : text.length()) + " chars");
            JsonResponse jsonResponse = new JsonResponse(text);
            // Matches only the exact, case-sensitive value SUCCESS; every other state takes the
            // toast branch.
            if (jsonResponse.getState().equals("SUCCESS")) {
                userId = jsonResponse.getUid();
                password = jsonResponse.getUpass();
                exitTime = jsonResponse.getInnerExitTime();
                saveCredentials(userId, password);
                EncryptedFileStore store = new EncryptedFileStore(context);
                store.saveEncrypted(userId, password);
                startUserActivity();
            } else {
                Log.e(tag, "服务器返回状态不为SUCCESS");
                String info = jsonResponse.getInfo();
                Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (Exception e) {
            Log.e(tag, String.valueOf(e));
        }
    }
}
