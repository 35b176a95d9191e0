/*
 * One image variant of a media block: its URL and its format label.
 */
package com.dallero.publishersdkdemo.nativeads.news;

public class ArticleMediaMetadata {

	private String url;

	private String format;

	public String getUrl() {
		return url;
	}

	public String getFormat() {
		return format;
	}
}
