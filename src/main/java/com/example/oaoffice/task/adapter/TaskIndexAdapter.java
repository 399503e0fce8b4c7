/*
 * Lists work tasks from TaskListBean.Data, each with title, start time, progress, a status icon
 * and two buttons. The type given to the constructor chooses the status field: 0 maps getStatus to
 * the edit (编辑) and view (查看) labels, and any other value maps getTaskStatus to the execute (执行)
 * and execution record (执行记录) labels. Both buttons report taps to the listener with the position
 * and a label string. In both modes getStatus -2 then overrides the icon and label.
 */
package com.example.oaoffice.task.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.task.bean.TaskListBean;
import com.example.oaoffice.utils.OnItemBtnClickListener;

import java.util.List;

/**
 * 工作任务列表适配器
 */

public class TaskIndexAdapter extends MyBaseAdapter {
    private OnItemBtnClickListener onItemBtnClickListener;
    /**
     * 0 selects the getStatus mapping in getView, and any other value selects the getTaskStatus
     * mapping.
     */
    private int type;

    public TaskIndexAdapter(Context context, List datas, int type) {
        super(context, datas);
        this.type=type;
    }

    public void setOnItemBtnClickListern(OnItemBtnClickListener onItemBtnClickListener) {
        this.onItemBtnClickListener = onItemBtnClickListener;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.task_lvitem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {

        ImageView ivPic = (ImageView) holder.obtainView(convertView, R.id.task_ivPic);
        TextView taskName = (TextView) holder.obtainView(convertView, R.id.task_name);
        TextView taskTime = (TextView) holder.obtainView(convertView, R.id.task_time);
        TextView taskProgress = (TextView) holder.obtainView(convertView, R.id.task_progress);
        ProgressBar probar = (ProgressBar) holder.obtainView(convertView, R.id.task_probar);
        TextView taskDetails = (TextView) holder.obtainView(convertView, R.id.task_details);
        // Declared final because the click listener below reads its current text.
        final TextView task_implement = (TextView) holder.obtainView(convertView, R.id.task_implement);
        try {
            TaskListBean.Data data =(TaskListBean.Data) getItem(position);
            taskName.setText(data.getTitle());
            taskTime.setText("开始时间：" + data.getPlanBeginDate());
            // The int cast truncates the percentage. For example, 66.7 shows as "66%" and sets the
            // bar to 66.
            taskProgress.setText((int)data.getTotalPercentage()+"%");
            probar.setProgress((int) data.getTotalPercentage());
            if(this.type==0){
                // Statuses 0 and 1 get the edit label with different icons, and status 2 gets the
                // view label.
                switch (data.getStatus()) {
                    case 0:
                        ivPic.setImageResource(R.drawable.task1);
                        task_implement.setText("编辑");
                        break;
                    case 1:
                        ivPic.setImageResource(R.drawable.task2);
                        task_implement.setText("编辑");
                        break;
                    case 2:
                        ivPic.setImageResource(R.drawable.task6);
                        task_implement.setText("查看");
                        break;
                    // Statuses outside the cases leave icon and label unchanged, so a recycled row
                    // keeps those of the item it showed before.
                    default:

                }
                // Checked after the switch, so status -2 ends with the task7 icon and the view
                // label.
                if (data.getStatus()== -2)
                {
                    ivPic.setImageResource(R.drawable.task7);
                    task_implement.setText("查看");
                }
            }else{
                // Task statuses 0 and 1 offer execute, and statuses 2 to 4 offer the execution
                // record, each with its own icon.
                switch (data.getTaskStatus()) {
                    case 0:
                        ivPic.setImageResource(R.drawable.task1);
                        task_implement.setText("执行");
                        break;
                    case 1:
                        ivPic.setImageResource(R.drawable.task2);
                        task_implement.setText("执行");
                        break;
                    case 2:
                        ivPic.setImageResource(R.drawable.task6);
                        task_implement.setText("执行记录");
                        break;
                    case 3:
                        ivPic.setImageResource(R.drawable.task4);
                        task_implement.setText("执行记录");
                        break;
                    case 4:
                        ivPic.setImageResource(R.drawable.task5);
                        task_implement.setText("执行记录");
                        break;
                    default:

                }
                // This tests getStatus, not getTaskStatus, and runs after the switch. For example,
                // a task with taskStatus 3 and status -2 ends with task7 and the view label.
                if (data.getStatus()== -2)
                {
                    ivPic.setImageResource(R.drawable.task7);
                    task_implement.setText("查看");
                }
            }
            // The details button always reports the label 总详情, whatever the status.
            taskDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onItemBtnClickListener) {
                        onItemBtnClickListener.onItemBtnClick(view, position, "总详情");
                    }
                }
            });
            // Reports the label currently on the button, so the listener tells the actions apart
            // by this text. Renaming a label above changes what the listener receives.
            task_implement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onItemBtnClickListener) {
                        onItemBtnClickListener.onItemBtnClick(view, position, task_implement.getText().toString());
                    }

                }
            });
        } catch (Exception e) {
            // On any exception the trace is printed, and the row is returned with only the fields
            // bound before the failure updated.
            e.printStackTrace();
        }


        return convertView;
    }
}
