/*
 * Fills a BookFragment's five @Bind fields from its view and clears them again. bind looks up each
 * required view by id in source, casts it to the field's declared type and assigns it to the
 * target, so tv_book becomes the Button mBookTv and the rest become TextViews. The quoted field
 * name labels the error if a lookup or cast fails. unbind nulls the same five fields.
 */
package com.telvevik.solobikeapp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvevik.solobikeapp.R;

public class BookFragment$$ViewBinder<T extends BookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bike_count, "field 'mBikeCountTv'");
    target.mBikeCountTv = finder.castView(view, R.id.tv_bike_count, "field 'mBikeCountTv'");
    view = finder.findRequiredView(source, R.id.tv_bike_distance, "field 'mBikeDistance'");
    target.mBikeDistance = finder.castView(view, R.id.tv_bike_distance, "field 'mBikeDistance'");
    view = finder.findRequiredView(source, R.id.tv_bike_cost_time, "field 'mBikeCostTime'");
    target.mBikeCostTime = finder.castView(view, R.id.tv_bike_cost_time, "field 'mBikeCostTime'");
    view = finder.findRequiredView(source, R.id.tv_book, "field 'mBookTv'");
    target.mBookTv = finder.castView(view, R.id.tv_book, "field 'mBookTv'");
    view = finder.findRequiredView(source, R.id.tv_bike_position, "field 'mBikePositionTv'");
    target.mBikePositionTv = finder.castView(view, R.id.tv_bike_position, "field 'mBikePositionTv'");
  }

  @Override public void unbind(T target) {
    target.mBikeCountTv = null;
    target.mBikeDistance = null;
    target.mBikeCostTime = null;
    target.mBookTv = null;
    target.mBikePositionTv = null;
  }
}
