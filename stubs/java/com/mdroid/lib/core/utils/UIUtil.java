// Stand-in for the unavailable com.mdroid base library: toolbar title and search-box helpers.
package com.mdroid.lib.core.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;

public final class UIUtil {
    private static final String TAG_CENTER_TITLE = "lib_center_title";

    private UIUtil() {
    }

    /**
     * Shows the title centred in the toolbar, in a TextView added on the first call and reused
     * after. The toolbar's own title is cleared.
     */
    public static TextView setCenterTitle(Toolbar toolbar, CharSequence title) {
        TextView view = toolbar.findViewWithTag(TAG_CENTER_TITLE);
        if (view == null) {
            view = new TextView(toolbar.getContext());
            view.setTag(TAG_CENTER_TITLE);
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
            TextViewCompat.setTextAppearance(view, androidx.appcompat.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
            toolbar.addView(view, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        toolbar.setTitle("");
        view.setText(title);
        return view;
    }

    /**
     * clearView shows only while the text is not empty; clicking it clears the text.
     */
    public static void renderEditText(final EditText editText, final View clearView) {
        clearView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }
}
