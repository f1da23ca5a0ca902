/*
 * Lists FeedbackProvider entries as editable rows, each with the owner name, an optional company
 * line, a ColorRatingBar and a comment box. Edits flow back into the models. Every row's rating
 * bar and comment box carry the current provider as their tag, and the listener on each widget
 * reads that tag on change and writes rating or comments into that provider. Because rows are
 * reused, getView must re-tag both widgets before setting their values, so that each listener
 * writes to the provider the row now shows.
 */
package com.lannovel.android.selravo.instaconnect.adapter.feedback;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.customview.ColorRatingBar;
import com.lannovel.android.selravo.instaconnect.models.FeedbackProvider;

import java.util.ArrayList;

public class FeedbackRatingsAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;

	/**
	 * The list is held by reference, so ratings and comments written by the listeners are visible
	 * through the same list the caller passed in.
	 */
	private ArrayList<FeedbackProvider> providers;

	public FeedbackRatingsAdapter(Context context, ArrayList<FeedbackProvider> providers)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.providers = providers;
	}

	@Override
	public int getCount()
	{
		if (this.providers==null){
			return 0;
		}
		else {
			return this.providers.size();
		}
	}

	@Override
	public Object getItem(int position)
	{
		return this.providers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FeedbackProvider provider = this.providers.get(position);

		RatingsViewHolder holder;

		if (convertView==null)
		{
			convertView = inflater.inflate(R.layout.feedback_ratings_list_item, parent, false);

			holder = new RatingsViewHolder();

			holder.nameView = convertView.findViewById(R.id.tvName);
			holder.companyView = convertView.findViewById(R.id.tv_company);
			holder.descView = convertView.findViewById(R.id.tv_desc);
			holder.profileImage = convertView.findViewById(R.id.ivProfilePic);
			holder.ratingBar = convertView.findViewById(R.id.ratingBar1);
			holder.commentBox = convertView.findViewById(R.id.comment);
			// Listeners are created once for each inflated row. They find their target through the
			// widget's tag rather than a captured provider, so the same listeners serve every
			// provider the row is later bound to.
			holder.ratingBar.setOnRatingChangeListener(new RatingChangeHandler());
			
			holder.commentBox.addTextChangedListener(new CommentWatcher(holder.commentBox));
			
			// The tags must be set before the commentBox.setText call below, because setText fires
			// the TextWatcher, which reads this tag to decide where to store the text.
			holder.commentBox.setTag(provider);
			holder.ratingBar.setTag(provider);

			convertView.setTag(holder);
		}

		else
		{
			holder = (RatingsViewHolder) convertView.getTag();

			// Re-tagging a reused row points its existing listeners at the provider now shown;
			// without it, edits would be written to whichever provider the row showed before.
			holder.commentBox.setTag(provider);
			holder.ratingBar.setTag(provider);
		}

		holder.nameView.setText(provider.ownerName);
		
		// The tags already name this provider, so a rebind shows (and writes back) its own rating
		// and comment.
		holder.ratingBar.setRating(provider.rating);
		holder.commentBox.setText(provider.comments);
		
		// The company line needs both fields non-empty; for example, a company name with an empty
		// estdYear hides the line. When shown, the name and year fill the feedback_company_txt
		// string.
		if (!TextUtils.isEmpty(provider.estdYear)&&!TextUtils.isEmpty(provider.companyName))
		{
			holder.companyView.setVisibility(View.VISIBLE);
			holder.companyView.setText(this.context.getString(R.string.feedback_company_txt,provider.companyName,provider.estdYear));
		}
		else
		{
			// The line is hidden explicitly so that a reused row which showed a company earlier
			// does not keep it.
			holder.companyView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Copies the bar's current rating into the provider found in the bar's tag, which getView sets
	 * before every bind.
	 */
	final class RatingChangeHandler implements ColorRatingBar.ColorRatingChangeListener
	{

		@Override
		public final void onRatingChanged(ColorRatingBar ratingBar)
		{
			final float rating = ratingBar.getRating();
			
			FeedbackProvider provider = (FeedbackProvider) ratingBar.getTag();
			
			provider.rating = rating;

		}

	}
	
	final class CommentWatcher implements TextWatcher
	{

		View view;
		
		public CommentWatcher(View view)
		{
			this.view = view;
		}
		@Override
		public void beforeTextChanged(CharSequence s,int start, int count,int after){}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count){}

		@Override
		public final void afterTextChanged(Editable s)
		{
			// A null Editable carries no text, so nothing is written.
			if (s==null){
				return;
			}

			// The watcher holds the comment box rather than a provider, so the box's current tag
			// decides which provider receives the text; a box without a tag is ignored.
			FeedbackProvider  provider= (FeedbackProvider) view.getTag();
			if (provider==null){
				return;
			}
			provider.comments = s.toString();
		}
		
	}

	final class RatingsViewHolder
	{
		TextView nameView;
		TextView companyView;
		TextView descView;
		ImageView profileImage;
		ColorRatingBar ratingBar;
		EditText commentBox;
	}
}
