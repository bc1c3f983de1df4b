/*
 * Signs parameters: non-null entries are sorted by key, joined as key=value pairs, and the signing
 * key is appended before MD5 hashing.
 */
package com.pay.com.pengsdk.sdk.http;

import com.pay.com.pengsdk.sdk.util.MD5;

import java.util.Arrays;
import java.util.Map;

public class Sign {

    public static String getSign(Map params, String signkey) {

        String _pstring = "";
        Object[] key = params.keySet().toArray();
        Arrays.sort(key);
        for (int i = 0; i < key.length; i++) {
            Object item = params.get(key[i]);
            if (item != null) {
                _pstring += key[i] + "=" + item + "&";

            }
        }
        // Drops the trailing ampersand, so {b=2, a=1} gives "a=1&b=2"; if every value is null the
        // string is empty and this call throws.
        _pstring = _pstring.substring(0, _pstring.length() - 1);
        System.out.println(_pstring);
        String _sign = MD5.encode(_pstring + signkey);
        System.out.println(_sign);
        return _sign;
    }
}
