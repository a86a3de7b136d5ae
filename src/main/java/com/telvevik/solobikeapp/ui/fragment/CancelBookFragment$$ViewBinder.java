/*
 * Fills a CancelBookFragment's five @Bind fields from its view and clears them again. bind looks
 * up each required view by id in source, casts it to the field's declared type and assigns it to
 * the target, so tv_cancel_book becomes the Button mCancelBookTv and the rest become TextViews.
 * The quoted field name labels the error when a lookup or cast fails. unbind nulls the same five
 * fields.
 */
package com.telvevik.solobikeapp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvevik.solobikeapp.R;

public class CancelBookFragment$$ViewBinder<T extends CancelBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bike_position, "field 'mBikePositionTv'");
    target.mBikePositionTv = finder.castView(view, R.id.tv_bike_position, "field 'mBikePositionTv'");
    view = finder.findRequiredView(source, R.id.tv_bike_number, "field 'mBikeNumberTv'");
    target.mBikeNumberTv = finder.castView(view, R.id.tv_bike_number, "field 'mBikeNumberTv'");
    view = finder.findRequiredView(source, R.id.tv_stay_time, "field 'mBikeStayTime'");
    target.mBikeStayTime = finder.castView(view, R.id.tv_stay_time, "field 'mBikeStayTime'");
    view = finder.findRequiredView(source, R.id.tv_cancel_book, "field 'mCancelBookTv'");
    target.mCancelBookTv = finder.castView(view, R.id.tv_cancel_book, "field 'mCancelBookTv'");
    view = finder.findRequiredView(source, R.id.tv_book_tip_1, "field 'mBookTip1'");
    target.mBookTip1 = finder.castView(view, R.id.tv_book_tip_1, "field 'mBookTip1'");
  }

  @Override public void unbind(T target) {
    target.mBikePositionTv = null;
    target.mBikeNumberTv = null;
    target.mBikeStayTime = null;
    target.mCancelBookTv = null;
    target.mBookTip1 = null;
  }
}
