/*
 * Account screen: it shows the user's id and expiry, and its connect button toggles the proxy
 * client for the line picked in the spinner. A connect click starts JsonConfigThread, whose result
 * comes back to lineHandler. A profile leads to startLine, which stores it, loads it into the
 * shared LineSink, writes config.json and runs TrojanClient on a worker. Status and connection
 * changes travel through the statusCallback stub, which updates the views and the connected flag
 * that the next click reads.
 */
package com.dravitia.Imanager.Mynew.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitia.Imanager.AppComponent;
import com.dravitia.Imanager.ConfigStore;
import com.dravitia.Imanager.LineSink;
import com.dravitia.Imanager.PathJoiner;
import com.dravitia.Imanager.R;
import com.dravitia.Imanager.TrojanClient;
import com.dravitia.Imanager.TrojanServiceCallback;
import com.dravitia.Imanager.common.os.PriorityTask;
import com.dravitia.Imanager.common.os.ThreadHelper;
import com.dravitia.Imanager.exempt.activity.ExemptAppActivity;
import com.dravitia.Imanager.h.crypto.EncryptedFileStore;
import com.dravitia.Imanager.h.line.LineSelector;
import com.dravitia.Imanager.h.request.JsonConfigThread;

public class ActivityUser extends AppCompatActivity {
    String uid;
    String pass;
    /**
     * The line number of the latest connect click; startLine reads it when the reply arrives.
     */
    int line;
    /**
     * Set only inside the posted onConnectionInfo update, so it turns true when the client task
     * reports its start and false after TrojanClient.start returns.
     */
    boolean connected;
    TextView exitTimeView;
    TextView statusView;

    /**
     * Line and client status reach the views through this stub; calls may come from any thread.
     */
    final TrojanServiceCallback.Stub statusCallback = new TrojanServiceCallback.Stub() {
        @Override
        public void onStatus(int what, String message) {
            ThreadHelper.getInstance().post(() -> statusView.setText(message));
        }

        @Override
        public void onConnectionInfo(String json, boolean isConnected, long time, String exitTime) {
            ThreadHelper.getInstance().post(() -> {
                connected = isConnected;
                statusView.setText(isConnected ? R.string.connected : R.string.disconnected);
                exitTimeView.setText(getString(R.string.expiry, exitTime));
            });
        }
    };
    // In one process asInterface hands back the stub itself.
    final TrojanServiceCallback callback = TrojanServiceCallback.Stub.asInterface(statusCallback);

    /**
     * JsonConfigThread results by msg.what: 0 is a connection failure, 1 is the line's profile in
     * "json", 2 is a non-SUCCESS server status with its Info in "json".
     */
    @SuppressLint("HandlerLeak")
    final Handler lineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            try {
                // Any other what value is ignored.
                switch (msg.what) {
                    case 0:
                        callback.onStatus(0, "连接超时");
                        break;
                    case 1:
                        // The expiry travels under ExitTime, apart from the profile JSON.
                        startLine(data.getString("json"), data.getString("ExitTime"));
                        break;
                    case 2:
                        callback.onStatus(2, data.getString("json"));
                        break;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        pass = intent.getStringExtra("Info_pass");
        ((TextView) findViewById(R.id.uid_text)).setText(getString(R.string.account, uid));
        exitTimeView = findViewById(R.id.exitime_text);
        exitTimeView.setText(getString(R.string.expiry, intent.getStringExtra("exitime")));
        statusView = findViewById(R.id.status_text);
        Spinner lineSpinner = findViewById(R.id.line_spinner);
        findViewById(R.id.connect_btn).setOnClickListener(v -> {
            // The connected flag, not the button's text, decides between stopping and fetching.
            if (connected) {
                TrojanClient.stop();
            } else {
                line = Integer.parseInt(lineSpinner.getSelectedItem().toString());
                new JsonConfigThread(uid, pass, lineHandler, String.valueOf(line)).start();
            }
        });
        findViewById(R.id.pay_btn).setOnClickListener(v -> startWithUser(ActivityPay.class));
        findViewById(R.id.share_btn).setOnClickListener(v -> startWithUser(ActivityShare.class));
        findViewById(R.id.exempt_btn).setOnClickListener(v -> startActivity(new Intent(this, ExemptAppActivity.class)));
    }

    private void startWithUser(Class<?> activity) {
        startActivity(new Intent(this, activity).putExtra("userName", uid));
    }

    /** Stores the line's profile as p<line>, loads it into the app's profile and runs the client on it. */
    private void startLine(String json, String exitTime) {
        // Saved first; loadLine then gets the same line number to load into the shared LineSink.
        new EncryptedFileStore(this, line).saveLine(json);
        new LineSelector().loadLine(this, line);
        LineSink lineSink = AppComponent.getLineSink();
        // The snapshot is taken on this thread, so both reports from the worker carry the profile
        // as it was here, even if the shared LineSink changes later.
        String profile = lineSink.toJson();
        String path = PathJoiner.join(getFilesDir().getAbsolutePath(), "config.json");
        // config.json must exist before the task starts, since TrojanClient.start is handed only
        // its path.
        ConfigStore.writeProfile(lineSink, path);
        ThreadHelper.getInstance().execute(new PriorityTask() {
            @Override
            public void runTask() {
                // TrojanClient.start blocks while the client runs.
                reportConnection(profile, true, exitTime);
                // The false report follows only after this call returns, e.g. once the connect
                // button's TrojanClient.stop ends the run.
                TrojanClient.start(path);
                reportConnection(profile, false, exitTime);
            }
        });
    }

    private void reportConnection(String profile, boolean isConnected, String exitTime) {
        try {
            // The time sent is the moment of reporting, not of connecting.
            callback.onConnectionInfo(profile, isConnected, System.currentTimeMillis(), exitTime);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
