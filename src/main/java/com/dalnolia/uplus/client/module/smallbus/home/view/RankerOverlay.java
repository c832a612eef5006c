/*
 * Lays out station markers on an AMap, giving each station a name label to the right of its icon
 * or, failing that, to the left, and dropping stations whose label boxes would overlap a box
 * already accepted. addToMap and onCameraChangeFinish both clear earlier markers through onDestroy
 * and then call generateAll. generateAll writes a screen-space boundary and a show type onto each
 * Station, and generateBitmap then reads those show types to add icon and label markers. Stations
 * are handled in list order, so earlier stations get first claim on screen space, and every
 * created marker is kept in mMarkers so the whole set can be removed at once.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * Places station markers on the map with name labels on the right or left side,
 * hiding labels that would overlap already placed ones.
 */
public class RankerOverlay
{
    /**
     * Descriptor cache capped at 60 entries, counted per entry because sizeOf is not overridden;
     * onDestroy empties it with evictAll.
     */
    LruCache<String, BitmapDescriptor> mBitmapCache = new LruCache<String, BitmapDescriptor>(60)
    {
        protected void entryRemoved(boolean evicted, Integer key, BitmapDescriptor oldValue, BitmapDescriptor newValue)
        {
            oldValue.recycle();
        }
    };
    private Context    mContext;
    private AMap       mAMap;
    private List<Station> mStations = new ArrayList<>();
    /**
     * Every marker this overlay has added, icons and labels alike; onDestroy removes and destroys
     * each one and then clears the list.
     */
    List<Marker> mMarkers = new ArrayList<>();
    /**
     * Display density read in init.
     */
    private float mScale;
    /**
     * Label box size in pixels, converted from the DEFAULT_WIDTH and DEFAULT_HEIGHT dp values in
     * init; it stays 0 only until the constructor's init call runs.
     */
    private int   mWidth    = 0;
    private int   mHeight   = 0;
    /**
     * Camera zoom and bearing at the last full layout; onCameraChangeFinish compares new positions
     * against them to decide whether to lay out again.
     */
    private float mZoom;
    private float mBearing;
    private static final int DEFAULT_WIDTH  = 120;
    private static final int DEFAULT_HEIGHT = 40;
    /**
     * Picks the on or off drawable for every icon, both when measuring and when drawing.
     */
    private boolean isOn = true;

    public RankerOverlay(Context context, AMap aMap, List<Station> stationInfos)
    {
        // Same as the four-argument constructor with isOn set to true.
        this(context, aMap, stationInfos, true);
    }

    public RankerOverlay(Context context, AMap aMap, List<Station> stationInfos, boolean isOn)
    {
        mAMap     = aMap;
        this.isOn = isOn;
        mContext  = context;
        // The list is stored by reference, so generateAll's setBoundary and setShowType calls
        // change the caller's Station objects.
        mStations = stationInfos;
        init(context);
    }

    /**
     * Only swaps the list; no markers change until addToMap runs or a camera change passes the
     * check in onCameraChangeFinish.
     */
    public void restData(List<Station> stationInfos)
    {
        mStations = stationInfos;
    }

    public void addToMap()
    {
        // Clearing first means repeated calls replace the markers rather than stacking duplicates
        // on the map.
        onDestroy();
        mZoom    = mAMap.getCameraPosition().zoom;
        mBearing = mAMap.getCameraPosition().bearing;
        generateAll();
    }

    private void init(Context context)
    {
        mScale = context.getResources()
                        .getDisplayMetrics().density;
        mWidth = AndroidUtils.dp2px(mContext, DEFAULT_WIDTH);
        mHeight = AndroidUtils.dp2px(mContext, DEFAULT_HEIGHT);
    }


    /**
     * Takes each marker off the map and destroys it, then empties the list and the cache; with no
     * markers the loop does nothing.
     */
    public void onDestroy()
    {
        for (Marker m : mMarkers)
        {
            m.remove();
            m.destroy();
        }
        mMarkers.clear();
        if (mBitmapCache != null)
        {
            mBitmapCache.evictAll();
        }
    }

    public void onCameraChangeFinish(CameraPosition position)
    {
        // A pure pan keeps zoom and bearing, so the relative screen spacing and the overlap
        // results stay the same and no rebuild happens. Only the zoom baseline is updated here;
        // mBearing keeps the value stored by addToMap.
        if (mZoom != position.zoom || mBearing != position.bearing)
        {
            mZoom = position.zoom;
            onDestroy();
            generateAll();
        }

    }

    /**
     * Turns the show types set by generateAll into markers: 2 puts the label left of the icon, 1
     * puts it right, and any other value (0 for a station blocked on both sides) adds nothing, not
     * even the icon. Stations with stationType 1 get the big-station icon and a label only when
     * isSelected; all other stations always get a label.
     */
    private void generateBitmap()
    {
        for (Station stationInfo : mStations)
        {

            // Left placement: the right side was blocked during layout.
            if (stationInfo.getShowType() == 2)
            {
                if (stationInfo.stationType != 1)
                {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getPoiIcon(isOn)))
                                 .position(new LatLng(stationInfo.lat, stationInfo.lng));
                    markerOptions.zIndex(2.0f);
                    // An x anchor of 0.5 centres the icon horizontally on the coordinate; a y
                    // anchor of 0.6 puts the coordinate just below the icon's vertical middle.
                    markerOptions.anchor(0.5f, 0.6f);
                    Marker markerPoi = mAMap.addMarker(markerOptions);
                    markerPoi.setObject(stationInfo);
                    mMarkers.add(markerPoi);

                    // The name is set on two TextViews; the second one's paint is switched to a
                    // fake-bold stroke of width 5, so it draws an outline of the text rather than
                    // filled glyphs.
                    View cacheView = View.inflate(mContext, R.layout.layout_marker_poi_left, null);
                    TextView tvName = (TextView) cacheView.findViewById(R.id.tv_name);
                    tvName.setText(stationInfo.stationName);
                    TextView textView = (TextView) cacheView.findViewById(R.id.tv_name_bottom);
                    Paint paint = textView.getPaint();
                    paint.setFakeBoldText(true);
                    paint.setStrokeWidth(5.0f);
                    paint.setStyle(Paint.Style.STROKE);
                    textView.setText(stationInfo.stationName);

                    MarkerOptions markerOptionsTemp = new MarkerOptions();
                    // fromView renders the inflated view into a bitmap that serves as the label
                    // marker's icon.
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(cacheView);
                    markerOptionsTemp.icon(bitmapDescriptor).position(new LatLng(stationInfo.lat, stationInfo.lng));

                    markerOptionsTemp.zIndex(2.0f);
                    // An x anchor of 1 puts the label's right edge on the coordinate, so the label
                    // extends to the left. Names longer than 10 characters, for example a
                    // 12-character name, use a y anchor of 0.3 instead of 0.5, which shifts the
                    // label down relative to the point.
                    if (stationInfo.stationName.length() <= 10)
                    {
                        markerOptionsTemp.anchor(1f, 0.5f);
                    }
                    else
                    {
                        markerOptionsTemp.anchor(1f, 0.3f);
                    }
                    Marker poiMarkerTemp = mAMap.addMarker(markerOptionsTemp);
                    poiMarkerTemp.setObject(stationInfo);
                    mMarkers.add(poiMarkerTemp);
                }
                else
                {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getBigStationIcon(isOn)))
                                 .position(new LatLng(stationInfo.lat, stationInfo.lng));
                    markerOptions.zIndex(2.0f);
                    markerOptions.anchor(0.5f, 0.6f);
                    Marker bigMarker = mAMap.addMarker(markerOptions);
                    bigMarker.setObject(stationInfo);
                    mMarkers.add(bigMarker);

                    // only a selected big station gets a name label
                    if (stationInfo.isSelected)
                    {
                        // Same label construction as the non-big case above, but with the station
                        // layout and a y anchor of 0.6 for short names.
                        View cacheView = View.inflate(mContext, R.layout.layout_marker_station_left, null);
                        TextView tvName = (TextView) cacheView.findViewById(R.id.tv_name);
                        tvName.setText(stationInfo.stationName);
                        TextView textView = (TextView) cacheView.findViewById(R.id.tv_name_bottom);
                        Paint paint = textView.getPaint();
                        paint.setFakeBoldText(true);
                        paint.setStrokeWidth(5.0f);
                        paint.setStyle(Paint.Style.STROKE);
                        textView.setText(stationInfo.stationName);

                        MarkerOptions markerOptionsTemp = new MarkerOptions();
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(cacheView);
                        markerOptionsTemp.icon(bitmapDescriptor).position(new LatLng(stationInfo.lat, stationInfo.lng));

                        markerOptionsTemp.zIndex(2.0f);
                        if (stationInfo.stationName.length() <= 10)
                        {
                            markerOptionsTemp.anchor(1f, 0.6f);
                        }
                        else
                        {
                            markerOptionsTemp.anchor(1f, 0.3f);
                        }
                        Marker poiMarkerTemp = mAMap.addMarker(markerOptionsTemp);
                        poiMarkerTemp.setObject(stationInfo);
                        mMarkers.add(poiMarkerTemp);
                    }
                }

            }
            else if (stationInfo.getShowType() == 1)
            {
                // Right placement, the preferred side chosen by generateAll.
                if (stationInfo.stationType != 1)
                {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getPoiIcon(isOn)))
                                 .position(new LatLng(stationInfo.lat, stationInfo.lng));
                    markerOptions.zIndex(2.0f);
                    markerOptions.anchor(0.5f, 0.6f);
                    Marker markerPoi = mAMap.addMarker(markerOptions);
                    markerPoi.setObject(stationInfo);
                    mMarkers.add(markerPoi);

                    // The icon marker has already been added above, so the same MarkerOptions
                    // object is filled in again for the label, with a new icon and anchor.
                    View cacheView = View.inflate(mContext, R.layout.layout_marker_poi_right, null);
                    TextView tvName = (TextView) cacheView.findViewById(R.id.tv_name);
                    tvName.setText(stationInfo.stationName);
                    TextView textView = (TextView) cacheView.findViewById(R.id.tv_name_bottom);
                    Paint paint = textView.getPaint();
                    paint.setFakeBoldText(true);
                    paint.setStrokeWidth(5.0f);
                    paint.setStyle(Paint.Style.STROKE);
                    textView.setText(stationInfo.stationName);
                    Log.d("lgq", "lineCount: " + textView.getLineHeight() + " " + stationInfo.stationName);
                    markerOptions.icon(BitmapDescriptorFactory.fromView(cacheView)).position(new LatLng(stationInfo.lat, stationInfo.lng));

                    markerOptions.zIndex(2.0f);
                    if (stationInfo.stationName.length() <= 10)
                    {
                        // A negative x anchor puts the coordinate outside the label's left edge.
                        // For a 200 px wide label, -0.03 starts the label 6 px right of the
                        // station point.
                        markerOptions.anchor(-0.03f, 0.6f);
                    }
                    else
                    {
                        markerOptions.anchor(-0.03f, 0.3f);
                    }
                    Marker poiMarkerTemp = mAMap.addMarker(markerOptions);
                    poiMarkerTemp.setObject(stationInfo);
                    mMarkers.add(poiMarkerTemp);
                }
                else
                {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(getBigStationIcon(isOn)))
                                 .position(new LatLng(stationInfo.lat, stationInfo.lng));
                    markerOptions.zIndex(2.0f);
                    markerOptions.anchor(0.5f, 0.6f);
                    Marker bigMarker = mAMap.addMarker(markerOptions);
                    bigMarker.setObject(stationInfo);
                    mMarkers.add(bigMarker);

                    // only a selected big station gets a name label
                    if (stationInfo.isSelected)
                    {
                        View cacheView = View.inflate(mContext, R.layout.layout_marker_station_right, null);
                        TextView tvName = (TextView) cacheView.findViewById(R.id.tv_name);
                        tvName.setText(stationInfo.stationName);
                        TextView textView = (TextView) cacheView.findViewById(R.id.tv_name_bottom);
                        Paint paint = textView.getPaint();
                        paint.setFakeBoldText(true);
                        paint.setStrokeWidth(5.0f);
                        paint.setStyle(Paint.Style.STROKE);
                        textView.setText(stationInfo.stationName);

                        MarkerOptions markerOptionsTemp = new MarkerOptions();
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(cacheView);
                        markerOptionsTemp.icon(bitmapDescriptor).position(new LatLng(stationInfo.lat, stationInfo.lng));

                        markerOptionsTemp.zIndex(2.0f);
                        if (stationInfo.stationName.length() <= 10)
                        {
                            // With -0.05, a 200 px wide label starts 10 px right of the point, a
                            // little further out than the non-big label.
                            markerOptionsTemp.anchor(-0.05f, 0.6f);
                        }
                        else
                        {
                            markerOptionsTemp.anchor(-0.05f, 0.3f);
                        }
                        Marker poiMarkerTemp = mAMap.addMarker(markerOptionsTemp);
                        poiMarkerTemp.setObject(stationInfo);
                        mMarkers.add(poiMarkerTemp);
                    }
                }
            }
        }
    }


    /**
     * Greedy overlap-free placement. Each station's screen point is found and its icon width
     * measured. A candidate box is then built on each side and tested against every box accepted
     * so far. The right side wins when free, the left is the fallback, and a station blocked on
     * both sides is hidden.
     */
    private void generateAll()
    {
        // These Points and Boundaries are reused on every iteration; accepted boxes are copied
        // before being stored because the originals are overwritten for the next station.
        Point right = new Point();
        Point left = new Point();
        Boundary rightBouds = new Boundary();
        Boundary leftBouds = new Boundary();
        List<Boundary> existBounds = new ArrayList<>();
        for (Station stationInfo : mStations)
        {
            // to screen point
            Projection projection = mAMap.getProjection();
            LatLng latLng = new LatLng(stationInfo.lat, stationInfo.lng);
            // Screen positions depend on the current camera, so the overlap results hold only for
            // this zoom and bearing.
            Point point = projection.toScreenLocation(latLng);
            int iconWidth;
            // The icon is measured from the same drawable that generateBitmap will draw, so the
            // boxes are offset by the icon's real pixel width.
            if (stationInfo.stationType != 1)
            {
                Bitmap iconBitmap = BitmapFactory.decodeResource(mContext.getResources(), getPoiIcon(isOn));
                iconWidth = iconBitmap.getWidth();
            }
            else
            {
                Bitmap iconBitmap = BitmapFactory.decodeResource(mContext.getResources(), getBigStationIcon(isOn));
                iconWidth = iconBitmap.getWidth();

            }
            // right point
            right.set(point.x + iconWidth, point.y);
            // left point
            left.set(point.x - iconWidth / 2, point.y);

            // Example: a station at screen x=500 with a 40 px icon gives a right point at x=540
            // and a left point at x=480 (half the icon width to the left), both at the station's
            // y.
            leftBouds.initWithLeft(left, mWidth, mHeight);
            rightBouds.initWithRight(right, mWidth, mHeight);

            // Each flag becomes true once any accepted box intersects that side; the loop stops
            // early when both sides are blocked, since nothing further can change the outcome.
            boolean hasIntersectionLeft = false;
            boolean hasIntersectionRight = false;
            for (Boundary orderedBoundrary : existBounds)
            {
                if (hasIntersectionRight && hasIntersectionLeft)
                {
                    break;
                }
                if (!hasIntersectionLeft)
                {
                    boolean intersectionLeft = orderedBoundrary.isIntersect(leftBouds);
                    if (intersectionLeft)
                    {
                        hasIntersectionLeft = true;
                    }
                }

                if (!hasIntersectionRight)
                {
                    boolean intersectionRight = orderedBoundrary.isIntersect(rightBouds);
                    if (intersectionRight)
                    {
                        hasIntersectionRight = true;
                    }
                }
            }

            // Only the chosen side's box goes into existBounds, so a later station is tested only
            // against labels that will actually be drawn. With both sides blocked, show type 0 is
            // set and setBoundary is not called, so the station keeps whatever boundary it had
            // before.
            if (!hasIntersectionRight)
            {
                Boundary newOrdered = rightBouds.copy();
                stationInfo.setBoundary(newOrdered);
                stationInfo.setShowType(1);
                existBounds.add(newOrdered);
            }
            else
            {
                if (!hasIntersectionLeft)
                {
                    Boundary newOrdered = leftBouds.copy();
                    stationInfo.setBoundary(newOrdered);
                    existBounds.add(newOrdered);
                    stationInfo.setShowType(2);
                }
                else
                {
                    stationInfo.setShowType(0);
                }
            }
        }
        // Markers are built only after every station has its show type for this layout pass.
        generateBitmap();
    }

    /**
     * Icon resource for stationType 1 stations; generateAll also decodes it to measure width, so
     * layout and drawing use the same image.
     */
    private int getBigStationIcon(boolean isOn)
    {
        if (isOn)
        {
            return R.drawable.ic_big_station_on;
        }
        return R.drawable.ic_big_station_off;
    }

    /**
     * Icon resource for every station whose stationType is not 1, used for both measuring and
     * drawing.
     */
    private int getPoiIcon(boolean isOn)
    {
        if (isOn)
        {
            return R.drawable.ic_line_detail_on;
        }

        return R.drawable.ic_line_detail_off;
    }
}
