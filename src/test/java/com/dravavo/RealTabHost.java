/*
 * Registers TabHost and TabSpec shadows that override nothing, so tests listing them in their
 * shadow configuration get the framework's own indicator views.
 */
package com.dravavo;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow adds no indicator views; these empty shadows let the real
 * TabHost code run, as on a phone.
 */
public class RealTabHost {

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
