/*
 * Screenshot entry holding only the URL read from the "url" key. Equality and hash both follow
 * that URL, and two null URLs count as equal.
 */
package com.dallero.publishersdkdemo.nativeads.apps;

import com.google.gson.annotations.SerializedName;

public class FPScreenhot{

    @SerializedName("url")
    String url;

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FPScreenhot that = (FPScreenhot) o;

        if (url != null ? !url.equals(that.url) : that.url != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }
}
