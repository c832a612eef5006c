/*
 * Lists the students returned by the presenter, with edit and delete buttons on each row and a
 * confirm button that opens the add screen. initData wires up the adapter, shows the loading state
 * and starts the first query. The presenter answers through showStudentSuccess or
 * showStudentFailed. The shared mCondition carries the tapped student to the delete call. A
 * successful delete, an error-view retry and an OK result from request codes 1000 or 2000 all run
 * the same query again.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.base.StateViewLayout;
import com.dalnolia.uplus.client.bean.schoolbus.Student;
import com.dalnolia.uplus.client.module.schoolbus.student.add.AddStudentActivity;
import com.dalnolia.uplus.client.utils.ToolBarUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentListActivity
        extends AppBaseActivity<StudentListContract.IStudentListView, StudentListContract.IStudentListPresenter>
        implements StudentListContract.IStudentListView, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The list handed to the adapter at construction. onItemChildClick reads rows from it by
     * position.
     */
    private List<Student> mStudents = new ArrayList<>();
    private StudentListAdapter mAdapter;
    /**
     * One condition object is reused for every query and delete. Its student field holds the last
     * row tapped.
     */
    private StudentListCondition mCondition = new StudentListCondition();

    /**
     * Started for a result with request code 3000, so the caller can recognise the return in its
     * onActivityResult.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, StudentListActivity.class);
        context.startActivityForResult(intent, 3000);
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_schoolbus_activity_student_list_ui;
    }

    @Override
    protected StudentListContract.IStudentListPresenter initPresenter() {
        return new StudentListPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * The adapter is created here, and the query is started last. The answer arrives later through
     * showStudentSuccess, which needs mAdapter to exist.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mStateView.switchStatus(getCurrentStatus());
        requestBaseInitWithBack(mToolbar, getPageTitle());
        mAdapter = new StudentListAdapter(mStudents);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无宝贝信息", R.drawable.ic_match_overdue));
        mPresenter.query(mCondition);
    }

    @Override
    protected String getPageTitle() {
        return "宝贝列表";
    }

    @OnClick({R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm: {
                AddStudentActivity.launch(this, "form_buy");
            }
            break;
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // Stores the tapped student in mCondition before either branch. The delete dialog later
        // reads the student from mCondition, not from its own parameter.
        Student student = mStudents.get(position);
        mCondition.student = student;
        if (view.getId() == R.id.btn_edit) {
            EditStudentActivity.launch(this, student);
        }
        if (view.getId() == R.id.btn_delete) {
            showDeleteDialog(student);
        }
    }

    /**
     * The confirm callback deletes whatever student mCondition holds when it runs. The progress
     * dialog it shows is dismissed in showDeleteSuccess.
     */
    private void showDeleteDialog(Student student) {
        CenterDialog.create(this, "提示", "是否确认删除宝贝信息", "取消",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "删除", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        showProcessDialog();
                        mPresenter.delete(mCondition);
                    }
                }).show();
    }

    @Override
    public void showStudentSuccess(List<Student> students) {
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mAdapter.resetData(students);
    }

    @Override
    public void showStudentFailed(String msg) {
        toastMsg(msg);
        // The error view gets a retry listener each time a failure is shown. A tap switches back
        // to loading and repeats the same query.
        mStateView.switchStatus(Status.STATUS_ERROR);
        mStateView.getErrorView()
                .setOnClickListener(v -> {
                    mStateView.switchStatus(Status.STATUS_LOADING);
                    mPresenter.query(mCondition);
                });
    }

    @Override
    public void showDeleteSuccess(Student student) {
        dismissProcessDialog();
        toastMsg("删除成功");
        // Instead of removing the row locally, the list is reloaded with the same query.
        mPresenter.query(mCondition);
    }

    @Override
    public void showError(String msg) {
        toastMsg(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 or 2000 with RESULT_OK reloads the list. Any other code, or a
        // cancelled result, leaves the list unchanged.
        if (requestCode == 1000
                && resultCode == Activity.RESULT_OK) {
            mPresenter.query(mCondition);
        }
        if (requestCode == 2000
                && resultCode == Activity.RESULT_OK) {
            mPresenter.query(mCondition);
        }
    }
}
