/*
 * Binds each Student to a row of the student info layout and, as the divider provider, sets a
 * fixed gap between rows.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.edit;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.schoolbus.Student;

import java.util.List;

public class StudentListAdapter extends BaseRecyclerViewAdapter<Student> implements
        DrawableDivider.DrawableProvider {
    public StudentListAdapter(@NonNull List<Student> list) {
        super(R.layout.layout_student_info, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Student student) {
        holder.setText(R.id.tv_stu_name, student.name);
        // Sex code 1 shows 男 and code 2 shows 女. Any other value leaves the sex text as it was.
        if (student.sex == 1) {
            holder.setText(R.id.tv_stu_sex, "男");
        }
        if (student.sex == 2) {
            holder.setText(R.id.tv_stu_sex, "女");
        }
        holder.setText(R.id.tv_stu_school, student.schoolName);
        holder.setText(R.id.tv_stu_class, student.className);
        holder.setText(R.id.tv_stu_address, student.homeAddress);
        holder.setText(R.id.tv_stu_parent_name, student.patriarchName);
        holder.setText(R.id.tv_stu_id, student.patriarchIdentityNo);
        holder.setText(R.id.tv_stu_phone, student.patriarchPhone);
        holder.setOnClickListener(R.id.btn_edit, new OnItemChildClickListener());
        holder.setOnClickListener(R.id.btn_delete, new OnItemChildClickListener());
    }

    @Override
    public int dividerSize(int position, RecyclerView recyclerView) {
        return AndroidUtils.dp2px(mContext, 10.0F);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView recyclerView) {
        return null;
    }
}
