/*
 * Builds a leads search from the filter choices held in the shared FilterSession singleton and
 * sends it to the server, handing any results back to the view. Reset does something different: it
 * gathers the first child attribute of every selected option into the session's applied filters
 * and then clears every selection. Apply reads the session's MetaData and the attribute map built
 * from the left pane items, and serialises the request to JSON. It then posts the request
 * asynchronously, and the callbacks hide the loading indicator and either finish the view with a
 * Bundle or show a toast.
 */
package com.lannovel.android.selravo.ul.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.lannovel.android.network.Callback;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.helpers.GsonHelper;
import com.lannovel.android.selravo.base.mvp.BasePresenter;
import com.lannovel.android.selravo.base.mvp.MvpView;
import com.lannovel.android.selravo.ul.helpers.AttributeHelper;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.models.remote.smes.LeadAndSmesResponse;
import com.lannovel.android.selravo.ul.models.remote.smes.request.Filter;
import com.lannovel.android.selravo.ul.models.remote.smes.request.LeadsRequest;
import com.lannovel.android.selravo.ul.models.remote.smes.request.Request;
import com.lannovel.android.selravo.ul.mvpcontract.FilterActivityContract;
import com.lannovel.android.selravo.ul.network.ApiManager;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilterActivityPresenter extends BasePresenter<FilterActivityContract.View> implements FilterActivityContract.Presenter {

	/**
	 * Built once for the class and passed to every debug log call below.
	 */
	final static String logTag = LogUtils.makeTag(FilterActivityPresenter.class.getSimpleName());

	public FilterActivityPresenter(@NonNull Context context) {
		super(context);
	}

	@Override
	public void attachView(@NonNull FilterActivityContract.View view) {
		super.attachView(view);
		LogUtils.logDebug(logTag);
	}

	@Override
	public void detachView() {
		LogUtils.logDebug(logTag);
		super.detachView();
	}

	/**
	 * Records and clears in a single pass, so the session's applied filters reflect the selections
	 * as they were just before reset.
	 */
	@Override
	public void onResetFilter() {
		LogUtils.logDebug(logTag);
		if(isViewAttached()) {
			FilterSession filterSession = getSession();
			List<Object> filters = new ArrayList<>();
			// When the session has no left pane items, the applied filters stay as they were, but
			// the view is still refreshed.
			if(filterSession.leftPaneItems != null) {
				for (LeftPaneItem leftPaneItem : filterSession.leftPaneItems) {
					if(leftPaneItem.getRightPaneItems() != null) {
						for (SelectionItem selectionItem : leftPaneItem.getRightPaneItems()) {
							if (selectionItem.isSelected() && selectionItem.getChildAttributeList() != null && !selectionItem.getChildAttributeList().isEmpty()) {
								// Only index 0 of the child list is kept. For example, a selected
								// option with children [A, B] and another with none give applied
								// filters [A].
								filters.add(selectionItem.getChildAttributeList().get(0));
							}

							//Clean selections. Since, after applying filters, we don't need to maintain state.
							selectionItem.setSelected(false);
						}
					}
				}

				filterSession.setAppliedFilters(filters);
			}

			getView().refreshFilters();
		}
	}

	@Override
	public void onApplyFilter() {
		LogUtils.logDebug(logTag);

		// The session must already hold MetaData. Without it the method returns before any loading
		// indicator is shown, so the view gets no feedback.
		FilterSession filterSession = getSession();
		// The leads are those of the landing page's city, category and service.
		MetaData metaData = filterSession.getMetaData();
		if (metaData == null) {
			return;
		}
		Map<String, ArrayList<Integer>> attributes = AttributeHelper.buildMapping(filterSession.leftPaneItems);

		LeadsRequest leadsRequest = new LeadsRequest();
		Request request = new Request();
		Filter filter = new Filter();
		filter.setCityId(metaData.getGeoId());
		// An empty map leaves the request's attributes unset rather than sending an empty object.
		if(!attributes.isEmpty()) {
			request.setAttributes(attributes);
		}

		leadsRequest.setUserId(123l);

		request.setCatId(metaData.getCatId());

		request.setServiceId(metaData.getServiceTypeId());
		request.setSubCatId(metaData.getSubCatId());
		request.setSource("lannovelConnect");

		request.setSearchId(null);
		// From 0 with size 10 asks for the first page of ten results only.
		request.setFrom(0);
		request.setSize(10);

		request.setFilter(filter);

		leadsRequest.setRequest(request);

		String requestJson = GsonHelper.toJson(leadsRequest);
		LogUtils.logDebug(logTag);

		if(isViewAttached()) {
			// Loading is shown only for an attached view; both callbacks hide it again.
			getView().showLoading("");
		}

		// The converter parses the response body into LeadAndSmesResponse before onSuccess runs.
		ApiManager.createLeadRequest(requestJson).execute(new Callback<LeadAndSmesResponse>() {
			@Override
			public void onSuccess(Response<LeadAndSmesResponse> response) {
				LogUtils.logDebug(logTag);

				// If the view detached while the request was in flight, the result is dropped and
				// nothing is shown.
				if(!isViewAttached()) {
					return;
				}

				getView().hideLoading();

				// A null anywhere in this chain, or a response that is not a success, ends the
				// call with only hideLoading having run.
				if (response != null && response.body != null && response.body.isSuccess()
						&& response.body.getData() != null && response.body.getData().getSmeList() != null) {
					// An empty list keeps the screen open with a toast. A non-empty list is put
					// under "filter_result_list" and the view finishes with that bundle.
					if (response.body.getData().getSmeList().isEmpty()) {
						Toast.makeText(context, "Results Empty", Toast.LENGTH_LONG).show();
					} else {
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("filter_result_list", (ArrayList) response.body.getData().getSmeList());
						getView().finishWithResult(bundle);
					}
				}
			}

			@Override
			public void onFailure(NetworkException ex) {
				LogUtils.logDebug(logTag);

				if(isViewAttached()) {
					getView().hideLoading();
				}

				// The toast uses the presenter's context, so it appears whether or not a view is
				// still attached.
				Toast.makeText(context, "Something went wrong..", Toast.LENGTH_LONG).show();
			}
		}, new GsonResponseBodyConverter<LeadAndSmesResponse>(LeadAndSmesResponse.class));
	}

	@Override
	public FilterSession getSession() {
		// Every call returns the same process-wide instance, so state set here persists across
		// presenter instances.
		return FilterSession.getInstance();
	}
}
