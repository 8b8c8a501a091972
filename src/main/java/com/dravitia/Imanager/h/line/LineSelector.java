/*
 * Reads the stored route file for a flag, decrypts it, and hands the text, or null on failure, to
 * the LineSink from AppComponent.
 */
package com.dravitia.Imanager.h.line;

import android.content.Context;
import android.util.Log;

import com.dravitia.Imanager.AppComponent;
import com.dravitia.Imanager.LineSink;
import com.dravitia.Imanager.h.crypto.EncryptedFileStore;

public class LineSelector {

    public void loadLine(Context context,int flag){
        LineSink lineSink = AppComponent.getLineSink();
        EncryptedFileStore encryptedFileStore = new EncryptedFileStore(context, flag);
        // Index 4 selects pFile, the only file the flag constructor sets; flag 2, for example,
        // reads p2.
        String json_data =encryptedFileStore.readDecrypted(4);
        Log.e("TAG", "线路内容 "+(json_data == null ? 0 : json_data.length())+" chars");
        lineSink.setLineContent(json_data);
    }

}
