/*
 * Builds the home-dashboard summary card. From the controller's session dashboard it picks at most
 * one instaconnect and one book-now item, sorts them with HomeDashboardComparator, and places them
 * in a container with a divider between them. One InstaconnectItemWidget and one BooknowItemWidget
 * are created once in initViews and rebound on every refreshDashboard. Each widget's tag holds its
 * bound model so onClick can pass that model to the controller. refreshDashboard shows nothing
 * until setDashboardController has supplied a controller whose session and dashboard are non-null.
 */
package com.lannovel.android.selravo.dashboard.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.dashboard.controller.HomeDashboardController;
import com.lannovel.android.selravo.dashboard.helper.HomeDashboardComparator;
import com.lannovel.android.selravo.dashboard.models.DashBoardCoreModel;
import com.lannovel.android.selravo.dashboard.models.DashboardBooknowModel;
import com.lannovel.android.selravo.dashboard.models.DashboardInstaconnectModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ServicesDashboardWidget extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = LogUtils.makeTag(ServicesDashboardWidget.class);
    private ViewGroup dashboardView;
    /**
     * Made visible when the in-progress list has more than one entry. It is hidden only in the
     * empty-dashboard branch of refreshDashboard.
     */
    private ViewGroup viewAllLayout;
    private InstaconnectItemWidget instaconnectWidget;
    private BooknowItemWidget booknowWidget;
    /**
     * A single View instance. A view can have only one parent, so the divider may be added at most
     * once between calls to removeAllViews.
     */
    private View divider;
    /**
     * Null until setDashboardController is called. Construction runs initViews before it can be
     * set.
     */
    private HomeDashboardController controller;

    /**
     * The items chosen by the last refreshDashboard call.
     */
    private ArrayList<DashBoardCoreModel> displayItems = new ArrayList<>();

    public ServicesDashboardWidget(Context context) {
        super(context);
        inflateView(context);
        initViews();
    }

    public ServicesDashboardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
        initViews();
    }

    public ServicesDashboardWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
        initViews();
    }

    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.services_home_dashboard_view, this);
    }

    /**
     * Also forwards the controller to the instaconnect widget, which was built while this field
     * was still null. The book-now widget does not use a controller.
     */
    public void setDashboardController(HomeDashboardController controller) {
        this.controller = controller;
        if(instaconnectWidget != null){
            instaconnectWidget.setDashboardController(this.controller);
        }
    }

    private void initViews() {
        LogUtils.logDebug(TAG);
        dashboardView = findViewById(R.id.home_page_dashboard_view);
        // The controller is still null at this point. false selects the instaconnect header
        // layout, which hides the connected count.
        instaconnectWidget = new InstaconnectItemWidget(getContext(), controller, false);
        instaconnectWidget.setId(R.id.instaconnect_widget);
        // Uses the book-now item layout in non-header mode, so dates follow the today/time-slot
        // rule.
        booknowWidget = new BooknowItemWidget(getContext(), R.layout.services_booknow_item_view, false);
        // These ids let onClick tell the two item widgets apart.
        booknowWidget.setId(R.id.booknow_widget);
        viewAllLayout = findViewById(R.id.viewall_layout);
        divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.instaconnect_home_list_divider));
        // 1dp converted to pixels. At density 3.0 this gives 3.0, and the int cast truncates any
        // fraction.
        float dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dividerHeight));

        // Clicks anywhere on either item widget, or on the view-all row, go to onClick here.
        booknowWidget.setOnClickListener(this);
        instaconnectWidget.setOnClickListener(this);
        instaconnectWidget.setDashboardController(controller);
        viewAllLayout.setOnClickListener(this);
    }

    /**
     * Builds at most two items. First, the first completed instaconnect that still needs feedback.
     * Then, from the in-progress list, the first instaconnect if none was taken, and the first
     * book-now. controller, its session and its dashboard must be non-null.
     */
    private ArrayList<DashBoardCoreModel> getDashboardDisplayItems() {
        ArrayList<DashBoardCoreModel> dashBoardModelList = new ArrayList<>();
        boolean isServicesBookNowItem = false;
        boolean isServiceInstaconnect = false;
        // Only instaconnect entries of the completed list are considered, and the loop stops at
        // the first one that needs feedback.
        for (Iterator<DashBoardCoreModel> iterator = controller.getSession().getDashboard().getCompletedList().iterator(); iterator.hasNext();) {
            DashBoardCoreModel dashboardItem = iterator.next();
            if (dashboardItem.getModel() instanceof  DashboardInstaconnectModel) {
                if (((DashboardInstaconnectModel) dashboardItem.getModel()).feedbackRequired) {
                    dashBoardModelList.add(dashboardItem);
                    isServiceInstaconnect = true;
                    break;
                }
            } else if (dashboardItem.getModel() instanceof  DashboardBooknowModel) {

            }
        }
        // For example, the in-progress list [book-now A, book-now B, instaconnect C] with no
        // completed pick adds A, skips B, adds C, then breaks. An instaconnect taken from the
        // completed list blocks every in-progress instaconnect.
        for (Iterator<DashBoardCoreModel> iterator = controller.getSession().getDashboard().getInProgressList().iterator(); iterator.hasNext();) {
            DashBoardCoreModel dashboardItem = iterator.next();
            if (dashboardItem.getModel() instanceof  DashboardInstaconnectModel && !isServiceInstaconnect) {
                dashBoardModelList.add(dashboardItem);
                isServiceInstaconnect = true;
            } else if (dashboardItem.getModel() instanceof  DashboardBooknowModel && !isServicesBookNowItem) {
                dashBoardModelList.add(dashboardItem);
                isServicesBookNowItem = true;
            }
            if (isServiceInstaconnect && isServicesBookNowItem) {
                break;
            }
        }

        return dashBoardModelList;
    }

    /**
     * Call after setDashboardController to rebuild the card from the current session dashboard.
     */
    public final void refreshDashboard() {
        if (controller != null && controller.getSession() != null && controller.getSession().getDashboard() != null) {
            // Two or more in-progress entries show the view-all row even though at most one of
            // each kind is displayed.
            if (controller.getSession().getDashboard().getInProgressList().size() > 1) {
                viewAllLayout.setVisibility(View.VISIBLE);
            }
        }
        // getDashboardDisplayItems dereferences the controller without checks, so it runs only
        // when the checks above pass; otherwise the dashboard is hidden.
        displayItems = controller != null && controller.getSession() != null
                && controller.getSession().getDashboard() != null
                ? getDashboardDisplayItems() : new ArrayList<DashBoardCoreModel>();
        if (displayItems != null && displayItems.size() > 0) {
            dashboardView.setVisibility(View.VISIBLE);
            dashboardView.removeAllViews();
            booknowWidget.setVisibility(View.VISIBLE);
            dashboardView.removeAllViews();

            // The order of the two widgets in the container comes from HomeDashboardComparator.
            Collections.sort(displayItems, new HomeDashboardComparator());
            if (displayItems != null) {
                // Tags are cleared first, so onClick's null check ignores a widget that is not
                // bound on this pass.
                instaconnectWidget.setTag(null);
                booknowWidget.setTag(null);
                for (int i = 0; i < displayItems.size(); i++) {
                    // The container is empty before the first item, so the divider goes in only
                    // before the second item. With at most two items it is added once.
                    if (dashboardView.getChildCount() > 0) {
                        dashboardView.addView(divider);
                    }
                    if (displayItems.get(i).getModel() instanceof DashboardInstaconnectModel) {
                        DashboardInstaconnectModel instaconnectModel = (DashboardInstaconnectModel) displayItems.get(i).getModel();
                        if (instaconnectModel != null) {
                            instaconnectWidget.bindModel(instaconnectModel);
                            instaconnectWidget.setTag(instaconnectModel);
                            dashboardView.addView(instaconnectWidget);
                        }
                    } else if (displayItems.get(i).getModel() instanceof DashboardBooknowModel) {
                        DashboardBooknowModel booknowModel = (DashboardBooknowModel) displayItems.get(i).getModel();
                        if (booknowModel != null) {
                            booknowWidget.bindModel(booknowModel);
                            booknowWidget.setTag(booknowModel);
                            dashboardView.addView(booknowWidget);
                        }
                    }
                }
            }
        } else {
            // With no items, or no usable controller, the card, the book-now widget and the
            // view-all row are all hidden.
            dashboardView.setVisibility(View.GONE);
            dashboardView.removeAllViews();
            booknowWidget.setVisibility(View.GONE);
            viewAllLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id. Each item branch acts only when a controller is set and the tag holds
     * a model of the expected type. The view-all row asks the controller to refresh the dashboard.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.booknow_widget ) {
            if (controller != null && v.getTag() != null && v.getTag() instanceof DashboardBooknowModel) {
                DashboardBooknowModel bookingItem = (DashboardBooknowModel) v.getTag();
                controller.openBooknowDetail(bookingItem);
            }
        } else if (v.getId() == R.id.instaconnect_widget) {
            if (controller != null && v.getTag() != null && v.getTag() instanceof DashboardInstaconnectModel) {
                DashboardInstaconnectModel model = (DashboardInstaconnectModel) v.getTag();
                controller.showInstaconnectDetails(model);
            }
        } else if (v.getId() == R.id.viewall_layout) {
            if (controller != null) {
                controller.refreshDashboard();
            }
        }

    }
}
