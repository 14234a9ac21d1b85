/*
 * Builds the filter list from a string-array resource: a ReturnFilter is always first, then one
 * Filter per comma-separated row in resource order.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取滤镜配置文件的辅助类
 */
public class FilterHelper {
    //滤镜配置文件中一行以逗号分隔，前7个参数为float型，分别表示：对比度、亮度、饱和度、暗角、红、绿、蓝
    //第8、9个参数分别为：滤镜缩略图名、滤镜名字
    private Context context;

    public FilterHelper(Context context) {
        this.context = context;
    }

    public List getFilters(int resId) {
        List filters = new ArrayList();

        String[] filterConfig = context.getResources().getStringArray(resId);
        Filter filter;//注意数据顺序！！！！！！！！！
        filters.add(new ReturnFilter());//首位无滤镜按钮
        for (String conf : filterConfig) {
            // A row with fewer than nine parts, or a non-numeric value among the first seven,
            // throws and aborts the whole list.
            String[] seg = conf.split(",");
            filter = new Filter(Float.parseFloat(seg[0].trim()), Float.parseFloat(seg[1].trim()), Float.parseFloat(seg[2].trim()),
                    Float.parseFloat(seg[3].trim()), Float.parseFloat(seg[4].trim()), Float.parseFloat(seg[5].trim()),
                    Float.parseFloat(seg[6].trim()), seg[7], seg[8]);
            filters.add(filter);
        }
        return filters;
    }
}
