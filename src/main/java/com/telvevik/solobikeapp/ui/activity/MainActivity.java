/*
 * Runs the map home screen: it shows bikes near the map centre, plans a walking route to a tapped
 * bike, and handles booking, riding and locking. Camera stops ask the presenter for bikes, and
 * marker taps go through RouteTask to onRouteCalculate. The booking, countdown and ride panels
 * share one top container inflated from a ViewStub. Push messages in onReceiveMessage move the
 * screen between these states, and ACache keeps booking, route, bike and ride data so initState
 * can restore a booking or ride after a restart. Shared flags decide whether a camera stop
 * searches, a marker tap books or back exits.
 */
package com.telvevik.solobikeapp.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.telvevik.solobikeapp.R;
import com.telvevik.solobikeapp.amap.CustomerWalkRouteOverlay;
import com.telvevik.solobikeapp.amap.LocationTask;
import com.telvevik.solobikeapp.amap.MarkerUtil;
import com.telvevik.solobikeapp.amap.OnLocationGetListener;
import com.telvevik.solobikeapp.amap.PositionEntity;
import com.telvevik.solobikeapp.amap.RouteTask;
import com.telvevik.solobikeapp.amap.SensorEventHelper;
import com.telvevik.solobikeapp.mvp.map.BikeInfo;
import com.telvevik.solobikeapp.mvp.map.BikeInfoResp;
import com.telvevik.solobikeapp.mvp.map.BookResponseModel;
import com.telvevik.solobikeapp.mvp.map.HomePresent;
import com.telvevik.solobikeapp.mvp.map.HomeView;
import com.telvevik.solobikeapp.ui.MvpActivity;
import com.telvevik.solobikeapp.ui.fragment.BikeFragment;
import com.telvevik.solobikeapp.ui.fragment.BookFragment;
import com.telvevik.solobikeapp.ui.fragment.CancelBookFragment;
import com.telvevik.solobikeapp.ui.widget.TitleBar;
import com.telvevik.solobikeapp.utils.ACache;
import com.telvevik.solobikeapp.utils.AppManager;
import com.telvevik.solobikeapp.utils.Constant;
import com.telvevik.solobikeapp.utils.DateUtils;
import com.telvevik.solobikeapp.utils.ToastUtil;
import com.telvevik.solobikeapp.zxing.CaptureActivity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MvpActivity<HomePresent>implements AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener, View.OnClickListener, 
        AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener, OnLocationGetListener, RouteTask.OnRouteCalculateListener, AMap.OnMapClickListener, HomeView {

    private static final String               TAG              = MainActivity.class.getName();

    /**
     * ARGB colours of the 20 m circle around the user's marker: a mostly opaque blue outline
     * (alpha 180) and an almost transparent fill (alpha 10), both applied in addCircle.
     */
    private static final int                  STROKE_COLOR     = Color.argb(180, 3, 145, 255);

    private static final int                  FILL_COLOR       = Color.argb(10, 0, 0, 180);

    /** 地图默认缩放级别 */
    private static final int                   DEFAULT_MAP_SCALE = 18;

    /**
     * Request code for OpenLockActivity; onActivityResult tells its result apart from the
     * scanner's, which uses request code 0.
     */
    private static final int                   OPEN_LOCK         = 100;

    /**
     * 退出时存储当前位置
     */
    private static final String                MY_POS   = "my_pos_data";

    /**
     * 当前自行车缓存数据
     */
    private static final String                BIKE             = "bike_data";

    /**
     * 自行车是否有骑行标志
     */
    private static final String                IS_BIKING =  "is_bike_status";

    /**
     * 预约自行车后缓存预约信息
     */
    private static final String                BOOK_DATA        = "book_data";

    /**
     * 自行车预约路线
     */
    private static final String                ROUTE_DATA       = "route_data";

    /**
     * Shared instance from LocationTask.getInstance. This activity is its listener until onDestroy
     * detaches it, and fixes arrive in onLocationGet.
     */
    private LocationTask                       locationTask;

    /**
     * Built on the first route result and reused; each new route overwrites its data before it is
     * shown again.
     */
    private BookFragment                       bookFragment;

    /**
     * Booking countdown panel, built once and reused for every booking.
     */
    private CancelBookFragment                 cancelBookFragment;
    
    /**
     * Ride panel. hideBikingDialog sets it to null when a ride ends, so a non-null value together
     * with isShowTop means the ride panel is up.
     */
    private BikeFragment                       bikeFragment;

    /**
     * Root inflated from mTopLayoutVs. A ViewStub can inflate only once, so this view is kept and
     * shown or hidden. The panels are placed in fl_top_container and become visible with it.
     */
    private View                               topDialog;
    
    private ProgressDialog                     progDialog;

    /**
     * Assigned by MainActivity$$ViewBinder.bind, which is why these bound fields are
     * package-visible rather than private.
     */
    @Bind(R.id.map)
    MapView                                    mMapView;

    @Bind(R.id.title_bar_for_home)
    TitleBar                                   mTitleBar;

    @Bind(R.id.ib_refresh)
    ImageButton                                mIbRefresh;

    @Bind(R.id.ib_location)
    ImageButton                                mIbLocation;

    @Bind(R.id.vs_top_layout)
    ViewStub                                   mTopLayoutVs;

    @Bind(R.id.iv_search_center)
    ImageView                                  mIvCurrentPos;

    @Bind(R.id.tv_scan_lock)
    TextView mTvScanLock;

    @Bind(R.id.iv_error_report)
    ImageView mIvErrorReport;

    /**
     * While true, a camera stop at a new centre starts a bike search, and its result clears the
     * map. It is false while a route, booking or ride is shown, so moving the map keeps them
     * drawn.
     */
    private boolean                            isNeedRedraw     = true;

    /**
     * True while the top container shows a panel; it decides what back, refresh, the location
     * button and location fixes do.
     */
    private boolean                            isShowTop        = false;

    /**
     * True once a booking is made or a ride is restored. While set, marker taps and map taps are
     * ignored, and back opens the exit dialog instead of closing the panel.
     */
    private boolean                            isBookSucess     = false;
    
    /**
     * True during a ride, from a lock-opened result or a restored ride until a lock success
     * message arrives.
     */
    private boolean                            isSatarBiking     = false;

    private Animation                          operatingAnim;

    private AMap                               aMap;

    private WalkRouteOverlay                   walkRouteOverlay;

    /**
     * Last route found. saveBookData takes the bike's position from its target, and
     * showCancelBookDialog redraws it after clearing the map.
     */
    private WalkRouteResult                    walkRouteResult;

    BitmapDescriptor                           bikeBitmapDescriptor  =BitmapDescriptorFactory.fromResource(R.mipmap.booking_bike_marker);

    /**
     * aMap.clear also removes this marker, so clearMap adds a new one each time.
     */
    private Marker                             myGpsmarker;

    /**
     * Centre used for searches and route starts: the camera target after a move, or the latest
     * fix.
     */
    private LatLng                             currentPos;

    /**
     * Camera target of the last search. onCameraChangeFinish compares against it so a stop at the
     * same target does not search again.
     */
    private LatLng                             mStartPosition;

    /**
     * Latest device position, from location fixes or the map's own location callback. It is also
     * saved as the ride start and on exit.
     */
    private LatLng                             mylatLng;

    private Circle                             mCircle;

    /**
     * Exists only between onResume and onPause.
     */
    private SensorEventHelper                  mSensorHelper;
    
    private DrawerLayout                       drawerLayout;
    
    private NavigationView navigationView;

    /**
     * Bike picked by marker tap, restored from the BIKE cache, or returned by the lock screen; the
     * booking and ride panels read it.
     */
    private BikeInfo currentClickBike;

    /**
     * Order matters here. The map view gets onCreate before initMap reads its map. initMap runs
     * before initState draws markers, and locationTask is set before initState because restoring a
     * ride starts locating.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setImmersive(isImmersive);
        mTitleBar.setBackgroundColor(Color.parseColor("#59a550"));
        mTitleBar.setLeftImageResource(R.mipmap.icon_actionbar_home_normal);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnDoneWorkTip();
            }
        });
        mTitleBar.addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return "";
            }

            @Override
            public int getDrawable() {
                return R.mipmap.icon_actionbar_search_normal;
            }

            @Override
            public void performAction(View view) {
                showUnDoneWorkTip();
            }
        });

        mTitleBar.setTitle(" WE BIKE");
        mTitleBar.setTitleColor(Color.parseColor("#ffffff"));
        // The MapView needs the activity lifecycle forwarded to it; onResume, onPause,
        // onSaveInstanceState and onDestroy below do the same.
        mMapView.onCreate(savedInstanceState);

        // All four buttons go to onClick, which switches on the view id.
        mIbRefresh.setOnClickListener(this);
        mIbLocation.setOnClickListener(this);
        mTvScanLock.setOnClickListener(this);

        mIvErrorReport.setOnClickListener(this);

        initMap();
        locationTask = LocationTask.getInstance(this);
        locationTask.setOnLocationGetListener(this);

        /**
         * 检查自行车状态，预约，骑行等
         */
        initState();

        // RouteTask is a shared instance, so this listener is removed again in onDestroy.
        RouteTask.getInstance(getApplicationContext()).addRouteCalculateListener(this);

        registeJpushMessageReceiver();

        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        handNavigationView();
    }

    private void showUnDoneWorkTip(){
        new MaterialDialog.Builder(MainActivity.this)
                .title("提示")
                .content("功能正在开发，敬请期待！！！")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 检查自行车状态，预约，骑行等
     */
    private void initState() {
        // There are two restore paths. A ride needs IS_BIKING set to "true" and a cached bike.
        // Otherwise, a cached booking still within its length is shown as a countdown, and an
        // older one is dropped.
        currentClickBike = (BikeInfo) ACache.get(this).getAsObject(BIKE);
        String isBiking =  ACache.get(this).getAsString(IS_BIKING);
        //有骑行状态， 显示骑行界面
        if("true".equals(isBiking) && currentClickBike != null){
            isSatarBiking = true;
            PositionEntity positionEntity =(PositionEntity) ACache.get(this).getAsObject(MY_POS);
            // MY_POS holds the ride start saved when the lock opened, which becomes the ride
            // panel's start position.
            mylatLng = new LatLng(positionEntity.latitue, positionEntity.longitude);
            showBikingDialog();
            // Continuous locating, so each fix refreshes the ride panel through onLocationGet.
            locationTask.startLocate();
            // Setting isBookSucess blocks new bookings by marker tap during the ride. Clearing
            // isNeedRedraw stops camera moves from wiping the bike marker.
            isBookSucess = true;
            isNeedRedraw = false;
            // ROUTE_DATA holds the booked bike's position, so its marker can be redrawn without a
            // new route search. It expires with the booking, so a longer ride has none.
            PositionEntity routePosition = (PositionEntity) ACache.get(this).getAsObject(ROUTE_DATA);
            if (routePosition != null) {
                LatLng latLng = new LatLng(routePosition.latitue, routePosition.longitude);
                MarkerUtil.addBikeMarker(aMap, latLng);
            }
            mIvCurrentPos.setVisibility(View.GONE);
        }else{
            BookResponseModel.BookResponseModelInner bookResponseModelInner = (BookResponseModel.BookResponseModelInner) ACache.get(this).getAsObject(BOOK_DATA);
            if (bookResponseModelInner != null) {
                // Both sides of the check are in seconds: appointmentTime is divided by 1000 and
                // the result is compared with appointMinutes * 60. For example, a booking made 300
                // s ago for 15 minutes gives 300 < 900, so it is restored.
                long gap = DateUtils.getStringToDate(DateUtils.getCurrentTime()) - bookResponseModelInner.getAppointmentTime() / 1000;
                Log.d(TAG, "已预约" + gap + "s");
                int appointMinutes = bookResponseModelInner.getAppointMinutes();
                if(gap < appointMinutes * 60){
                    isBookSucess = true;
                    isNeedRedraw = false;
                    showCancelBookDialog(bookResponseModelInner, false);
                    // showCancelBookDialog has just cleared the map, so the cached bike marker
                    // must be added after it.
                    PositionEntity routePosition = (PositionEntity) ACache.get(this).getAsObject(ROUTE_DATA);
                    LatLng latLng = new LatLng(routePosition.latitue, routePosition.longitude);
                    MarkerUtil.addBikeMarker(aMap, latLng);
                    mIvCurrentPos.setVisibility(View.GONE);
                    // Hiding refresh keeps the user from starting a search that would clear the
                    // booking's map.
                    mIbRefresh.setVisibility(View.GONE);
                }else{
                    ToastUtil.show(this, "预约已过期");
                    // Removes the entry at once rather than waiting for its cache expiry.
                    ACache.get(this).remove(BOOK_DATA);
                }
            }
        }
    }

    /**
     * The null check means the map and its five listeners are set up only once. Zoom buttons and
     * tilt gestures are turned off.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMyLocationChangeListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapClickListener(this);
        }
    }

    @Override
    protected int getAttachLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected HomePresent createPresenter() {
        // The presenter receives this activity as its HomeView.
        return new HomePresent(this);
    }

    /**
     * RouteTask and LocationTask are shared instances, so the activity detaches itself from both.
     * An exception from the map's onDestroy is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RouteTask.getInstance(getApplicationContext()).removeRouteCalculateListener(this);
        locationTask.setOnLocationGetListener(null);
        try {
            mMapView.onDestroy();
        } catch (Exception e) {
        }
    }

    /**
     * onPause drops the sensor helper, so a new one is usually built here. myGpsmarker may still
     * be null at this point; addMyGpsMaker hands the helper any marker created later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        if (mSensorHelper != null) {
            mSensorHelper.setCurrentMarker(myGpsmarker);// 定位图标旋转
            mSensorHelper.registerSensorListener();
        } else {
            mSensorHelper = new SensorEventHelper(this);
            mSensorHelper.setCurrentMarker(myGpsmarker);// 定位图标旋转
            mSensorHelper.registerSensorListener();
        }
    }

    /**
     * Stops sensor updates while paused and drops the helper, so onResume builds a fresh one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Two request codes are handled. For 0 (the scanner), the result text is handed to
     * OpenLockActivity with OPEN_LOCK. For OPEN_LOCK, success starts a ride and failure only shows
     * a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_LOCK && resultCode == OpenLockActivity.OPEN_LOCK_SUCESS) {
            Log.d(TAG, "OPEN LOCK SUCESS");
            ToastUtil.show(this, "开始骑行");
            // Stored as the string "true", which is the value initState compares.
            ACache.get(this).put(IS_BIKING, "true");
            // The ride's start position, so the ride can be restored even without the exit dialog.
            ACache.get(this).put(MY_POS, new PositionEntity(mylatLng.latitude, mylatLng.longitude, null, null));
            // Must be set before showBikingDialog, which reads the bike's device number.
            currentClickBike =(BikeInfo) data.getSerializableExtra("bike");
            isSatarBiking = true;
            // The countdown panel is removed before the ride panel replaces it in the shared
            // container.
            hideCancelBookDialog();
            showBikingDialog();
            // Restarting makes locating continuous, so each fix refreshes the ride panel in
            // onLocationGet.
            locationTask.stopLocate();
            locationTask.startLocate();
        } else if (requestCode == OPEN_LOCK && resultCode == OpenLockActivity.OPEN_LOCK_FAILED) {
            ToastUtil.show(this, "开锁失败，请重试！");
        }else if (requestCode == 0 && resultCode == CaptureActivity.SCAN_SUCESS) {
            String result = data.getStringExtra("result");
            OpenLockActivity.openLockActivity(this, result, OPEN_LOCK);
        }
    }

    /**
     * The fragment is built once per ride (hideBikingDialog drops it), so its start time and start
     * position are fixed at the ride's first call. currentClickBike must be set before calling this.
     */
    private void showBikingDialog(){
        if(bikeFragment == null){
            bikeFragment = new BikeFragment();
            // The ride start time is the current clock in milliseconds.
            bikeFragment.setData(new Date().getTime(), mylatLng, currentClickBike.getDeviceNumber());
        }
        showTopDialog(bikeFragment);
    }

    /**
     * 地图中心经纬度变化监听
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Searches only when isNeedRedraw is set and the target differs from the last searched one. A
     * stop at the same target, or any stop during a booking or ride, leaves the map as it is.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if ((mStartPosition == null || (mStartPosition.latitude != cameraPosition.target.latitude || mStartPosition.longitude != cameraPosition.target.longitude))
                && isNeedRedraw) {
            currentPos = cameraPosition.target;
            mStartPosition = cameraPosition.target;
            startRefreshAnim();
            mvpPresenter.getBikeInfo(currentPos);
        }
    }

    /**
     * aMap.clear removes every overlay, including the route and bike markers, so the user's marker
     * and circle are drawn again.
     */
    private void clearMap() {
        aMap.clear();
        addMyGpsMaker();
    }

    @Override
    public void onMapLoaded() {
        // A single fix centres the map once it is ready; a restored ride keeps its continuous
        // locating.
        if (!isSatarBiking) {
            locationTask.startSingleLocate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // A route preview is closed before refreshing, since the refresh clears its route.
        case R.id.ib_refresh:
            if (isShowTop) {
                isShowTop = false;
                hideBookDialog();
            }
            refresh();
            break;
        case R.id.ib_location:
            // During a ride with its panel up, the button does nothing. Stopping locating would
            // end the ride's continuous fixes, and onLocationGet does not move the camera in that
            // state anyway.
            if(!(isSatarBiking && isShowTop && bikeFragment!= null)){
                locationTask.stopLocate();
                locationTask.startSingleLocate();
            }
            break;
        case R.id.iv_error_report:
            showUnDoneWorkTip();
            break;
        case R.id.tv_scan_lock:
            Intent intent = new Intent(this, CaptureActivity.class);
            // Request code 0 is what onActivityResult matches for a scan result.
            startActivityForResult(intent, 0);
            break;
        }
    }

    /**
     * Returns to browsing: searching is enabled again, the camera moves to currentPos at zoom 18,
     * the map is cleared, and bikes around currentPos are fetched.
     */
    private void refresh() {
        isNeedRedraw = true;
        mIvCurrentPos.setVisibility(View.VISIBLE);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPos, DEFAULT_MAP_SCALE));
        startRefreshAnim();
        clearMap();
        mvpPresenter.getBikeInfo(currentPos);
    }

    /**
     * Any running spin is cleared first. The animation is loaded once, with a linear interpolator
     * so it turns at an even speed. onGetBikeSucess and onGetBikeFailed stop it.
     */
    private void startRefreshAnim() {
        stopRefreshAnim();
        if (operatingAnim == null) {
            operatingAnim = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
            operatingAnim.setInterpolator(new LinearInterpolator());
        }
        mIbRefresh.startAnimation(operatingAnim);
    }

    private void stopRefreshAnim() {
        mIbRefresh.clearAnimation();
    }

    /**
     * Only records the position; onLocationGet is what moves the marker and the camera.
     */
    @Override
    public void onMyLocationChange(Location location) {
        mylatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Ignored once a booking or ride exists, and only markers carrying a BikeInfo start a booking.
     * calculateLineDistance gives metres from currentPos: a bike 4000 m away asks for confirmation
     * first, while one 800 m away has its route searched at once. Returning true consumes the tap,
     * so the map skips its default marker handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!isBookSucess) {
            if (marker.getObject() != null && marker.getObject() instanceof BikeInfo) {
                currentClickBike = (BikeInfo) marker.getObject();
                float dis = AMapUtils.calculateLineDistance(currentPos, marker.getPosition());
                if (dis > 3500) {
                    showBookTip("该自行车离您的位置比较远，您确定要预定吗", marker);
                } else {
                    showProgressDialog();
                    isNeedRedraw = false;
                    mIvCurrentPos.setVisibility(View.GONE);
                    doWayRoute(marker);
                }
            }
        }
        return true;
    }

    /**
     * Confirming does what a near tap does: it shows the progress dialog, turns searching off,
     * hides the centre pin and searches the route.
     */
    private void showBookTip(String msg, final Marker marker){
        new MaterialDialog.Builder(MainActivity.this)
                .title("预定提示")
                .content(msg)
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        showProgressDialog();
                        isNeedRedraw = false;
                        mIvCurrentPos.setVisibility(View.GONE);
                        if (marker.getObject() != null && marker.getObject() instanceof BikeInfo) {
                            currentClickBike = (BikeInfo) marker.getObject();
                        }
                        doWayRoute(marker);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * RouteTask keeps the points, so both must be set before search. The route runs from
     * currentPos to the marker, and the result comes back in onRouteCalculate.
     */
    private void doWayRoute(Marker marker){
        PositionEntity startPos = new PositionEntity();
        startPos.latitue = currentPos.latitude;
        startPos.longitude = currentPos.longitude;
        PositionEntity endPos = new PositionEntity();
        endPos.latitue = marker.getPosition().latitude;
        endPos.longitude = marker.getPosition().longitude;
        RouteTask.getInstance(getApplicationContext()).setStartPoint(startPos);
        RouteTask.getInstance(getApplicationContext()).setEndPoint(endPos);
        RouteTask.getInstance(getApplicationContext()).search();
    }

    /**
     * 在最上面显示Dialog
     *
     * @param fragment
     */
    private void showTopDialog(Fragment fragment) {
        //如果顶部Dialog没有初始化，则初始化
        if (topDialog == null) {
            // A ViewStub can inflate only once, so later calls reuse topDialog.
            topDialog = mTopLayoutVs.inflate();
        }

        // replace puts this panel in place of whichever one the shared container held.
        // commitAllowingStateLoss lets the change go through even after the activity's state was
        // saved.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_top_in, 0, R.anim.fragment_slide_top_in,
                0).replace(R.id.fl_top_container, fragment).commitAllowingStateLoss();

        topDialog.setVisibility(View.VISIBLE);
        isShowTop = true;
    }

    /**
     * 隐藏预约自行车提示界面
     * 该界面显示距离和时间
     * 用户确认预约或取消
     * 两个预约界面使用同一个View
     */
    private void hideBookDialog() {
        // The container is shared, so this hides any panel in it, not only the booking preview.
        // bookFragment itself is kept for the next route.
        if (topDialog != null) {
            topDialog.setVisibility(View.GONE);
        }
        if (bookFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(bookFragment).commit();
        }
        isShowTop = false;
    }
    
    /**
     * Acts only when the container is visible, and removes cancelBookFragment if one was built.
     */
    private void hideCancelBookDialog(){
        if(topDialog != null && topDialog.getVisibility() == View.VISIBLE){
            topDialog.setVisibility(View.GONE);
            if (cancelBookFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(cancelBookFragment).commit();
            }
        }
        // Cleared even when the container was already hidden.
        isShowTop = false;
    }

    /**
     * 定位成功后回调
     */
    @Override
    public void onLocationGet(PositionEntity entity) {
        // A fix moves both the device position and the search centre.
        mylatLng = new LatLng(entity.latitue, entity.longitude);
        currentPos = mylatLng;
        // Before any marker exists, the first fix creates the marker and its circle; after that,
        // fixes move both.
        if (myGpsmarker != null) {
            myGpsmarker.setPosition(mylatLng);
            mCircle.setCenter(mylatLng);
        } else {
            addMyGpsMaker();
        }
        // With the ride panel up, the camera stays and the panel gets the fix. Otherwise the
        // camera centres on the fix at zoom 18, and that camera stop can start a bike search.
        if (isShowTop && bikeFragment != null) {
            bikeFragment.refresh(mylatLng);
        } else {
            CameraUpdate cameraUpate = CameraUpdateFactory.newLatLngZoom(mylatLng, DEFAULT_MAP_SCALE);
            aMap.moveCamera(cameraUpate);
        }
    }

    private void addMyGpsMaker() {
        // The new marker replaces any earlier one, so an active sensor helper is pointed at it.
        // The circle has a radius of 20 m.
        myGpsmarker = MarkerUtil.addMyPosMarker(aMap, mylatLng);
        if (mSensorHelper != null) {
            mSensorHelper.setCurrentMarker(myGpsmarker);
        }
        addCircle(mylatLng, 20);
    }

    @Override
    public void onRegecodeGet(PositionEntity entity) {

    }

    /**
     * 依据指定点的经纬度和范围显示地图
     *
     * @param centerLatLng
     * @param range
     */
    private void adjustCamera(LatLng centerLatLng, int range) {
        // -1 stands for the default range of 200 m. Points range metres left and right of the
        // centre form the bounds. The chosen band value is passed as newLatLngBounds' second
        // argument, which the map library treats as padding in pixels.
        if (range == -1) {
            range = 200;
        }
        float scale = aMap.getScalePerPixel();
        Log.d(TAG, "SCALE IS " + scale + "range is " + range);
        // getScalePerPixel gives metres per pixel, so a range of 200 at 0.5 m per pixel puts the
        // points 400 pixels either side of the centre.
        int pixel = Math.round(range / scale);
        Projection projection = aMap.getProjection();
        Point center = projection.toScreenLocation(centerLatLng);
        Point right = new Point(center.x + pixel, center.y);
        Point left = new Point(center.x - pixel, center.y);
        LatLng rightLatlng = projection.fromScreenLocation(right);
        LatLng LeftLatlng = projection.fromScreenLocation(left);
        LatLngBounds bounds = LatLngBounds.builder().include(rightLatlng).include(LeftLatlng).build();

        aMap.getMapScreenMarkers();

        // The first matching band wins. For example, 200 m picks 16, 800 m picks 15, 1500 m picks
        // 10 and 4000 m picks 2.
        int zoomScale = DEFAULT_MAP_SCALE;
        if (range >= 1000 && range < 2000) {
            zoomScale = 10;
        } else if (range >= 2000 && range < 3500) {
            zoomScale = 8;
        } else if (range < 1000 && range >= 500) {
            zoomScale = 15;
        } else if (range >= 100 && range < 500) {
            zoomScale = 16;
        } else if (range < 100) {
            zoomScale = 18;
        } else if (range >= 3500) {
            zoomScale = 2;
        } else if (range == -1) {
            zoomScale = 18;
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, zoomScale));
    }

    @Override
    public void onRouteCalculate(RouteResult result) {
        // The progress dialog closes whatever the result, and only the first path is used.
        dissmissProgressDialog();
        walkRouteResult = (WalkRouteResult) result;
        if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
            if (walkRouteResult.getPaths().size() > 0) {
                final WalkPath currentwalkPath = walkRouteResult.getPaths().get(0);

                // Distance is in metres and duration in seconds. The panel gets whole minutes, so
                // 530 s shows as 8.
                int dis = (int) currentwalkPath.getDistance();
                int dur = (int) currentwalkPath.getDuration();

                if(bookFragment == null){
                    bookFragment = new BookFragment();
                }
                bookFragment.setBookData(dis, dur / 60, currentClickBike);
                showTopDialog(bookFragment);

                drawWalkRouteOverlay(walkRouteResult);
            } else {
                ToastUtil.show(this, "无法为您规划路径！");
            }
        } else {
            ToastUtil.show(this, "无法为您规划路径！");
        }
    }
    
    /**
     * Only one route is kept on the map, because the previous overlay is removed first. The camera
     * first zooms to the route's span; then adjustCamera animates to a view around the start,
     * sized by the straight-line distance.
     */
    private void drawWalkRouteOverlay(WalkRouteResult result){
        if(walkRouteOverlay != null){
            walkRouteOverlay.removeFromMap();
        }
        walkRouteOverlay = new CustomerWalkRouteOverlay(this, aMap, result.getPaths().get(0), result.getStartPos(), result.getTargetPos());
        LatLng startlatLng = new LatLng(result.getStartPos().getLatitude(),result.getStartPos().getLongitude());
        LatLng endLatLng = new LatLng(result.getTargetPos().getLatitude(), result.getTargetPos().getLongitude());
        float distance = AMapUtils.calculateLineDistance(startlatLng, endLatLng);
        walkRouteOverlay.setNodeIconVisibility(false);
        walkRouteOverlay.addToMap();
        walkRouteOverlay.zoomToSpan();
        adjustCamera(startlatLng, (int)distance);
    }
    
    /**
     * One dialog is reused. It is cancelable, so the user can dismiss it before the route arrives.
     */
    private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 取消预约界面和预约界面公用一个View
     * 点击地图直接隐藏
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Before a booking, a map tap closes the route preview and returns to browsing; after a
        // booking, the tap does nothing.
        if(!isBookSucess){
            hideBookDialog();
            adjustCamera();
        }
    }

    /**
     * For a fresh booking, the countdown starts at the full length, since showCancelBookDialog
     * treats isComeBook as no time elapsed.
     */
    public void onBookSucess(JSONObject data) {
        isBookSucess = true;
        ToastUtil.show(this, "预约成功！");
        // Hiding refresh keeps a new search from clearing the booking's map.
        mIbRefresh.setVisibility(View.GONE);
        BookResponseModel.BookResponseModelInner bookResponseModelInner = parserBookResp(data);
        showCancelBookDialog(bookResponseModelInner, true);
    }
    
    /**
     * Clears the map and redraws the known route, then shows the countdown with the remaining
     * seconds, or treats the booking as expired. After a restart walkRouteResult is null, so only
     * the map is cleared.
     */
    private void showCancelBookDialog(BookResponseModel.BookResponseModelInner bookResponseModelInner, boolean isComeBook) {
        
        //更新地图
        clearMap();
        if (walkRouteResult != null) {
            drawWalkRouteOverlay(walkRouteResult);
        }
        
        //显示倒计时Fragment
        if (cancelBookFragment == null) {
            cancelBookFragment = new CancelBookFragment();
        }
        
        long gap;
        if (isComeBook) {
            gap = 0;
        } else {
            gap = DateUtils.getStringToDate(DateUtils.getCurrentTime()) - bookResponseModelInner.getAppointmentTime() / 1000;
        }

        // gap / 60 compares whole minutes. With 15 minutes booked, a gap of 899 s gives 14 and
        // still shows a countdown of 1 s.
        if ((gap / 60) < bookResponseModelInner.getAppointMinutes()) {
            // Coordinates arrive as whole numbers scaled by 1E7, so 301234567 becomes 30.1234567.
            // The last argument is the remaining time in seconds, for example 15 * 60 - 300 = 600.
            cancelBookFragment.setData(bookResponseModelInner.getDeviceNumber(), bookResponseModelInner.getLatitude() / 1E7,
                    bookResponseModelInner.getLongitude() / 1E7, bookResponseModelInner.getAppointMinutes() * 60 - gap);
            showTopDialog(cancelBookFragment);
        } else {
            ToastUtil.show(this, "预约已过期");
            dealWhenBookIsPassed();
        }
    }

    /**
     * The opt readers return 0 or an empty string for missing keys. A reply without appointMinutes
     * therefore gives 0, and showCancelBookDialog treats the booking as expired at once, because 0
     * < 0 fails.
     */
    private BookResponseModel.BookResponseModelInner parserBookResp(JSONObject data){
        BookResponseModel.BookResponseModelInner bookResponseModelInner = new BookResponseModel.BookResponseModelInner();
        bookResponseModelInner.setDeviceNumber(data.optString("deviceNumber"));
        bookResponseModelInner.setAppointmentTime(data.optLong("appointmentTime"));

        bookResponseModelInner.setAppointMinutes(data.optInt("appointMinutes"));
        bookResponseModelInner.setLatitude(data.optLong("latitude"));
        bookResponseModelInner.setLongitude(data.optLong("longitude"));
        bookResponseModelInner.setUserId(data.optString("userId"));
        return bookResponseModelInner;
    }

    /**
     * BOOK_DATA and ROUTE_DATA expire after the booking's length in seconds, for example 900 for
     * 15 minutes. BIKE gets no expiry, so a restored ride still finds its bike. The bike position
     * comes from the last route's target, so a route must have been found first.
     */
    private void saveBookData(JSONObject data){
        BookResponseModel.BookResponseModelInner bookResponseModelInner = parserBookResp(data);
        ACache.get(this).put(BOOK_DATA, bookResponseModelInner, bookResponseModelInner.getAppointMinutes() * 60) ;
        LatLonPoint targetPos = walkRouteResult.getTargetPos();
        PositionEntity positionEntity  = new PositionEntity();
        positionEntity.latitue = targetPos.getLatitude();
        positionEntity.longitude = targetPos.getLongitude();
        ACache.get(this).put(ROUTE_DATA, positionEntity, bookResponseModelInner.getAppointMinutes() * 60);
        ACache.get(this).put(BIKE, currentClickBike);
    }

    /**
     * 取消预约成功
     */
    public void cancelBookSucess() {
        dealWhenBookIsPassed();
    }

    /**
     * Shared reset after a cancel, an expired booking or a returned bike. It clears the booking
     * flag, stops locating, overwrites the cached booking and route with empty strings, hides the
     * panel and returns the map to browsing.
     */
    private void dealWhenBookIsPassed(){
        isBookSucess = false;
        locationTask.stopLocate();
        ACache.get(this).put(BOOK_DATA, "");
        ACache.get(this).put(ROUTE_DATA, "");
        hideCancelBookDialog();
        adjustCamera();
    }

    /**
     * Restores browsing: shows refresh and the centre pin, clears the map, fits the camera to 200
     * m around currentPos, and allows searching again on the next camera stop.
     */
    private void adjustCamera(){
        mIbRefresh.setVisibility(View.VISIBLE);
        clearMap();
        adjustCamera(currentPos, -1);
        isNeedRedraw = true;
        mIvCurrentPos.setVisibility(View.VISIBLE);
    }

    /**
     * Back is always consumed. With a panel up during a booking or ride, it asks to exit. With
     * only a route preview, it closes the preview and returns to browsing. With no panel, it asks
     * to exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowTop) {
            if (isBookSucess) {
                showExitDiloag();
            } else {
                hideBookDialog();
                adjustCamera();
            }
        } else {
            showExitDiloag();
        }
        return true;
    }

    private void showExitDiloag() {
        new MaterialDialog.Builder(MainActivity.this)
                .title("退出提示")
                .content("是否要退出WEBIKE吗?")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The last device position is cached without expiry; initState reads it as
                        // the start when restoring a ride.
                        if(mylatLng != null){
                            PositionEntity positionEntity = new PositionEntity();
                            positionEntity.latitue = mylatLng.latitude;
                            positionEntity.longitude = mylatLng.longitude;
                            ACache.get(MainActivity.this).put(MY_POS,positionEntity);
                        }
                        // Every activity tracked by AppManager is finished, then this one.
                        AppManager.getInstance().finishAllActivity();
                        finish();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 画地图上的圈
     *
     * @param latlng
     * @param radius
     */
    private void addCircle(LatLng latlng, double radius) {
        // The circle is kept in mCircle so onLocationGet can move it along with the marker.
        CircleOptions options = new CircleOptions();
        options.strokeWidth(1f);
        options.fillColor(FILL_COLOR);
        options.strokeColor(STROKE_COLOR);
        options.center(latlng);
        options.radius(radius);
        mCircle = aMap.addCircle(options);
    }

    /**
     * Push messages are dispatched by cmdType. 2 is a booking result, cached on success even when
     * the preview is gone. 101 is a lock result. 102 is a cancel result. In all three, code "1000"
     * means success.
     */
    @Override
    public void onReceiveMessage(String message, String extras) {
        super.onReceiveMessage(message, extras);
        Log.d(TAG, message + " " +extras);
        try {
            // A message that is not valid JSON is only printed by the catch.
            JSONObject jsonObj = new JSONObject(message);
            int key = jsonObj.optInt("cmdType");
            if (Constant.OP_KEY_BOOK == key) {
                // Only a booking that succeeded (code "1000") carries data to cache.
                String code = jsonObj.optString("code");
                // With the booking preview up, the panel also receives the message; a successful
                // booking is cached either way.
                if (isShowTop && bookFragment != null) {
                    bookFragment.onReceiveMsg(jsonObj);
                    if (Constant.SUCESS_CODE_STR.equals(code)) {
                        saveBookData(jsonObj.optJSONObject("data"));
                    }
                } else if (Constant.SUCESS_CODE_STR.equals(code)) {
                    saveBookData(jsonObj.optJSONObject("data"));
                }
            } else if (Constant.OP_KEY_LOCK == key) {
                String code = jsonObj.optString("code");
                if (Constant.SUCESS_CODE_STR.equals(code)) {
                    // A successful lock ends the ride. The ride flag and bike cache are removed,
                    // the ride panel is dropped, the booking state and map are reset, and a
                    // confirmation is shown.
                    isSatarBiking = false;
                    ACache.get(this).remove(IS_BIKING);
                    ACache.get(this).remove(BIKE);
                    hideBikingDialog();
                    dealWhenBookIsPassed();
                    showLockSucessDialog();
                } else {
                    ToastUtil.show(this, jsonObj.optString("message"));
                }
            } else if (Constant.OP_KEY_CANCEL_BOOK == key) {
                String code = jsonObj.optString("code");
                showContentAnimLoading(false);
                if (Constant.SUCESS_CODE_STR.equals(code)) {
                    ToastUtil.show(this, "预约已成功取消！！！");
                    dealWhenBookIsPassed();
                } else {
                    ToastUtil.show(this, jsonObj.optString("message"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * If removing the fragment throws, the container is still hidden and the flag cleared.
     */
    private void hideBikingDialog(){
        try {
            if (topDialog != null && topDialog.getVisibility() == View.VISIBLE && bikeFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(bikeFragment).commitAllowingStateLoss();
                topDialog.setVisibility(View.GONE);
                isShowTop = false;
            }
        }catch (Exception e){
            topDialog.setVisibility(View.GONE);
            isShowTop = false;
        }
        // The next ride builds its own panel, and later fixes no longer go to this one.
        bikeFragment = null;
    }

    private void showLockSucessDialog(){
        new MaterialDialog.Builder(MainActivity.this)
                .title("提示")
                .content("锁车成功，已成功还车！！！")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onGetBikeSucess(BikeInfoResp bikeInfoResp) {
        // The new bikes replace everything on the map; clearMap redraws the user's marker first.
        clearMap();
        MarkerUtil.addBikePosMarker(aMap, bikeInfoResp);
        stopRefreshAnim();
    }

    @Override
    public void onGetBikeFailed(String errMsg) {
        stopRefreshAnim();
        ToastUtil.show(this,errMsg);
    }

    /**
     * Only reports the error; the booking state is left unchanged.
     */
    public void onBookFailed(String errorMsg) {
        ToastUtil.show(this, errorMsg);
    }

    private void handNavigationView() {

        // The listener remembers the last picked item, so only one entry stays checked; picking an
        // item also closes the drawer.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            MenuItem preMenuItem;
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                if (preMenuItem != null) {
                    preMenuItem.setChecked(false);
                }
                menuItem.setChecked(true);
                drawerLayout.closeDrawers();
                preMenuItem = menuItem;
                switch (menuItem.getItemId()) {
                    default:
                        break;
                }
                return true;
            }
        });
    }
}
