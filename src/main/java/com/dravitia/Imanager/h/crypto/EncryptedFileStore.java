/*
 * Stores ciphertext in app-private files and reads it back as plaintext, using AesCipher with a
 * key taken from getKFromJni at construction. The one-argument constructor targets files d1, d2
 * and d3. The constructor with a flag targets only p<flag>, so on that instance only
 * readDecrypted(4) and saveLine have a file. saveEncrypted hex-encrypts two values and writeFiles
 * puts them in d1 and d2. readDecrypted picks a file by number, joins its lines and decrypts. The
 * stream and writer fields are shared by every call on an instance.
 */
package com.dravitia.Imanager.h.crypto;

import android.content.Context;
import android.util.Log;

import com.dravitia.Imanager.Mynew.HandJni.HandData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class EncryptedFileStore extends HandData {

    FileInputStream inputStream;
    FileOutputStream outputStream;
    AesCipher cipher;
    String tag = "StingHande_tag";
    BufferedWriter writer;
    String key;
    File d1File;
    File d2File;
    File d3File;
    File pFile;
    File filesDir;

    //指定文件的路径
    public EncryptedFileStore(Context mContext) {
        filesDir = mContext.getFilesDir();
        cipher = new AesCipher();
        // Read once here and reused for every encrypt and decrypt on this instance.
        key =  getKFromJni();

        d1File = new File(filesDir.getAbsolutePath()+"/d1");
        d2File = new File(filesDir.getAbsolutePath()+"/d2");
        d3File = new File(filesDir.getAbsolutePath()+"/d3");
    }

    public EncryptedFileStore(Context mContext, int flag) {
        filesDir = mContext.getFilesDir();
        cipher = new AesCipher();
        key =  getKFromJni();
        //根据准备进入的线路选择选区对应的路径地址。
            String path = filesDir.getAbsolutePath()+"/p" + flag;
            pFile = new File(path);


    }

    //写入指定文件of用户账号，密码
    private void writeFiles(String body,String upass){

        //通过下面的方法判断文件是不是都存在。

        try{
            // Creation runs only when d1 is missing and d2 exists. In every other case both files
            // are deleted until neither exists. Either way, the FileOutputStreams below create or
            // truncate the files, so the old content is replaced.
            if (!d1File.exists() && d2File.exists()){
                while (!d1File.exists() || !d2File.exists()){
                    d1File.createNewFile();
                    d2File.createNewFile();
                }
                Log.e(tag,"创建成功");
            }else {
                while (d1File.exists() || d2File.exists()){
                    d1File.delete();
                    d2File.delete();
                }
                Log.e(tag,"文件已删除");
            }
         //往文件写入账号密码。
            outputStream = new FileOutputStream(d1File);
            // Uses the platform default charset; the hex text written here is ASCII.
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            writer.write(body);
            writer.flush();
            writer.close();

            outputStream = new FileOutputStream(d2File);
            writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            writer.write(upass);
            writer.flush();
            writer.close();


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //读取文件，并解密该文件内容
    public String readDecrypted(int flag){
        String result = null;
        String ciphertext = null;
        try{
            //立即读取某个文件的内容
            if (flag==1){
                inputStream = new FileInputStream(d1File);
            }else if (flag == 2){
                inputStream = new FileInputStream(d2File);
            }else if (flag == 3){
                inputStream = new FileInputStream(d3File);
            }else if (flag ==4){
                inputStream = new FileInputStream(pFile);
            }


            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while((line = reader.readLine()) != null){
                // Every line, including the last, gets a trailing newline. Files written by this
                // class hold one hex line, so 64 hex digits plus "\n" is 65 chars, which
                // hexToBytes halves to 32 bytes, dropping the newline.
                builder.append(line).append("\n");
            }
            reader.close();
            ciphertext = builder.toString();
            Log.e(tag,"加密文件内容"+flag+"（密文）："+ciphertext);
            inputStream.close();

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

       // Runs outside the try. A NumberFormatException from hexToBytes reaches the caller, while a
       // decrypt failure yields null.
       result = cipher.decryptText(ciphertext,key);

       Log.e(tag,"加密文件内容"+flag+"（明文）："+(result == null ? 0 : result.length())+" chars");
        return result;

    }


    //加密写入文件
    public void saveEncrypted(String body,String upass){

        // A null body or upass makes encryptText throw before any file is touched.
        String body1 =cipher.encryptText(body,key);
        String upass1 = cipher.encryptText(upass,key);

        writeFiles(body1,upass1);
    }

    //加密写入线路文件 p<flag>
    public void saveLine(String json){
        // Try-with-resources closes the stream even on failure, and FileOutputStream truncates
        // p<flag> first. On a one-argument instance pFile is null, and the caught exception means
        // nothing is written.
        try (FileOutputStream out = new FileOutputStream(pFile)) {
            out.write(cipher.encryptText(json,key).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
