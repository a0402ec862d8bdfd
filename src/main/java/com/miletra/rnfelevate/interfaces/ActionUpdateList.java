/*
 * Callback that hands an updated ArrayList of Leaderboard entries to its implementer.
 */
package com.miletra.rnfelevate.interfaces;

import com.miletra.rnfelevate.ws.model.Leaderboard;

import java.util.ArrayList;

public interface ActionUpdateList {
    void updateManagerList(ArrayList<Leaderboard> manager_list);
}
