/*
 * A card view for one news item. setCardText fills the title, colored accentAlt for alerts and
 * primary text otherwise, the organization name and the body parsed as HTML. It also loads an
 * alarm or news thumbnail. Both constructors inflate the card into this layout.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.briredex.citizen.R;
import com.briredex.citizen.databinding.CardNewsBinding;
import com.briredex.citizen.models.News;

public class NewsCardCompoundView extends LinearLayout {

    public CardNewsBinding binding;

    public NewsCardCompoundView(Context context) {
        super(context);
        inflateView(context, null);
    }

    public NewsCardCompoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context, attrs);
    }

    private void inflateView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);

        binding = CardNewsBinding.inflate(inflater, this, true);

        // Full width with wrapped height is set on the view itself, so a parent that adds it with
        // its own params replaces these.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCardText(News news) {
        binding.titleTextView.setTextColor(getResources().getColor(news.isAlert() ? R.color.accentAlt : R.color.primary_text));
        binding.titleTextView.setText(news.getTitle());
        binding.subtitleTextView.setText(news.getOrganizationName());
        // Tags in the text are rendered as formatting instead of shown as raw markup.
        binding.detailTextView.setText(Html.fromHtml(news.getText()));
        Picasso.get().load(news.isAlert() ? R.drawable.alarm_thumb : R.drawable.news_thumb).into(binding.imageView);
    }
}
