package com.welviro.trivialsclusib.Utils;

import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Downloads a JSON object with a plain GET.
 */
public class JsonParser {

    // Returns null when the download or the parsing fails.
    public JSONObject getJSONFromUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            Log.e("JsonParser", "GET " + url + " failed: " + e);
            return null;
        }
    }
}
