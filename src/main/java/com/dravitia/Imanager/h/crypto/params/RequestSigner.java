/*
 * One static helper; it keeps no state and sends nothing.
 */
package com.dravitia.Imanager.h.crypto.params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

//把请求参数拼成POST表单。
public class RequestSigner {

    /** The form body key=value&key=value, each value URL-encoded as UTF-8. */
    public static String buildBody(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The separator goes before every entry but the first.
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys go in unencoded and values encoded, e.g. {a: "x y", b: "1"} in that order gives
            // a=x+y&b=1. Entries follow the map's iteration order, and an empty map gives "".
            body.append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}
