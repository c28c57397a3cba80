/*
 * Lists push messages from the list passed to the constructor, each row showing the formatted push
 * time and the message content. getTime turns a timestamp in seconds into a relative label: a
 * clock time for today, 昨天 for yesterday, a weekday for the five days before that, and a
 * zero-padded month and day for anything older. It stores each label in the time field before
 * returning it.
 */
package com.zalvania.comewellengineer.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.main.bean.NewsInfo;
import com.zalvania.comewellengineer.util.DateUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends BaseAdapter {
    private final List<NewsInfo> list;
    private final Context context;
    /**
     * Holds the label most recently produced by getTime, and is shared across its calls.
     */
    private String time;

    /**
     * 构造方法
     * 
     * @param list
     * @param context
     */
    public MessageAdapter(List<NewsInfo> list, Context context) {
        this.list = list;
        this.context = context;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_message, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.context = (TextView) convertView.findViewById(R.id.tv_context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // pushTime is a string of milliseconds parsed by Long.valueOf, which throws
        // NumberFormatException for text that is not a whole number. DateUtil turns the parsed
        // value into the displayed text.
        viewHolder.time.setText(DateUtil.getStringDateFromMilliseconds(Long.valueOf(list.get(position).pushTime)));
        viewHolder.context.setText(list.get(position).content);
        return convertView;
    }

    class ViewHolder {
        TextView time;
        TextView context;
    }

    /**
     * 将传入的时间戳转换为各种格式
     * 
     * @param datetime
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public String getTime(long datetime) {

        // The input is in seconds, so for example 1000 becomes 1,000,000 ms.
        long datetime_long = datetime * 1000;

        // The calendar is moved to 00:00:00.000 of the current local day. Call that instant M,
        // because every range below is measured from it.
        Calendar calendar = Calendar.getInstance();// 创建日历实例
        calendar.set(Calendar.HOUR_OF_DAY, 0);// 设置为这天零点
        calendar.set(Calendar.SECOND, 0);// 设置为这天0秒
        calendar.set(Calendar.MINUTE, 0);// 设置为这天0分
        calendar.set(Calendar.MILLISECOND, 0);// 设置为这天0毫秒
        // Any instant at or after M counts as today and is shown as hours and minutes, such as
        // 14:05.
        if (datetime_long >= calendar.getTimeInMillis()) {// 当前时间
            Date date = new Date(datetime_long);
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            time = formatter.format(date);
        } else if ((calendar.getTimeInMillis() > datetime_long)
                & (datetime_long >= (calendar.getTimeInMillis() - (24 * 60 * 60 * 1000)))) {// 昨天的时间范围
            time = "昨天";
        } else if (((calendar.getTimeInMillis() - (24 * 60 * 60 * 1000)) > datetime_long)
                & (datetime_long >= (calendar.getTimeInMillis() - (24 * 6 * 60 * 60 * 1000)))) {// 前六天的日期范围
            Date date = new Date(datetime_long);
            SimpleDateFormat formatter = new SimpleDateFormat("EE", Locale.CHINA);
            // The formatter uses the Chinese locale, so weekdays are formatted as 周一 to 周日.
            if (formatter.format(date).equals("周一")) {
                time = "星期一";
            } else if (formatter.format(date).equals("周二")) {
                time = "星期二";
            } else if (formatter.format(date).equals("周三")) {
                time = "星期三";
            } else if (formatter.format(date).equals("周四")) {
                time = "星期四";
            } else if (formatter.format(date).equals("周五")) {
                time = "星期五";
            } else if (formatter.format(date).equals("周六")) {
                time = "星期六";
            } else if (formatter.format(date).equals("周日")) {
                time = "星期日";
            }
        } else {// 七天前日期
            Date date = new Date(datetime_long);
            SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
            time = formatter.format(date);
        }

        return time;
    }
}
