/*
 * Fragment helper for FragmentActivity screens that need to start from an empty support
 * FragmentManager.
 */
package com.elsato.yb.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class Utils {

    /**
     * Removes every fragment the activity's support FragmentManager holds (e.g. those restored
     * after a process restart).
     */
    public static void clearAllFragments(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        // Some support library versions return null when no fragment was ever added; there is then
        // nothing to remove.
        if (fragments == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : fragments) {
            // The manager's list can hold null slots, and these are skipped.
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // commitAllowingStateLoss doesn't throw when called after the activity has saved its
        // state.
        transaction.commitAllowingStateLoss();
        // Runs the removal immediately, so fragments added right after this call don't meet the
        // removed ones.
        manager.executePendingTransactions();
    }
}
