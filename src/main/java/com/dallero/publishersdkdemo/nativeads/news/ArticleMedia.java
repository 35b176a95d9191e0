/*
 * Media block of an article, holding the list Gson reads from the "media-metadata" key.
 * Article.getImageUrl searches this list for a thumbnail.
 */
package com.dallero.publishersdkdemo.nativeads.news;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleMedia {

	@SerializedName("media-metadata")
	private List<ArticleMediaMetadata> metaData;

	public ArticleMedia(List<ArticleMediaMetadata> metaData) {
		this.metaData = metaData;
	}

	public List<ArticleMediaMetadata> getMetaData() {
		return metaData;
	}
}
