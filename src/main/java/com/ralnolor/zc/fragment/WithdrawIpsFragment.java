/*
 * Declares a BaseFragment subclass that adds no members of its own.
 */
package com.ralnolor.zc.fragment;

public class WithdrawIpsFragment extends BaseFragment {
}
