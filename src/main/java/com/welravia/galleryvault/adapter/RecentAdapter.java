/*
 * Binds call-log entries to swipe-menu list rows, showing the caller's contact name or number, a
 * phone-type label, a call-type icon and a relative date. getView and the info button's listener
 * resolve an entry the same way. They look up the contact by number, check the reject table, which
 * overrides the call type, and map the phone type to a label. The results go into instance fields
 * that each call overwrites, so those fields hold only the last row processed. The info listener
 * passes the values to RecentFullInfo, and the delete button opens the row's swipe menu.
 */
package com.welravia.galleryvault.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welravia.galleryvault.activity.RecentFullInfo;
import com.welravia.galleryvault.database.CallScreenDatabase;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvault.helper.CallLogEntry;
import com.welravia.galleryvault.helper.ThemeColors;
import com.welravia.galleryvaultnew.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RecentAdapter extends BaseAdapter {

    final Context context;
    final SwipeMenuListView listView;
    final ArrayList<CallLogEntry> items;
    /**
     * Cursor of the latest contact lookup, shared by every instance; lookupContactName closes it
     * before returning a found name.
     */
    static Cursor cdetails;
    /**
     * Holder for the row currently being bound; styleRow reads it, so getView must assign it
     * first.
     */
    RecentViewHolder holder;
    long clickedTimestamp;
    String contactName;
    String timeText;
    String dayText;
    String dayTextLong;
    String callType;
    String contactType;
    String callTypeCode;
    String number;
    /**
     * Static, so the most recently constructed adapter sets it for all instances; 1 hides the
     * delete button, any other value shows it.
     */
    static int mode;
    /**
     * Call time in epoch milliseconds, kept as text and parsed on use.
     */
    String callDateMillis;
    String dateLabel;
    /**
     * Whole calendar days from the call's day to today, as counted by daysBetween.
     */
    long days;
    int contactTypeCode;

    public RecentAdapter(final Context context, final ArrayList<CallLogEntry> arrayList, final int mode, final SwipeMenuListView listView) {
        this.context = context;
        this.items = arrayList;
        this.listView = listView;
        RecentAdapter.mode = mode;
    }

    /**
     * Returns true when any "contact_id" in tblreject equals contactId, ignoring case. The database is
     * opened and closed on every call. Any exception, such as a missing table, results in false.
     */
    private Boolean isRejectedContact(final String contactId) {
        try {
            final CallScreenDatabase callScreenDatabase = new CallScreenDatabase(this.context);
            callScreenDatabase.open();
            final Cursor queryAll = callScreenDatabase.queryAll("tblreject");
            Log.i("cursor.getCount()", "" + queryAll.getCount());
            if (queryAll != null) {
                if (queryAll.getCount() > 0) {
                    while (queryAll.moveToNext()) {
                        // Rows are compared one by one; the first match closes both the cursor and
                        // the database before returning.
                        if (queryAll.getString(queryAll.getColumnIndex("contact_id")).equalsIgnoreCase(contactId)) {
                            queryAll.close();
                            callScreenDatabase.close();
                            return true;
                        }
                    }
                }
                queryAll.close();
            }
            callScreenDatabase.close();
        } catch (NullPointerException ex) {
            Log.i("", "" + ex);
        } catch (Exception ex2) {
            Log.i("", "" + ex2);
        }
        return false;
    }

    /**
     * Counts calendar days from the first date's midnight to the second's by stepping one day at a
     * time, so the time of day is ignored. Example: 10 pm on one day to 1 am two days later gives
     * 2. If the first date falls on or after the second's day, the loop never runs and the result
     * is 0.
     */
    public static long daysBetween(final Date time, final Date time2) {
        final Calendar startOfDay = startOfDay(time);
        final Calendar startOfDay2 = startOfDay(time2);
        long n = 0L;
        while (startOfDay.before(startOfDay2)) {
            startOfDay.add(Calendar.DATE, 1);
            ++n;
        }
        return n;
    }

    /**
     * Returns the display name of the first contact that matches the number. It returns null when
     * nothing matches, when the query gives no cursor, or when any exception is thrown.
     */
    public static String lookupContactName(final Context context, final String number) {
        String string = null;
        try {
            // PhoneLookup matches the number against stored contact numbers; encoding keeps
            // characters such as '+' or '#' intact in the URI path.
            final Uri withAppendedPath = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            RecentAdapter.cdetails = context.getContentResolver().query(withAppendedPath, new String[]{"display_name"}, null, null, null);
            if (RecentAdapter.cdetails == null) {
                return null;
            }
            if (RecentAdapter.cdetails.moveToFirst()) {
                string = RecentAdapter.cdetails.getString(RecentAdapter.cdetails.getColumnIndex("display_name"));
            }
            if (RecentAdapter.cdetails != null && !RecentAdapter.cdetails.isClosed()) {
                RecentAdapter.cdetails.close();
            }
        } catch (Exception ex) {
        }
        return string;
    }

    /**
     * Returns midnight of the date's day in the default time zone.
     */
    public static Calendar startOfDay(final Date date) {
        final Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance;
    }

    /**
     * Applies theme colors and the call-type icon to the current holder, and reads callType, so
     * getView must set that field first. Missed calls hide the icon and show the name in the
     * accent color. Outgoing and Rejected each show their own icon, and Incoming or any other type
     * hides it.
     */
    private void styleRow() {
        this.holder.timeView.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        this.holder.typeView.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        // Outgoing sets back the layout's own image, since a recycled row may still show the
        // Rejected image.
        if (this.callType.equalsIgnoreCase("Outgoing")) {
            this.holder.callTypeIcon.setVisibility(View.VISIBLE);
            this.holder.callTypeIcon.setImageResource(R.drawable.call_small);
            this.holder.nameView.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        } else if (this.callType.equalsIgnoreCase("Missed")) {
            this.holder.callTypeIcon.setVisibility(View.INVISIBLE);
            this.holder.nameView.setTextColor(Color.parseColor(ThemeColors.accentColorsB[0]));
        } else if (this.callType.equalsIgnoreCase("Incoming")) {
            this.holder.callTypeIcon.setVisibility(View.INVISIBLE);
            this.holder.nameView.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        } else if (this.callType.equalsIgnoreCase("Rejected")) {
            this.holder.callTypeIcon.setVisibility(View.VISIBLE);
            this.holder.callTypeIcon.setImageResource(R.drawable.ic_reject);
            this.holder.nameView.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        } else {
            this.holder.callTypeIcon.setVisibility(View.INVISIBLE);
            this.holder.nameView.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        }
        this.holder.infoButton.setImageBitmap(BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(this.context.getResources().getDrawable(R.drawable.info)), Color.parseColor(ThemeColors.iconColors[0])));
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(final int position) {
        return this.items.get(position);
    }

    public long getItemId(final int position) {
        return position;
    }

    /**
     * Works in three steps: resolve the name and type labels, compute the date label, then fill
     * the holder's views and attach the listeners. The last step is repeated at each return point,
     * so a change to what a row shows has to be made in every copy.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.recent_list_data_format, null);
        }
        this.holder = new RecentViewHolder();
        this.holder.nameView = convertView.findViewById(R.id.name);
        this.holder.idView = convertView.findViewById(R.id.id);
        this.holder.mobView = convertView.findViewById(R.id.mob);
        this.holder.typeView = convertView.findViewById(R.id.type);
        this.holder.infoButton = convertView.findViewById(R.id.info);
        this.holder.deleteButton = convertView.findViewById(R.id.delete);
        if (RecentAdapter.mode == 1) {
            this.holder.deleteButton.setVisibility(View.GONE);
        } else {
            this.holder.deleteButton.setVisibility(View.VISIBLE);
        }
        // This view shows the phone-type label, not the call time.
        this.holder.timeView = convertView.findViewById(R.id.tp);
        this.holder.timeView.setVisibility(View.VISIBLE);
        this.holder.callTypeIcon = convertView.findViewById(R.id.img_con1);
        final Calendar instance = Calendar.getInstance();
        final CallLogEntry callLogEntry = this.items.get(position);
        this.number = callLogEntry.getNumber();
        try {
            // Other failures are swallowed inside lookupContactName, which then returns null; that
            // case is handled below.
            this.contactName = lookupContactName(this.context, this.number);
        } catch (NullPointerException ex) {
            this.contactName = this.number;
        }
        this.callTypeCode = callLogEntry.getType();
        this.callType = null;
        // A contact found in the reject table is shown as Rejected (code "4"), whatever type the
        // log entry itself carries.
        if (this.isRejectedContact(callLogEntry.getIds())) {
            this.callTypeCode = "4";
        }
        // Codes 1 to 3 follow CallLog.Calls' incoming, outgoing and missed type values; "4" comes
        // only from the reject-table override above.
        switch (this.callTypeCode) {
            case "1":
                this.callType = "Incoming";
                break;
            case "2":
                this.callType = "Outgoing";
                break;
            case "3":
                this.callType = "Missed";
                break;
            case "4":
                this.callType = "Rejected";
                break;
            default:
                this.callType = "Unknown";
                break;
        }
        Log.i("callType", this.callTypeCode + ":-" + this.callType);
        try {
            // A null or non-numeric number type throws NumberFormatException and gives "Unknown";
            // a valid code is turned into its string label through getTypeLabelResource.
            this.contactTypeCode = Integer.parseInt(callLogEntry.getNumberType());
            this.contactType = this.context.getResources().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(this.contactTypeCode));
        } catch (NumberFormatException ex2) {
            this.contactType = "Unknown";
        }
        try {
            // With no matching contact, the raw number stands in for the name and the phone type
            // becomes "Unknown".
            if (this.contactName == null) {
                this.contactName = this.number;
                this.contactType = "Unknown";
            } else if (this.contactName.equalsIgnoreCase("")) {
                this.contactName = this.number;
                this.contactType = "Unknown";
            }
        } catch (Exception ex3) {
        }
        // A number of "-1" shows "Unknown" as the name and "-" as the number.
        if (this.contactName.equalsIgnoreCase("-1")) {
            this.contactName = "Unknown";
            this.number = "-";
            this.contactType = "Unknown";
        }
        this.callDateMillis = callLogEntry.getDate();
        // Defaults to the time of day, such as "02:05 PM" for a call at 14:05; the day comparison
        // below replaces it for calls on earlier days.
        this.dateLabel = new SimpleDateFormat("hh:mm a").format(new Date(Long.valueOf(this.callDateMillis)));
        final SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy");
        this.dayText = dayFormat.format(new Date(Long.valueOf(this.callDateMillis)));
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Formatting today with the day pattern and parsing it back gives today's midnight, which
        // matches how the call day is parsed, so the two dates compare by day only.
        final String todayText = simpleDateFormat.format(instance.getTime());
        Date fallbackToday = new Date();
        Date fallbackCallDate = new Date();
        Date today;
        Date callDate;
        try {
            today = simpleDateFormat.parse(todayText);
            try {
                callDate = simpleDateFormat.parse(this.dayText);
            } catch (ParseException ex5) {
                ex5.printStackTrace();
                this.days = daysBetween(fallbackCallDate, today);
                if (this.days != 0L) {
                    if (this.days == 1L) {
                        this.dateLabel = new SimpleDateFormat("EEEE").format(new Date(Long.parseLong(this.callDateMillis)));
                    } else {
                        this.dateLabel = "Yesterday";
                    }
                }
                this.holder.idView.setText(callLogEntry.getIds());
                if (this.items.get(position).getCount() > 1) {
                    this.holder.nameView.setText(this.contactName);
                } else {
                    this.holder.nameView.setText(this.contactName + " (" + this.items.get(position).getCount() + ")");
                }
                this.holder.mobView.setText(this.number);
                this.holder.timeView.setText(this.contactType.toLowerCase());
                this.holder.typeView.setText(this.dateLabel);
                this.holder.infoButton.setOnClickListener(new RecentInfoListener());
                this.holder.deleteButton.setOnClickListener(new SwipeDeleteListener());
                this.styleRow();
                return convertView;
            }
        } catch (ParseException ex4) {
            ex4.printStackTrace();
            this.days = daysBetween(fallbackCallDate, fallbackToday);
            if (this.days != 0L) {
                if (this.days == 1L) {
                    this.dateLabel = "Yesterday";
                } else {
                    this.dateLabel = new SimpleDateFormat("EEEE").format(new Date(Long.parseLong(this.callDateMillis)));
                }
            }
            this.holder.idView.setText(callLogEntry.getIds());
            if (this.items.get(position).getCount() > 1) {
                this.holder.nameView.setText(this.contactName + " (" + this.items.get(position).getCount() + ")");
            } else {
                this.holder.nameView.setText(this.contactName);
            }
            this.holder.mobView.setText(this.number);
            this.holder.timeView.setText(this.contactType.toLowerCase());
            this.holder.typeView.setText(this.dateLabel);
            this.holder.infoButton.setOnClickListener(new RecentInfoListener());
            this.holder.deleteButton.setOnClickListener(new SwipeDeleteListener());
            this.styleRow();
            return convertView;
        }
        // Example: a call today keeps the time, a call one day back becomes "Yesterday", and a
        // call three days back shows its weekday name, such as "Monday".
        this.days = daysBetween(callDate, today);
        if (this.days != 0L) {
            if (this.days == 1L) {
                this.dateLabel = "Yesterday";
            } else {
                this.dateLabel = new SimpleDateFormat("EEEE").format(new Date(Long.parseLong(this.callDateMillis)));
            }
        }
        this.holder.idView.setText(callLogEntry.getIds());
        // Grouped entries whose count is above 1 show it after the name, such as the contact name
        // followed by " (3)".
        if (this.items.get(position).getCount() > 1) {
            this.holder.nameView.setText(this.contactName + " (" + this.items.get(position).getCount() + ")");
        } else {
            this.holder.nameView.setText(this.contactName);
        }
        this.holder.mobView.setText(this.number);
        this.holder.timeView.setText(this.contactType.toLowerCase());
        this.holder.typeView.setText(this.dateLabel);
        this.holder.infoButton.setOnClickListener(new RecentInfoListener());
        this.holder.deleteButton.setOnClickListener(new SwipeDeleteListener());
        // Called last because it styles the row from the callType this call resolved.
        this.styleRow();
        return convertView;
    }

    static class RecentViewHolder {
        TextView nameView;
        TextView idView;
        TextView mobView;
        TextView typeView;
        ImageView infoButton;
        ImageView deleteButton;
        ImageView callTypeIcon;
        TextView timeView;
    }

    /**
     * Opens the swipe menu of the row that contains the clicked button. getPositionForView finds
     * that row from the view, so no position has to be stored. Any exception shows a short toast
     * instead.
     */
    class SwipeDeleteListener implements View.OnClickListener {
        public void onClick(final View view) {
            try {
                RecentAdapter.this.listView.smoothOpenMenu(RecentAdapter.this.listView.getPositionForView(view));
            } catch (Exception ex) {
                Toast.makeText(RecentAdapter.this.context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Recomputes the clicked row's labels the way getView does, writing them into the shared
     * adapter fields, then starts RecentFullInfo with them as extras. The row's position is looked
     * up again from the clicked view each time it is needed.
     */
    class RecentInfoListener implements View.OnClickListener {
        public void onClick(final View view) {
            // Call time in epoch milliseconds, taken from the clicked entry.
            RecentAdapter.this.clickedTimestamp = Long.parseLong(RecentAdapter.this.items.get(RecentAdapter.this.listView.getPositionForView(view)).getDate());
            final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            RecentAdapter.this.timeText = sdf.format(new Date(RecentAdapter.this.clickedTimestamp));
            final SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy");
            final SimpleDateFormat longDayFormat = new SimpleDateFormat("dd-MMM-yyyy");
            RecentAdapter.this.dayText = dayFormat.format(new Date(RecentAdapter.this.clickedTimestamp));
            RecentAdapter.this.dayTextLong = longDayFormat.format(new Date(RecentAdapter.this.clickedTimestamp));
            RecentAdapter.this.callTypeCode = RecentAdapter.this.items.get(RecentAdapter.this.listView.getPositionForView(view)).getType();
            RecentAdapter.this.callType = null;
            if (RecentAdapter.this.isRejectedContact(RecentAdapter.this.items.get(RecentAdapter.this.listView.getPositionForView(view)).getIds())) {
                RecentAdapter.this.callTypeCode = "4";
            }
            switch (RecentAdapter.this.callTypeCode) {
                case "1":
                    RecentAdapter.this.callType = "Incoming";
                    break;
                case "2":
                    RecentAdapter.this.callType = "Outgoing";
                    break;
                case "3":
                    RecentAdapter.this.callType = "Missed";
                    break;
                case "4":
                    RecentAdapter.this.callType = "Rejected";
                    break;
                default:
                    RecentAdapter.this.callType = "Unknown";
                    break;
            }
            RecentAdapter.this.number = RecentAdapter.this.items.get(RecentAdapter.this.listView.getPositionForView(view)).getNumber();
            try {
                RecentAdapter.this.contactName = lookupContactName(RecentAdapter.this.context, RecentAdapter.this.number);
            } catch (NullPointerException ex) {
                RecentAdapter.this.contactName = RecentAdapter.this.number;
            }
            // Unlike getView, a null number type here defaults to 1, the Phone.TYPE_HOME code,
            // instead of giving "Unknown".
            if (RecentAdapter.this.items.get(RecentAdapter.this.listView.getPositionForView(view)).getNumberType() != null) {
                RecentAdapter.this.contactTypeCode = Integer.parseInt(RecentAdapter.this.items.get(RecentAdapter.this.listView.getPositionForView(view)).getNumberType());
            } else {
                RecentAdapter.this.contactTypeCode = 1;
            }
            RecentAdapter.this.contactType = RecentAdapter.this.context.getResources().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(RecentAdapter.this.contactTypeCode));
            try {
                if (RecentAdapter.this.contactName == null) {
                    RecentAdapter.this.contactName = RecentAdapter.this.number;
                    RecentAdapter.this.contactType = "Unknown";
                } else if (RecentAdapter.this.contactName.equalsIgnoreCase("")) {
                    RecentAdapter.this.contactName = RecentAdapter.this.number;
                    RecentAdapter.this.contactType = "Unknown";
                }
            } catch (Exception ex2) {
            }
            if (RecentAdapter.this.contactName.equalsIgnoreCase("-1")) {
                RecentAdapter.this.contactName = "Unknown";
                RecentAdapter.this.number = "-";
                RecentAdapter.this.contactType = "Unknown";
            }
            // "day" carries the date as dd-MM-yyyy and "day1" as dd-MMM-yyyy. The context must be
            // an Activity, because it is cast to start the screen and to set the slide transition.
            final Intent intent = new Intent(RecentAdapter.this.context, RecentFullInfo.class);
            intent.putExtra("id", RecentAdapter.this.items.get(RecentAdapter.this.listView.getPositionForView(view)).getIds());
            intent.putExtra("name", RecentAdapter.this.contactName);
            intent.putExtra("num", RecentAdapter.this.number);
            intent.putExtra("day", RecentAdapter.this.dayText);
            intent.putExtra("day1", RecentAdapter.this.dayTextLong);
            intent.putExtra("contact_type", RecentAdapter.this.contactType);
            ((Activity) RecentAdapter.this.context).startActivity(intent);
            ((Activity) RecentAdapter.this.context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
