/*
 * Feeds articles to a list view, letting ArrayAdapter inflate layout_article rows and attaching an
 * ArticleViewHolder to each row view the first time it is seen.
 */
package com.dallero.publishersdkdemo.nativeads.news;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dallero.publishersdkdemo.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ArticlesAdapter extends ArrayAdapter<Article>{

	private final Picasso picasso;

	public ArticlesAdapter(FragmentActivity activity, Picasso picasso) {
		super(activity, R.layout.layout_article, R.id.text, new ArrayList<Article>());
		this.picasso = picasso;
	}

	public void replaceData(List<Article> articles) {
		// Turning off auto-notify stops clear and each add from refreshing the list on their own.
		// The final notifyDataSetChanged refreshes once and turns auto-notify back on.
		setNotifyOnChange(false);
		clear();
		for (Article article : articles) {
			add(article);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = super.getView(position, convertView, parent);
		// A recycled convertView already carries its holder in the tag, so the view lookups run
		// once per row view.
		ArticleViewHolder viewHolder = (ArticleViewHolder) view.getTag();
		if (viewHolder == null) {
			viewHolder = new ArticleViewHolder(view, this.picasso);
			view.setTag(viewHolder);
		}

		viewHolder.populate(getItem(position), position);

		return view;
	}
}
