/*
 * Shows a shareholder summary for one stock code plus two holder lists, a top-ten list and an
 * institutional list. initViews binds the header text views, recyclers and empty placeholders.
 * initListeners gives each recycler a non-scrolling layout manager and an adapter built over its
 * backing list. loadData then starts three independent tasks against StockApi, and each task's
 * onResult touches only its own views: the summary task fills the header, and each list task
 * refills its list in place, switches between placeholder and recycler, and notifies its adapter.
 * Views must be bound and adapters created before any onResult runs.
 */
package app.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.BriefStockholderBigTenList;
import com.syvenex.zlj.model.BriefStockholderInstitutionalList;
import com.syvenex.zlj.model.BriefStockholderStructureObject;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.StockApi;
import app.error.ChartException;
import app.util.CancellableTask;

import java.util.ArrayList;
import java.util.List;

public class ShareHolderFragment extends BaseLazyFragment {
    public TextView                    nameText;
    public TextView                    updateTimeText;
    public TextView                    totalText;
    public TextView                    circulationText;
    public TextView                    holdingText;
    public TextView                    percentText;
    public RecyclerView                bigTenRecycler;
    public View                        bigTenEmptyView;
    public ShareHolderFragment.BigTenAdapter bigTenAdapter;
    /**
     * Backing list for the top-ten adapter, passed to its constructor in initListeners; the
     * top-ten task's onResult clears and refills this same object rather than assigning a new
     * list.
     */
    public List<BriefStockholderBigTenList.DataBean> bigTenList = new ArrayList<>();

    public RecyclerView institutionalRecycler;
    public View          institutionalEmptyView;
    public ShareHolderFragment.InstitutionalAdapter institutionalAdapter;
    /**
     * Backing list for the institutional adapter, filled the same way by the institutional task's
     * onResult.
     */
    public List<BriefStockholderInstitutionalList.DataBean> institutionalList = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share_holder;
    }

    @Override
    public void loadData() {
        // getArguments() returns null when no arguments were set, so the fragment must be created
        // with a Bundle holding a "code" string; this final local is captured by all three tasks
        // below.
        final String code = getArguments().getString("code");
        // Show the empty placeholders until the lists arrive
        bigTenEmptyView.setVisibility(View.VISIBLE);
        bigTenRecycler.setVisibility(View.GONE);

        institutionalEmptyView.setVisibility(View.VISIBLE);
        institutionalRecycler.setVisibility(View.GONE);


        // Header task: a null result leaves the header views as they were, and no placeholder is
        // involved.
        new CancellableTask<BriefStockholderStructureObject>() {
            @Override
            public BriefStockholderStructureObject doInBackground() throws ChartException {
                return StockApi.getBriefStockholderStructure(code);
            }

            @Override
            public void onResult(BriefStockholderStructureObject result) {
                if (result != null) {
                    nameText.setText(result.name);
                    updateTimeText.setText(result.updated);
                    totalText.setText(result.total);
                    circulationText.setText(result.A);
                    // Joins two values into one line, for example sh "120" and shc "3" give "120
                    // (3)".
                    holdingText.setText(result.sh + " (" + result.shc + ")");
                    // Concatenating with an empty string turns per into a String whatever its
                    // type; if per were an int, passing it directly would select the setText
                    // overload that takes a resource id.
                    percentText.setText("" + result.per);
                }
            }
        }.run();

        new CancellableTask<List<BriefStockholderBigTenList.DataBean>>() {
            @Override
            public List<BriefStockholderBigTenList.DataBean> doInBackground() throws ChartException {
                // A null response maps to a null list, and a non-null response whose data field is
                // null gives null too; onResult shows the placeholder in both cases.
                final BriefStockholderBigTenList briefStockholderBigTenList = StockApi.getBriefStockholderBigTen(code);
                if (briefStockholderBigTenList != null) {
                    return briefStockholderBigTenList.data;
                }
                return null;
            }

            @Override
            public void onResult(List<BriefStockholderBigTenList.DataBean> result) {
                if (result != null) {
                    // Refills the list object that was handed to the adapter's constructor instead
                    // of replacing it, so the field and the adapter's constructor argument stay
                    // the same object.
                    bigTenList.clear();
                    bigTenList.addAll(result);
                    // size() is never negative, so this branch is the empty case: an empty but
                    // non-null list shows the placeholder just like a null one, for example zero
                    // rows keep the recycler GONE.
                    if (bigTenList.size() <= 0) {
                        bigTenEmptyView.setVisibility(View.VISIBLE);
                        bigTenRecycler.setVisibility(View.GONE);
                    } else {
                        bigTenEmptyView.setVisibility(View.GONE);
                        bigTenRecycler.setVisibility(View.VISIBLE);
                    }
                    // Requires initListeners to have run first, since bigTenAdapter is null until
                    // then and this call would fail.
                    bigTenAdapter.notifyDataSetChanged();
                } else {
                    bigTenEmptyView.setVisibility(View.VISIBLE);
                    bigTenRecycler.setVisibility(View.GONE);
                }
            }
        }.run();

        new CancellableTask<List<BriefStockholderInstitutionalList.DataBean>>() {
            @Override
            public List<BriefStockholderInstitutionalList.DataBean> doInBackground() throws ChartException {
                // This local shadows the field of the same name only inside doInBackground;
                // onResult has no such local, so there institutionalList means the fragment's
                // field.
                final BriefStockholderInstitutionalList institutionalList = StockApi.getBriefStockholderInstitutional(code);
                if (institutionalList != null) {
                    return institutionalList.data;
                }
                return null;
            }
            @Override
            public void onResult(List<BriefStockholderInstitutionalList.DataBean> result) {
                if (result != null) {
                    institutionalList.clear();
                    institutionalList.addAll(result);

                    // Same visibility rule as the top-ten list: null or empty shows the
                    // placeholder, one or more rows shows the recycler.
                    if (institutionalList.size() <= 0) {
                        institutionalEmptyView.setVisibility(View.VISIBLE);
                        institutionalRecycler.setVisibility(View.GONE);
                    } else {
                        institutionalEmptyView.setVisibility(View.GONE);
                        institutionalRecycler.setVisibility(View.VISIBLE);
                    }

                    // Requires initListeners to have run, as institutionalAdapter is null before
                    // it.
                    institutionalAdapter.notifyDataSetChanged();
                } else {
                    institutionalEmptyView.setVisibility(View.VISIBLE);
                    institutionalRecycler.setVisibility(View.GONE);
                }
            }
        }.run();

    }

    @Override
    public void initListeners() {
        // The lists do not scroll on their own
        bigTenRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Uses bigTenRecycler, so initViews must have bound it already; the adapter receives the
        // field list that loadData later refills.
        bigTenAdapter = new ShareHolderFragment.BigTenAdapter(bigTenList);
        bigTenRecycler.setAdapter(bigTenAdapter);

        // Gets a separate LayoutManager instance, because RecyclerView throws when given a layout
        // manager already attached to another RecyclerView.
        institutionalRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        institutionalAdapter = new InstitutionalAdapter(institutionalList);
        institutionalRecycler.setAdapter(institutionalAdapter);
    }

    /**
     * Must run before initListeners and loadData, which use every view found here without null
     * checks; the ids are used as they stand, so for example the holding text lands in tv_year_1
     * and the percent in tv_year_2.
     */
    @Override
    public void initViews(@NonNull View contentView, Bundle savedInstanceState,
                          @NonNull LayoutInflater inflater) {
        nameText = (TextView) contentView.findViewById(R.id.tv_name);
        updateTimeText = (TextView) contentView.findViewById(R.id.tv_time);
        totalText = (TextView) contentView.findViewById(R.id.tv_total);
        circulationText = (TextView) contentView.findViewById(R.id.tv_income);
        holdingText = (TextView) contentView.findViewById(R.id.tv_year_1);
        percentText = (TextView) contentView.findViewById(R.id.tv_year_2);
        bigTenRecycler = (RecyclerView) contentView.findViewById(R.id.gudong_list);
        institutionalRecycler = (RecyclerView) contentView.findViewById(R.id.zhishu_list);
        bigTenEmptyView = contentView.findViewById(R.id.include0);
        institutionalEmptyView = contentView.findViewById(R.id.include1);

    }


    /**
     * Binds each top-ten row: name goes to tv_total, per to tv_income, and change to tv_year_1,
     * whose text color depends on the exact change value.
     */
    public class BigTenAdapter
            extends BaseRecyclerAdapter<BriefStockholderBigTenList.DataBean> {
        /**
         * Filled lazily on the first bind, before this adapter has called setTextColor on any
         * view, so it holds the row layout's own colors and never one of the three set colors.
         */
        private ColorStateList defaultChangeColors;

        public BigTenAdapter(List<BriefStockholderBigTenList.DataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.share_holder_rv_item;
        }

        @Override
        public int getRowType(int position) {
            // Only one row type exists, so getLayoutId always receives 0 and every row uses
            // share_holder_rv_item.
            return 0;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 itemHolder, int position,
                             BriefStockholderBigTenList.DataBean detailsData, int rowType) {
            itemHolder.setText2(R.id.tv_total, detailsData.name);
            itemHolder.setText2(R.id.tv_income, detailsData.per);
            // Same view whose text is set at the end of this method; the color is applied first,
            // then the text.
            TextView change = itemHolder.getView(R.id.tv_year_1);
            if (defaultChangeColors == null) {
                defaultChangeColors = change.getTextColors();
            }
            // A switch on a String throws NullPointerException when the value is null, so change
            // must be non-null. Only these three exact values set a color; any other value gets
            // the layout's original color, so a reused holder never keeps an earlier row's color.
            switch (detailsData.change) {
                case "新进":
                    change.setTextColor(Color.parseColor("#006dd9"));
                    break;
                case "增持":
                    change.setTextColor(Color.parseColor("#d90000"));
                    break;
                case "减持":
                    change.setTextColor(Color.parseColor("#00b22d"));
                    break;
                default:
                    change.setTextColor(defaultChangeColors);
                    break;
            }
            itemHolder.setText2(R.id.tv_year_1, detailsData.change);
        }
    }

    /**
     * Binds institutional rows exactly like BigTenAdapter, into the same row layout, but keeps its
     * own captured default colors, taken from the first view this adapter binds.
     */
    public class InstitutionalAdapter
            extends BaseRecyclerAdapter<BriefStockholderInstitutionalList.DataBean> {
        private ColorStateList defaultChangeColors;

        public InstitutionalAdapter(List<BriefStockholderInstitutionalList.DataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.share_holder_rv_item;
        }

        @Override
        public int getRowType(int position) {
            // Single row type, as in BigTenAdapter, so every institutional row shares one layout
            // and one kind of holder.
            return 0;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 itemHolder, int position,
                             BriefStockholderInstitutionalList.DataBean detailsData, int rowType) {
            itemHolder.setText2(R.id.tv_total, detailsData.name);
            itemHolder.setText2(R.id.tv_income, detailsData.per);
            TextView change = itemHolder.getView(R.id.tv_year_1);
            if (defaultChangeColors == null) {
                defaultChangeColors = change.getTextColors();
            }
            // Same rule as the top-ten adapter: change must be non-null, and unmatched values get
            // the layout's original color.
            switch (detailsData.change) {
                case "新进":
                    change.setTextColor(Color.parseColor("#006dd9"));
                    break;
                case "增持":
                    change.setTextColor(Color.parseColor("#d90000"));
                    break;
                case "减持":
                    change.setTextColor(Color.parseColor("#00b22d"));
                    break;
                default:
                    change.setTextColor(defaultChangeColors);
                    break;
            }
            // Sets the change text after its color; the switch above has already required change
            // to be non-null by this point.
            itemHolder.setText2(R.id.tv_year_1, detailsData.change);
        }
    }
}
