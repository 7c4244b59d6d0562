/*
 * Shows one location on a Google map with a marker, full screen and without a title. The KEY_LAT,
 * KEY_LONG and KEY_CAPTION strings from the intent set the point and the marker text. The parsed
 * coordinates are kept in fields so that the find-address menu item can reverse-geocode them. The
 * first address found is opened as a geo: search in another activity. This activity finishes when
 * a result arrives with request code GOOGLE_MAP_VIEW.
 */
package com.cyvotia.app168982.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app168982.R;
import com.cyvotia.app168982.error.ErrorHandler;
import com.cyvotia.app168982.map.MapOverlay;
import com.cyvotia.app168982.message.Messages;
import com.cyvotia.app168982.util.GeoUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
		
	/**
	 * Request code compared in onActivityResult.
	 */
	public static final int GOOGLE_MAP_VIEW = 9000;
	
	/**
	 * Degrees as parsed from the extras, kept for the geocoder lookup.
	 */
	private double originalLat;
	private double originalLong;
	
	@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This class extends MapActivity rather than BaseActivity, so the title is removed here,
        // before setContentView as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.feed_map_view);
        
        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);
        
        String longitude = this.getIntent().getExtras().getString(Messages.KEY_LONG);
		String lat = this.getIntent().getExtras().getString(Messages.KEY_LAT);
		String caption = this.getIntent().getExtras().getString(Messages.KEY_CAPTION);
       
        // The extras must hold numeric strings; a missing or non-numeric value makes
        // Double.parseDouble throw and onCreate fails.
        originalLong = Double.parseDouble(longitude);
        originalLat = Double.parseDouble(lat);
        
        // GeoPoint takes microdegrees: a latitude of 12.5 becomes 12500000 and -0.25 becomes
        // -250000, and intValue() truncates any fraction toward zero.
        Double longNum = originalLong*1e6;
        Double latNum = originalLat*1e6;
        
        GeoPoint point = new GeoPoint(latNum.intValue(), longNum.intValue());
        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        MapOverlay itemizedoverlay = new MapOverlay(drawable);
        OverlayItem overlayitem = new OverlayItem(point, caption, caption);
        mapView.getController().animateTo(point);
        // A span of 10000 microdegrees is 0.01 degree of latitude and of longitude around the
        // point.
        mapView.getController().zoomToSpan(10000,10000);
        // The item is added to the overlay before the overlay joins the map's overlay list.
        itemizedoverlay.addOverlay(overlayitem);
        mapOverlays.add(itemizedoverlay);
    }
	
	@Override
    protected boolean isRouteDisplayed() {
        return false;
    }	
	
	@Override
	public boolean onCreateOptionsMenu(  Menu menu )   
	{   
		super.onCreateOptionsMenu( menu );   

		MenuInflater inflater = getMenuInflater();   
		inflater.inflate( R.menu.map_context_menu, menu );   

		return true;   
	}  

	public boolean onOptionsItemSelected(  MenuItem item  )   
	{   
		boolean handled = false;

		switch( item.getItemId() )   
		{   
			case R.id.mnu_find_address:{
				Address addr = null;
								
				Geocoder gcd = new Geocoder(this, Locale.getDefault());
				try {					
					// Asks for at most one address at the stored coordinates; an IOException, such
					// as a network or service failure, goes to ErrorHandler, and the item still
					// counts as handled.
					List<Address> addresses = gcd.getFromLocation(originalLat, originalLong, 1);
					
					if (addresses != null && addresses.size() > 0) {
						addr = addresses.get(0);
						
						// A geo URI of 0,0 with a q parameter asks a maps app to search the
						// address text rather than open fixed coordinates.
						String add = "geo:0,0?q="+GeoUtils.getAddressForMaps(addr);
			        	Uri geoURI = Uri.parse(add);
			        	
			        	Intent mapCall = new Intent(Intent.ACTION_VIEW, geoURI);
						this.startActivity(mapCall);
						
					}
				} catch (IOException e) {
					ErrorHandler.handleException(e);			
				}
				
				handled = true;	
			}

		}

		// False for any other item, so it is reported as not consumed.
		return handled;  
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == GOOGLE_MAP_VIEW) {
			finish();
		}
	}
	
    
}
