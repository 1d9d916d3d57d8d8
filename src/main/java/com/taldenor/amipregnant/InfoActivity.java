/*
 * Shows the info screen as a fragment. InfoView builds its widgets with this fragment as the click
 * listener, and the previous-footer button sends the host FragmentHolderActivity back to the
 * screen given by getPrev().
 */
package com.taldenor.amipregnant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.taldenor.amipregnant.view.InfoView;

public class InfoActivity extends Fragment implements View.OnClickListener
{
    private InfoView mInfoView;
    private FragmentHolderActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_info_layout, container, false);
        init(view);
        mActivity = (FragmentHolderActivity)getActivity();
        // Posted so it runs after the view is attached. It calls InfoView's scroll handler once
        // with every position at zero, so any scroll-dependent state is set before the user
        // scrolls.
        view.post(new Runnable()
        {
            @Override
            public void run()
            {
                mInfoView.onScrollChanged(mInfoView.scrollView, 0, 0, 0, 0);
            }
        });
        return view;
    }

    public void init(View view)
    {
        mInfoView = new InfoView((FragmentHolderActivity)getActivity(), this, view);
        mInfoView.initialize();
        FlurryAgent.onPageView();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.footer_prev_button)
        {
            mActivity.changeActivities(mActivity.getPrev(), false);
        }
    }
}
