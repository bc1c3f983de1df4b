/*
 * Drives an AMap map view. It reverse-geocodes a chosen point and shows the address in a text view
 * and as a titled marker, runs keyword place searches, and keeps a rotating marker at the device
 * position. showAddress sends an asynchronous query whose answer arrives in onRegeocodeSearched,
 * which moves the camera and calls drawMarkers. When editing is on, map taps feed back into
 * showAddress. Location updates move the GPS marker and orientation readings turn it. The owner
 * must forward onResume, onPause and onDestroy so that the map view, the sensor listener and the
 * location updates start and stop with the screen.
 */
package com.mivatec.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.volley.toolbox.NetworkImageView;
import com.mivatec.R;
import com.mivatec.image.ImageCacheManager;
import com.mivatec.utils.LOG;
import com.mivatec.utils.Utility;

import java.util.List;

public class GeocoderMap implements GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener, PoiSearch.OnPoiSearchListener, LocationSource, SensorEventListener, AMapLocationListener, AMap.InfoWindowAdapter {
	
	private static final float DEFAULT_ZOOM = 15f;
	private final Context context;
	private GeocodeSearch geocoderSearch;
	private final TextView locationView;
	private final MapView mapView;
	private AMap aMap;
	private Marker mGPSMarker;
	private String currentPointImage;
	/**
	 * Set true once a non-empty image is passed to showAddress. While it is true, drawMarkers
	 * opens the info window of the address marker.
	 */
	public boolean windowsable = false;
	/**
	 * When true, tapping the map reverse-geocodes the tapped point.
	 */
	private boolean editable = false;
	/**
	 * Last applied heading in degrees, kept within -180..180. The GPS marker is rotated by its
	 * negative.
	 */
	private float mAngle;
	private float currentZoom = DEFAULT_ZOOM;
	private Sensor mSensor;
	/**
	 * Turns on the my-location button and layer, and controls whether the orientation sensor is
	 * registered.
	 */
	private boolean locationable = false;
	/** current loaction info. */
	public LatLonPoint latLonPoint;
	/**
	 * Last address returned by a successful reverse-geocode. A failed query leaves it unchanged.
	 */
	public RegeocodeAddress regeocodeAddress;
	public View.OnClickListener clickListener;
	public GeocoderMap(MapView mapView, TextView positionTextView, 
			Context context, boolean editable, boolean locationable, View.OnClickListener clickListener){
		this.context = context;
		this.mapView = mapView;
		this.locationable = locationable;
		this.locationView = positionTextView;
		this.editable = editable;
		this.clickListener = clickListener;
		init();
		mapView.onCreate(null);
	}
	public GeocoderMap(MapView mapView, TextView positionTextView, 
			Context context, boolean editable){
		this(mapView, positionTextView, context, editable, false, null);
	}
	
	/**
	 * The map setup runs only while aMap is null, but a new GeocodeSearch is created on every
	 * call. The GPS marker is added here with only its icon and a centred anchor.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			aMap.setOnMapClickListener(this);
			mGPSMarker = aMap.addMarker(new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
							context.getResources(), R.drawable.location_marker)))
							.anchor(0.5f, 0.5f));
			aMap.setLocationSource(this);
			aMap.getUiSettings().setMyLocationButtonEnabled(locationable);
			aMap.setMyLocationEnabled(locationable);
			aMap.setInfoWindowAdapter(this);
		}
		geocoderSearch = new GeocodeSearch(context);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}
	public void onResume() {
		mapView.onResume();
		registerSensorListener();
	}
	
	public void onPause() {
		mapView.onPause();
		// Pausing stops location updates and, through deactivate, the orientation sensor. onResume
		// registers only the sensor again.
		deactivate();
	}
	
	public void onDestroy(){
		mapView.onDestroy();
	}
	
	public void showKeywordSearch(String keyword, String city){
		PoiSearch.Query query = new PoiSearch.Query(keyword, "" ,city);
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页
		PoiSearch poiSearch = new PoiSearch(context, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}
	
	public void showAddress(LatLonPoint latLonPoint) {
		showAddress(latLonPoint, null, DEFAULT_ZOOM);
	}
	
	public void showAddress(LatLonPoint latLonPoint, String image) {
		if (!Utility.Strings.isEmptyString(image))// show info windows when there has image
			windowsable = true;
		showAddress(latLonPoint, image, DEFAULT_ZOOM);
	}

	/**
	 * The point, zoom and image are stored before the query is sent, so that the asynchronous
	 * callback can read them.
	 */
	public void showAddress(LatLonPoint latLonPoint, String image, float zoom) {
		this.latLonPoint = latLonPoint;
		this.currentZoom = zoom;
		currentPointImage  =  image;
		LOG.i("pp.data", String.format("showAddress %s %s ", latLonPoint.getLatitude(), latLonPoint.getLongitude()));
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				"autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
	}
	
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// rCode 0 is treated as success. Codes 27 and 32 each get their own toast, and any other
		// code is shown in a generic one. A success without a formatted address only updates the
		// text view.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress().getFormatAddress();
				regeocodeAddress = result.getRegeocodeAddress();
				// The camera goes to the stored request point at the stored zoom, not to a point
				// taken from the result.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(convertToLatLng(latLonPoint), currentZoom));
				if (locationView != null) 
					locationView.setText(addressName);
				drawMarkers(convertToLatLng(latLonPoint), addressName);
			} else {
				if (locationView != null) 
					locationView.setText("没有找到该位置");
			}
		} else if (rCode == 27) {
			Toast.makeText(context, "网络错误", Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(context, "key 错误", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "其他错误 code：" + rCode, Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}
	
	/** draw current position after showAddress(LatLonPoint, String). */
	public void drawMarkers(LatLng point, String address) {
		// Clearing first leaves a single address marker on the map; the GPS marker goes with it, so
		// it is added again where it stood, turned as before.
		aMap.clear();
		mGPSMarker = aMap.addMarker(new MarkerOptions().position(mGPSMarker.getPosition())
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.location_marker)))
						.anchor(0.5f, 0.5f));
		mGPSMarker.setRotateAngle(-mAngle);
		LOG.i("pp.data", String.format("drawMarkers %s",address));
		// The address marker uses the default icon with hue 0 and can be dragged. Its title is the
		// address, which getInfoWindow shows when no image is set.
		Marker oldMarker = aMap.addMarker(new MarkerOptions()
		.position(point)
		.anchor(0.5f, 0.5f)
		.icon(BitmapDescriptorFactory.defaultMarker(0f))
		.draggable(true));
		oldMarker.setTitle(address);
		if (windowsable)
			oldMarker.showInfoWindow();
	} 
	
	
	@Override
	public void onMapClick(LatLng point) {
		// The tap is geocoded at the current camera zoom, so the view does not jump back to the
		// default 15. The click listener runs whether or not editing is on, and it receives the
		// map view as its argument.
		if(editable)
			showAddress(convertToLatLonPoint(point), null, aMap.getCameraPosition().zoom);
		if (clickListener != null)
			clickListener.onClick(mapView);
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Non-empty results are drawn as a POI overlay and the camera is fitted to all of them.
		// Otherwise any suggested cities are listed in a toast. The no-result toast appears only
		// when both lists are empty.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				List<PoiItem> poiItems = result.getPois();
				List<SuggestionCity> suggestionCities = result
						.getSearchSuggestionCitys();
				if (poiItems != null && poiItems.size() > 0) {
					PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
					poiOverlay.addToMap();
					poiOverlay.zoomToSpan();
				}  else if (suggestionCities != null
						&& suggestionCities.size() > 0) {
					showSuggestCity(suggestionCities);
				} else {
					Toast.makeText(context, "无结果" , Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "无结果" , Toast.LENGTH_LONG).show();
			}

		} else if (rCode == 27) {
			Toast.makeText(context, "网络错误" , Toast.LENGTH_LONG).show();
		} else if (rCode == 32) {
			Toast.makeText(context, "key 错误" , Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "其他错误 code：" +rCode , Toast.LENGTH_LONG).show();
		}
	}
	private void showSuggestCity(List<SuggestionCity> cities) {
		// Builds one line per city with its name, city code and ad code, and shows them all in a
		// single long toast.
		String infomation = "推荐城市\n";
		for (int i = 0; i < cities.size(); i++) {
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
					+ cities.get(i).getCityCode() + "城市编码:"
					+ cities.get(i).getAdCode() + "\n";
		}
		Toast.makeText(context, infomation , Toast.LENGTH_LONG).show();
	}

	private OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;
	
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(context);
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		// Clearing mListener makes onLocationChanged ignore any update that still arrives. The
		// manager is released and set to null, so the next activate builds a new one.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
		unRegisterSensorListener();
	}
	
	private SensorManager mSensorManager;
    public void registerSensorListener() {
    	// Registration is skipped entirely when location display is off, so the marker never turns
    	// in that case.
    	if(locationable){
	    	mSensorManager.registerListener(this,
	                mSensor,
	                SensorManager.SENSOR_DELAY_NORMAL);
    	}
    }
 
    public void unRegisterSensorListener() {
    	if(locationable){
        	mSensorManager.unregisterListener(this, mSensor);
    	}
    }
    
    private long lastTime = 0;
    /**
     * Minimum gap in milliseconds between applied orientation readings.
     */
    private final int TIME_SENSOR = 100;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Readings closer than 100 ms to the last applied one are dropped. lastTime moves only
		// when a reading is applied.
		if (System.currentTimeMillis() - lastTime < TIME_SENSOR) {
			return;
		}
		float x;
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ORIENTATION:
			x = event.values[0];
			// The screen rotation is added to the raw azimuth, and the sum is folded into
			// -180..180. For example, azimuth 350 in landscape (+90) gives 440 and then 80, while
			// azimuth 300 upright gives 300 and then -60.
			x += getScreenRotationOnPhone(context);
			x %= 360.0F;
			if (x > 180.0F) {
				x -= 360.0F;
			} else if (x < -180.0F)
				x += 360.0F;
			if (Math.abs(mAngle - 90 +x) < 3.0f) {
				break;
				}
			mAngle = x;
			if (mGPSMarker != null) {
				mGPSMarker.setRotateAngle(-mAngle);
				aMap.invalidate();
				}
			lastTime = System.currentTimeMillis();
			break;				
		default:
			break;
		}
		
	}
	
    /**
     * 获取屏幕旋转角度,0表示是竖屏的
     * 
     * @param context
     */
    public static int getScreenRotationOnPhone(Context context) {
        final Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
 
        // Maps the display rotation to degrees. ROTATION_270 is returned as -90 rather than 270,
        // and an unknown value falls back to 0.
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return 0;
             
            case Surface.ROTATION_90:
                return 90;
             
            case Surface.ROTATION_180:
                return 180;
             
            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }

	@Override
	public void onLocationChanged(Location location) {
	}
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// The new position only moves the GPS marker, and only while activated. It is not passed
		// on to mListener.
		if (mListener != null && aLocation != null) {
			mGPSMarker.setPosition(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
		}
	}
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = null;
		// With no image for the current point, the window shows the marker's title. Otherwise it
		// loads the image URL through the shared image loader.
		if (Utility.Strings.isEmptyString(currentPointImage)) {
			view = View.inflate(context, R.layout.include_map_title, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(marker.getTitle());
		} else {
			view = View.inflate(context, R.layout.include_map_image, null);
			NetworkImageView image = (NetworkImageView) view.findViewById(R.id.image);
			image.setImageUrl(currentPointImage, ImageCacheManager.instance().getImageLoader());
		}
		return view;
	}
	
	private static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	/**
	 * Converts a map LatLng into the search library's LatLonPoint; convertToLatLng does the
	 * reverse.
	 */
	public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
		return new LatLonPoint(latlon.latitude, latlon.longitude);
	}
	
}
