/*
 * Shows book-now links in a grid and pads an odd item count with one empty filler cell so the last
 * row is full. Each cell has a fixed height of 65dp converted to pixels. It loads its icon through
 * Volley's ImageLoader and shows a progress bar until the image arrives or fails. Any request
 * still pending on a recycled cell is cancelled before the cell is bound again. Context and models
 * come from BooknowAdapter.
 */
package com.lannovel.android.selravo.booknow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.instaconnect.adapter.BooknowAdapter;
import com.lannovel.android.selravo.model.servicesmetacategory.BookNowModel;
import com.lannovel.android.selravo.base.network.volleyhelper.VolleyManager;

import java.util.ArrayList;

public class BookNowGridAdapter extends BooknowAdapter {
    static final String TAG = LogUtils.makeTag(BookNowGridAdapter.class);
    float thumbnailHeight;

    public BookNowGridAdapter(Context context, ArrayList<BookNowModel> models) {
        super(context, models);
        // Converts 65dp to pixels once, using the display metrics; every cell uses it as its
        // height.
        thumbnailHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65,
                context.getResources().getDisplayMetrics());
    }


    @Override
    public int getCount() {
        // Rounds the count up to an even number: 5 models give 6 cells and 4 models give 4.
        return super.getCount()%2!=0?super.getCount()+1:super.getCount();
    }

    @Override
    public Object getItem(int position) {
        // The filler cell has no model, so callers must handle a null item.
        if(isPlaceholder(position)) return null;
        else return super.getItem(position);
    }

    // The last cell is an empty filler when the number of items is odd
    private boolean isPlaceholder(int position){
        // With 5 models, getCount() is 6, so only position 5 is the filler.
        return getCount()==(position+1) && super.getCount()%2!=0;
    }

    /**
     * Shows either the spinner or the icon, never both; does nothing if either view is missing.
     */
    static void setLoading(NetworkImageView imageView, ProgressBar progressBar, boolean loading){
        if(imageView != null && progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            imageView.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder teamListViewHolder = null;
        if (convertView == null) {
            teamListViewHolder = new GridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.booknow_grid_item, parent, false);
            // Gives every cell the same fixed pixel height, so filler and content cells line up.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)thumbnailHeight));
            teamListViewHolder.titleView = convertView.findViewById(R.id.book_title);
            teamListViewHolder.iconView = convertView.findViewById(R.id.book_icon);
            teamListViewHolder.contentHolder = convertView.findViewById(R.id.content_holder);
            teamListViewHolder.emptyHolder = convertView.findViewById(R.id.empty_holder);
            teamListViewHolder.progressBar = convertView.findViewById(R.id.progress_bar);
            convertView.setTag(teamListViewHolder);
        } else {
            teamListViewHolder = (GridViewHolder) convertView.getTag();
        }
        // Cancels the previous row's pending load so a late response does not put an old bitmap
        // into this reused cell.
        if (teamListViewHolder.imageRequest != null) {
            teamListViewHolder.imageRequest.cancelRequest();
            teamListViewHolder.imageRequest = null;
        }

        // The filler shows the empty holder and returns early, leaving the title and icon
        // untouched.
        if(isPlaceholder(position)){
            teamListViewHolder.contentHolder.setVisibility(View.GONE);
            teamListViewHolder.emptyHolder.setVisibility(View.VISIBLE);
            return convertView;
        }
        else{
            teamListViewHolder.contentHolder.setVisibility(View.VISIBLE);
            teamListViewHolder.emptyHolder.setVisibility(View.GONE);
        }

        // Safe to index models directly here because the filler position has already returned.
        BookNowModel card = models.get(position);

        final NetworkImageView iconView = teamListViewHolder.iconView;
        final ProgressBar progressBar = teamListViewHolder.progressBar;
        String url = card.getIconUrl();
        // With no URL, the spinner is not shown and the icon keeps whatever it showed before.
        if(url != null) {
            setLoading(iconView, progressBar, true);
            final ImageLoader imageLoader = VolleyManager.getInstance(context).imageLoader;
            // The container is stored in the holder so that a later bind can cancel this request.
            teamListViewHolder.imageRequest = imageLoader.get(url, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean cache) {
                    if (response != null) {
                        Bitmap map = response.getBitmap();
                        // Volley first calls back immediately during get(); when nothing is cached
                        // the bitmap is null, so the spinner stays up until the network response
                        // arrives.
                        if(cache && response.getBitmap() == null){
                            return;
                        }
                        iconView.setImageBitmap(map);
                    }
                    setLoading(iconView, progressBar, false);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtils.logDebug(TAG);
                    setLoading(iconView, progressBar, false);

                }
            });
            // NetworkImageView also requests the same URL through the same loader, which can serve
            // it from the cache filled by the request above.
            iconView.setImageUrl(url, imageLoader);
        }
        else LogUtils.logDebug(TAG);

        // The title is set only when the link name is non-empty; otherwise the view keeps its
        // current text.
        if (!TextUtils.isEmpty(card.getLinkName()))
            teamListViewHolder.titleView.setText(card.getLinkName());

        return convertView;
    }

    /**
     * Besides the views, keeps the pending image request so the next bind can cancel it.
     */
    static final class GridViewHolder {
        TextView titleView;
        NetworkImageView iconView;
        LinearLayout contentHolder;
        LinearLayout emptyHolder;
        ProgressBar progressBar;
        ImageLoader.ImageContainer imageRequest;
    }
}
