/*
 * Thin static wrappers that start and stop the trojan client library.
 */
package com.dravitia.Imanager;

public class TrojanClient {
    public static void stop(){
        trojan.Trojan.stopClient();
    }
    public static void start(String path){
        trojan.Trojan.runClient(path);
    }
}
