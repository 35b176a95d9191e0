/*
 * Parses a multi-ad JSON body into NativeAdData objects, throwing JSONException on an empty body,
 * a missing or empty impression tracker URL, or a missing contents array.
 */
package com.dallero.nativeads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MultiAdResponse {
    private NativeAdData[] ads;
    private String impressionTrackerUrl;

    public MultiAdResponse(String jsonString) throws JSONException {
        if (jsonString == null || jsonString.length() == 0) {
            throw new JSONException("Json String cannot be null");
        }
        JSONTokener tokener = new JSONTokener(jsonString);
        JSONObject jsonObject = new JSONObject(tokener);

        // getString throws when the key is absent, so the check below only catches an empty value.
        this.impressionTrackerUrl = jsonObject.getString(NativeResponseParameter.IMPRESSION_TRACKER.getName());
        if (impressionTrackerUrl == null || impressionTrackerUrl.length() == 0) {
            throw new JSONException("JSONObject did not contain required key impressionurl.");
        }

        JSONArray jsonArray = jsonObject.getJSONArray("contents");
        int count = jsonArray.length();
        this.ads = new NativeAdData[count];

        for (int i = 0; i < count; i++) {
            JSONObject adJson = jsonArray.getJSONObject(i);
            // The shared top-level impression tracker URL is copied into each ad object before
            // parsing, so every NativeAdData carries it.
            adJson.put(NativeResponseParameter.IMPRESSION_TRACKER.getName(), impressionTrackerUrl);
            ads[i] = new NativeAdData(adJson.toString());
        }
    }

    public NativeAdData[] getAds() {
        return ads;
    }
}
