package com.dravitia.Imanager;

import java.net.URI;
import java.net.URISyntaxException;

public class TrojanUriParser {
    /**
     * Returns null for a malformed URI or any scheme other than trojan; a URI without a port
     * yields -1 from getPort.
     */
    public static LineSink parse(String uri){
        URI parsedUri;
        try{
            parsedUri=new URI(uri);
        }catch(URISyntaxException e){
            e.printStackTrace();
            return null;
        }
        String scheme=parsedUri.getScheme();
        if(scheme==null)
            return null;
        if(!scheme.equals("trojan"))
            return null;
        String host = parsedUri.getHost();
        int port = parsedUri.getPort();
        String password = parsedUri.getUserInfo();
        LineSink v = new LineSink();
        v.setRemoteAddr(host);
        v.setRemotePort(port);
        v.setPassword(password);
        return v;
    }
    public static String toUri(LineSink l){
        return "trojan://" + l.getPassword() + "@" + l.getRemoteAddr() + ":" + l.getRemotePort();
    }

}
