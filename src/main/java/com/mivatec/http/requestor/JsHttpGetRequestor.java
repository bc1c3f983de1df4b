/*
 * Builds a GET URL by appending a sign computed from the sign parameter map with an MD5 key, then
 * each URL parameter as an encoded name=value pair.
 */
package com.mivatec.http.requestor;

import android.net.Uri;

import com.pay.com.pengsdk.sdk.http.Sign;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class JsHttpGetRequestor extends BaseRequestor {

    private String url = null;
    private List<NameValuePair> urlParams = null;
    private Map<String, String> signParams = null;
    private List<String> encrypParams = null;
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getURL() {
        StringBuilder sb = new StringBuilder();
        // Every piece is joined with an ampersand and no question mark is added; for example base
        // a?x=1 with parameter n=v gives a?x=1&sign=...&n=v.
        sb.append(url);
        
		String md5key = "YOUR_MERCHANT_MD5_KEY";
        sb.append("&sign="+Sign.getSign(signParams, md5key));
        // urlParams must be set before this call; values are URL-encoded.
        for (NameValuePair p : urlParams) {
            sb.append("&");
            sb.append(p.getName());
            sb.append("=");
            sb.append(Uri.encode(p.getValue()));
        }
        return sb.toString();
    }
    

    public void setEncrypParams(ArrayList<String> encrypList){
    	this.encrypParams = encrypList;
    }
    
    public void setUrlParams(ArrayList<NameValuePair> _urlParams){
    	this.urlParams = _urlParams;
    }
    
    public void setSignParams(Map<String, String> signParams){
    	this.signParams = signParams;
    }
	
}
