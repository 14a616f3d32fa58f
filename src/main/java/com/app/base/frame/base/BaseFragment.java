package com.app.base.frame.base;

import androidx.fragment.app.Fragment;

/**
 * 基础Fragment
 */
public class BaseFragment extends Fragment {
}
