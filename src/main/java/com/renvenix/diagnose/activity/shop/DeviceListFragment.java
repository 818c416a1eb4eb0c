/*
 * No view or logic: only a LaunchRepository field marked @Inject, which stays null until something
 * injects it.
 */
package com.renvenix.diagnose.activity.shop;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import data.source.remote.LaunchRepository;

public class DeviceListFragment extends Fragment {
    @Inject
    public LaunchRepository mLaunchRepository;
}
