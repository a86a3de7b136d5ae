/*
 * Support-library Fragment base class; it adds no members of its own.
 */
package com.telvevik.solobikeapp.ui;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
