/*
 * Abstract fragment base that adds no members to BaseFragment.
 */
package com.meldenor.iptv.ui.common;

import com.meldenor.iptv.helpers.base.BaseFragment;

public abstract class CommonFragment extends BaseFragment{

}
