/*
 * Feeds a RecyclerView of dashboard cards from a list of DashBoardCoreModel wrappers, choosing
 * each card by the class of the wrapped model. getItemViewType maps a model to a type code,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder binds the model and attaches
 * a click listener that forwards to the public itemClickListener. Instaconnect cards are built in
 * code around HomeDashboardController, book-now cards are inflated from a layout, and any other
 * model gets an empty placeholder row that is never bound.
 */
package com.lannovel.android.selravo.dashboard.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.dashboard.controller.HomeDashboardController;
import com.lannovel.android.selravo.dashboard.models.DashBoardCoreModel;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknowModel;
import com.lannovel.android.selravo.dashboard.models.DashboardInstaconnectModel;
import com.lannovel.android.selravo.dashboard.widgets.BooknowItemWidget;
import com.lannovel.android.selravo.dashboard.widgets.InstaconnectItemWidget;

import java.util.ArrayList;

public class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String LOG_TAG = LogUtils.makeTag(DashboardAdapter.class);
    /**
     * Set by the owner after construction; while it is null, card taps do nothing because both
     * click listeners check it first.
     */
    public OnItemClickListener itemClickListener;

    /**
     * Receives the tapped view, the position captured when the card was last bound, and the type
     * code recomputed for that position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int viewType);
    }
    /**
     * getItemViewType returns these values, and onBindViewHolder switches on them.
     */
    final static int INSTACONNECT_ITEM_TYPE = 0;
    final static int BOOK_NOW_ITEM_TYPE = 1;

    private Context context;
    /**
     * The caller's list is stored as given and read on every count, type and bind call; a null
     * list shows as an empty dashboard.
     */
    private ArrayList<DashBoardCoreModel> items;
    private HomeDashboardController homeController;

    public DashboardAdapter(Context context,ArrayList<DashBoardCoreModel> items, HomeDashboardController homeController) {
        this.context = context;
        this.items = items;
        this.homeController = homeController;
    }

    /**
     * Any type other than the two known codes, such as -1 for an unrecognised model, gets a holder
     * around a bare empty View, so a holder is always returned.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == INSTACONNECT_ITEM_TYPE) {
            InstaconnectItemWidget instaConnectWidget = new InstaconnectItemWidget(parent.getContext(),homeController,true);
            return new DashboardAdapter.InstaConnectHolder(instaConnectWidget);
        }
        if (viewType == BOOK_NOW_ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.services_dashboard_booking_item, parent, false);
            return new DashboardAdapter.BookNowHolder(view);
        }
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
    }

    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * A model of neither class returns -1, which onCreateViewHolder turns into an empty row and
     * onBindViewHolder skips.
     */
    public int getItemViewType(int position) {
        if (this.items.get(position).getModel() instanceof DashboardBooknowModel) {
            return BOOK_NOW_ITEM_TYPE;
        }
        if ( ( this.items.get(position).getModel() ) instanceof DashboardInstaconnectModel) {

            return INSTACONNECT_ITEM_TYPE;

        }
        return -1;
    }

    /**
     * The type is recomputed from the current list rather than read from the holder, and each bind
     * replaces the card's click listener so a recycled card reports its new position, not the one
     * it had before.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case -1:
            default:
                return;

            case INSTACONNECT_ITEM_TYPE:
                InstaConnectHolder instaConnectHolder = (InstaConnectHolder) holder;
                DashboardInstaconnectModel model = (DashboardInstaconnectModel) items.get(position).getModel();
                instaConnectHolder.instaConnectWidget.bindModel(model);

                instaConnectHolder.instaConnectWidget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DashboardAdapter.this.itemClickListener != null) {
                            DashboardAdapter.this.itemClickListener.onItemClick(view, position, getItemViewType(position));
                        }

                    }
                });

                return;
            case BOOK_NOW_ITEM_TYPE:
                BookNowHolder bookNowHolder = (BookNowHolder) holder;
                if (bookNowHolder != null) {
                    bookNowHolder.bookNowWidget.bindModel((DashboardBooknowModel) this.items.get(position).getModel());
                    bookNowHolder.bookNowWidget.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (DashboardAdapter.this.itemClickListener != null)
                                DashboardAdapter.this.itemClickListener.onItemClick(view, position, getItemViewType(position));
                        }
                    });
                }
                return;

        }

    }

    public class BookNowHolder extends RecyclerView.ViewHolder {
        BooknowItemWidget bookNowWidget;
        View itemView;

        public BookNowHolder(View view) {
            super(view);
            // The inflated layout is the row, and the bindable BooknowItemWidget is its child with
            // id booknow_item_widget.
            this.bookNowWidget = view.findViewById(R.id.booknow_item_widget);
            this.itemView = view;
        }
    }

    public class InstaConnectHolder extends RecyclerView.ViewHolder {

        InstaconnectItemWidget instaConnectWidget;


        /**
         * Here the widget itself is the row view handed to the ViewHolder, with no wrapping
         * layout.
         */
        public InstaConnectHolder(InstaconnectItemWidget widget) {
            super(widget);


            this.instaConnectWidget = widget;

        }
    }
}
