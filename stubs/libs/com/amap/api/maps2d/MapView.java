// Stand-in for the AMap 2D map SDK (not served by Maven Central): a plain view that draws its AMap's lines, markers and own location on a blank ground (no map tiles).
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;

public class MapView extends FrameLayout {
    private static final String STATE_CAMERA = "com.amap.api.maps2d.MapView.camera";
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (camera != null) {
            map.camera = new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2], 0f, 0f);
        }
    }

    /**
     * This stub's body is empty, while the AMap MapView resumes its map rendering here.
     */
    public void onResume() {
    }

    /**
     * This stub's body is empty, while the AMap MapView pauses its rendering here.
     */
    public void onPause() {
    }

    /**
     * This stub only switches off the own-location layer, while the AMap MapView also frees its
     * map resources on destroy.
     */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.camera;
        outState.putDoubleArray(STATE_CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom});
    }

    private double worldSize() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.camera.zoom);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize();
    }

    private double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    private PointF toScreen(LatLng p) {
        LatLng t = map.camera.target;
        return new PointF((float) (worldX(p.longitude) - worldX(t.longitude) + getWidth() / 2f),
                (float) (worldY(p.latitude) - worldY(t.latitude) + getHeight() / 2f));
    }

    private LatLng fromScreen(float x, float y) {
        LatLng t = map.camera.target;
        double wx = x - getWidth() / 2f + worldX(t.longitude);
        double wy = y - getHeight() / 2f + worldY(t.latitude);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
        return new LatLng(latitude, wx / worldSize() * 360 - 180);
    }

    /**
     * No map tiles are drawn in this stub: lines, markers and the own location sit on a flat fill,
     * unlike the AMap MapView, which draws the map beneath them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xfff2efe9);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions line : map.polylines) {
            Path path = new Path();
            for (int i = 0; i < line.getPoints().size(); i++) {
                PointF p = toScreen(line.getPoints().get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        for (Marker marker : map.markers) {
            PointF p = toScreen(marker.getPosition());
            if (!drawIcon(canvas, marker.getIcon(), p.x, p.y, 1f)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xffe53935);
                canvas.drawCircle(p.x, p.y - 8 * density, 8 * density, paint);
            }
        }
        if (map.myLocation != null) {
            MyLocationStyle style = map.myLocationStyle;
            PointF p = toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            double metersPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(map.myLocation.getLatitude())) / worldSize();
            float radius = (float) (map.myLocation.getAccuracy() / metersPerPixel);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.getRadiusFillColor());
            canvas.drawCircle(p.x, p.y, radius, paint);
            if (style.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(style.getStrokeWidth());
                paint.setColor(style.getStrokeColor());
                canvas.drawCircle(p.x, p.y, radius, paint);
            }
            if (!drawIcon(canvas, style.getMyLocationIcon(), p.x, p.y, 0.5f)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xff579bff);
                canvas.drawCircle(p.x, p.y, 6 * density, paint);
            }
        }
    }

    private boolean drawIcon(Canvas canvas, BitmapDescriptor icon, float x, float y, float anchorY) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(getContext());
        if (bitmap == null) {
            return false;
        }
        canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() * anchorY, null);
        return true;
    }

    /**
     * This stub has no drag or pinch gestures, and any touch that ends with ACTION_UP counts as a
     * map click; the AMap MapView pans and zooms on such gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.onMapClickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.onMapClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
        }
        return true;
    }
}
