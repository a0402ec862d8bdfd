/*
 * Hosts the competition screens as a stack of fragments in one container, starting with
 * CompetitionFragment. setFragment pushes each fragment onto the support back stack and records it
 * in mListFragment, so the list size tracks how many screens were pushed. The toolbar back button
 * and the hardware back key both go through onBackButtonPressed. That method pops one screen while
 * more than one is recorded, and otherwise finishes the activity.
 */
package com.miletra.rnfelevate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miletra.rnfelevate.common.Utils;

import java.util.ArrayList;

public class CompetitionActivity extends BaseActivity {

    private TextView mTitleTextView;
    private ImageButton mBackImageButton;
    /**
     * One entry per setFragment call and one removal per pop, so its size matches the number of
     * back stack entries this activity pushed; onBackButtonPressed decides from it.
     */
    private ArrayList<Fragment> mListFragment;
    private FragmentTransaction mFragmentTransaction = null;
    private FragmentManager mFragmentManager = null;

    /**
     * initializeAllUIWidgets must run before setTitle and the listener, which dereference the
     * looked-up views, and the list must exist before setFragment appends to it.
     */
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_competition);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the title is shown in the custom toolbarTitle
        // TextView instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initializeAllUIWidgets();
        mTitleTextView.setMaxLines(1);
        setTitle(getString(R.string.txtCompetition).toUpperCase());
        mBackImageButton.setOnClickListener(v -> onBackButtonPressed());
        mListFragment = new ArrayList<>();
        setFragment(new CompetitionFragment());
    }

    private void initializeAllUIWidgets() {
        mTitleTextView = (TextView) findViewById(R.id.toolbarTitle);
        mBackImageButton = (ImageButton) findViewById(R.id.backImageButton);
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
    }

    /**
     * Writes to the toolbar TextView, so it only works after initializeAllUIWidgets has assigned
     * mTitleTextView.
     */
    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * Uses add rather than replace, so earlier fragments stay in the container underneath; the
     * back stack entry is named by fragment.toString().
     */
    public void setFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.competitionContainerLayout, fragment)
                .addToBackStack(fragment.toString()).commit();
        mListFragment.add(fragment);
    }

    /**
     * The dialog button calls onBackPressed, not onBackButtonPressed, so it does not touch
     * mListFragment.
     */
    public void showErrorDialog() {
        Utils.showAlertDialog(this, getResources().getString(R.string.error_oops),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        onBackPressed();
                    }
                });
    }

    /**
     * The back key is consumed by returning true so only onBackButtonPressed handles it; other
     * keys return false without reaching super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackButtonPressed();
            return true;
        }
        return false;
    }

    /**
     * Example: right after onCreate the list holds 1 fragment, so back finishes the activity;
     * after one more setFragment it holds 2, so back pops to the first and leaves 1.
     */
    public void onBackButtonPressed() {
        if (mListFragment.size() > 1) {
            getSupportFragmentManager().popBackStack();
            mListFragment.remove(mListFragment.size() - 1);
        } else {
            finish();
        }
    }

}
