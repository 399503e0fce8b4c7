/*
 * Grid adapter that shows images from a list of path strings using Universal Image Loader. The
 * constructor configures the shared ImageLoader: a disk cache in a hidden folder on external
 * storage, a weak memory cache, and a downloader that passes each network URL through
 * RequestManager.rewriteUrl before fetching. getView reuses rows through a ViewHolder stored as
 * the view's tag. The holder of the row bound last is also kept in a field and exposed by
 * getHolder and setHolder.
 */
package com.example.oaoffice.task.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.oaoffice.R;
import com.example.oaoffice.base.view.MyCricleImageView;
import com.example.oaoffice.utils.netUtils.RequestManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 功能：gridview 图片适配器
 */
public class TaskGVAdapter4   extends BaseAdapter {
    /**
     * Replaced on every getView call, so it refers to the row bound most recently, not to any
     * particular position.
     */
    ViewHolder holder=null;
    List<String> list;
    Context context;
    Handler handler;
    ImageLoader imageLoader;
    public ViewHolder getHolder() {
        return holder;
    }

    public void setHolder(ViewHolder holder) {
        this.holder = holder;
    }

    /**
     * getView uses the imageLoader that initImageLoader sets, so the loader must be configured
     * here before any row is bound.
     */
    public TaskGVAdapter4(List<String> list, Context context, Handler handler) {
        super();
        this.list=list;
        this.context = context;
        this.handler = handler;
        initImageLoader();
    }
    //初始化图片加载器，使用本地自定义的缓存目录
    private void initImageLoader() {
        try {
            // 设置缓存的路径
            String filepaths = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
            File files = new File(filepaths);
            files.mkdirs();
            File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                    filepaths);

            // Images are cached on disk, scaled exactly to the target size and decoded as RGB_565,
            // which uses 2 bytes per pixel instead of 4. For example, a 500x500 image then takes
            // 500,000 bytes instead of 1,000,000.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            // UnlimitedDiskCache does not evict files by size. WeakMemoryCache holds bitmaps
            // through weak references, so garbage collection can free them.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context).defaultDisplayImageOptions(options)
                    .discCache(new UnlimitedDiskCache(cacheDir))// 自定义缓存路径
                    .memoryCache(new WeakMemoryCache())
                    .imageDownloader(new BaseImageDownloader(context) {
                        @Override
                        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                            // Only network streams go through rewriteUrl. File and other URIs use
                            // the base downloader unchanged.
                            return super.getStreamFromNetwork(RequestManager.rewriteUrl(imageUri), extra);
                        }
                    })
                    .build();
            // ImageLoader.getInstance returns one instance for the whole process, so this
            // configuration is shared with every other user of it.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row and attaches a new holder only when there is no recycled view to reuse.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.addtask_gvitem, null);
            holder=new ViewHolder();
            holder.iv=(MyCricleImageView) convertView.findViewById(R.id.gv_iv);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }

        String path=list.get(position);
        // Empty paths clear the image that a reused view showed before. A null path
        // throws.
        if(!path.equals("")){
            imageLoader.displayImage(path,holder.iv);
        }else {
            // Cancels any pending load for this view, so a late result cannot fill a view that
            // should stay blank.
            imageLoader.cancelDisplayTask(holder.iv);
            holder.iv.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Caches the single image view of a grid cell.
     */
    class ViewHolder{
        MyCricleImageView  iv;
    }
}
