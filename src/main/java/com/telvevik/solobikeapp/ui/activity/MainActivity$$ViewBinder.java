/*
 * Connects the eight view fields of MainActivity to the views of its layout and disconnects them
 * again. bind looks up each view by id in the source through the finder, casts it to the field's
 * type and stores it in the target. unbind sets the same fields back to null. MainActivity reads
 * these fields right after its super.onCreate, so bind must have run by then.
 */
package com.telvevik.solobikeapp.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.telvevik.solobikeapp.R;
import com.telvevik.solobikeapp.ui.widget.TitleBar;

public class MainActivity$$ViewBinder<T extends com.telvevik.solobikeapp.ui.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. The quoted field name goes into the error the finder raises when the
   * id is absent or the view has another type, so the activity never receives a null field from
   * here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar_for_home, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar_for_home, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.ib_refresh, "field 'mIbRefresh'");
    target.mIbRefresh = finder.castView(view, R.id.ib_refresh, "field 'mIbRefresh'");
    view = finder.findRequiredView(source, R.id.ib_location, "field 'mIbLocation'");
    target.mIbLocation = finder.castView(view, R.id.ib_location, "field 'mIbLocation'");
    view = finder.findRequiredView(source, R.id.vs_top_layout, "field 'mTopLayoutVs'");
    target.mTopLayoutVs = finder.castView(view, R.id.vs_top_layout, "field 'mTopLayoutVs'");
    view = finder.findRequiredView(source, R.id.iv_search_center, "field 'mIvCurrentPos'");
    target.mIvCurrentPos = finder.castView(view, R.id.iv_search_center, "field 'mIvCurrentPos'");
    view = finder.findRequiredView(source, R.id.tv_scan_lock, "field 'mTvScanLock'");
    target.mTvScanLock = finder.castView(view, R.id.tv_scan_lock, "field 'mTvScanLock'");
    view = finder.findRequiredView(source, R.id.iv_error_report, "field 'mIvErrorReport'");
    target.mIvErrorReport = finder.castView(view, R.id.iv_error_report, "field 'mIvErrorReport'");
  }

  /**
   * Releases the views so the target stops holding them; any of these fields read after this is
   * null.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mMapView = null;
    target.mIbRefresh = null;
    target.mIbLocation = null;
    target.mTopLayoutVs = null;
    target.mIvCurrentPos = null;
    target.mTvScanLock = null;
    target.mIvErrorReport = null;
  }
}
