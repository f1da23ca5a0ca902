/*
 * Supplies one row per BookNowModel, each showing the model's link name and an icon. The model
 * list is held as given and is swapped through setModels, which makes the attached view redraw.
 * getCount treats a null list as empty, while getItem and getView index the list directly. The
 * icon comes from the model's URL, from the drawable that Utils.getCategoryIcon maps to the link
 * id, or from a shared default drawable.
 */
package com.lannovel.android.selravo.instaconnect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannovel.android.network.NetworkImageView;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.model.servicesmetacategory.BookNowModel;
import com.lannovel.android.selravo.utils.Utils;

import java.util.ArrayList;

/**
 * Adapter for the book-now items list
 *
 */
public class BooknowAdapter  extends BaseAdapter
{

	public static final String LOG_TAG = LogUtils.makeTag(BooknowAdapter.class);
	
	protected Context  context;
	protected ArrayList<BookNowModel> models;

	public BooknowAdapter(Context context, ArrayList<BookNowModel> models) {

		this.models  = models;
		this.context = context;

	}
	
	/**
	 * Swapping the reference and then notifying makes the attached view call getCount and getView
	 * again against the new list; passing null is allowed and shows no rows.
	 */
	public final void setModels(ArrayList<BookNowModel> models) {
		this.models  = models;
		notifyDataSetChanged();
	}
	

	@Override
	public boolean hasStableIds() {
		return super.hasStableIds();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		convertView = LayoutInflater.from(context).inflate(R.layout.booknow_item, null);

		String title;
		BookNowModel bookNowModel = models.get(position);
		title = bookNowModel .getLinkName();

		// A result of 0 means no drawable is mapped to this link id, so the default book-now
		// drawable is used in its place.
		int category_icon_ic = Utils.getCategoryIcon(bookNowModel.getLinkId());

		if (category_icon_ic == 0)
		{
			category_icon_ic = R.drawable.services_default_book_now; // default image
		}

		NetworkImageView img_view=convertView.findViewById(R.id.book_icon);
		final String iconUrl = bookNowModel.getIconUrl();
		img_view.defaultImageResId = R.drawable.services_default_book_now;
		if(null != iconUrl) {
			img_view.setImageUrl(iconUrl);
		} else {
			LogUtils.logDebug(LOG_TAG);
		}

		// title and icon are only set when the server sent a title
		if (!TextUtils.isEmpty(title)) {
			((TextView) convertView.findViewById(R.id.book_title)).setText(title);
            // This runs after setImageUrl, so for a row with a title the local drawable chosen
            // above is the last image assigned before the row is returned.
            img_view.setImageResource(category_icon_ic);
		}

		return convertView;
	}
	@Override
	public int getCount() {
		if (models==null){
			return 0;
		}
	return models.size();
	}

}
