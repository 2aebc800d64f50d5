package f.c.b.d;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/** Small list dialog written from its callers: an optional title over one row per item, in order (G row text colour, H row height in dp). */
public class a extends Dialog {
    private final TextView titleView;
    private final ListView listView;
    private final float density;
    private int rowColor = 0xFF212121;
    private float rowHeight;

    public a(Context context, String[] items, View anchor) {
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

    public void F(String title) {
        titleView.setText(title);
    }

    public void D(boolean showTitle) {
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    public void E(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void G(int color) {
        rowColor = color;
    }

    public void H(float heightDp) {
        rowHeight = heightDp;
    }
}
