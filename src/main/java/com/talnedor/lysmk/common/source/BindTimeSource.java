package com.talnedor.lysmk.common.source;

import com.talnedor.lysmk.membercard.MembershipCardListFragment;

/**
 * The member card list as a source page of the card stack: there a library card without a bound
 * card id (kept in bindTime) shows as not added.
 */
public class BindTimeSource {
    public static final String NAME = MembershipCardListFragment.TAG;
}
