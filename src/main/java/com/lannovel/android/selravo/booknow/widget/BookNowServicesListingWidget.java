package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.adapter.BookNowCategoryAdapter;
import com.lannovel.android.selravo.booknow.adapter.BookNowTaskAdapter;
import com.lannovel.android.selravo.booknow.controller.ITaskUpdate;
import com.lannovel.android.selravo.booknow.model.SubCategories;
import com.lannovel.android.selravo.booknow.model.TaskDetails;
import com.lannovel.android.selravo.instaconnect.customview.AttributesListVew;

import java.util.ArrayList;

/**
 * Shows sub-categories and tasks in two list views. Each list is backed by an adapter built in
 * initViews; the task adapter is rebuilt when the selected state changes.
 */
public class BookNowServicesListingWidget extends LinearLayout {

    private final String TAG = BookNowServicesListingWidget.class.getSimpleName();
    private View layout;

    private AttributesListVew categoryList;
    private AttributesListVew taskList;

    /**
     * The adapters hold these exact list instances, so updates refill them in place instead of
     * replacing them.
     */
    private ArrayList<TaskDetails> tasks = new ArrayList<>();
    private ArrayList<SubCategories> subCategories = new ArrayList<>();

    private BookNowCategoryAdapter categoryAdapter;
    private BookNowTaskAdapter taskAdapter;

    private boolean selected;

    public BookNowServicesListingWidget(Context context) {
        super(context);
        initViews();
    }

    public BookNowServicesListingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BookNowServicesListingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews(){
        layout = LayoutInflater.from(getContext()).inflate(R.layout.services_booknow_listing_widget,this,true);
        categoryList = layout.findViewById(R.id.category_list);
        taskList = layout.findViewById(R.id.task_list);

        categoryList.setExpanded(true);
        taskList.setExpanded(true);

        categoryAdapter = new BookNowCategoryAdapter(getContext(),R.layout.services_booknow_parentitem,subCategories);
        categoryList.setAdapter(categoryAdapter);

        // The adapter gets the value of selected at construction time, when the field still has
        // its default; setSelectedData rebuilds it with the new value.
        taskAdapter = new BookNowTaskAdapter(getContext(),R.layout.services_booknow_childitem_card,tasks,this.selected);
        taskList.setAdapter(taskAdapter);
    }

    public void setSelectedData(boolean selected) {
        // The task adapter takes the value only at construction, so it is rebuilt over the same
        // list and keeps the current listener.
        this.selected=selected;
        BookNowTaskAdapter previous = taskAdapter;
        taskAdapter = new BookNowTaskAdapter(getContext(),R.layout.services_booknow_childitem_card,tasks,this.selected);
        taskAdapter.taskUpdateListener = previous.taskUpdateListener;
        taskList.setAdapter(taskAdapter);
    }

    public final void updateCategories(ArrayList<SubCategories> subCategories, ITaskUpdate updateListener){
        LogUtils.logDebug(TAG);
        // Null or empty input keeps the current rows and the previous listener.
        if(subCategories != null && subCategories.size() > 0){
            this.subCategories.clear();
            this.subCategories.addAll(subCategories);
            categoryAdapter.taskUpdateListener = updateListener;
            categoryAdapter.notifyDataSetChanged();
        }
    }

    public final void updateTasks(ArrayList<TaskDetails> tasks, ITaskUpdate updateListener){
        LogUtils.logDebug(TAG);
        // Null or empty input keeps the current rows and the previous listener.
        if(tasks != null && tasks.size() > 0){
            this.tasks.clear();
            this.tasks.addAll(tasks);
            taskAdapter.taskUpdateListener = updateListener;
            taskAdapter.notifyDataSetChanged();
        }
    }
}
