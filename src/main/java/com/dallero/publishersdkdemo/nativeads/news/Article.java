/*
 * News article filled by Gson, with published_date mapped to a Date and abstract to text. Its
 * media entries carry the available images.
 */
package com.dallero.publishersdkdemo.nativeads.news;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Article {

	@SerializedName("published_date")
	private Date date;

	private String url;

	private String title;

	@SerializedName("abstract")
	private String text;

	private List<ArticleMedia> media;

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public List<ArticleMedia> getMedia() {
		return media;
	}

	@Override
	public String toString() {
		return title;
	}

	/**
	 * Looks only at the first media entry. Returns the URL of its first metadata item whose format
	 * is exactly "Standard Thumbnail", and null otherwise.
	 */
	public String getImageUrl() {
		List<ArticleMedia> media = getMedia();
		if (media != null && !media.isEmpty()) {
			ArticleMedia articleMedia = media.get(0);
			List<ArticleMediaMetadata> metaData = articleMedia.getMetaData();
			if (metaData != null && !metaData.isEmpty()) {
				for (ArticleMediaMetadata data : metaData) {
					if ("Standard Thumbnail".equals(data.getFormat())) {
						return data.getUrl();
					}
				}
			}
		}
		return null;
	}

	public String getUrl() {
		return url;
	}

	public Date getDate() {
		return date;
	}
}
