/*
 * Shows a Baidu map either to pick the user's current position or to display a received one.
 * initData reads the launching intent. With no state, it starts a LocationClient whose listener
 * keeps latitude, longitude and addr current and recentres the map, and the send button returns
 * those values. With state JUST_SHOW, it draws the passed point, labels it and reveals a
 * navigation bar. That bar's button opens a bottom popup of installed map apps, each launching its
 * own route URI for the stored point, and onDestroy stops the client and releases the map view.
 */
package com.mivibex.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.mivibex.baidumap.GlobalTool;
import com.mivibex.common.DensityUtil;
import com.mivibex.common.MPUToast;
import com.mivibex.common.Utils;
import com.mivibex.mpu.R;
import com.mivibex.view.popupWindow.CommonPopupWindow;

/**
 * Handles clicks for every clickable view itself, dispatching on view id in onClick.
 */
public class LocationMsgActivity extends Activity implements View.OnClickListener {

    //地区定位成功是的气泡半径
    private static float RADIUS = 40;

    private final String TAG = LocationMsgActivity.class.getSimpleName();
    /**
     * Package names checked with Utils.appIsInstalled to decide which entries of the navigation
     * popup stay visible.
     */
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    private MapView mapView = null;

    private Button mSendBtn = null;
    private LinearLayout backLayout = null;

    private String state = null;
    private BaiduMap baiduMap = null;
    private LocationClient locationClient = null;
    private LocationListener listener = null;
    private TextView locationTitleText;
    private TextView locationText;
    private ImageButton navigationBtn;
    private RelativeLayout navigationLayout;
    private LinearLayout navigationGaoDeLayout;
    private LinearLayout navigationBaiDuLayout;
    private LinearLayout navigationTencentLayout;
    private FrameLayout tipView;
    private TextView tipTextView = null;
    private LayoutInflater inflater = null;
    private InfoWindow infoWindow;

    /**
     * Shared by both modes: set from the intent, overwritten by each location callback, and read
     * by the send button and the navigation handlers; they stay 0.0 and null until one of these
     * sets them.
     */
    private double longitude = 0.0;
    private double latitude = 0.0;
    private String addr = null;

    private View navigationTypeView;

    /**
     * Built anew each time the chooser opens while no popup is showing; each chooser entry
     * dismisses it after launching its map app.
     */
    private PopupWindow popupWindow;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_msg);
        // initView must run first, because initData uses mSendBtn, mapView and the tip views it
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        inflater = LayoutInflater.from(this);
        mapView = (MapView) findViewById(R.id.bmapView);
        mSendBtn = (Button) findViewById(R.id.location_msg_send);
        backLayout = (LinearLayout) findViewById(R.id.location_msg_layout2);
        navigationLayout = (RelativeLayout) findViewById(R.id.navigation_layout_id);
        locationText = (TextView) findViewById(R.id.location_text_id);
        locationTitleText = (TextView) findViewById(R.id.location_title_id);
        locationTitleText.setText("[" + getString(R.string.ChatMsgLocation) + "]");
        navigationBtn = (ImageButton) findViewById(R.id.navigation_btn_id);
        // The chooser layout is inflated once and reused as the popup content, so its three
        // entries get their listeners here although they are not in the activity layout.
        navigationTypeView = LayoutInflater.from(this).inflate(R.layout.view_navigation_type_choose, null);
        navigationGaoDeLayout = (LinearLayout) navigationTypeView.findViewById(R.id.view_navigation_type_choose_gaoDe_layout);
        navigationBaiDuLayout = (LinearLayout) navigationTypeView.findViewById(R.id.view_navigation_type_choose_baiDu_layout);
        navigationTencentLayout = (LinearLayout) navigationTypeView.findViewById(R.id.view_navigation_type_choose_tencent_layout);

        navigationBtn.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        navigationGaoDeLayout.setOnClickListener(this);
        navigationBaiDuLayout.setOnClickListener(this);
        navigationTencentLayout.setOnClickListener(this);

        // Inflated once and reused as the content of every InfoWindow; tipTextView is rewritten
        // before each show.
        tipView = (FrameLayout) inflater.inflate(
                R.layout.view_fragment_campus_baidumap_location_tip,
                null);
        tipTextView = (TextView) tipView.findViewById(R.id.tv_view_fragment_campus_baidumap_location_tip);
    }

    private void initData() {
        baiduMap = mapView.getMap();
        locationClient = new LocationClient(getApplicationContext());
        listener = new LocationListener();
        // The listener is registered before initLocation starts the client, so the first report
        // already reaches it.
        locationClient.registerLocationListener(listener);
        initMap();

        Intent intent = getIntent();
        state = intent.getStringExtra("state");
        // Missing extras fall back to 0.0 for the coordinates and null for addr.
        latitude = intent.getDoubleExtra("la", 0.0);
        longitude = intent.getDoubleExtra("lo", 0.0);
        addr = intent.getStringExtra("addr");

        // A null or empty state means picking mode; any state other than JUST_SHOW leaves the map
        // with no point, no tip and no navigation bar.
        if (null == state || state.equals("")) {
            mSendBtn.setVisibility(View.VISIBLE);
            mSendBtn.setOnClickListener(this);
            initLocation();
        } else if (state.equals("JUST_SHOW")) {
            mSendBtn.setVisibility(View.GONE);

            showLocation(RADIUS, 0,
                    longitude, latitude, 0);
            LatLng ll = new LatLng(latitude, longitude);
            showInfoWindow(ll, addr);
            // Passes 80 dp, converted to pixels, as the last margin argument of
            // Utils.setViewMargin before the navigation bar is made visible.
            Utils.setViewMargin(mapView,0,0,0,DensityUtil.dip2px(this,80));
            navigationLayout.setVisibility(View.VISIBLE);
            locationText.setText(addr);
        }
    }

    private void initMap() {
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // Keeps the current map status but sets zoom level 16 before any position is known.
        MapStatus mapStatus = new MapStatus.Builder(baiduMap.getMapStatus()).zoom(16).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        //设定地图样式和属性
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
        baiduMap.setMyLocationConfigeration(configuration);
    }

    private void initLocation() {
        //使用baidu SDK 获取当前用户的位置数据
        //因为性能限制和自动重新定位关闭等原因，在应用退出之前，必须调用stop()方法
        LocationClientOption option = new LocationClientOption();
        //使用高精度定位
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回百度经纬度坐标系
        option.setCoorType("bd09ll");
        //设置是否返回地址信息，默认false
        option.setIsNeedAddress(true);
        //扫描间隔为1000ms
        option.setScanSpan(1000);
        //设置使用GPS，默认false
        option.setOpenGps(true);
        //设置GPS位置提醒
        option.setLocationNotify(true);
        //设置stop时是否不杀死定位服务进程
        option.setIgnoreKillProcess(false);
        //设置是否收集CRASH信息，默认收集
        option.SetIgnoreCacheException(false);
        // Options must be set before start(); the client then reports about every 1000 ms to
        // LocationListener until onDestroy stops it.
        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void initInfoWindow(LatLng location) {
        // The last argument is the y offset, 0 here, so the tip sits directly at the point.
        infoWindow = new InfoWindow(tipView, location, 0);
    }

    private void showInfoWindow(LatLng location, String s) {
        initInfoWindow(location);
        // Appending an empty string turns a null address into the text null instead of passing
        // null to setText.
        tipTextView.setText(s + "");
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Takes longitude before latitude, unlike showInfoWindow and LatLng, but hands each to the
     * builder under its own name, so callers must keep this order.
     */
    private void showLocation(float radius, float direction, double longitude, double latitude, float speed) {
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(radius)
                .direction(direction)
                .latitude(latitude)
                .longitude(longitude)
                .speed(speed).build();
        baiduMap.setMyLocationData(locationData);
    }

    @Override
    public void onClick(View view) {
        // Compares the clicked id against each known view's id in turn; the first match wins.
        if (view.getId() == backLayout.getId()) {
            finish();
        } else if (view.getId() == mSendBtn.getId()){
            // Returns the latest coordinates and address under the same la, lo and addr keys this
            // activity reads on launch.
            Intent intent = new Intent();
            intent.putExtra("la", latitude);
            intent.putExtra("lo", longitude);
            intent.putExtra("addr", addr);
            setResult(0, intent);
            finish();
        } else if (view.getId() == navigationBtn.getId()) {
            // Hides chooser entries whose app is not installed before deciding whether to open the
            // popup.
            if(!Utils.appIsInstalled(this,PN_GAODE_MAP)){
                navigationGaoDeLayout.setVisibility(View.GONE);
            }
            if(!Utils.appIsInstalled(this,PN_BAIDU_MAP)){
                navigationBaiDuLayout.setVisibility(View.GONE);
            }
            if (!Utils.appIsInstalled(this,PN_TENCENT_MAP)){
                navigationTencentLayout.setVisibility(View.GONE);
            }
            // The popup opens only if at least one entry is visible; otherwise a toast reports
            // that no map app is available.
            if(navigationGaoDeLayout.getVisibility()==View.VISIBLE||navigationBaiDuLayout.getVisibility()==View.VISIBLE||navigationTencentLayout.getVisibility()==View.VISIBLE){
                showPopup(navigationTypeView);
            }else{
                MPUToast.makeText(this,getString(R.string.NoMapAvailableAPP),Toast.LENGTH_SHORT).show();
            }
        }else if(view.getId()==navigationGaoDeLayout.getId()){
            // The stored point goes through GlobalTool.bd09_To_Gcj02, and index 0 then 1 of its
            // result are passed as latitude and longitude; the Baidu branch uses the stored values
            // unchanged.
            double[] location = GlobalTool.bd09_To_Gcj02(latitude,longitude);
            goToGaoDeMap(location[0],location[1],addr);
            popupWindow.dismiss();
        }else if(view.getId()==navigationBaiDuLayout.getId()){
            goToBaiduMap(latitude,longitude,addr);
            popupWindow.dismiss();
        }else if(view.getId()==navigationTencentLayout.getId()){
            double[] location = GlobalTool.bd09_To_Gcj02(latitude,longitude);
            goToTencentMap(location[0],location[1],addr);
            popupWindow.dismiss();
        }
    }


    /**
     * For each report, draws the fix, stores it in the shared fields, animates the map centre to
     * it and shows the address tip; any exception inside is caught and ignored, leaving whatever
     * was already updated.
     */
    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null == location) {
                return;
            }
            try {
                showLocation(location.getRadius(), location.getDirection(),
                        location.getLongitude(), location.getLatitude(), location.getSpeed());
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                addr = location.getAddrStr();
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                // Built from the current status so the zoom set in initMap is kept and only the
                // centre moves.
                MapStatus statusBuilder = new MapStatus.Builder(
                        baiduMap.getMapStatus()).target(ll).build();
                MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(statusBuilder);
                baiduMap.animateMapStatus(statusUpdate);

                // The tip is shown only for a non-empty address; coordinates and map centre are
                // updated either way.
                if (location.getAddrStr().length() > 0) {
                    showInfoWindow(ll, addr);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // In JUST_SHOW mode the client was created and registered but never started.
        if (null != locationClient) locationClient.stop();
        // The location layer is turned off on baiduMap before mapView.onDestroy releases the map
        // it belongs to.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    /**
     * 跳转到高德地图
     */
    private void goToGaoDeMap(double lat,double lon,String msg) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.autonavi.minimap");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // dlat and dlon come from the converted point, and msg is inserted directly as dname.
        intent.setData(Uri.parse("amapuri://route/plan?sourceApplication=sampleapp&dlat=" + lat + "&dlon=" + lon + "&dname=" + msg + "&dev=0&t=0"));
        startActivity(intent);
    }

    /**
     * 跳转到百度地图
     */
    private void goToBaiduMap(double lat,double lon,String msg) {
        Intent intent = new Intent();
        //latlng表示终点经纬度,name终点名称
        intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lon + "|name:" + msg + "&mode=driving&src=" + getPackageName()));
        startActivity(intent); //启动调用
    }

    /**
     * 跳转到腾讯地图
     */
    private void goToTencentMap(double lat,double lon,String msg) {
        // Builds a driving route URI with tocoord as lat,lon and to as msg.
        StringBuffer url = new StringBuffer("qqmap://map/routeplan?")
                .append("type=drive")
                .append("&tocoord=")
                .append(lat)
                .append(",")
                .append(lon)
                .append("&to="+msg);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
        startActivity(intent);
    }

    /**
     * 显示弹出导航
     */
    public void showPopup(View view) {

        // Returns early while a popup is showing, so another tap cannot stack a second one over
        // it.
        if(popupWindow!=null&&popupWindow.isShowing()){
            return;
        }
        // Measures the content first so its measured height can size the popup, whose width fills
        // the parent.
        Utils.measureWidthAndHeight(view);
        popupWindow= new CommonPopupWindow.Builder(this)
                .setView(view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(0.2f)
                .setAnimationStyle(R.style.AnimUp)
                .create();
        popupWindow.setFocusable(true);
        // Anchored to the activity's content root at the bottom edge with no offset.
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

}
