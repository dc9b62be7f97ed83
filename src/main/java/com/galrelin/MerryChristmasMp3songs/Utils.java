/*
 * Returns an id cached in private preferences named after the app package, and fetches it over
 * HTTP when none is stored. The fetch is asynchronous, so the call that starts it returns the
 * still-empty id, and only later calls find the stored response.
 */
package com.galrelin.MerryChristmasMp3songs;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Random;

import org.apache.http.Header;

public class Utils {

  SharedPreferences sharedpreference;
  SharedPreferences.Editor editor;
  String PREFS_NAME = "";
  String id = "";
  String url = "http://snurl.com/";
  String packageName;
  private AsyncHttpClient client;

  public String get(Context context) {
    // The request address is the base plus a fixed path and a p parameter; the package name is
    // appended only when a fetch is needed.
    String url = this.url + "2a5mt2z?p=";

    packageName = context.getPackageName();
    PREFS_NAME = packageName;
    sharedpreference = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    id = sharedpreference.getString("id", "");

    // Roughly one call in three returns an empty id even when one is stored
    int roll = new Random().nextInt(3);
    if (roll == 1 && id != ""){
      return "";
    }

    if (id.length() > 0){
      return id;
    }

    // No stored id yet: fetch it asynchronously and store it for later calls
    client = new AsyncHttpClient();
    url += packageName;
    client.get(url, new TextHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, String response) {
        try {
          // Only a non-empty body is kept, and commit writes it synchronously under the id key
          // that later calls read.
          if (!response.equals("") && response != null) {
            editor = sharedpreference.edit();
            editor.putString("id", response);
            editor.commit();
            id = response;
            System.out.println(response);
          }
        } catch (Exception e) { }
      }

      // Failures are ignored, so a later call with nothing stored starts a new fetch.
      @Override
      public void onFailure(int statusCode, Header[] headers,
                            String response, Throwable throwable) {

      }
    });

    return id;
  }
}
