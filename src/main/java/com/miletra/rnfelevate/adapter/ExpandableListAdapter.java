/*
 * Feeds an ExpandableListView with leaderboard rows grouped by team: each group key is a header
 * string, and the child map gives that group's Leaderboard entries. The constructor derives a
 * display team name for every header, then reorders the caller's header list alphabetically by
 * that name. Every other method therefore uses group positions in that sorted order. Group views
 * show the first child's team name, or the derived name when that is blank, and force each group
 * open. Child views fill a leaderboard card and load the profile picture with Glide.
 */
package com.miletra.rnfelevate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.miletra.rnfelevate.R;
import com.miletra.rnfelevate.common.CommonMethods;
import com.miletra.rnfelevate.ws.model.Leaderboard;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ExpandableListAdapter extends BaseExpandableListAdapter {


    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, ArrayList<Leaderboard>> _listDataChild;
    /**
     * Header key to display team name. It is built once in the constructor and read by
     * getGroupView when a group's first entry has no team name.
     */
    private HashMap<String, String> _mapDataTeamName;
    /**
     * These row views are looked up again in every getChildView call, so they only ever hold the
     * most recently bound row and mean nothing outside that call.
     */
    private CircleImageView userProfileCircleImageView;
    private TextView mUserNameTextView, mScoreTextView, mManagerNameTextView, mRankTextView;
    private LinearLayout mLeaderboardItemLayout;
    private ProgressBar mProgressBar;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, ArrayList<Leaderboard>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        _mapDataTeamName = new HashMap<>();
        for (String teamName: listDataHeader) {
            // header format: managerName#:#teamName
            String[] splitString = teamName.split("#:#");
            String managerName = splitString[0];
            String strTeamName = "";
            // For 'Ann#:#Zebras' the name is 'Zebras'. 'Bob#:#' splits into just 'Bob' because
            // split drops trailing empty pieces, so reading index 1 throws and the catch leaves
            // the name empty. The fallback below then gives 'Bob's Team'.
            try {
                if (splitString.length > 0) {
                    strTeamName = splitString[1];
                }
            } catch (Exception e) {
                strTeamName = "";
                e.printStackTrace();
            }
            if (strTeamName == null || strTeamName.trim().isEmpty())
                strTeamName = managerName + "'s Team";
            _mapDataTeamName.put(teamName, strTeamName);
        }
        // Entries are sorted case-insensitively by display name, so 'bob's team' comes before
        // 'Zebras'. Map keys are unique, so a header that appears twice in the input survives only
        // once.
        Set<Map.Entry<String, String>> set = _mapDataTeamName.entrySet();
        List<Map.Entry<String, String>> list = new ArrayList<>(set);
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2)
            {
                return (o1.getValue()).toLowerCase().compareTo(o2.getValue().toLowerCase());
            }
        });
        // The caller's list is cleared and refilled in place, so the caller sees the new order
        // too. _listDataChild is still looked up by the same header keys, so it needs no
        // reordering.
        this._listDataHeader.clear();
        for (Map.Entry<String, String> entry: list) {
            this._listDataHeader.add(entry.getKey());
        }
    }

    @Override
    public Leaderboard getChild(int groupPosition, int childPosititon) {
        // Maps the sorted group position to its header, then to that header's child list. A header
        // with no entry in the child map makes this throw.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Leaderboard leaderboard = getChild(groupPosition, childPosition);
        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as it is; each visible text, the hidden manager line and the
        // spinner are set again below, so the previous row's values are overwritten.
        if (convertView == null) {
            convertView = infalInflater.inflate(R.layout.row_cardview_leaderboard, parent, false);
        }
        mUserNameTextView = (TextView) convertView.findViewById(R.id.userNameTextView);
        mScoreTextView = (TextView) convertView.findViewById(R.id.scoreTextView);
        mManagerNameTextView = (TextView) convertView.findViewById(R.id.managerNameTextView);
        mManagerNameTextView.setVisibility(View.GONE);
        mRankTextView = (TextView) convertView.findViewById(R.id.rankTextView);
        userProfileCircleImageView = (CircleImageView) convertView.findViewById(R.id.leaderboardProfileCircleImageView);
        mLeaderboardItemLayout = (LinearLayout) convertView.findViewById(R.id.leaderboardItemLayout);
        mProgressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);

        // Missing names become empty, so a player with neither name is shown as a single space.
        String firstName = "";
        if (CommonMethods.isValidStringContent(leaderboard.getFirstName())) {
            firstName = leaderboard.getFirstName();
        }
        String lastName = "";
        if (CommonMethods.isValidStringContent(leaderboard.getLastName())) {
            lastName = leaderboard.getLastName();
        }
        String userName = firstName + " " + lastName;
        mUserNameTextView.setText(userName);
        // Locale.US grouping turns a score of 12345 into '12,345' whatever the device language.
        mScoreTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(leaderboard.getTotalScore()));
        mRankTextView.setText(String.valueOf(leaderboard.getRank()));
        // Copied into a final local so the Glide listener hides this row's spinner, not whatever
        // mProgressBar points to when loading ends.
        final ProgressBar progressBar = mProgressBar;
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(_context)
                .load(leaderboard.getProfileImageUrl())
                .listener(new RequestListener<String, GlideDrawable>() {
                    // Both callbacks return false, so Glide still puts the error drawable or the
                    // loaded image into the view; the listener only hides the spinner.
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .centerCrop()
                .placeholder(R.drawable.default_user)
                .error(R.drawable.default_user)
                .dontAnimate()
                .into(userProfileCircleImageView);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the first Leaderboard of the group. Every group must therefore have
        // at least one child for getGroupView to work.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(0);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String teamName = ((Leaderboard) getGroup(groupPosition)).getTeamName();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        // A blank team name on the first entry falls back to the name derived from the header in
        // the constructor.
        if (teamName == null || teamName.trim().isEmpty())
            lblListHeader.setText(_mapDataTeamName.get(this._listDataHeader.get(groupPosition)));
        else lblListHeader.setText(teamName);
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        // Expanding on every draw keeps all groups open, and a collapse is undone the next time
        // the header is drawn.
        mExpandableListView.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change when the data changes, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
