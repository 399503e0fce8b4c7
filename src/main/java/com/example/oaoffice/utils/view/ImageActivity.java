/*
 * Shows one image full screen, loading it with Picasso into a zoomable PhotoView, and closes on a
 * single tap. The image comes from the optional "picURL" extra. Without that extra, only the
 * tap-to-close view is shown.
 */
package com.example.oaoffice.utils.view;

import android.os.Bundle;
import android.view.View;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.logUtils.LogUtil;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import it.sephiroth.android.library.picasso.Picasso;

public class ImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        PhotoView imageView = (PhotoView) findViewById(R.id.image);
        imageView.setZoomable(true);
        // Zoom is capped at three times the fitted size.
        imageView.setMaxScale(3);
        if (getIntent().hasExtra("picURL")) {
            String pic = getIntent().getStringExtra("picURL");
            String s = "http://api.host.example/";
            // A value containing "http" is used as-is. Otherwise it is treated as a path and
            // appended to the fixed prefix, so "img/a.png" becomes the prefix followed by
            // "img/a.png".
            if (pic.contains("http")){
                s = pic;
            }else {
                s+=pic;
            }
            LogUtil.logWrite("picURL", "picURL:" + pic);
            // The app icon is used both while loading and when the load fails.
            Picasso.with(mContext)
                    .load(s)
                    .placeholder(R.mipmap.appicon)
                    .error(R.mipmap.appicon)
                    .into(imageView);
        }
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });

    }
}
