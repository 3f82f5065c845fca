package com.dranerel.prepositioncards.fragment;

import android.app.Fragment;

/**
 * Common base of the pager fragments.
 */
public abstract class BaseFragment extends Fragment {
}
