/*
 * Saves LineSink profiles as JSON files and loads them back. A single profile is stored as its
 * toJson text and rebuilt with fromJson. A list is stored as one JSON array, and on reading each
 * element is re-serialised and passed through fromJson. Each method catches its own failures,
 * prints them, and reports them as null, an empty list, false, or not at all.
 */
package com.dravitia.Imanager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {
    /**
     * Overwrites the file with the profile's JSON in the platform default charset; errors are only
     * printed.
     */
    public static void writeProfile(LineSink l, String path){
        String strCon = l.toJson();
        File f = new File(path);
        try(FileOutputStream fo = new FileOutputStream(f)){
            fo.write(strCon.getBytes());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Only logs the file's raw text at verbose level; nothing is parsed or returned.
     */
    public static void readConfig(String path){
        File f = new File(path);
        try(FileInputStream fi = new FileInputStream(f)){
            long len = f.length();
            byte[] buffer = new byte[(int)len];
            fi.read(buffer);
            Logger.logVerbose("TrojanConfig",new String(buffer));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A missing file is left alone. Otherwise local_port is set, or added, in the parsed object
     * and the whole object is written back; a parse failure skips the write.
     */
    public static void updateLocalPort(String path, long port){
        File f = new File(path);
        if(f.exists()){
            try{
                String strCon;
                try(FileInputStream fi = new FileInputStream(f)){
                    byte[] buffer = new byte[(int)f.length()];
                    fi.read(buffer);
                    strCon = new String(buffer);
                }
                // The input stream is already closed here, before the output stream opens, since
                // opening the file for writing truncates it.
                JSONObject json = new JSONObject(strCon);
                json.put("local_port", port);
                try(FileOutputStream fo = new FileOutputStream(f)){
                    fo.write(json.toString().getBytes());
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Profiles are parsed into objects so the array nests them rather than holding quoted strings.
     * One unparsable profile returns false before the file is touched, and an empty list writes
     * "[]".
     */
    public static boolean writeProfileList(List<LineSink> profileList, String path){
        JSONArray jsonArray = new JSONArray();
        for(LineSink l : profileList){
            try{
                jsonArray.put(new JSONObject(l.toJson()));
            }catch(JSONException e){
                e.printStackTrace();
                return false;
            }
        }
        String strCon = jsonArray.toString();
        File f = new File(path);
        if(f.exists()){
            f.delete();
        }
        try(OutputStream os = new FileOutputStream(f)){
            os.write(strCon.getBytes());
            os.flush();
        }catch(IOException e){
            e.printStackTrace();
            return false;
        }

        return true;
    }
    public static void readConfigList(String path){
        File f = new File(path);
        try(FileInputStream fi = new FileInputStream(f)){
            long len = f.length();
            byte[] buffer = new byte[(int)len];
            fi.read(buffer);
            Logger.logVerbose("TrojanConfigList",new String(buffer));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private static LineSink parseProfile(String json){
        LineSink v = new LineSink();
        v.fromJson(json);
        return v;
    }
    /**
     * Returns null if the file is missing or unreadable; lines are concatenated without their
     * breaks before fromJson.
     */
    public static LineSink readProfile(String path){
        File f = new File(path);
        if(!f.exists()){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try(BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)))){
            String line;
            while((line=br.readLine()) != null){
                sb.append(line);
            }
            LineSink v = new LineSink();
            String json = sb.toString();
            v.fromJson(json);
            return v;
        }catch(IOException e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Missing, unreadable or non-array files give an immutable empty list; otherwise there is one
     * LineSink per element, in array order.
     */
    public static List<LineSink> readProfileList (String path){
        File f = new File(path);
        if(!f.exists()){
            return Collections.emptyList();
        }
        try(InputStream is = new FileInputStream(f))
        {
            byte[] buffer = new byte[(int) f.length()];
            is.read(buffer);
            String str = new String(buffer);
            JSONArray jArr = new JSONArray(str);
            int len = jArr.length();
            List<LineSink> result = new ArrayList<>(len);
            for(int i=0; i<len; ++i){
                JSONObject obj = jArr.getJSONObject(i);
                String k = obj.toString(4);
                result.add(parseProfile(k));
            }
            return result;
        }catch(IOException | JSONException e){
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

}
