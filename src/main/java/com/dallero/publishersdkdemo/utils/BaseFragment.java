/*
 * Base fragment that stores ad units in its arguments and restores them in onCreate. It also
 * offers a shared view setup for a recycler list with pull to refresh. initArgs must run before
 * the fragment is created so that onCreate finds the arguments. The progress helpers and the
 * refresh listener cast the host activity to MainActivity.
 */
package com.dallero.publishersdkdemo.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.dallero.publishersdkdemo.AdUnit;
import com.dallero.publishersdkdemo.MainActivity;
import com.dallero.publishersdkdemo.R;

import java.util.List;

import org.parceler.Parcels;

public class BaseFragment extends Fragment {

    private static final String AD_UNITS = "adUnits";

    public static final String VIEW_ID = "view_id";

    protected List<AdUnit> adUnits;

    @Optional
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;


    public void initArgs(List<AdUnit> adUnits) {
        Bundle b = new Bundle();
        // Parceler wraps the list so it can go into a Bundle and survive the fragment being
        // recreated.
        b.putParcelable(AD_UNITS, Parcels.wrap(adUnits));
        this.setArguments(b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fails if initArgs was never called, because getArguments() is then null.
        adUnits = Parcels.unwrap(getArguments().getParcelable(AD_UNITS));
    }

    protected void hideProgress() {
        ((MainActivity) getActivity()).hideProgress();
    }

    protected void showProgress() {
        ((MainActivity) getActivity()).showProgress();
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, int layoutId, int recyclerId, BaseAdapter<AdUnit> adapter) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.inject(this, view);

        // Binding treats the field as optional, but this line uses it, so any layout passed to
        // createView must contain R.id.swipe_refresh.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            MainActivity activity = (MainActivity) getActivity();
            // A pull reloads all tabs without the progress indicator and stops this spinner when
            // the reload's callback runs.
            activity.loadAllTabsNoProgress(() -> swipeRefreshLayout.setRefreshing(false));
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(recyclerId);
        // A one-column grid lays the items out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
