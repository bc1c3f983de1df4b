/*
 * Sends the app's JSON API requests through GKRestClient and turns each answer into one
 * GKJsonResponseHandler.onResponse call. Every request method attaches an anonymous
 * MyAsyncHttpResponseHandler. Its success branch logs the body and hands it to checkResponse,
 * which parses it with Jackson into a Map or an ArrayList and reports code 200. Its failure branch
 * hands the HTTP status and body to the four-argument checkError, which parses the body as a JSON
 * object and reports that status. When parsing fails on either path, the code becomes
 * JSON_PARSE_EXCEPTION and the Jackson exception replaces the result. toJson is a separate helper
 * that builds a flat JSON object string from a string map.
 */
package com.mivatec.http;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.mivatec.utils.LOG;
import com.mivatec.utils.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class GKHttpInterface {

  /**
   * Codes passed as the first onResponse argument when a failure is local rather than an HTTP
   * status; a parsed success always reports 200 instead.
   */
  private static final int UNKONWN_EXCEPTION = 0;
  private static final int JSON_PARSE_EXCEPTION = 1;
  private static final int URL_FORMAT_EXCEPTION = 2;

  /**
   * Path given to GKRestClient.get by requestHomePage, with the uid as its only query parameter.
   */
  private static final String DIARY_LIST = "diary/list";

  /**
   * 微信access_token请求接口
   *
   * @param access_token
   * @param block
   * @return
   */
  public static String requestWechatAccessToken(String access_token, final GKJsonResponseHandler block) {
    // The access_token argument is used as the request address passed to post, not as a parameter,
    // and the body carries no parameters.
    final MyRequestParams params = new MyRequestParams();

    return GKRestClient.instance().post(access_token, params, new MyAsyncHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, String res) {
        LOG.v("pp.api", String.format("response:%s", res));
        // The same success and failure routing is repeated in each request method, so changes to
        // result handling belong in checkResponse and checkError.
        checkResponse(res, block);
      }

      @Override
      public void onFailure(int statusCode, Throwable error, String content) {
        checkError(statusCode, content, error, block);
      }
    });
  }

  /**
   * 微信access_token请求接口（GET方式）
   *
   * @param access_token
   * @param block
   * @return
   */
  public static String requestWechatAccessTokenGet(String access_token, final GKJsonResponseHandler block) {
    final RequestParams params = new RequestParams();

    // Same routing as the POST variant, but with an empty loopj RequestParams and
    // GKRestClient.get.
    return GKRestClient.instance().get(access_token, params, new MyAsyncHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, String res) {
        LOG.v("pp.api", String.format("response:%s", res));
        checkResponse(res, block);
      }

      @Override
      public void onFailure(int statusCode, Throwable error, String content) {
        checkError(statusCode, content, error, block);
      }
    });
  }


  /**
   * 首页列表接口
   *
   * @param uid
   * @param block
   * @return
   */
  public static String requestHomePage(String uid,final GKJsonResponseHandler block) {
    final Map<String, String> map = new HashMap<String, String>();
    // For uid "42" this sends DIARY_LIST with the query uid=42.
    map.put("uid", uid);
    RequestParams params = new RequestParams(map);

    return GKRestClient.instance().get(DIARY_LIST, params, new MyAsyncHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, String res) {
        LOG.v("pp.api", String.format("response:%s", res));
        checkResponse(res, block);
      }

      @Override
      public void onFailure(int statusCode, Throwable error, String content) {
        checkError(statusCode, content, error, block);
      }
    });
  }




  /**
   * Parses a success body. Text before the first "{" or "[" is dropped, a leading "{" gives a Map,
   * and anything else gives an ArrayList.
   */
  private static void checkResponse(String res, GKJsonResponseHandler block) {
    ObjectMapper m = new ObjectMapper();

    Object obj = null;
    // Replacing '[' with '{' only for the search finds the first '{' or '[' in one indexOf, so "
    // [1,2]" gives index 2 and res becomes "[1,2]". If neither bracket occurs, indexOf gives -1,
    // Math.max makes it 0, and the whole text is kept, so "abc" is parsed as is and reaches the
    // catch blocks with JSON_PARSE_EXCEPTION.
    res = res.substring(Math.max(0, res.replace('[', '{').indexOf("{")), res.length());
    try {
      // Only a body whose trimmed text starts with "{" is read as a Map; anything else, including
      // a leading "[", is read as an ArrayList.
      String first = (res == null ? "" : res).trim().startsWith("{") ? "{" : "";
      if (res == null) {
        res = "";
      }
      if ("{".equals(first)) {
        obj = m.readValue(res, Map.class);
      } else {
        obj = m.readValue(res, ArrayList.class);
      }
      if (block != null) {
        // 200 is reported regardless of the real HTTP status, and the throwable is null on this
        // path.
        block.onResponse(200, obj, null);
      }
    } catch (JsonParseException e) {
      block.onResponse(JSON_PARSE_EXCEPTION, null, e);
    } catch (JsonMappingException e) {
      block.onResponse(JSON_PARSE_EXCEPTION, null, e);
    } catch (IOException e) {
      block.onResponse(JSON_PARSE_EXCEPTION, null, e);
    }
  }


  /**
   * Passes the raw text through unparsed with UNKONWN_EXCEPTION as the code.
   */
  private static void checkError(String res, Throwable throwable, GKJsonResponseHandler block) {
    if (block != null) {
      block.onResponse(UNKONWN_EXCEPTION, res, throwable);
    }
  }

  private static void checkError(int code, String res, Throwable throwable, GKJsonResponseHandler block) {

    ObjectMapper m = new ObjectMapper();
    try {
      Map<String, Object> result;

      // An empty error body gives an empty map rather than null, so the handler still receives a
      // Map along with the HTTP status and the original throwable.
      if (Utility.Strings.isEmptyString(res)) {
        result = new HashMap<String, Object>();
      } else {
        result = m.readValue(res, Map.class);
      }
      if (block != null) {
        block.onResponse(code, result, throwable);
      }

      LOG.e("pp.data", String.format("%s", result));
    } catch (JsonParseException e) {
      // If the error body is not a JSON object, the handler gets JSON_PARSE_EXCEPTION and the
      // Jackson exception, and the HTTP status and the original throwable are not passed on.
      block.onResponse(JSON_PARSE_EXCEPTION, null, e);
    } catch (JsonMappingException e) {
      block.onResponse(JSON_PARSE_EXCEPTION, null, e);
    } catch (IOException e) {
      block.onResponse(JSON_PARSE_EXCEPTION, null, e);
    }
  }


  /**
   * Builds a flat JSON object, and every value is written as an escaped JSON string. {a=1,
   * b=2} gives {"a":"1","b":"2"} in the map's iteration order. An empty map gives "{}".
   */
  public static String toJson(Map<String, String> paras) {

    Set<Map.Entry<String, String>> set = paras.entrySet();
    StringBuffer sb = new StringBuffer();
    sb.append("{");
    Iterator<Map.Entry<String, String>> it = set.iterator();
    while (it.hasNext()) {
      Map.Entry<String, String> entry = it.next();

      String key = entry.getKey();
      String val = entry.getValue();
      // fastjson quotes and escapes both key and value, so a quote or backslash inside a value
      // stays valid JSON.
      sb.append(JSON.toJSONString(key)).append(":").append(JSON.toJSONString(val));
      // Checking hasNext after the entry puts commas only between entries, never after the last
      // one.
      if (it.hasNext()) {
        sb.append(",");
      }
    }
    sb.append("}");
    return sb.toString();
  }

}
