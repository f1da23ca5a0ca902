/*
 * Fills list rows for a booking's selected tasks, reusing recycled rows through a view holder kept
 * in each row's tag. Each row shows the task name, an optional category line, a
 * unit-price-times-count line and a total. When the task's hasTaskUnitCostRe0or1 check holds, the
 * row shows a unit count and a rate-card label instead.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.model.BookingDetailsTask;

import java.util.ArrayList;

public class BooknowSelectedTaskAdapter extends ArrayAdapter<BookingDetailsTask> 
{

    private LayoutInflater inflater; 
    /**
     * This is the same list object handed to ArrayAdapter, so getView reads positions from the
     * list the superclass counts.
     */
    private ArrayList<BookingDetailsTask> tasks;
    private int layoutResId;
    
    private final String TAG=LogUtils.makeTag(BooknowSelectedTaskAdapter.class);

    public BooknowSelectedTaskAdapter(Context context, 
                                            int resource, 
                                            ArrayList<BookingDetailsTask> tasks)
    {
        super(context, resource,tasks);
        LogUtils.logDebug(TAG);
         inflater = LayoutInflater.from(context);
         layoutResId = resource;
         this.tasks = tasks;
    }

    /**
     * Caches the four child lookups so that a recycled row needs no findViewById calls.
     */
    final class TaskViewHolder
    {
        TextView titleView;
        TextView subtitleView;
        TextView quantityView;
        TextView totalView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        TaskViewHolder holder;
        BookingDetailsTask model = tasks.get(position);
        LogUtils.logDebug(TAG);

        if (convertView == null)
        {
            holder = new TaskViewHolder();

            // The row is inflated with no parent, so it is not attached here; the list attaches
            // the returned view itself.
            view = inflater.inflate(layoutResId, null);
            holder.titleView = view.findViewById(R.id.title);
            holder.subtitleView = view.findViewById(R.id.subtitle);
            holder.quantityView = view.findViewById(R.id.quantity);
            holder.totalView = view.findViewById(R.id.total);
            view.setTag(holder);

        }
        else
        {
            view = convertView;
            // A recycled row always carries a holder, because every row inflated above sets one as
            // its tag.
            holder = (TaskViewHolder) view.getTag();
        }

        // Rows whose model or task detail is null are returned without being rebound.
        if(model != null
            && model.getTaskDetail()!=null)
        {
            holder.titleView.setText(model.getTaskDetail().getTaskName());

            if(!TextUtils.isEmpty(model.getCategoryName()))
            {
                holder.subtitleView.setText(model.getCategoryName());
                holder.subtitleView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.subtitleView.setVisibility(View.GONE);
            }

            String rate = getContext().getString(R.string.price, model.getTaskDetail().getUnitCost());
            // The total is unit cost times units, held as a long. For example, unit cost 250 and 3
            // units give 750, and the quantity cell shows the formatted 250 followed by " X 3".
            long total = model.getTaskDetail().getUnitCost() * model.getTaskDetail().getNumberOfUnits();

            String totalPrice = getContext().getString(R.string.price, total);


            // When the check holds, no price is shown: the quantity cell holds only the unit count
            // and the total cell holds the rate-card label.
            if(!model.getTaskDetail().hasTaskUnitCostRe0or1())
            {
                holder.quantityView.setText(rate + " X " + model.getTaskDetail().getNumberOfUnits());
                holder.totalView.setText(totalPrice);
            }
            else
            {
                holder.quantityView.setText(String.valueOf(model.getTaskDetail().getNumberOfUnits()));
                holder.totalView.setText(getContext().getString(R.string.services_booknow_price_rate_card));
            }

            // Quantity appears only for more than one unit. INVISIBLE, unlike GONE, keeps the
            // cell's space in the layout.
            if(model.getTaskDetail().getNumberOfUnits() > 1)
            {
                holder.quantityView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.quantityView.setVisibility(View.INVISIBLE);
            }

        }

        return view;
    }

}
