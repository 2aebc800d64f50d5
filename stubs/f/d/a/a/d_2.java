package f.d.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Small exit dialog written from its callers: Exit finishes the activity, Cancel only closes it (h back closes it, a a touch outside closes it, i shows the title, b and k the title's and message's most lines). */
public final class d_2 {
    private boolean cancelable;
    private boolean cancelOnTouchOutside;
    private boolean showTitle;
    private int titleLines = Integer.MAX_VALUE;
    private int messageLines = Integer.MAX_VALUE;

    private d_2() {
    }

    public static d_2 c() {
        return new d_2();
    }

    public d_2 h(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public d_2 k(int lines) {
        messageLines = lines;
        return this;
    }

    public d_2 b(int lines) {
        titleLines = lines;
        return this;
    }

    public d_2 a(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    public d_2 i(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public void g(Activity activity) {
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, 0);
        if (showTitle) {
            TextView title = new TextView(activity);
            title.setText("Exit");
            title.setTextSize(20);
            title.setMaxLines(titleLines);
            content.addView(title);
        }
        TextView message = new TextView(activity);
        message.setText("Do you want to exit?");
        message.setTextSize(16);
        message.setMaxLines(messageLines);
        message.setPadding(0, pad / 2, 0, 0);
        content.addView(message);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setCancelable(cancelable)
                .setPositiveButton("Exit", (d, which) -> activity.finish())
                .setNegativeButton("Cancel", (d, which) -> d.dismiss())
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }
}
