package com.evvivan.wifipasswordshowpro.fragment

import android.support.v4.app.Fragment
import android.view.View

/**
 * The fragment's view, which support-fragment 28.0.0 gives only through getView(). Throws when
 * called before onCreateView has returned one or after onDestroyView.
 */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
