/*
 * Dialog that lists the host activity's sub-managers with check boxes and reports the user's
 * choice through an ActionUpdateList callback. Create it with newInstance, which sets the activity
 * and callback as plain fields. On view creation, a background task copies each entry of
 * ChallengeSendActivity.mSubManagerList into a new Leaderboard, so ticks change only the copies
 * until Done. Done writes the copies back into the activity list and passes them on; Clear Filter
 * passes null so the caller reloads everything. mIActionUpdate, handed to the adapter and run once
 * after it is set, enables Done only while some row is ticked.
 */
package com.miletra.rnfelevate;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.miletra.rnfelevate.adapter.SubManagerListAdapter;
import com.miletra.rnfelevate.custom.MyTextView;
import com.miletra.rnfelevate.custom.RippleView;
import com.miletra.rnfelevate.interfaces.ActionUpdateList;
import com.miletra.rnfelevate.interfaces.IActionUpdate;
import com.miletra.rnfelevate.ws.model.Leaderboard;

import java.util.ArrayList;

public class SelectSubManagerPopupFragment extends DialogFragment implements View.OnClickListener
{
    private Context mContext;
    private ImageButton crossBtn;
    private RecyclerView mSubManagerRecyclerView;
    private MyTextView no_data_text_view;
    /**
     * Starts empty and is replaced by the background copy on every load.
     */
    private ArrayList<Leaderboard> mSubManagerListDisplay=new ArrayList<>();
    private SubManagerListAdapter subManagerListAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RippleView mBtnDone,mBtnClearFilter;
    private ProgressBar progressBar;
    private ActionUpdateList mUpdateList;

    /**
     * The host activity and callback are assigned directly to the new instance; the arguments
     * bundle is set but left empty.
     */
    public SelectSubManagerPopupFragment newInstance(Activity mContext,ActionUpdateList mUpdateList) {
        SelectSubManagerPopupFragment selectSubManagerPopupFragment = new SelectSubManagerPopupFragment();
        selectSubManagerPopupFragment.mContext=mContext;
        selectSubManagerPopupFragment.mUpdateList=mUpdateList;
        Bundle args = new Bundle();
        selectSubManagerPopupFragment.setArguments(args);
        return selectSubManagerPopupFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless Holo Light styling. onStart then dims the screen behind it to 0.6 and makes
        // the window background transparent, so only the layout's own background shows.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window=getDialog().getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        params.dimAmount=0.6f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.select_sub_manager_popup_fragment, container, false);
        init(rootView);

        //Loading all managers from dataBase
        loadDataManagers();

        return rootView;
    }

    /**
     * Initialize ui components
     * @param rootView
     */
    private void init(View rootView)
    {
        crossBtn = (ImageButton) rootView.findViewById(R.id.img_cross);
        mSubManagerRecyclerView = (RecyclerView) rootView.findViewById(R.id.subManagerRecyclerView);
        no_data_text_view = (MyTextView)rootView.findViewById(R.id.no_data_text_view);
        mBtnDone = (RippleView) rootView.findViewById(R.id.btnDone);
        mBtnClearFilter = (RippleView) rootView.findViewById(R.id.btnClearFilter);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        crossBtn.setOnClickListener(this);

        mBtnDone.setAllCaps(true);
        mBtnClearFilter.setAllCaps(true);

        //Btn done click
        mBtnDone.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Acts only when the adapter holds a non-empty list. The activity's list is
                // refilled before the callback runs, because the callback's filter reads
                // activity.mSubManagerList as well as its argument.
                if(mUpdateList!=null && subManagerListAdapter!=null && subManagerListAdapter.leaderboardArrayList!=null && subManagerListAdapter.leaderboardArrayList.size()>0){
                    ((ChallengeSendActivity) mContext).mSubManagerList.clear();
                    for(Leaderboard leaderboard:subManagerListAdapter.leaderboardArrayList) {
                        ((ChallengeSendActivity) mContext).mSubManagerList.add(leaderboard);
                    }
                    mUpdateList.updateManagerList(subManagerListAdapter.leaderboardArrayList);
                }
                // Every Done path, acted on or not, ends by dismissing through the cross button's
                // handler.
                crossBtn.performClick();
            }
        });

        //Btn clear filter click
        mBtnClearFilter.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Null is the signal for the caller to drop the filter and reload all data.
                if(mUpdateList!=null){
                    // All data reloading inside this method
                    mUpdateList.updateManagerList(null);
                }
                crossBtn.performClick();
            }
        });
    }
    public void loadDataManagers()
    {
        LoadManagersDataAsync loadManagersDataAsync=new LoadManagersDataAsync();
        loadManagersDataAsync.execute();
    }
    private  class LoadManagersDataAsync extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected Void doInBackground(Void... voids) {
            // Each field, including the ticked state, is copied into a new object. Ticking in the
            // dialog therefore leaves the activity's entries alone until Done copies the list
            // back.
            mSubManagerListDisplay=new ArrayList<>();
            for(int i=0;i<((ChallengeSendActivity) mContext).mSubManagerList.size();i++){
                mSubManagerListDisplay.add(new Leaderboard(((ChallengeSendActivity) mContext).mSubManagerList.get(i).getType(),
                        ((ChallengeSendActivity) mContext).mSubManagerList.get(i).getSubManagerId(),
                        ((ChallengeSendActivity) mContext).mSubManagerList.get(i).getTeamId(),
                        ((ChallengeSendActivity) mContext).mSubManagerList.get(i).getSubManagerName(),
                        ((ChallengeSendActivity) mContext).mSubManagerList.get(i).getTeamName(),
                        ((ChallengeSendActivity) mContext).mSubManagerList.get(i).getSubManagerImage(),
                        ((ChallengeSendActivity) mContext).mSubManagerList.get(i).getUserId(),
                        ((ChallengeSendActivity) mContext).mSubManagerList.get(i).getFirstName(),
                        ((ChallengeSendActivity) mContext).mSubManagerList.get(i).getLastName(),
                        ((ChallengeSendActivity) mContext).mSubManagerList.get(i).getProfileImageUrl(),
                        ((ChallengeSendActivity) mContext).mSubManagerList.get(i).getTotalScore(),
                        ((ChallengeSendActivity) mContext).mSubManagerList.get(i).getRank(),
                        ((ChallengeSendActivity) mContext).mSubManagerList.get(i).getEmail(),
                        ((ChallengeSendActivity) mContext).mSubManagerList.get(i).isChecked())
                );
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Hidden on every result, including the empty one that shows the no-data text.
            progressBar.setVisibility(View.GONE);
            if (mSubManagerListDisplay !=null && mSubManagerListDisplay.size()>0) {

                try {
                    mLayoutManager =new LinearLayoutManager(getContext());
                    mSubManagerRecyclerView.setLayoutManager(mLayoutManager);

                    setListData();
                }catch(Exception ex){
                    Log.d(SelectSubManagerPopupFragment.class.getName(),String.valueOf(ex.getMessage()));
                }

            }else {
                no_data_text_view.setVisibility(View.VISIBLE);
                mSubManagerRecyclerView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Scans every row: any ticked row enables Done at full opacity, and none disables it at half
     * opacity. With no adapter or an empty list, it returns early and leaves Done unchanged.
     */
    IActionUpdate mIActionUpdate=new IActionUpdate() {
        @Override
        public void performAction() {
            if(subManagerListAdapter!=null && subManagerListAdapter.leaderboardArrayList!=null && subManagerListAdapter.leaderboardArrayList.size()>0) {
                boolean isSelected=false;
                for(Leaderboard leaderboard:subManagerListAdapter.leaderboardArrayList){
                    if(leaderboard.isChecked())
                    {
                        isSelected=true;
                    }
                }
                if(isSelected){
                    mBtnDone.setEnabled(true);
                    mBtnDone.setAlpha(1f);
                }else {
                    mBtnDone.setEnabled(false);
                    mBtnDone.setAlpha(0.5f);
                }
            }
        }
    };
    /**
     * performAction runs right after the adapter is set, so Done's enabled state matches the ticks
     * copied from the activity.
     */
    private void setListData()
    {
        subManagerListAdapter=new SubManagerListAdapter(getContext(), mSubManagerListDisplay,mIActionUpdate);
        mSubManagerRecyclerView.setAdapter(subManagerListAdapter);
        mIActionUpdate.performAction();
    }

    @Override
    public void onClick(View v) {
        // Only the cross button is registered with this listener; Done and Clear Filter close the
        // dialog by clicking it.
        switch (v.getId())
        {
            case R.id.img_cross:
                dismiss();
                break;
        }
    }
}
