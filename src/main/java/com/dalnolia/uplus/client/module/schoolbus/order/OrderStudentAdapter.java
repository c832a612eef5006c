/*
 * Shows each Student as a list row with its selection mark and formatted name, making the row's
 * main layout clickable so taps reach the adapter's item-child click handling.
 */
package com.dalnolia.uplus.client.module.schoolbus.order;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.schoolbus.Student;
import com.dalnolia.uplus.client.utils.StringUtils;

import java.util.List;

public class OrderStudentAdapter extends BaseRecyclerViewAdapter<Student> {


    public OrderStudentAdapter(@NonNull List<Student> data) {
        super(R.layout.module_schoolbus_list_item_order_student, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Student item) {
        ImageView selectImg = baseViewHolder.getView(R.id.iv_select);
        // The mark's selected state follows item.isSelected, so the row changes only once the list
        // is rebound after that field changes.
        selectImg.setSelected(item.isSelected);
        TextView nameTv = baseViewHolder.getView(R.id.tv_stu_name);
        nameTv.setText(StringUtils.formatName(item.name));
        baseViewHolder.setOnClickListener(R.id.main_layout, new OnItemChildClickListener());
    }
}
