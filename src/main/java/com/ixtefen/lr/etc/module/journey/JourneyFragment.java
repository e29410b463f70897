/*
 * Shows the journey list inside JourneyActivity. When it creates its view, it builds a
 * JourneyAdapter over the presenter's list, opens JourneyDetailActivity for a tapped row, and asks
 * the presenter to load records. The activity calls refreshJourneys when the shared list changes,
 * and it also forwards load-more state and load failures here.
 */
package com.ixtefen.lr.etc.module.journey;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseFragment;

/**
 * 流水fragment
 */
public class JourneyFragment extends BaseFragment {

    RecyclerView recyclerView;

    private JourneyAdapter journeyAdapter;

    public static JourneyFragment newInstance() {
        Bundle args = new Bundle();
        JourneyFragment fragment = new JourneyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_journey, null, false);
        ButterKnife.bind(this, rootView);
        // Casts its activity to JourneyActivity, so this fragment works only when hosted there.
        journeyAdapter = new JourneyAdapter(getActivity(), ((JourneyActivity) getActivity()).getJourneyPresenter().getJourneyList());
        journeyAdapter.setDetailClickListener(new JourneyAdapter.DetailClickListener() {
            @Override
            public void onclick(View view, int position) {
                Intent startJourneyIntent = new Intent(getActivity(), JourneyDetailActivity.class);
                // Journey must implement Parcelable for this cast to succeed, matching how
                // JourneyDetailActivity reads the extra back. The clicked position must still be a
                // valid index in the presenter's list.
                startJourneyIntent.putExtra("journey", (Parcelable) ((JourneyActivity) getActivity()).getJourneyPresenter().getJourneyList().get(position));
                startActivity(startJourneyIntent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(journeyAdapter);
        ((JourneyActivity) getActivity()).getJourneyPresenter().getJourneys();
        return rootView;
    }

    public void refreshJourneys() {
        // Redraws all rows from the presenter's list, which the adapter already holds.
        journeyAdapter.notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enable) {

    }

    public void getMoreJourneysFailed() {

    }

}
