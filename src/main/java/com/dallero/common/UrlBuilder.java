package com.dallero.common;

import com.dallero.common.util.ParamEncoder;

import java.util.LinkedList;
import java.util.List;

/**
 * Appends query parameters to host plus path, encoding values through the given encoder when there
 * is one.
 */
public class UrlBuilder {
    private StringBuilder url;
    private boolean firstParam;
    private ParamEncoder paramEncoder;
    private List<String> addedKeys;

    public UrlBuilder(String scheme, String path, ParamEncoder paramEncoder) {
        this.paramEncoder = paramEncoder;
        url = new StringBuilder(scheme + path);
        // A path that already contains "?" gets "&" before the first added parameter.
        firstParam = !path.contains("?");
        addedKeys = new LinkedList<String>();
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public void addParam(AdRequestParameter key, int value) {
        addParam(key, Integer.toString(value));
    }

    public void addParam(AdRequestParameter key, float value) {
        addParam(key, Float.toString(value));
    }

    public void addParam(AdRequestParameter key, double value) {
        addParam(key, Double.toString(value));
    }

    public void addParam(AdRequestParameter key, String value) {
        // Null or empty values are skipped and a repeated key is ignored, keeping the first value.
        // For example, adding id=a and then id=b yields only id=a.
        if (!isEmpty(value) && !addedKeys.contains(key.getValue())) {
            addedKeys.add(key.getValue());
            url.append(nextSeparator());
            url.append(key.getValue());
            url.append("=");
            // Only the value is encoded; keys are appended as they are.
            url.append(paramEncoder != null ? paramEncoder.encode(value) : value);
        }
    }

    private String nextSeparator() {
        if (firstParam) {
            firstParam = false;
            return "?";
        }
        return "&";
    }

    private static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

}
