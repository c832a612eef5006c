/*
 * Runs the school-bus ticket purchase screen. It reads the city, line and stations into one shared
 * OrderCondition, then asks the presenter for the line's ticket calendar and the rider list, and
 * the presenter answers through the show* callbacks. Tapping a calendar date leaves only that date
 * selected. Tapping a rider toggles it, and the toggle is undone when selected riders would exceed
 * the tickets left. Each change reruns updatePriceView. Confirm packs the selected plan and rider
 * ids into the condition and calls createOrder. The activity answers showAlreadyOrder with the
 * unpaid-order lookup and its pay-or-cancel dialog.
 */
package com.dalnolia.uplus.client.module.schoolbus.order;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.AppBaseActivity;
import com.dalnolia.uplus.client.base.AppBrowseActivity;
import com.dalnolia.uplus.client.base.H5;
import com.dalnolia.uplus.client.bean.apibean.City;
import com.dalnolia.uplus.client.bean.schoolbus.SchoolBusOrder;
import com.dalnolia.uplus.client.bean.schoolbus.Student;
import com.dalnolia.uplus.client.bean.schoolbus.TicketResult;
import com.dalnolia.uplus.client.bean.smartbusbean.LinePlan;
import com.dalnolia.uplus.client.bean.smartbusbean.RouteStation;
import com.dalnolia.uplus.client.bean.smartbusbean.TicketTime;
import com.dalnolia.uplus.client.module.schoolbus.order.OrderContract.IOrderPresenter;
import com.dalnolia.uplus.client.module.schoolbus.order.OrderContract.IOrderView;
import com.dalnolia.uplus.client.module.schoolbus.pay.SchoolBusPayActivity;
import com.dalnolia.uplus.client.module.schoolbus.student.edit.StudentListActivity;
import com.dalnolia.uplus.client.utils.AnimationUtil;
import com.dalnolia.uplus.client.utils.ColorUtils;
import com.dalnolia.uplus.client.utils.NumberUtils;
import com.dalnolia.uplus.client.utils.ValidateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderActivity extends AppBaseActivity<IOrderView, IOrderPresenter> implements
        IOrderView, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter
        .OnRecyclerViewItemClickListener {

    @BindView(R.id.tv_line_no)
    TextView mLineView;
    @BindView(R.id.tv_start_station)
    TextView mStartView;
    @BindView(R.id.tv_end_station)
    TextView mEndView;
    @BindView(R.id.tv_time_desc)
    TextView mTimeDescView;
    @BindView(R.id.tv_ticket_month)
    TextView mMonthView;
    @BindView(R.id.layout_week_label)
    LinearLayout mLayoutWeekLable;
    @BindView(R.id.ticket_recyclerView)
    RecyclerView mTicketRecyclerView;
    @BindView(R.id.tv_price)
    TextView mPriceView;
    @BindView(R.id.btn_confirm)
    TextView mConfirmView;
    @BindView(R.id.btn_arrow)
    ImageView mBtnArrow;

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.student_recyclerView)
    RecyclerView mStuRecyclerView;
    @BindView(R.id.layout_student)
    View mLayoutStudent;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Created over mTicketTimes, so the list the activity scans for selection is the one handed to
     * the calendar grid.
     */
    private TicketCalendarAdapter mAdapter;
    private OrderStudentAdapter mStudentAdapter;

    /**
     * Single request object reused by every presenter call, so fields set for one call, such as
     * orderId or the plan ids, stay set for later calls.
     */
    private OrderCondition mCondition = new OrderCondition();
    /**
     * Selection state lives on the items themselves through isSelected, so these lists are the
     * source for counts, prices and the ids sent with an order.
     */
    private List<Student> mStudents = new ArrayList<>();
    private List<TicketTime> mTicketTimes = new ArrayList<>();

    /**
     * Extra keys must match those read in initData; the stations travel as Serializable extras and
     * come back through getSerializableExtra.
     */
    public static void launch(Context context, int lineId, RouteStation
            onStation, RouteStation offStation) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        context.startActivity(intent);
    }

    @Override
    protected IOrderPresenter initPresenter() {
        return new OrderPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_schoolbus_activity_order_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInitWithBack(mToolbar, getPageTitle());
        // The city Home selected (the school bus tab shows only after it is stored).
        mCondition.cityId = ((City) DBUtils.read("key_city")).cityId;
        // A missing line_id falls back to 0.
        mCondition.lineId = getIntent().getIntExtra("line_id", 0);
        mCondition.onStation = (RouteStation) getIntent().getSerializableExtra("on_station");
        mCondition.offStation = (RouteStation) getIntent().getSerializableExtra("off_station");
        // Views and adapters are set up before the two queries so the callbacks find the adapters
        // ready.
        initCalendarView();
        initStudentLayout();
        initWeekLabel();
        // One progress dialog covers both requests, and each success or failure callback dismisses
        // it.
        showProcessDialog();
        mPresenter.queryLineDetail(mCondition);
        mPresenter.queryStudents(mCondition);
    }

    private void initCalendarView() {
        mAdapter = new TicketCalendarAdapter(mTicketTimes);
        // Seven columns, one per weekday, under the labels built by initWeekLabel.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mTicketRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling off and auto-measure on let the grid take its full height and scroll
        // with the outer NestedScrollView rather than on its own.
        mTicketRecyclerView.setNestedScrollingEnabled(false);
        mTicketRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
    }

    private void initWeekLabel() {
        Resources resources = getResources();
        String[] labels = resources.getStringArray(R.array.week_label);
        for (String label : labels) {
            TextView labelView = new TextView(this);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            labelView.setTextColor(resources.getColor(R.color.text_primary_black));
            labelView.setGravity(Gravity.CENTER);
            // Zero width with weight 1 gives every label an equal share of the row, so with seven
            // labels they line up over the seven calendar columns.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            labelView.setLayoutParams(params);
            labelView.setText(label);
            mLayoutWeekLable.addView(labelView);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Dates without plans can't be picked; the tap is ignored and the current selection stays
        // as it was.
        if (ValidateUtils.isEmptyList(mTicketTimes.get(position).linePlans)) return;
        // Clearing every date first leaves only the tapped one selected, which ticketLeftCount and
        // updatePriceView then read.
        for (TicketTime time : mTicketTimes) {
            time.isSelected = false;
        }
        mTicketTimes.get(position).isSelected = true;
        mAdapter.notifyDataSetChanged();
        updatePriceView();
    }

    private void initStudentLayout() {
        mStudentAdapter = new OrderStudentAdapter(mStudents);
        // Three riders per row; the row count in the arrow handler and the 45dp row height in
        // setRecyclerViewHeight rely on this.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        mStuRecyclerView.setLayoutManager(layoutManager);
        mStuRecyclerView.setNestedScrollingEnabled(false);
        mStuRecyclerView.setAdapter(mStudentAdapter);
        mStudentAdapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.main_layout:
                Student student = mStudents.get(position);
                // Toggle first, then check, so the count already includes this tap. Example: 2
                // tickets left and 2 riders selected, tapping a third gives 3 > 2, so the toast
                // shows and the rider is unselected again.
                student.isSelected = !student.isSelected;
                if (studentCount() > ticketLeftCount(position)) {
                    toastMsg("余票不足");
                    student.isSelected = !student.isSelected;
                }
                mStudentAdapter.notifyDataSetChanged();
                updatePriceView();
                break;
            default:
                break;
        }
    }

    private int studentCount() {
        int checkedCount = 0;
        for (Student student : mStudents) {
            if (student.isSelected) checkedCount++;
        }
        return checkedCount;
    }

    /**
     * Sums, over every selected date, the inventory of its first plan that has a linePlanTime;
     * plans without one are skipped. A selected date with a null or empty plan list ends the scan
     * and returns what was counted so far.
     */
    private int ticketLeftCount(int position) {
        int count = 0;
        for (TicketTime time : mTicketTimes) {
            if (time.isSelected) {
                List<LinePlan> plans = time.linePlans;
                if (plans == null || plans.size() == 0) return count;
                // only the first plan with a time counts for each selected date
                for (LinePlan plan : plans) {
                    if (plan != null && plan.linePlanTime != null) {
                        count += plan.inventory;
                        break;
                    }
                }
            }
        }
        return count;
    }

    @OnClick({R.id.btn_add_student, R.id.btn_arrow, R.id.btn_confirm,R.id.btn_user_protocol})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_student:
                StudentListActivity.launch(this);
                break;
            case R.id.btn_arrow:
                // Rows needed at three riders per row, the ceiling of size / 3: 7 riders give 7 /
                // 3 + 1 = 3 rows, 6 riders give exactly 2.
                int rows = mStudents.size() % 3 == 0 ? mStudents.size() / 3 : mStudents.size() / 3 + 1;
                // The tag set in showStudentSuccess records the collapsed state. "down" means one
                // row is shown, so this branch expands from 1 row to all rows, and the else branch
                // collapses back.
                if (mBtnArrow.getTag().toString().equals("down")) {
                    mBtnArrow.setTag("up");
                    mBtnArrow.setImageResource(R.drawable.ic_arrow_up_black);
                    setRecyclerViewHeight(1, rows);
                } else {
                    mBtnArrow.setImageResource(R.drawable.ic_arrow_down_black);
                    mBtnArrow.setTag("down");
                    setRecyclerViewHeight(rows, 1);
                }
                break;
            case R.id.btn_confirm:
                doBuy();
                break;
            case R.id.btn_user_protocol:
                AppBrowseActivity.launch(this, "用户须知", H5.H5_SCHOOLBUS_PROTOCOL);
                break;
            default:
                break;
        }
    }

    private void doBuy() {
        int stuCount = 0;
        for (Student student : mStudents) {
            if (student.isSelected) stuCount++;
        }
        // Only the rider side is checked here; updatePriceView enables confirm only while a date
        // is selected.
        if (stuCount == 0) {
            toastMsg("请先添加宝贝");
            return;
        }

        // Every plan of each selected date is sent, each id followed by a comma, so plans 11 and
        // 12 yield "11,12,". Rider ids are joined the same way below.
        StringBuilder planBuilder = new StringBuilder();
        for (TicketTime time : mTicketTimes) {
            if (time.isSelected) {
                for (LinePlan plan : time.linePlans) {
                    planBuilder.append(plan.linePlanId);
                    planBuilder.append(",");
                }
            }
        }
        mCondition.linePlanIds = planBuilder.toString();
        StringBuilder stuBuilder = new StringBuilder();
        for (Student student : mStudents) {
            if (student.isSelected) {
                stuBuilder.append(student.id + "");
                stuBuilder.append(",");
            }
        }
        mCondition.passengerIds = stuBuilder.toString();

        // passengerNum is the selected rider count, matching the number of ids in passengerIds.
        mCondition.passengerNum = stuCount;
        showProcessDialog();
        mPresenter.createOrder(mCondition);
    }

    /**
     * The total is riders × the first plan's price, added up for each selected date, and the
     * ticket count shown is riders × dates. Example: 2 riders and one date at 5.0 give total 10
     * and a count of 2.
     */
    private void updatePriceView() {
        int stuCount = 0;
        for (Student student : mStudents) {
            if (student.isSelected) stuCount++;
        }
        double total = 0;
        int dateCount = 0;
        for (int i = 0; i < mTicketTimes.size(); i++) {
            if (mTicketTimes.get(i).isSelected) {
                dateCount++;
                total += stuCount * mTicketTimes.get(i).linePlans.get(0).ticketPrice;
            }
        }
        // The total is passed through NumberUtils.formatDouble2, and later spans measure that
        // formatted text.
        String moneyStr = NumberUtils.formatDouble2(total);
        String priceStr = getString(R.string.buy_ticket_total_price, stuCount * dateCount,
                moneyStr);
        SpannableString spannableString = new SpannableString(priceStr);
        // Everything after the first space in the formatted text is red. With no space, indexOf
        // gives -1 and the colour starts at index 0.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff5d3c)), priceStr.indexOf
                        (" ") + 1,
                priceStr
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The amount is drawn at twice the size, starting right after the first full-width colon
        // and running for moneyStr's length, so the format string must place the amount there.
        spannableString.setSpan(new RelativeSizeSpan(2), priceStr.indexOf("：") + 1, priceStr.indexOf("：") + 1 + moneyStr
                .length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        mPriceView.setText(spannableString);
        // Confirm is usable only while at least one date is selected.
        if (dateCount > 0) {
            mConfirmView.setEnabled(true);
        } else
            mConfirmView.setEnabled(false);
        // The month label follows the first selected date, whose date field is read as epoch
        // milliseconds. With none selected the label keeps its previous text.
        for (TicketTime time : mTicketTimes) {
            if (time.isSelected) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM月");
                mMonthView.setText(dateFormat.format(new Date(time.date)));
                break;
            }
        }
    }

    @Override
    public void showUnPaidSuccess(final SchoolBusOrder order) {
        dismissProcessDialog();
        String msg = "您有未支付订单，为避免订单失效，请立即支付。";
        SpannableString spannableString = new SpannableString(msg);
        // Characters 2 through 6 (end index 7 is exclusive), the words for unpaid order, are shown
        // in red.
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getFontRed()), 2, 7, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        CenterDialog.create(this, false,
                "支付", spannableString, "取消订单", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        showProcessDialog();
                        // The unpaid order's id goes into the shared condition just before
                        // cancelling and stays there afterwards.
                        mCondition.orderId = order.orderId;
                        mPresenter.cancelOrder(mCondition);
                    }
                }, "立即支付", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        SchoolBusPayActivity.launch(OrderActivity.this, order.orderId);
                    }
                }).show();
    }

    @Override
    public void showUnPaidFailed() {
        dismissProcessDialog();
    }

    @Override
    public void showAlreadyOrder() {
        // An existing order is not an error here. The page looks up the unpaid order and leaves
        // the progress dialog up until showUnPaidSuccess or showUnPaidFailed dismisses it.
        mPresenter.queryUnPaidOrder(mCondition);
    }

    @Override
    public void showOrderSuccess(SchoolBusOrder order) {
        dismissProcessDialog();
        SchoolBusPayActivity.launch(this, order.orderId);
    }

    @Override
    public void showOrderFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showCalendarSuccess(TicketResult result, List<TicketTime> tickets) {
        dismissProcessDialog();
        // Preselects the first date whose first plan has inventory left. If none does, nothing is
        // selected and updatePriceView keeps confirm disabled.
        for (TicketTime time : tickets) {
            if (!ValidateUtils.isEmptyList(time.linePlans)) {
                if (time.linePlans.get(0).inventory > 0) {
                    time.isSelected = true;
                    break;
                }
            }
        }
        mLineView.setText(result.lineInfo.lineNo);
        // Station names and times come from the launch extras, not from the response.
        mStartView.setText(mCondition.onStation.stationName);
        mEndView.setText(mCondition.offStation.stationName);
        mTimeDescView.setText("预计" + mCondition.onStation.arrivalTime + "出发，" + mCondition.offStation
                .arrivalTime + "到达");
        mAdapter.resetData(tickets);
        updatePriceView();
    }

    @Override
    public void showStudentSuccess(List<Student> students) {
        dismissProcessDialog();
        if (students.size() > 0) {
            mLayoutStudent.setVisibility(View.VISIBLE);
        } else {
            mLayoutStudent.setVisibility(View.GONE);
        }
        // The arrow is shown only with more than 3 riders, that is, more than one row.
        if (students.size() > 3) {
            mBtnArrow.setVisibility(View.VISIBLE);
        } else {
            mBtnArrow.setVisibility(View.GONE);
        }
        mStudentAdapter.resetData(students);
        // Each reload resets to the collapsed state: the arrow points down and the list is one
        // 45dp row tall, matching the tag that onClick reads.
        mBtnArrow.setTag("down");
        mBtnArrow.setImageResource(R.drawable.ic_arrow_down_black);
        if (students.size() > 0) {
            int itemHeight = AndroidUtils.dp2px(this, 45);
            ViewGroup.LayoutParams layoutParams = mStuRecyclerView.getLayoutParams();
            layoutParams.height = itemHeight;
            mStuRecyclerView.setLayoutParams(layoutParams);
        }
        // The price is refreshed because the rider list, and with it the selected count, may have
        // changed.
        updatePriceView();
    }

    /**
     * from and to are row counts, multiplied by the 45dp row height to get the animated pixel
     * heights.
     */
    private void setRecyclerViewHeight(int from, int to) {
        int itemHeight = AndroidUtils.dp2px(this, 45);
        AnimationUtil.animateToHeight(mStuRecyclerView, from * itemHeight, to * itemHeight);
    }

    @Override
    public void showStudentFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        // The page is closed on failure, so it never stays open without a rider list.
        finish();
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        // A general error likewise closes the page after the toast.
        finish();
    }

    @Override
    public void showCancelSuccess() {
        dismissProcessDialog();
        toastMsg("取消订单成功");
    }

    @Override
    public void showCancelSuccessFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3000 refreshes only the riders. 4000 reloads the calendar as well, behind the progress
        // dialog.
        if (requestCode == 3000) {
            mPresenter.queryStudents(mCondition);
        }
        if (requestCode == 4000) {
            showProcessDialog();
            mPresenter.queryLineDetail(mCondition);
            mPresenter.queryStudents(mCondition);
        }
    }

    @Override
    protected String getPageTitle() {
        return "购票";
    }
}
