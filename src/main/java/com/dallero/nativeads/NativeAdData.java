/*
 * Holds one native ad's fields, built from a JSON response, from NativeAdDataBuilder or from a
 * Parcel. The JSON path first checks that both required keys exist. It then maps each recognised
 * top-level key through NativeResponseParameter to one case in addInstanceVariable, and a value of
 * the wrong type on a required key fails the whole parse. Slot type, downloads and featured
 * description come only from the nested "extra" object. writeToParcel and the Parcel constructor
 * must keep the same field order, and both use -1 for a null rating or download count. After
 * construction the recorded-impression flag is the only field that changes.
 */
package com.dallero.nativeads;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallero.common.util.log.InstalLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NativeAdData implements Parcelable {
    /**
     * Parcelable factory that the framework uses to rebuild instances; each instance goes through
     * the Parcel constructor below.
     */
    public static final Creator<NativeAdData> CREATOR = new Creator<NativeAdData>() {
        public NativeAdData createFromParcel(Parcel in) {
            return new NativeAdData(in);
        }

        public NativeAdData[] newArray(int size) {
            return new NativeAdData[size];
        }
    };
    /**
     * An empty array when "screenshots" is present but empty or malformed; null when the key is
     * absent, when its value is not an array, or when the builder supplied none.
     */
    private NativeScreenShot[] mScreenshots;
    private String mAppId;

    private String mIconImageUrl;
    private String mMainImageUrl;
    private String mClickDestinationUrl;
    private String mCallToAction;
    private String mTitle;
    private String mPromoText;
    private String mText;
    private String mCategory;
    private String mImpressionTracker;
    /**
     * Set once the impression URL has been sent, and written to the Parcel, so a rebuilt copy is
     * not sent again by NativeResponse.recordImpression.
     */
    private boolean mRecordedImpression;

    /**
     * Boxed so that a missing or unparsable rating can be null.
     */
    private Float mRating;
    /**
     * From JSON this is 0, not null, when "extra" exists without store_downloads, because optLong
     * defaults to 0; it is null when "extra" is absent.
     */
    private Long mDownloads;
    private String mSlotType;
    private String mFeaturedDescription;

    /**
     * A null or empty string, unparsable JSON, or a missing impressionurl or destinationurl all
     * fail construction. Keys that NativeResponseParameter does not know are skipped.
     */
    NativeAdData(String jsonString) throws JSONException {
        if(jsonString == null || jsonString.length() == 0) {
            throw new JSONException("Json String cannot be null");
        }

        // JSONObject throws a JSONException itself for text that is not one object, e.g. "[]" or
        // "abc".
        JSONTokener tokener = new JSONTokener(jsonString);
        JSONObject jsonObject = new JSONObject(tokener);

        // Checked before any field is set, so an object missing impressionurl or destinationurl
        // never yields a half-filled instance.
        if(!this.containsRequiredKeys(jsonObject)) {
            throw new JSONException("JSONObject did not contain required keys.");
        }

        Iterator<String> iter = jsonObject.keys();
        while(iter.hasNext()) {
            String key = iter.next();
            // Unknown keys give null and are skipped; the three names normally found under "extra"
            // are recognised here but fall to the default branch if they appear at top level.
            NativeResponseParameter parameter = NativeResponseParameter.from(key);

            if(parameter != null) {
                try {
                    this.addInstanceVariable(parameter, jsonObject.opt(key));
                } catch (ClassCastException e) {
                    throw new JSONException("JSONObject key (" + key + ") contained unexpected value.");
                }
            }
        }

    }

    /**
     * Used by NativeAdDataBuilder; no required-key check runs here, so any field may be null.
     */
    NativeAdData(String appId, String iconImageUrl, String mainImageUrl, String clickDestinationUrl, String callToAction, String title, String promoText, Float rating, String text, String category, String impressionTracker, NativeScreenShot[] screenshots, String slotType, Long downloads, String featuredDescription) {
        this.mScreenshots = screenshots;
        this.mAppId = appId;
        this.mIconImageUrl = iconImageUrl;
        this.mMainImageUrl = mainImageUrl;
        this.mClickDestinationUrl = clickDestinationUrl;
        this.mCallToAction = callToAction;
        this.mTitle = title;
        this.mPromoText = promoText;
        this.mRating = rating;
        this.mText = text;
        this.mCategory = category;
        this.mImpressionTracker = impressionTracker;
        this.mSlotType = slotType;
        this.mDownloads = downloads;
        this.mFeaturedDescription = featuredDescription;
    }

    /**
     * True only when every name in NativeResponseParameter.requiredKeys is among the keys
     * collected by getKeys; a JSONException during collection is printed and gives false.
     */
    private boolean containsRequiredKeys(JSONObject jsonObject) {

        boolean containsRequired = false;
        try {
                // getKeys rethrows JSONException without declaring it; this keeps the catch below legal
                if (false) {
                    throw (JSONException) null;
                }
                Set<String> allKeys = getKeys(jsonObject, new HashSet<String>());
                containsRequired = allKeys.containsAll(NativeResponseParameter.requiredKeys);
                } catch(JSONException e) {
            e.printStackTrace();
            containsRequired = false;
        }
        return containsRequired;
    }

    /**
     * Adds to out every key whose value is not an array, and recurses into each element of array
     * values instead of adding the array's own key. For example,
     * {"screenshots":[{"url":"u"}],"impressionurl":"i"} yields {"url","impressionurl"}. A nested
     * object such as "extra" is added only as its own key; its inner keys are not visited. An
     * array element that is not an object makes getJSONObject throw a JSONException, which leaves
     * through sneakyThrow undeclared.
     */
    public static Set<String> getKeys(JSONObject json, Set<String> out) {
        try {
            Iterator<String> iterator = json.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                if(json.get(key) instanceof JSONArray) {
                    JSONArray jsonArray = json.getJSONArray(key);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        getKeys(json.getJSONArray(key).getJSONObject(i), out);
                    }
                } else {
                    out.add(key);
                }
            }
            return out;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Assigns the value of one recognised key by casting it to the field's type. A
     * ClassCastException on an optional key is logged and leaves the field unchanged; on a
     * required key it propagates to the JSON constructor.
     */
    private void addInstanceVariable(NativeResponseParameter key, Object value) {
        try {
            switch (key) {
                case SCREENSHOTS:
                    this.mScreenshots = this.parseScreenshots((JSONArray) value);
                    return;
                case APP_ID:
                    this.mAppId = (String) value;
                    return;

                case CATEGORY:
                    this.mCategory = (String) value;
                    return;

                case ICON_IMAGE:
                    this.mIconImageUrl = (String) value;
                    return;

                case MAIN_IMAGE:
                    this.mMainImageUrl = (String) value;
                    return;

                case IMPRESSION_TRACKER:
                    this.mImpressionTracker = (String) value;
                    return;

                case CLICK_DESTINATION:
                    this.mClickDestinationUrl = (String) value;
                    return;

                case CALL_TO_ACTION:
                    this.mCallToAction = (String) value;
                    return;

                case TITLE:
                    this.mTitle = (String) value;
                    return;

                case PROMO_TEXT:
                    this.mPromoText = (String) value;
                    return;

                case RATING:
                    // Accepts a Float or any value whose toString parses as one, e.g. the number
                    // 4.5 or the string "4.5" both give 4.5f; anything else gives null.
                    this.mRating = this.getFloatValue(value);
                    return;

                case TEXT:
                    this.mText = (String) value;
                    return;
                // "extra" is a nested object holding slot_type, store_downloads and
                // featured_description. optString gives "" and optLong gives 0 for absent keys, so
                // these fields are non-null whenever extra is an object.
                case EXTRA:

                    if (value != null) {
                        JSONObject json = (JSONObject) value;
                        this.mSlotType = json.optString(NativeResponseParameter.SLOT_TYPE.getName());
                        this.mDownloads = json.optLong(NativeResponseParameter.DOWNLOADS.getName());
                        this.mFeaturedDescription = json.optString(NativeResponseParameter.FEATURED_DESCRIPTION.getName());
                    }
                    return;
                // Reached only by known keys that are handled elsewhere, namely store_downloads,
                // slot_type and featured_description when they appear at top level.
                default:
                    InstalLog.d("Unable to add JSON key to internal mapping: " + key.getName());
            }
        } catch (ClassCastException e) {
            if (key.required) {
                throw e;
            } else {
                InstalLog.d("Ignoring class cast exception for optional key: " + key.getName());
            }
        }

    }

    private Float getFloatValue(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Float) {
            return (Float)value;
        } else {
            try {
                return Float.parseFloat(value.toString());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /**
     * Builds one NativeScreenShot per element from its url, width and height, with width and
     * height defaulting to 0. An element that is not an object or lacks url discards the whole
     * result and returns an empty array, as a null or empty input does.
     */
    private NativeScreenShot[] parseScreenshots(JSONArray value) {
        if (value != null && value.length() > 0) {
            NativeScreenShot[] screenshots = new NativeScreenShot[value.length()];

            try {
                for(int i = 0; i < screenshots.length; ++i) {
                    JSONObject json = value.getJSONObject(i);
                    String url = json.getString("url");
                    int width = json.optInt("width");
                    int height = json.optInt("height");
                    screenshots[i] = new NativeScreenShot(url, width, height);
                }

                return screenshots;
            } catch (JSONException e) {
                InstalLog.w(e.getMessage(), e);
                return new NativeScreenShot[0];
            }
        } else {
            return new NativeScreenShot[0];
        }
    }

    public final NativeScreenShot[] getScreenshots() {
        return mScreenshots;
    }

    public final String getIconImageUrl() {
        return mIconImageUrl;
    }

    public final String getMainImageUrl() {
        return mMainImageUrl;
    }

    public final String getAppId() {
        return mAppId;
    }

    public String getCategory() {
        return mCategory;
    }

    public final String getImpressionTracker() {
        return mImpressionTracker;
    }

    public final String getClickDestinationUrl() {
        return mClickDestinationUrl;
    }

    public final String getCallToAction() {
        return mCallToAction;
    }

    public final String getTitle() {
        return mTitle;
    }

    public final String getText() {
        return mText;
    }

    public final String getPromoText() {
        return mPromoText;
    }

    public final Float getRating() {
        return mRating;
    }

    public Long getDownloads() {
        return mDownloads;
    }

    public String getSlotType() {
        return mSlotType;
    }

    public String getFeaturedDescription() {
        return mFeaturedDescription;
    }

    boolean isRecordedImpression() {
        return mRecordedImpression;
    }

    void setRecordedImpression(boolean mRecordedImpression) {
        this.mRecordedImpression = mRecordedImpression;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected NativeAdData(Parcel in) {
        mScreenshots = in.createTypedArray(NativeScreenShot.CREATOR);
        mAppId = in.readString();
        mIconImageUrl = in.readString();
        mMainImageUrl = in.readString();
        mClickDestinationUrl = in.readString();
        mCallToAction = in.readString();
        mTitle = in.readString();
        mPromoText = in.readString();
        mText = in.readString();
        mCategory = in.readString();
        mImpressionTracker = in.readString();
        mRecordedImpression = in.readByte() != 0;
        // Any negative value, including the -1 written for a null rating, becomes null again.
        mRating = in.readFloat();
        if(mRating < 0.00f) {
            mRating = null;
        }

        // Same mapping as the rating: the -1 written for a null count, or any negative value,
        // becomes null.
        mDownloads = in.readLong();
        if(mDownloads < 0) {
            mDownloads = null;
        }
        mFeaturedDescription = in.readString();
        mSlotType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(mScreenshots, flags);
        dest.writeString(mAppId);
        dest.writeString(mIconImageUrl);
        dest.writeString(mMainImageUrl);
        dest.writeString(mClickDestinationUrl);
        dest.writeString(mCallToAction);
        dest.writeString(mTitle);
        dest.writeString(mPromoText);
        dest.writeString(mText);
        dest.writeString(mCategory);
        dest.writeString(mImpressionTracker);
        dest.writeByte((byte) (mRecordedImpression ? 1 : 0));
        // A Parcel cannot hold a null primitive, so -1 marks a missing rating or download count,
        // and the reader maps negatives back to null.
        dest.writeFloat((mRating != null) ? mRating : -1.0f);
        dest.writeLong((mDownloads != null) ? mDownloads : -1);
        dest.writeString(mFeaturedDescription);
        dest.writeString(mSlotType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the original exception be thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
