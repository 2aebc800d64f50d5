package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

/** Small list dialog written from its callers: an optional title over one row per item, in order (item text colour, item height in dp). */
public class ActionSheetDialog extends Dialog {
    private final TextView titleView;
    private final ListView listView;
    private final float density;
    private int rowColor = 0xFF212121;
    private float rowHeight;

    /**
     * The anchor view is ignored, and no cancel row is added below the items, unlike the library's
     * sheet.
     */
    public ActionSheetDialog(Context context, String[] items, View anchor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF757575);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(pad, pad, pad, pad / 2);
        root.addView(titleView);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTextColor(rowColor);
                row.setMinHeight((int) (rowHeight * density));
                return row;
            }
        });
        root.addView(listView);
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void title(String title) {
        titleView.setText(title);
    }

    public void isTitleShow(boolean showTitle) {
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        listView.setOnItemClickListener(listener::onOperItemClick);
    }

    public void itemTextColor(int color) {
        rowColor = color;
    }

    public void itemHeight(float heightDp) {
        rowHeight = heightDp;
    }
}
