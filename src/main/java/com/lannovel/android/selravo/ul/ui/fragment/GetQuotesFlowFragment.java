/*
 * Shows one question of a quotes selection flow as a titled list of choices, with single or multi
 * selection, and passes each tapped choice back to a presenter. The presenter is built in onCreate
 * from the fragment arguments and drives the view through the contract methods. setupViews must
 * have looked up the views before showSelectionTitle, showSelections or showSearch run, since
 * those methods use the view fields without null checks. Behaviour depends on the host activity.
 * Under LandingPageActivity the list may be cut down to the rows that fully fit, with a view all
 * button, and search stays hidden. Page reloads and clearing go to the host activity's own
 * presenter.
 */
package com.lannovel.android.selravo.ul.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.TextView;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.ui.BaseMvpFragment;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.mvpcontract.GetQuotesFlowSelectionFragmentContract;
import com.lannovel.android.selravo.ul.presenter.GetQuotesFlowFragmentPresenter;
import com.lannovel.android.selravo.ul.ui.activity.GetQuotesFlowActivity;
import com.lannovel.android.selravo.ul.ui.activity.LandingPageActivity;
import com.lannovel.android.selravo.ul.ui.components.adapter.BaseSelectionAdapter;
import com.lannovel.android.selravo.ul.ui.components.adapter.FilterMultiSelectionAdapter;
import com.lannovel.android.selravo.ul.ui.components.adapter.FilterSingleSelectionAdapter;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;

import java.util.List;

public class GetQuotesFlowFragment
        extends BaseMvpFragment<GetQuotesFlowSelectionFragmentContract.Presenter, GetQuotesFlowSelectionFragmentContract
        .View> implements GetQuotesFlowSelectionFragmentContract.View {

    private static final String TAG = LogUtils.makeTag(GetQuotesFlowFragment.class.getSimpleName());
    public static final String CANONICAL_NAME = GetQuotesFlowFragment.class.getCanonicalName();

    /**
     * Public and created in onCreate, so it is null until then; the click listeners below call it.
     */
    public GetQuotesFlowSelectionFragmentContract.Presenter presenter;
    RecyclerView recyclerView;
    EditText searchEditText;

    private TextView parentNameView;
    private TextView questionTitle;
    private View viewAllSeparator;
    private TextView viewAllButton;

    /**
     * Stores args as the fragment arguments, so onCreate can hand them to the presenter and they
     * are kept when the system recreates the fragment.
     */
    public static GetQuotesFlowFragment newInstance(Bundle args) {
        GetQuotesFlowFragment fragment = new GetQuotesFlowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(TAG);
        // A new presenter is built on each onCreate from the context and the arguments bundle
        // given to newInstance.
        presenter = new GetQuotesFlowFragmentPresenter(getContext(), getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.logDebug(TAG);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.filter_rightpane_fragment, container, false);
    }

    @Override
    public final MVPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public final void setupViews(View view) {
        this.recyclerView = view.findViewById(R.id.recyclerview);
        this.searchEditText = view.findViewById(R.id.searchEditText);
        parentNameView = view.findViewById(R.id.title);
        questionTitle = view.findViewById(R.id.question_title);
        viewAllSeparator = view.findViewById(R.id.view_all_separator);
        viewAllButton = view.findViewById(R.id.view_all);

        // The separator and question title are forced visible here, while the parent title and the
        // view all row appear only once showSelectionTitle or showSelections decide so.
        View seperatorView = view.findViewById(R.id.seperator);
        seperatorView.setVisibility(View.VISIBLE);
        questionTitle.setVisibility(View.VISIBLE);

        LinearLayoutManager rvSelectionLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(rvSelectionLinearLayoutManager);
        // setHasFixedSize tells RecyclerView that adapter changes don't alter its own size, and
        // nested scrolling is turned off for the list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public final void showSelectionTitle(String parentName) {
        LogUtils.logDebug(TAG);
        parentNameView.setVisibility(View.VISIBLE);
        parentNameView.setText(parentName);
    }

    @Override
    public final void showSelections(String title, List<? extends SelectionItem> items, boolean isMultiSelect) {
        LogUtils.logDebug(TAG);
        // Only the last character is styled when the title ends with an asterisk; for example, for
        // "Budget*" (length 7) the spans cover index 6 to 7.
        if (title.endsWith("*")) {
            SpannableString span = new SpannableString(title);
            // Opaque red in ARGB hex; exclusive-exclusive means text inserted at either edge does
            // not take the colour.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#ffff0000")), title.length() - 1, title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Shrinks the asterisk to 90% of the title's text size.
            span.setSpan(new RelativeSizeSpan(0.9f), title.length() - 1, title.length(), 0);
            questionTitle.setText(span);
        } else {
            questionTitle.setText(title);
        }

        LogUtils.logDebug(TAG);

        // A new adapter replaces any earlier one on every call, so a later showSelections discards
        // the old items, filter and listener.
        BaseSelectionAdapter adapter;
        if (isMultiSelect) {
            adapter = new FilterMultiSelectionAdapter(getContext());
        } else {
            adapter = new FilterSingleSelectionAdapter(getContext());
        }
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the adapter to rebind from the first visible row, with the item count
                // argument set to lastVisiblePosition + 1, so the rows on screen redraw their
                // selection state before the click is forwarded.
                int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition();
                recyclerView.getAdapter().notifyItemRangeChanged(firstVisiblePosition, lastVisiblePosition + 1);
                // The cast relies on each row view carrying its SelectionItem as its tag.
                SelectionItem item = (SelectionItem) v.getTag();
                presenter.onSelectionClicked(item);

            }
        });

        // Only the landing page trims the list; other hosts show every item and leave the view all
        // row as the layout defines it.
        if (getActivity() instanceof LandingPageActivity) {
            // After 100 ms, checks whether the list needs a "view all" button.
            Handler handler = new Handler();
            // The delay gives the RecyclerView time to lay out the new adapter first; before
            // layout the find calls return -1, which the check below treats as no trimming needed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastVisibleItemPosition();
                    LogUtils.logDebug(TAG);
                    int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .findLastCompletelyVisibleItemPosition();
                    LogUtils.logDebug(TAG);
                    int dataSize = ((BaseSelectionAdapter) recyclerView.getAdapter()).getItems().size();
                    LogUtils.logDebug(TAG);
                    // For example, 20 items with rows 0 to 7 fully visible give 7 != 19, so view
                    // all is shown; if all 20 fit the value is 19 and it is hidden; an empty list
                    // or a view not yet laid out gives -1, and it is hidden.
                    boolean isViewAllRequired = lastCompletelyVisibleItemPosition != dataSize - 1
                            && lastCompletelyVisibleItemPosition >= 0;
                    if (isViewAllRequired) {
                        LogUtils.logDebug(TAG);
                        final List<SelectionItem> items = ((BaseSelectionAdapter) recyclerView.getAdapter()).getItems();
                        if (items != null) {
                            int lastCompleteVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager())
                                    .findLastCompletelyVisibleItemPosition();
                            LogUtils.logDebug(TAG);
                            // The end index of subList is exclusive, so with a last fully visible
                            // position of 7 the adapter keeps items 0 to 6, and the row at 7 is
                            // dropped as well.
                            List<SelectionItem> visibleSubList = items.subList(0, lastCompleteVisibleItem);
                            ((BaseSelectionAdapter) recyclerView.getAdapter()).setItems(visibleSubList);
                        }

                        viewAllSeparator.setVisibility(View.VISIBLE);
                        viewAllButton.setVisibility(View.VISIBLE);
                        // viewAllButton is itself the view_all view, so this lookup returns the
                        // same view it is called on.
                        viewAllButton.findViewById(R.id.view_all).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.onViewAllClicked();
                            }
                        });
                    } else {
                        // Hiding covers lists that fit or have not been laid out, so a button
                        // shown for an earlier list does not linger.
                        viewAllSeparator.setVisibility(View.GONE);
                        viewAllButton.setVisibility(View.GONE);
                    }
                }
            }, 100);
        }
    }


    // Shows or hides the search bar.
    @Override
    public final void showSearch(boolean visibility) {
        LogUtils.logDebug(TAG);
        // On the landing page the search bar keeps its layout state and no listener is attached,
        // whatever visibility asks.
        if (getActivity() instanceof LandingPageActivity) {
            LogUtils.logDebug(TAG);
            return;
        }

        // Hiding only changes visibility; any text watcher added by an earlier call stays
        // attached.
        if (!visibility) {
            searchEditText.setVisibility(View.GONE);
            return;
        }

        searchEditText.setVisibility(View.VISIBLE);


        // Both icons are loaded once per call and captured by the watcher below.
        final Drawable searchIcon = getContext().getResources().getDrawable(R.drawable.ic_search_filter);
        final Drawable closeIcon = getContext().getResources().getDrawable(R.drawable.ic_close_filter);

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Not Implemented
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no text only the search icon shows and touches go to the field as usual;
                // once there is text the close icon is added on the right, and touchListener lets
                // a tap on it clear the field.
                if (s.length() == 0) {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
                    searchEditText.setOnTouchListener(null);
                } else {
                    searchEditText.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, closeIcon, null);
                    searchEditText.setOnTouchListener(touchListener);
                }

                // Each text change filters the current adapter, which must implement Filterable
                // for this cast to succeed; before any adapter is set the text is not applied as a
                // filter.
                if (recyclerView.getAdapter() != null) {
                    ((Filterable) recyclerView.getAdapter()).getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //function not in use
            }
        });
    }

    /**
     * Attached only while the field holds text; see onTextChanged.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP) {
                // Only a finger release counts. A release at an x position at or past where the
                // right padding begins, the area holding the close icon, clears the text, and
                // returning true consumes the event. Other touches return false and reach the
                // EditText as usual.
                if (event.getRawX() >= (searchEditText.getRight() - searchEditText.getTotalPaddingRight())) {
                    // Clearing fires onTextChanged with empty text, which removes the close icon,
                    // detaches this listener and refilters with an empty query.
                    searchEditText.setText("");
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public final void reloadPageInfo() {
        LogUtils.logDebug(TAG);
        // The landing page and the quotes flow reload the page info through their own presenters.
        // Under any other host activity nothing happens.
        if (getActivity() instanceof LandingPageActivity) {
            LandingPageActivity activity = (LandingPageActivity) getActivity();
            // The presenter on either host activity may be null, in which case the reload is
            // skipped.
            if (activity.presenter != null) {
                activity.presenter.reloadPageInfo();
            }
            return;
        }

        if (getActivity() instanceof GetQuotesFlowActivity) {
            GetQuotesFlowActivity activity = (GetQuotesFlowActivity) getActivity();
            LogUtils.logDebug(activity.logTag);
            if (activity.presenter != null) {
                activity.presenter.reloadPageInfo();
            }
        }
    }

    @Override
    public final void clearSelections() {
        LogUtils.logDebug(TAG);
        // Only the quotes flow activity clears selections; under the landing page or any other
        // host this method just logs.
        if (getActivity() instanceof GetQuotesFlowActivity) {
            GetQuotesFlowActivity activity = (GetQuotesFlowActivity) getActivity();
            LogUtils.logDebug(activity.logTag);
            if (activity.presenter != null) {
                activity.presenter.onClearSelections();
            }
        }
    }
}
