/*
 * Binds a list of Testimonial objects to RecyclerView tiles. onCreateViewHolder inflates
 * customer_review_item and keeps its two text views in a ReviewViewHolder. onBindViewHolder copies
 * the review text and name into those views. The list is held by reference and never changed here.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.Testimonial;

import java.util.List;

/**
 * The landing page's customer reviews, one tile each: the review and who wrote it.
 */
public class CustomerReviewHorizontalAdapter extends RecyclerView.Adapter<CustomerReviewHorizontalAdapter.ReviewViewHolder> {

    private final Context context;
    private final List<Testimonial> testimonials;

    public CustomerReviewHorizontalAdapter(Context context, List<Testimonial> testimonials) {
        this.context = context;
        this.testimonials = testimonials;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with a null list.
        return testimonials == null ? 0 : testimonials.size();
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReviewViewHolder(LayoutInflater.from(context).inflate(R.layout.customer_review_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        Testimonial testimonial = testimonials.get(position);
        holder.reviewView.setText(testimonial.getReview());
        holder.nameView.setText(testimonial.getName());
    }

    /**
     * Finds the two text views once per inflated row, so rebinding a recycled row reuses them
     * without another lookup.
     */
    static final class ReviewViewHolder extends RecyclerView.ViewHolder {
        final TextView reviewView;
        final TextView nameView;

        ReviewViewHolder(View itemView) {
            super(itemView);
            reviewView = itemView.findViewById(R.id.review_text);
            nameView = itemView.findViewById(R.id.review_name);
        }
    }
}
