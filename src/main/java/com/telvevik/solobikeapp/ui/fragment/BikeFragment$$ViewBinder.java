/*
 * Fills a BikeFragment's four @Bind text fields from its view and clears them again. bind looks up
 * each required view by its id in source, casts it to the field's type and assigns it to the
 * target. The quoted field name labels the error if a view is missing or of the wrong type. unbind
 * sets the same four fields back to null.
 */
package com.telvevik.solobikeapp.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvevik.solobikeapp.R;

public class BikeFragment$$ViewBinder<T extends BikeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bike_time, "field 'mBikeTimeTv'");
    target.mBikeTimeTv = finder.castView(view, R.id.tv_bike_time, "field 'mBikeTimeTv'");
    view = finder.findRequiredView(source, R.id.tv_bike_distance, "field 'mBikeDistanceTv'");
    target.mBikeDistanceTv = finder.castView(view, R.id.tv_bike_distance, "field 'mBikeDistanceTv'");
    view = finder.findRequiredView(source, R.id.tv_bike_cost_energy, "field 'mBikeCostEnergyTv'");
    target.mBikeCostEnergyTv = finder.castView(view, R.id.tv_bike_cost_energy, "field 'mBikeCostEnergyTv'");
    view = finder.findRequiredView(source, R.id.tv_bike_num, "field 'mBikeNumTv'");
    target.mBikeNumTv = finder.castView(view, R.id.tv_bike_num, "field 'mBikeNumTv'");
  }

  @Override public void unbind(T target) {
    target.mBikeTimeTv = null;
    target.mBikeDistanceTv = null;
    target.mBikeCostEnergyTv = null;
    target.mBikeNumTv = null;
  }
}
