/*
 * Lists FeedbackProvider entries as read-only rows. Each row shows the owner name, an optional
 * company line, when the contact was shared and a callback was made, and a check mark for selected
 * providers. Every optional view has its visibility set in both branches on each bind, so a reused
 * row carries nothing over from the provider it showed before. Share and callback times are turned
 * into local date-time text before display.
 */
package com.lannovel.android.selravo.instaconnect.adapter.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.instaconnect.models.FeedbackProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FeedbackServicesAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;

	/**
	 * This field is public, and getItem and getView index it directly; only getCount tolerates a
	 * null list.
	 */
	public ArrayList<FeedbackProvider> providers;

	public FeedbackServicesAdapter(Context context, ArrayList<FeedbackProvider> providers)
	{
		this.context = context;

		inflater = LayoutInflater.from(context);

		this.providers = providers;
	}

	@Override
	public int getCount()
	{
		if (providers==null){
			return 0;
		}

		else
		{
			return providers.size();
		}
	}

	@Override
	public Object getItem(int position)
	{
		return providers.get(position);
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
		FeedbackProvider provider = providers.get(position);

		ServicesViewHolder holder;

		if (convertView==null)
		{
			convertView = inflater.inflate(R.layout.feedback_service_list_item, parent, false);

			holder = new ServicesViewHolder();

			holder.nameView = convertView.findViewById(R.id.tvName);
			holder.companyView = convertView.findViewById(R.id.tv_company);
			holder.profileImage = convertView.findViewById(R.id.ivProfilePic);
			holder.shareContactView = convertView.findViewById(R.id.share_contact_desc);
			holder.callbackView = convertView.findViewById(R.id.callback_desc);
			holder.checkIcon = convertView.findViewById(R.id.chk_btn);

			convertView.setTag(holder);
		}

		else
		{
			holder = (ServicesViewHolder) convertView.getTag();
		}

		holder.nameView.setText(provider.ownerName);

		// The company line is shown only when both estdYear and companyName are non-empty, and
		// those two values fill the feedback_company_txt string.
		if (!TextUtils.isEmpty(provider.estdYear)&&!TextUtils.isEmpty(provider.companyName))
		{
			holder.companyView.setVisibility(View.VISIBLE);
			holder.companyView.setText(context.getString(R.string.feedback_company_txt,provider.companyName,provider.estdYear));
		}

		else
		{
			holder.companyView.setVisibility(View.GONE);
		}

		// A sharedDate of 0 or less means not shared, and both time lines are hidden; the callback
		// line shows only with a callbackDate.
		if (provider.sharedDate>0)
		{
			holder.shareContactView.setVisibility(View.VISIBLE);
			holder.callbackView.setVisibility(provider.callbackDate>0 ? View.VISIBLE : View.GONE);

			// sharedDate and callbackDate are in seconds
			long timestamp = provider.sharedDate * 1000L;
			// The value is multiplied as a long, so for example 1,000,000 seconds becomes
			// 1,000,000,000 milliseconds without int overflow.
			Date date = new Date(timestamp);
			// The pattern gives a 12-hour time with an AM/PM marker, followed by day/month/year,
			// in the device's default locale and time zone.
			SimpleDateFormat format = new SimpleDateFormat("hh:mm a dd/MM/yyyy");
			String formatedDate = format.format(date);

			holder.shareContactView.setText(context.getString(R.string.feedback_shared_contact_txt,formatedDate));
			// The callback text reuses the same formatter and the same seconds-to-milliseconds
			// conversion as the shared time.
			holder.callbackView.setText(context.getString(R.string.feedback_callback_txt, format.format(new Date(provider.callbackDate * 1000L))));

		}

		else
		{
			holder.shareContactView.setVisibility(View.GONE);
			holder.callbackView.setVisibility(View.GONE);
		}

		// The check icon follows isSelected on every bind; nothing in this adapter changes
		// isSelected.
		if (provider.isSelected)
		{
			holder.checkIcon.setVisibility(View.VISIBLE);
		}

		else
		{
			holder.checkIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * A static nested holder carries no reference to the adapter, only to the row's widgets.
	 */
	static final class ServicesViewHolder
	{
		TextView nameView;
		TextView companyView;
		TextView shareContactView;
		TextView callbackView;
		ImageView profileImage;
		ImageView checkIcon;
	}
}
