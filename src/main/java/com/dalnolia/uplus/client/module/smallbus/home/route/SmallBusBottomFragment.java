/*
 * Shows a station-by-station route list as a bottom sheet dialog that covers three quarters of the
 * screen height. newInstance puts the route bean into the arguments under "data". onCreateView
 * inflates the layout and wires the back icon to dismiss. onViewCreated reads the bean back and
 * hands its station list and current bus index to SmallBusRouteAdapter. The host must be a
 * SmallBusRouteActivity, because onAttach casts the context to it and onStart uses it to get the
 * window service.
 */
package com.dalnolia.uplus.client.module.smallbus.home.route;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnolia.uplus.client.R;

public class SmallBusBottomFragment extends DialogFragment {


    SmallBusRouteActivity context;
    SmallbusRouteBean smallbusRouteBean;
    ImageView ivBack;
    RecyclerView recycle;
    SmallBusRouteAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar and applies the app's DialogFragment theme; setStyle has to
        // run before the dialog is created to take effect, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other kind of activity.
        this.context = (SmallBusRouteActivity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the sheet dismisses it, the same as tapping the back icon.
        dialog.setCanceledOnTouchOutside(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上的版本用这个
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = WindowManager.LayoutParams.MATCH_PARENT;

            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // 为获取屏幕宽、高
            android.view.Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            Window window = dialog.getWindow();

            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            params.width = width;
            // Height is 75% of the display height in pixels, truncated to an int: a display 1920
            // px tall gives 1440 px.
            params.height = (int) (0.75 * dm.heightPixels);
            window.setAttributes(params);
            // Full width plus bottom gravity makes the dialog sit as a sheet along the bottom edge
            // of the screen.
            window.setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.module_route_diagfragment, container, false);
        ivBack = view.findViewById(R.id.iv_back);
        recycle = view.findViewById(R.id.recycle);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must have been set by newInstance; without them getArguments() returns
        // null and this line throws.
        smallbusRouteBean = (SmallbusRouteBean) getArguments().getSerializable("data");
        adapter = new SmallBusRouteAdapter(smallbusRouteBean.getStationPassengerInfoList(), smallbusRouteBean.getBusIndex());
        recycle.setLayoutManager(new LinearLayoutManager(context));
        recycle.setAdapter(adapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Use this factory rather than the constructor so the bean is kept as a Serializable argument
     * when the fragment is recreated.
     */
    public static SmallBusBottomFragment newInstance(SmallbusRouteBean smallbusRouteBean) {
        Bundle args = new Bundle();
        args.putSerializable("data", smallbusRouteBean);
        SmallBusBottomFragment fragment = new SmallBusBottomFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
