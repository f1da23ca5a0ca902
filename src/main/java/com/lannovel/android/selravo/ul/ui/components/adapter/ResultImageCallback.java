/*
 * When an image load for a MatchingResultsAdapter row fails, passes the requested image URL back
 * to that row's holder through handleImageCallback. The holder and URL are fixed at construction,
 * so the callback stays tied to the load it was made for.
 */
package com.lannovel.android.selravo.ul.ui.components.adapter;

import com.lannovel.android.selravo.base.widgets.LannovelImageView;

final class ResultImageCallback implements LannovelImageView.ImageCallback {
                final MatchingResultsAdapter.ResultViewHolder holder;
                final String imageUrl;

                ResultImageCallback(MatchingResultsAdapter.ResultViewHolder holder, String imageUrl) {
                    this.holder = holder;
                    this.imageUrl = imageUrl;
                }

    @Override
    public final void onImageLoadFailed() {
                    holder.handleImageCallback(imageUrl);
                }
            }
