/*
 * Shows a vertical list of download rows, one inflated row per LoadBean, each with a name, a
 * file-type icon, a status icon, and either a progress bar with "done/total" text or the final
 * size and time. setLoadList rebuilds every row from a list. ChangeDate then updates one existing
 * row in place by its child index, so it relies on the list order used in the last setLoadList.
 * Taps on a row's content, check area or status icon are passed, with that row's index, to the one
 * listener stored by setItemClickListen.
 */
package com.example.oaoffice.utils.DownLoadUntil.SqlUtils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.oaoffice.R;

import java.util.List;

public class LoadList extends LinearLayout{
    /**
     * Read only while setLoadList builds rows, so changing it afterwards has no effect until the
     * list is rebuilt.
     */
    private boolean EditType;
    /**
     * May be null; each click handler checks it at tap time, so it can be set before or after the
     * rows are built.
     */
    LoadList.ItemClickListen Listen;

    /**
     * Each callback receives the row's index in the list last passed to setLoadList.
     */
    public interface ItemClickListen {
        void OnItemClickListen(int position);

        void OnSelectClickListen(int position);

        void OnStaticClickListener(int position);

    }
    public void setEditType(boolean editType) {
        EditType = editType;
    }
    public LoadList(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public LoadList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public LoadList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Changes only the progress, size, status icon and visibility of the row. Name, type icon,
     * check image and click handlers stay as setLoadList left them. An index with no child makes
     * getChildAt return null, and the following findViewById then throws.
     */
    public void ChangeDate(LoadBean bean, int position) {
        //动态根据数据改变，position:加载的第几项
        ProgressBar progressbar = (ProgressBar) getChildAt(position).findViewById(R.id.progressbar);
        TextView maxValue = (TextView) getChildAt(position).findViewById(R.id.max_value);
        TextView progress = (TextView) getChildAt(position).findViewById(R.id.progress);
        ImageView statusIcon = (ImageView) getChildAt(position).findViewById(R.id.downStatic);
        TextView time = (TextView) getChildAt(position).findViewById(R.id.time);

        // Here progress and size are parsed as long, as in setLoadList.
        progress.setText(getSize(Long.parseLong(bean.getProgress())) + "/" + getSize(Long.parseLong(bean.getSize())));
        maxValue.setText(getSize(Long.parseLong(bean.getSize())));
        // The percentage is computed as a double and then truncated: progress 512 of size 2048
        // gives 25.0, so 25. Non-numeric strings throw NumberFormatException.
        progressbar.setProgress((int) (Long.parseLong(bean.getProgress()) * 100.0 / Long.parseLong(bean.getSize())));
        // "1" and "2" share one icon, and "4" and "16" share another. "8" keeps its space but
        // hides the icon. Any other code leaves the icon as it was.
        switch (bean.getLoadstatic()) {
            case "1":
                statusIcon.setImageResource(R.mipmap.down2);
                statusIcon.setVisibility(View.VISIBLE);

                break;
            case "2":
                statusIcon.setImageResource(R.mipmap.down2);
                statusIcon.setVisibility(View.VISIBLE);

                break;
            case "4":
                statusIcon.setImageResource(R.mipmap.down1);
                statusIcon.setVisibility(View.VISIBLE);

                break;
            case "8":
                statusIcon.setImageResource(R.mipmap.down3);
                statusIcon.setVisibility(View.INVISIBLE);

                break;
            case "16":
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.down1);

                break;
        }
        // The finished state "8" swaps the progress bar and "done/total" text for the total size
        // and time. Every other code shows progress.
        if (bean.getLoadstatic().equals("8")) {
            maxValue.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            progressbar.setVisibility(View.GONE);
        } else {
            maxValue.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadList(List<LoadBean> downFile) {
        // Clearing first keeps child indices equal to list indices, which ChangeDate and the click
        // listeners depend on.
        this.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获得对象实
        for (int i = 0; i < downFile.size(); i++) {
            // With a null root, the layout's root layout_* attributes are not applied, and addView
            // gives the row LinearLayout's default params.
            View item = inflater.inflate(R.layout.downfile, null);//获取布局文件对象
            View L_check = item.findViewById(R.id.L_check);
            View content = item.findViewById(R.id.content);
            ImageView check = (ImageView) item.findViewById(R.id.check);
            ImageView type = (ImageView) item.findViewById(R.id.type);
            ImageView statusIcon = (ImageView) item.findViewById(R.id.downStatic);
            ProgressBar progressbar = (ProgressBar) item.findViewById(R.id.progressbar);
            TextView name = (TextView) item.findViewById(R.id.name);
            TextView maxValue = (TextView) item.findViewById(R.id.max_value);
            TextView progress = (TextView) item.findViewById(R.id.progress);
            TextView time = (TextView) item.findViewById(R.id.time);
            LoadBean o = downFile.get(i);
            name.setText(o.getName());
            time.setText(o.getTime());
            // The check area is GONE outside edit mode, so its listener cannot be reached there.
            if (EditType) {
                L_check.setVisibility(View.VISIBLE);
            } else {
                L_check.setVisibility(View.GONE);
            }
            if (o.isSelect()) {
                check.setImageResource(R.mipmap.addcontacts);
            } else {
                check.setImageResource(R.drawable.unaddcontancts);
            }
            // A type code not listed here keeps whatever image the row layout defines.
            switch (o.getType()) {
                case "0":
                    type.setImageResource(R.mipmap.fileother);
                    break;
                case "-1":
                    type.setImageResource(R.mipmap.file);
                    break;
                case "1":
                    type.setImageResource(R.mipmap.word);
                    break;
                case "3":
                    type.setImageResource(R.mipmap.ppt);
                    break;
                case "2":
                    type.setImageResource(R.mipmap.excel);
                    break;
                case "4":
                    type.setImageResource(R.mipmap.filepic);
                    break;
                case "5":
                    type.setImageResource(R.mipmap.rar);
                    break;
            }
            switch (o.getLoadstatic()){
                case "1":
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.mipmap.down2);
                    break;
                case "2":
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.mipmap.down2);
                    break;
                case "4":
                    statusIcon.setImageResource(R.mipmap.down1);
                    statusIcon.setVisibility(View.VISIBLE);
                    break;
                case "8":
                    statusIcon.setVisibility(View.INVISIBLE);
                    statusIcon.setImageResource(R.mipmap.down3);
                    break;
                case "16":
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.mipmap.down1);
                    break;
            }
            if (o.getLoadstatic().equals("8")) {
                maxValue.setVisibility(View.VISIBLE);
                time.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
            } else {
                maxValue.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.VISIBLE);
            }
            // The progress is set before the max is forced to 100, so a lower max defined in the
            // layout would clamp this value.
            progressbar.setProgress((int) ((Long.parseLong(o.getProgress())) * 100.0 / (Long.parseLong(o.getSize()))));
            progressbar.setMax(100);
            maxValue.setText(getSize(Long.parseLong(o.getSize())));
            progress.setText(getSize(Long.parseLong(o.getProgress())) + "/" + getSize(Long.parseLong(o.getSize())));
            //使用 i 标注点击的哪一项
            content.setOnClickListener(new MyOnClickListener(i));
            L_check.setOnClickListener(new SelectClickListener(i));
            statusIcon.setOnClickListener(new StaticClickListener(i));
            addView(item);
        }
    }


    /**
     * Example: 2048 gives "2.00K" and 2560 gives "2.50K". The fraction is the remainder in
     * hundredths of the unit, cut off, not rounded.
     */
    private String getSize(long size) {
        // each smaller unit below overrides the larger one
        String GB = "";
        // Only sizes of at least 1 GiB take this branch, and MB and KB then inherit its text. For
        // example, 1610612736 gives 1 plus a remainder of 50 hundredths, so "1.50G".
        if (size >= 1024L * 1024 * 1024) {
            // Adding 100 and dropping the first digit pads the fraction to two digits. A fraction
            // of 5 becomes "105", then "05".
            GB = (size / 1024 / 1024 / 1024) + "." + (size % (1024 * 1024 * 1024) * 100 / (1024 * 1024 * 1024) + 100 + "").substring(1) + "G";
        }
        String MB = GB;
        // 1024*1024*1024 is 1073741824, which still fits in an int, so this comparison does not
        // overflow.
        if (size < 1024 * 1024 * 1024) {
            MB = (size / 1024 / 1024) + "." + (size % (1024 * 1024) * 100 / (1024 * 1024) + 100 + "").substring(1) + "M";
        }
        String KB = MB;
        // For sizes below 1 MiB this replaces the M text. For example, 2560 gives 2 and
        // 256*100/1024 = 25, so "2.25K" would be wrong; it is 2560 % 1024 = 512, 51200/1024 = 50,
        // so "2.50K".
        if (size < 1024 * 1024) {
            KB = (size / 1024) + "." + (size % 1024 * 100 / 1024 + 100 + "").substring(1) + "K";
        }
        // Sizes under 1024 skip the fraction entirely: 512 gives "512B".
        if (size < 1024) {
            return size + "B";
        }
        return KB;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one for all rows.
     */
    public void setItemClickListen(LoadList.ItemClickListen listen) {
        this.Listen = listen;
    }

    /**
     * Forwards a tap on the row's content area as an item click for its stored index.
     */
    class MyOnClickListener implements OnClickListener {
        //位置
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (Listen != null) {
                Listen.OnItemClickListen(position);
            }
        }
    }

    /**
     * Forwards a tap on the check area, which is visible only in edit mode, as a select click.
     */
    class SelectClickListener implements OnClickListener {
        //位置
        private int position;

        public SelectClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (Listen != null) {
                Listen.OnSelectClickListen(position);
            }
        }
    }

    /**
     * Forwards a tap on the status icon. An INVISIBLE icon, as in state "8", receives no taps.
     */
    class StaticClickListener implements OnClickListener {
        //位置
        private int position;

        public StaticClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (Listen != null) {
                Listen.OnStaticClickListener(position);
            }
        }
    }
}
