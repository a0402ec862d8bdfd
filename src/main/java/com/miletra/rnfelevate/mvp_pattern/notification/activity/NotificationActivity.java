/*
 * Hosts the notification list fragment and the fragments shown over it, and routes both toolbar
 * back and system back through the presenter. On first creation it makes the list fragment, passes
 * any broadcast_id extra into its arguments, and adds it under a tag. After recreation it looks
 * the list up by that tag instead of adding a second one. A fragment shown over the list goes in
 * with the list hidden and a back-stack entry, which back pops.
 */
package com.miletra.rnfelevate.mvp_pattern.notification.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import com.miletra.rnfelevate.BaseActivity;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.mvp_pattern.notification.Interactor.NotificationListInteractorImpl;
import com.miletra.rnfelevate.mvp_pattern.notification.Presenter.NotificationListPresenter;
import com.miletra.rnfelevate.mvp_pattern.notification.Presenter.NotificationListPresenterImpl;
import com.miletra.rnfelevate.mvp_pattern.notification.fragments.NotificationListFragment;

/**
 * The notification screen: hosts the list (NotificationListFragment) and, over it, the detail of a
 * notification (NotificationDetailFragment). The extra "broadcast_id" (a notification opened from a push)
 * is handed to the list.
 */
public class NotificationActivity extends BaseActivity {
    private static final String TAG = NotificationActivity.class.getSimpleName();
    /**
     * The tag the list fragment is added under and looked up by after recreation.
     */
    private static final String TAG_LIST_FRAGMENT = "notification_list";
    /**
     * Built with this activity, so the presenter serves only fragment switching and back here.
     */
    public NotificationListPresenter mPresenter;
    public NotificationListFragment mListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Runs before mPresenter is assigned. The back button's lambda reads mPresenter only when
        // clicked, by which time it is set.
        setupToolbar();

        mPresenter = new NotificationListPresenterImpl(this, new NotificationListInteractorImpl());

        // After recreation the FragmentManager restores the list itself, so it is found by tag
        // rather than created again.
        if (savedInstanceState != null) {
            mListFragment = (NotificationListFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIST_FRAGMENT);
        }
        // Also covers a tag lookup that found nothing.
        if (mListFragment == null) {
            mListFragment = NotificationListFragment.newInstance();
            String broadcastId = getIntent().getStringExtra("broadcast_id");
            // Only a non-empty id is put into the fragment's arguments; otherwise the list gets
            // none.
            if (CommonMethods.isValidString(broadcastId)) {
                mPresenter.sendBroadCastIdtoFragment(mListFragment, broadcastId);
            }
            // false adds the list under its tag with no back-stack entry, so back while the list
            // shows closes the screen.
            setupFragment(mListFragment, false);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageButton backImageButton = (ImageButton) toolbar.findViewById(R.id.backImageButton);
        backImageButton.setOnClickListener(v -> mPresenter.onBackButtonClick(this, mListFragment));
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        titleTextView.setText(getResources().getString(R.string.txt_inbox_notifications));
    }

    /**
     * Shows the list, or a fragment over the list that back takes away
     *
     * @param fragment       the fragment to show
     * @param overList true: hide the list under it and keep the step on the back stack
     */
    public void setupFragment(Fragment fragment, boolean overList) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (overList) {
            // Hiding rather than replacing keeps the list fragment and its state; popping the back
            // stack shows it again.
            fragmentTransaction.hide(mListFragment);
            fragmentTransaction.add(R.id.notificationContainerLayout, fragment);
            // The back-stack entry is named after the fragment's class.
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        } else {
            // The tag lets onCreate find this fragment after recreation.
            fragmentTransaction.add(R.id.notificationContainerLayout, fragment, TAG_LIST_FRAGMENT);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Routed through the presenter, so back pops a fragment shown over the list before it
        // closes the screen.
        mPresenter.onBackButtonClick(this, mListFragment);
    }
}
