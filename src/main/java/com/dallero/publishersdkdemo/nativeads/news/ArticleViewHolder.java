/*
 * Holds the three views of one article row, bound in the constructor, and fills them from an
 * Article in populate. ArticlesAdapter keeps one instance in each row's tag and calls populate on
 * every bind.
 */
package com.dallero.publishersdkdemo.nativeads.news;

import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dallero.publishersdkdemo.R;
import com.squareup.picasso.Picasso;

public class ArticleViewHolder {

	@InjectView(R.id.article_image)
	ImageView icon;

	@InjectView(R.id.date)
	TextView date;

	@InjectView(R.id.text)
	TextView text;

	private Picasso picasso;

	public ArticleViewHolder(View view, Picasso picasso) {
		this.picasso = picasso;
		ButterKnife.inject(this, view);
	}

	public void populate(Article article, int position) {

		String imageUrl = article.getImageUrl();
		if (imageUrl != null) {
			picasso.load(imageUrl).placeholder(R.drawable.placeholder_app).error(R.drawable.placeholder_app).into(icon);
		} else {
			// Set explicitly because a recycled row may still show the previous article's picture.
			icon.setImageResource(R.drawable.placeholder_app);
		}

		// Shows relative time rounded to minutes, such as "5 minutes ago". The article date must
		// not be null here.
		date.setText(DateUtils.getRelativeTimeSpanString(article.getDate().getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));

		// The title is parsed as HTML, so entities and tags in it render.
		text.setText(Html.fromHtml(article.getTitle()));
	}
}
