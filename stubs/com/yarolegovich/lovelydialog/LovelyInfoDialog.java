package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** Small instruction dialog written from its callers: a coloured top band with an icon, a title, a message and an OK button; with a "don't show again" id, a ticked box on OK keeps it from showing again. */
public final class LovelyInfoDialog {
    private final Context context;
    private int topColorRes;
    private int iconRes;
    private int notShowAgainId = -1;
    private boolean notShowAgainChecked;
    private String title;
    private int messageRes;

    public LovelyInfoDialog(Context context) {
        this.context = context;
    }

    public LovelyInfoDialog setTopColorRes(int colorRes) {
        topColorRes = colorRes;
        return this;
    }

    public LovelyInfoDialog setIcon(int drawableRes) {
        iconRes = drawableRes;
        return this;
    }

    public LovelyInfoDialog setNotShowAgainOptionEnabled(int dialogId) {
        notShowAgainId = dialogId;
        return this;
    }

    public LovelyInfoDialog setNotShowAgainOptionChecked(boolean checked) {
        notShowAgainChecked = checked;
        return this;
    }

    public LovelyInfoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public LovelyInfoDialog setMessage(int stringRes) {
        messageRes = stringRes;
        return this;
    }

    public void show() {
        SharedPreferences notShown = context.getSharedPreferences("info_dialogs_not_shown", Context.MODE_PRIVATE);
        if (notShowAgainId != -1 && notShown.getBoolean(String.valueOf(notShowAgainId), false)) {
            return;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        FrameLayout top = new FrameLayout(context);
        top.setPadding(pad, pad, pad, pad);
        top.setBackgroundColor(ContextCompat.getColor(context, topColorRes));
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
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
        CheckBox notShowAgain = new CheckBox(context);
        notShowAgain.setText("Don't show again");
        notShowAgain.setChecked(notShowAgainChecked);
        notShowAgain.setVisibility(notShowAgainId == -1 ? View.GONE : View.VISIBLE);
        root.addView(notShowAgain);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (notShowAgainId != -1) {
                notShown.edit().putBoolean(String.valueOf(notShowAgainId), notShowAgain.isChecked()).apply();
            }
            dialog.dismiss();
        });
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;
        okParams.setMargins(pad, pad / 2, pad, pad / 2);
        root.addView(ok, okParams);
        dialog.setContentView(root);
        dialog.show();
    }
}
