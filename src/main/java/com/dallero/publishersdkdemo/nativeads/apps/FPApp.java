/*
 * Holds one catalog app as Gson reads it from JSON through the SerializedName keys, and derives
 * display values from the raw strings. Price, discount, review excerpt and date values are
 * recomputed on each call. The one exception is getFormattedDate, which caches its result in
 * formatedDate. The three coin flags are Parceler Transient, so put and get carry the catalog
 * fields through a Bundle but drop those flags. Equality and hashing depend only on appId.
 */
package com.dallero.publishersdkdemo.nativeads.apps;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.parceler.Parcels;
import org.parceler.Transient;

public class FPApp {

	@SerializedName("app_id")
	String appId;

	@SerializedName("name")
	String appName;

	@SerializedName("app_url")
	String appUrl;

	@SerializedName("price")
	String appPrice;

	@SerializedName("old_price")
	String appOldPrice;

	@SerializedName("description")
	String appDescription;

	@SerializedName("category")
	String appCategory;

	@SerializedName("icon_url")
	String appIconUrl;

	@SerializedName("cover_url")
	String appCoverUrl;
	
	@SerializedName("insert_date")
	String appInsertDate;

	@SerializedName("featured")
	boolean appFeatured;

	@SerializedName("featured_description")
	String appShortDescription;

	@SerializedName("screenshots_thumb")
	FPScreenhot[] appScreenshots;

	@SerializedName("badge_type")
	String appBadge;

	@SerializedName("pros_list")
	String[] pros;

	@SerializedName("cons_list")
	String[] cons;

	@SerializedName("wish")
	boolean wish;

	@SerializedName("custom_review")
	String customReview;

	@SerializedName("discount_percentage")
	String discountPercentage;

	@SerializedName("discount")
	String discount;

	@SerializedName("is_paid")
	boolean paidPush;

	/**
	 * Transient keeps these flags out of the Parcels wrapper, so they exist only on this instance
	 * and are changed only through their setters.
	 */
	@Transient
	boolean likeWithCoinsExecuted;

	@Transient
	boolean shareWithCoinsExecuted;

	@Transient
	boolean suggestWithCoinsExecuted;

	/**
	 * Raw rating as delivered: getRating doubles it, and isRatingAvailable reads 0 as no rating.
	 */
	@SerializedName("average_user_rating")
	float rating;

	@SerializedName("is_discount_expired")
	boolean isDiscountExpired;

	@SerializedName("catalog_id")
	String catId;

	@SerializedName("instructions")
	String[] incentivizedInstructions;

	@SerializedName("prize")
	int incentivizedPrize;

	@SerializedName("publishing_prize")
	int promotedPrize;

	/**
	 * Cache for getFormattedDate. Null means not yet computed, and an empty string means the date
	 * was missing or unparseable.
	 */
	String formatedDate;

	public FPApp() {
	}

	public FPApp(String appId, String appName) {
		this.appId = appId;
		this.appName = appName;
	}

	/**
	 * Uses discountPercentage first and falls back to discount, returning an empty string when
	 * both are null. Any value containing "100", or "free" in any case, becomes the freeRes
	 * string. Anything else gets a minus sign, so "30%" becomes "-30%".
	 */
	public String getDiscountPercentage(Context context, int freeRes) {
		String discount = this.discountPercentage;
		if (discount == null) {
			discount = this.discount;
		}
		if (discount == null) {
			return "";
		} else if (discount.contains("100") || discount.toLowerCase().contains("free")) {
			return context.getString(freeRes);
		} else {
			return "-" + discount;
		}
	}

	public String getCustomReview() {
		return customReview;
	}


	/**
	 * Falls back to appDescription when the review is null, empty or only whitespace, so the
	 * result can still be null.
	 */
	public String getCustomReviewOrDescription() {
		String ret = customReview;
		if (ret == null || ret.trim().length() == 0) {
			ret = appDescription;
		}
		return ret;
	}

	/**
	 * Cuts the text after the earliest '.', '!' or '?' found at index 80 or later, keeping that
	 * mark. It then trims the result and strips one pair of surrounding double quotes. Example:
	 * with a '.' at 95 and a '!' at 120 in 200 characters, the indexes are 96, 121 and 200, so the
	 * first 96 characters are kept. Null or empty text is returned unchanged.
	 */
	public String getCustomReviewStart() {
		String ret = getCustomReviewOrDescription();

		if (!TextUtils.isEmpty(ret)) {

			int index1 = indexOrLength(ret, '.');
			int index2 = indexOrLength(ret, '!');
			int index3 = indexOrLength(ret, '?');

			int index = Math.min(Math.min(index1, index2), index3);

			ret = ret.substring(0, index).trim();

			if (ret.startsWith("\"") && ret.endsWith("\"")) {
				ret = ret.substring(1, ret.length() - 1);
			}
		}
		return ret;
	}

	// End of the first sentence ending after position 80, or the whole text
	private int indexOrLength(String ret, char c) {
		// indexOf returns -1 when fromIndex is past the end, so text of 80 characters or fewer is
		// always kept whole.
		int i = ret.indexOf(c, 80);
		if (i != -1) {
			return i + 1;
		}
		return ret.length();
	}

	/**
	 * Parses the yyyy-MM-dd insert date with a new formatter each call. It returns null when the
	 * field is absent, and also when parsing fails, after logging the bad value.
	 */
	public Date getDate() {
		if (appInsertDate != null) {
			try {
				SimpleDateFormat parseDateFormatter = createDateParser();

				return parseDateFormatter.parse(appInsertDate);
			} catch (ParseException e) {
				Log.e(FPApp.class.getName(), "Error parsing date: " + appInsertDate);
			}
		}
		return null;
	}

	/**
	 * Only the first call parses and formats, including the "Today" check. Later calls return the
	 * cached string even if the day has changed.
	 */
	public String getFormattedDate() {
		if (formatedDate == null) {
			if (appInsertDate != null) {
				SimpleDateFormat parseDateFormatter = createDateParser();

				Date pubDate;
				try {
					pubDate = parseDateFormatter.parse(appInsertDate);
				} catch (ParseException e) {
					Log.e(FPApp.class.getName(), "Error parsing date: " + appInsertDate);
					formatedDate = "";
					return formatedDate;
				}

				SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
				formatedDate = dateFormat.format(pubDate);

				Date today = new Date();
				String formattedToday = dateFormat.format(today);

				// Both dates go through the same dd MMM yyyy formatter with the default locale and
				// time zone, so equal strings mean the same calendar day.
				if (formatedDate.equalsIgnoreCase(formattedToday)) {
					formatedDate = "Today";
				}

			} else {
				formatedDate = "";
			}

		}

		return formatedDate;
	}

	private SimpleDateFormat createDateParser() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	public String getCatId() {
		return catId;
	}

	public boolean isDiscountExpired() {
		return isDiscountExpired;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getAppPrice() {
		// Only the exact string "0.000" maps to "Free". Values such as "0" or "0.00" pass through
		// unchanged.
		if (appPrice != null && appPrice.equals("0.000")) {
			return "Free";
		}
		return appPrice;
	}

	public String getAppOldPrice() {
		if (appOldPrice != null && appOldPrice.equals("0.000")) {
			return "Free";
		}
		return appOldPrice;
	}

	public String getAppDescription() {
		return appDescription;
	}

	public String getAppCategory() {
		return appCategory;
	}

	public String getAppIconUrl() {
		return appIconUrl;
	}

	public String getAppCoverUrl() {
		return appCoverUrl;
	}

	public String getAppInsertDate() {
		return appInsertDate;
	}

	public boolean isAppFeatured() {
		return appFeatured;
	}

	public String getAppShortDescription() {
		return appShortDescription;
	}

	public String getAppShortDescriptionOrDescription() {
		// Uses the featured short description when it is non-empty, otherwise the first-sentence
		// excerpt from getCustomReviewStart.
		return appShortDescription != null && appShortDescription.length() > 0 ? appShortDescription : getCustomReviewStart();
	}

	public FPScreenhot[] getAppScreenshots() {
		return appScreenshots;
	}

	public boolean isDiscounted() {
		// The prices are compared as raw strings, so any difference in text counts as a discount
		// while the discount is not expired.
		return !isDiscountExpired && appOldPrice != null && !appOldPrice.equals(appPrice);
	}

	public boolean isFree() {
		// A null price counts as free, and so does any price text containing "free" in any case.
		return appPrice == null || appPrice.toLowerCase().contains("free");
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash built from appId alone, matching equals, so apps with the same id collide in sets
		// and maps regardless of their other fields.
		result = prime * result + ((appId == null) ? 0 : appId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		FPApp other = (FPApp) obj;
		// Two apps that both lack an id compare equal.
		if (appId == null) {
			if (other.appId != null) return false;
		} else if (!appId.equals(other.appId)) return false;
		return true;
	}

	public String getAppBadge() {
		return appBadge;
	}

	public String[] getPros() {
		return pros;
	}

	public String[] getCons() {
		return cons;
	}

	public boolean isLikeWithCoinsExecuted() {
		return likeWithCoinsExecuted;
	}

	public void setLikeWithCoinsExecuted(boolean likeWithCoinsExecuted) {
		this.likeWithCoinsExecuted = likeWithCoinsExecuted;
	}

	public boolean isPaidPush() {
		return paidPush;
	}

	public boolean isPublishSponsored() {
		// Counted as sponsored only when the publishing prize is positive. A zero or negative
		// prize means not sponsored.
		return promotedPrize > 0;
	}

	public boolean isShareWithCoinsExecuted() {
		return shareWithCoinsExecuted;
	}

	public void setShareWithCoinsExecuted(boolean shareWithCoinsExecuted) {
		this.shareWithCoinsExecuted = shareWithCoinsExecuted;
	}

	public float getRating() {
		// Doubles the raw value, so 3.5 becomes 7.0.
		return rating * 2;
	}

	public boolean isRatingAvailable() {
		return rating != 0;
	}

	public boolean existsCoverOrScreenshot() {
		return !TextUtils.isEmpty(appCoverUrl) || (appScreenshots != null && appScreenshots.length > 0);
	}

	public String getCoverOrScreenshot() {
		// The cover wins when it is non-empty. Otherwise this returns the first screenshot URL,
		// which is null when there are no screenshots.
		return !TextUtils.isEmpty(appCoverUrl) ? appCoverUrl : getFirstScreenshot();
	}

	public String getFirstScreenshot() {
		return appScreenshots != null && appScreenshots.length > 0 ? appScreenshots[0].getUrl() : null;
	}

	public boolean isSuggestWithCoinsExecuted() {
		return suggestWithCoinsExecuted;
	}

	public void setSuggestWithCoinsExecuted(boolean suggestWithCoinsExecuted) {
		this.suggestWithCoinsExecuted = suggestWithCoinsExecuted;
	}

	public String getShareLink() {
		// Concatenates the id into a fixed share path, so a null id yields the text "null" in the
		// link.
		return "http://apps.example/share/app/" + getAppId() + "/";
	}

	public String[] getIncentivizedInstructions() {
		return incentivizedInstructions;
	}

	public int getIncentivizedPrize() {
		return incentivizedPrize;
	}

	public int getPromotedPrize() {
		return promotedPrize;
	}

	public void put(Bundle bundle) {
		// Stores the wrapped copy under "_APP_", the same key get reads back.
		bundle.putParcelable("_APP_", Parcels.wrap(this));
	}

	public static FPApp get(Bundle bundle) {
		// A null bundle returns null instead of failing.
		return bundle != null ? (FPApp)Parcels.unwrap(bundle.getParcelable("_APP_")) : null;
	}

	@Override
	public String toString() {
		return appName;
	}
}
