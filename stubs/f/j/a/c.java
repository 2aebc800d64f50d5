package f.j.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** Small instruction dialog written from its callers: a coloured top band with an icon, a title, a message and an OK button (u sets the icon's tint, 0 for none; t whether back closes it). */
public final class c {
    private final Context context;
    private int topColorRes;
    private int iconRes;
    private int iconTint;
    private boolean cancelable = true;
    private String title;
    private int messageRes;

    public c(Context context) {
        this.context = context;
    }

    public c n(int colorRes) {
        topColorRes = colorRes;
        return this;
    }

    public c i(int drawableRes) {
        iconRes = drawableRes;
        return this;
    }

    public c u(int color) {
        iconTint = color;
        return this;
    }

    public c t(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public c l(String title) {
        this.title = title;
        return this;
    }

    public c j(int stringRes) {
        messageRes = stringRes;
        return this;
    }

    public void o() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        FrameLayout top = new FrameLayout(context);
        top.setPadding(pad, pad, pad, pad);
        top.setBackgroundColor(ContextCompat.getColor(context, topColorRes));
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        if (iconTint != 0) {
            icon.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
        }
        top.addView(icon, new FrameLayout.LayoutParams(pad * 4, pad * 4, Gravity.CENTER));
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(20);
        titleView.setTextColor(0xFF212121);
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(messageRes);
        messageView.setTextColor(0xFF424242);
        messageView.setPadding(pad, pad / 2, pad, 0);
        root.addView(messageView);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> dialog.dismiss());
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;
        okParams.setMargins(pad, pad / 2, pad, pad / 2);
        root.addView(ok, okParams);
        dialog.setContentView(root);
        dialog.show();
    }
}
