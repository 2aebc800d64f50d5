/*
 * Shows one contact's details and action buttons, fed entirely by the extras of the launching
 * intent ("name", "num", "type", "img", "id"). onCreate binds the views, fills the name, number,
 * type and avatar, themes the screen, then queries the contacts provider for an email address and
 * for com.whatsapp raw-contact rows to decide which action rows stay enabled. It also checks the
 * dual-SIM state, which sets both the call icons and the simNames labels later used by the SIM
 * picker. All buttons route through onClick, which launches dialer, SMS, email, share, edit or
 * WhatsApp intents, copies the number, or clears the contact's starred flag.
 */
package com.welravia.galleryvault.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amulyakhare.textdrawable.TextDrawable;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvault.helper.ThemeColors;
import com.welravia.galleryvault.utils.NetworkHelper;
import com.welravia.galleryvault.utils.ViewFinder;
import com.welravia.galleryvaultnew.R;

import com.flyco.dialog.widget.ActionSheetDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FavoriteFullInfo extends AppCompatActivity implements View.OnClickListener {
    TextView nameView, numView, typeView, sendMsgView, shareView, copyView, allContactsView, callTextView, msgTextView, mailTextView, emailView, editView, emailTypeView, whatsAppTextView, blockView;
    ImageView avatarView, msgView, callView, backView, callSim1View;
    Intent contactIntent;
    RelativeLayout msgLayout, mainLayout, activityLayout, helperLayout, callLayout, whatsAppLayout, mailLayout, emailLayout, backLayout;
    View divider1, divider2, divider3, divider4, divider5, divider6, divider7;

    /**
     * SIM labels for the picker, filled in onCreate from the active subscriptions as "SIM <n>
     * <carrier>". They stay null when READ_PHONE_STATE is missing, and index 1 stays null when
     * only one subscription is listed.
     */
    final String[] simNames = new String[2];

    /**
     * Shows a two-entry action sheet anchored to mainLayout; the tapped row's position is passed
     * as the SIM slot to callNumber, so the first row calls slot 0 and the second slot 1.
     */
    private void showSimPicker(String mob) {

        // If either label is missing, both are reset so the sheet never shows a null entry; with
        // one active subscription, "SIM 1 <carrier>" is replaced by plain "SIM 1".
        if (simNames[0] == null || simNames[1] == null) {
            simNames[0] = "SIM 1";
            simNames[1] = "SIM 2";
        }
        final ActionSheetDialog simList = new ActionSheetDialog(this, simNames, mainLayout);
        simList.isTitleShow(false);
        simList.show();
        simList.setOnOperItemClickL((parent, view, position, id) -> {
            callNumber(position, mob);
            simList.dismiss();
        });
    }


    /**
     * Places a direct call on the given slot through the "com.android.phone.extra.slot" extra,
     * with the number URI-encoded so characters such as '#' survive parsing.
     */
    private void callNumber(int position, String mob) {
        Intent intent = new Intent(Intent.ACTION_CALL);

        intent.putExtra("com.android.phone.extra.slot", position);
        intent.setData(Uri.parse("tel:" + Uri.encode(mob)));

        // Without CALL_PHONE granted, the call is not placed; only the permission request (code 1)
        // is made and the user has to tap again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Crops the bitmap to a circle of radius min(width, height)/2 centered at (w2+4, h2+4), drawn
     * on a larger transparent canvas. For a 100x80 image: h2=40, w2=50, radius 40, center (54,44),
     * output 114x93.
     */
    private Bitmap makeCircleBitmap(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int h2 = height / 2;
        int w2 = width / 2;
        int radius = Math.min(h2, w2);
        Bitmap circleBitmap = Bitmap.createBitmap(width + 14, height + 13, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(circleBitmap);
        canvas.drawARGB(0, 0, 0, 0);

        // Draw the filled circle

        paint.setStyle(Paint.Style.FILL);
        // The filled circle acts as the mask: SRC_IN in the next step keeps image pixels only
        // where this circle already has alpha.
        canvas.drawCircle(w2 + 4, h2 + 4, radius, paint);

        // Draw the src image in SRC_IN mode

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offset of 4 matches the +4 on the circle center, so the mask lines up with the
        // image's own center.
        canvas.drawBitmap(bitmap, 4, 4, paint);
        // Clearing the xfermode makes the following stroke draw normally instead of being masked.
        paint.setXfermode(null);

        // Draw the circle edge

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0);
        paint.setStrokeWidth(1);
        canvas.drawCircle(w2 + 4, h2 + 4, radius, paint);


        return circleBitmap;

    }

    @Override
    public void onBackPressed() {
        // Finishes first and then sets the exit animation, so the screen slides out to the right.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

        // In dual-SIM mode callc shows the SIM 2 icon, so it calls slot 1 after checking SIM 2;
        // otherwise it is the only call button and uses slot 0 after checking SIM 1.
        if (v.getId() == R.id.callc) {
            if (callSim1View.getVisibility() == View.VISIBLE) {
                NetworkHelper n = NetworkHelper.getInstance(getApplicationContext());
                boolean isdual1 = n.isSim2Ready();
                if (isdual1) {
                    // The number is taken from numView, which is already stripped of spaces and
                    // dashes, or holds "No number" when the intent had none.
                    String mob = numView.getText().toString();
                    callNumber(1, mob);
                } else {
                    Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                }
            } else {
                NetworkHelper n = NetworkHelper.getInstance(getApplicationContext());
                boolean isdual1 = n.isSim1Ready();
                if (isdual1) {
                    String mob = numView.getText().toString();
                    callNumber(0, mob);
                } else {
                    Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == R.id.img_call_sim1) {
            // Unlike callc, this button checks CALL_PHONE before the SIM state, so a missing
            // permission prompts without first checking whether the network is ready.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                NetworkHelper n = NetworkHelper.getInstance(getApplicationContext());
                boolean isdual1 = n.isSim1Ready();
                if (isdual1) {
                    String mob = numView.getText().toString();
                    callNumber(0, mob);
                } else {
                    Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == R.id.edit) {

            // Edits the contact found by looking up the displayed number; getContactId returns "0"
            // when nothing matches, and any failure to build or launch the edit intent ends in the
            // toast.
            Intent intent = null;
            try {
                intent = new Intent();
                intent.setAction(Intent.ACTION_EDIT);
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(getContactId(numView.getText().toString())));
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Contact cant edit", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.sndmsg) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", numView.getText().toString(), null));
            startActivity(i);
        } else if (v.getId() == R.id.sharecon) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            // Shares the raw "name" and "num" extras, not the cleaned text in numView, so spaces
            // and dashes are kept.
            String shareBody = contactIntent.getStringExtra("name") + "\n" + contactIntent.getStringExtra("num");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, "iCallScreen pro"));


        } else if (v.getId() == R.id.lyout_fav_back) {
            onBackPressed();
        } else if (v.getId() == R.id.msgc) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", numView.getText().toString(), null));
            startActivity(i);
        } else if (v.getId() == R.id.copy) {
            // Copies the raw "num" extra with spaces removed; dashes are kept, unlike the
            // displayed number.
            ClipboardManager cb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String txt = contactIntent.getStringExtra("num");
            txt = txt.replace(" ", "");
            ClipData defaultClip = ClipData.newPlainText("copy", txt);
            cb.setPrimaryClip(defaultClip);
            Toast.makeText(getApplicationContext(), "Number copied", Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.block) {
            // Clears STARRED for the row whose _ID equals the "id" extra, taking the contact out
            // of favorites, then leaves the screen with the back animation.
            ContentValues values = new ContentValues();
            String selectionArgs[] = {contactIntent.getStringExtra("id")};
            values.put(ContactsContract.Contacts.STARRED, 0);
            getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + "= ?", selectionArgs);
            onBackPressed();

        } else if (v.getId() == R.id.lyout_callc) {
            // With two ready SIMs the row opens the SIM picker; otherwise it behaves like callc in
            // single-SIM mode and calls slot 0.
            if (callSim1View.getVisibility() == View.VISIBLE) {
                String mob = numView.getText().toString();
                showSimPicker(mob);
            } else {
                NetworkHelper n = NetworkHelper.getInstance(getApplicationContext());
                boolean isdual1 = n.isSim1Ready();
                if (isdual1) {
                    String mob = numView.getText().toString();
                    callNumber(0, mob);
                } else {
                    Toast.makeText(getApplicationContext(), "Mobile network not available", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == R.id.lyout_msg) {
            // Same SMS intent as sndmsg and msgc, but a launch failure shows a toast instead of
            // propagating.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", numView.getText().toString(), null));
                startActivity(i);
            } catch (Exception e) {
                Toast.makeText(FavoriteFullInfo.this, "Unable to send sms try again later!", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.lyout_wapp) {
            String mob = numView.getText().toString();
            openWhatsApp(mob);
        } else if (v.getId() == R.id.lyout_mail) {
            // mailLayout is disabled by loadEmail when the contact has no email, so a disabled
            // view does not reach this branch; both mail rows address emailView's text.
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailView.getText().toString()});
            email.setData(Uri.parse("mailto:"));
            startActivity(Intent.createChooser(email, "Select Your Email App:"));
        } else if (v.getId() == R.id.lyout_email) {
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailView.getText().toString()});
            email.setData(Uri.parse("mailto:"));
            startActivity(Intent.createChooser(email, "Select Your Email App:"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_full_info);

        // On Lollipop and later the status bar is drawn white and flagged as light so its icons
        // stay visible against it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // Builder for the 60x60 round letter avatar used when the intent has no "img" extra.
        final TextDrawable.IConfigBuilder avatarConfig = TextDrawable.builder().beginConfig();
        avatarConfig.width(60);
        avatarConfig.height(60);
        final TextDrawable.IBuilder mLetterAvatarBuilder = avatarConfig.endConfig().round();
        nameView = findViewById(R.id.name);
        numView = findViewById(R.id.num);
        typeView = findViewById(R.id.type);
        avatarView = findViewById(R.id.img);
        sendMsgView = findViewById(R.id.sndmsg);
        shareView = findViewById(R.id.sharecon);
        TextView notesView = findViewById(R.id.notes);
        copyView = findViewById(R.id.copy);
        allContactsView = findViewById(R.id.allcon);
        callTextView = findViewById(R.id.txt_call);
        msgTextView = findViewById(R.id.txt_msgc);
        mailTextView = findViewById(R.id.txt_mail);
        emailView = findViewById(R.id.txt_email);
        whatsAppTextView = findViewById(R.id.txt_wapp);
        emailTypeView = findViewById(R.id.email_type);
        editView = findViewById(R.id.edit);
        blockView = findViewById(R.id.block);
        // The assignment from the decor view is replaced immediately by the lookup of R.id.main on
        // the next line.
        mainLayout = (RelativeLayout) ViewFinder.find(getWindow().getDecorView(), R.id.lout_main);
        mainLayout = findViewById(R.id.main);
        activityLayout = findViewById(R.id.activity_favorite_full_info);
        helperLayout = findViewById(R.id.lyout_helper);
        callLayout = findViewById(R.id.lyout_callc);
        msgLayout = findViewById(R.id.lyout_msg);
        whatsAppLayout = findViewById(R.id.lyout_wapp);
        mailLayout = findViewById(R.id.lyout_mail);
        emailLayout = findViewById(R.id.lyout_email);
        backLayout = findViewById(R.id.lyout_fav_back);
        divider1 = findViewById(R.id.view_setting);
        divider2 = findViewById(R.id.view_setting7);
        divider3 = findViewById(R.id.view_setting2);
        divider4 = findViewById(R.id.view_setting8);
        divider5 = findViewById(R.id.view_setting4);
        divider6 = findViewById(R.id.view_setting5);
        divider7 = findViewById(R.id.view_setting6);
        callView = findViewById(R.id.callc);
        msgView = findViewById(R.id.msgc);
        backView = findViewById(R.id.back);
        callSim1View = findViewById(R.id.img_call_sim1);


        contactIntent = getIntent();
        nameView.setText(contactIntent.getStringExtra("name"));
        // The "img" extra is a content URI string; a load failure is only printed, leaving the
        // layout's default image in the avatar.
        if (contactIntent.getStringExtra("img") != null) {
            try {
                avatarView.setImageBitmap(makeCircleBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(),
                        Uri.parse(contactIntent.getStringExtra("img")))));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The avatar letter is the first character of the "name" extra, tinted with the first
            // divider theme color.
            avatarView.setImageDrawable(mLetterAvatarBuilder
                    .build(String.valueOf(contactIntent.getStringExtra("name").charAt(0)), Color.parseColor(ThemeColors.dividerColor[0])));
        }
        if (contactIntent.getStringExtra("num") != null) {
            // Spaces and dashes are removed for display and for every action that reads numView,
            // e.g. "+1 555-0100" becomes "+15550100".
            numView.setText(contactIntent.getStringExtra("num").replace(" ", "").replace("-", ""));
        } else {
            numView.setText("No number");
        }
        if (contactIntent.getStringExtra("type") != null) {
            typeView.setText(contactIntent.getStringExtra("type"));
        } else {
            typeView.setText("mobile");
        }
        callView.setOnClickListener(this);
        msgView.setOnClickListener(this);
        sendMsgView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        editView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        mailLayout.setOnClickListener(this);
        whatsAppLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        callSim1View.setOnClickListener(this);
        blockView.setOnClickListener(this);

        // Theming runs before the dual-SIM block, so the call icon set here can be replaced below
        // by the SIM 2 icon.
        applyTheme(new View[]{divider1, divider2, divider3, divider4, divider5, divider6, divider7}, new TextView[]{allContactsView, numView, sendMsgView, shareView, copyView, blockView, whatsAppTextView, mailTextView,
                msgTextView, callTextView, emailView, editView});
        // Email and WhatsApp lookups run after theming so their dimmed colors for missing data are
        // not overwritten by applyTheme.
        String contactId = contactIntent.getStringExtra("id");
        loadEmail(contactId);
        loadWhatsAppStatus(nameView.getText().toString());

        try {
            NetworkHelper n = NetworkHelper.getInstance(this);
            boolean sim2Ready = n.isSim2Ready();
            // Dual-SIM mode needs both a dual-SIM device and a ready SIM 2; it shows the separate
            // SIM 1 button and switches callc to the SIM 2 icon.
            if (n.isDualSim() && sim2Ready) {
                callSim1View.setVisibility(View.VISIBLE);
                callSim1View.setImageBitmap(loadTintedIcon(R.drawable.ic_call_sim1));
                callView.setImageBitmap(loadTintedIcon(R.drawable.ic_call_sim2));

                try {


                    // Without READ_PHONE_STATE, onCreate returns here and the SIM labels stay
                    // null, so showSimPicker falls back to "SIM 1" and "SIM 2".
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    } else {
                        SubscriptionManager subscriptionManager = (SubscriptionManager) FavoriteFullInfo.this.getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE);

                        @SuppressLint("MissingPermission") List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                        if (subscriptionInfoList != null) {

                            if (subscriptionInfoList.size() > 0) {

                                for (int i = 0; i < subscriptionInfoList.size(); i++) {
                                    SubscriptionInfo subscriptionInfo = subscriptionInfoList.get(i);
                                    Log.i("carrierName", "" + subscriptionInfo.getCarrierName().toString());
                                    Log.i("mobileNo", "" + subscriptionInfo.getNumber());

                                    // Labels follow list order, not slot numbers; e.g. two
                                    // subscriptions give "SIM 1 <carrier>" and "SIM 2 <carrier>".
                                    // A third entry would overflow the two-element array, and the
                                    // catch below restores the default labels.
                                    simNames[i] = "SIM " + (i + 1) + " " + subscriptionInfo.getCarrierName().toString();
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    simNames[0] = "SIM 1";
                    simNames[1] = "SIM 2";
                }
            } else {
                callSim1View.setVisibility(View.GONE);
                callView.setImageBitmap(loadTintedIcon(R.drawable.callc));
            }
        } catch (Exception ex) {
            callSim1View.setVisibility(View.GONE);
            callView.setImageBitmap(loadTintedIcon(R.drawable.callc));
        }


    }

    private void loadEmail(String contactId) {
        // Looks up email rows whose CONTACT_ID equals the "id" extra; DATA holds the address and
        // DATA2 the email type code, which is only logged.
        Cursor emailCur = getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                new String[]{contactId}, null);

        Log.e("EMAIL...", "" + emailCur.getCount());
        // Only the first email row is used. With an email, emailLayout is shown and mailLayout
        // enabled. Without one, the reverse happens and the mail icon and text are dimmed.
        if (emailCur.getCount() > 0) {
            emailCur.moveToFirst();
            Log.e("emailIdOfContact...", emailCur.getString(
                    emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
            Log.e("emailType...", "" + emailCur.getInt(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA2)));
            emailView.setText(emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
            emailLayout.setVisibility(View.VISIBLE);
            mailLayout.setEnabled(true);
        } else {
            emailLayout.setVisibility(View.GONE);
            mailLayout.setEnabled(false);
            ImageView imageView = findViewById(R.id.img_mail);
            imageView.setImageResource(R.drawable.ic_desable_mail);
            mailTextView.setTextColor(Color.parseColor(ThemeColors.accentColorBrown[0]));
        }
        emailCur.close();
    }

    /**
     * Resolves a phone number to a contact id through the PhoneLookup filter URI. When several
     * rows match, the loop keeps the last row's _ID.
     */
    private String getContactId(String number) {

        Cursor cursor = getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data._ID},
                null,
                null,
                null);

        String contId = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {

                contId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data._ID));

            }
            cursor.close();

        }
        // "0" instead of null lets the caller pass the result to Long.parseLong without a null
        // check; the edit URI then ends in /0.
        if (contId == null) {
            contId = "0";
        }
        return contId;
    }

    /**
     * Converts the drawable to a bitmap and tints it with the first icon theme color; every call
     * also reads the info text color preference.
     */
    private Bitmap loadTintedIcon(int drawableId) {

        Drawable drawable = getResources().getDrawable(drawableId);
        readInfoTextColor();
        Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
        return BitmapUtils.tintBitmap(bitmap, Color.parseColor(ThemeColors.iconColors[0]));

    }

    // Reads the stored info text color; the value is not used.
    private void readInfoTextColor() {

        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        prefs.getString("infotext_color", "0");
    }


    //For apply theme
    private void applyTheme(View[] dividerArray, TextView[] textViewArray) {
        int i;

        // Name, type and email-type labels share the first text color, while the views passed in
        // textViewArray get the accent text color.
        nameView.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        typeView.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        emailTypeView.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        mainLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        activityLayout.setBackgroundColor(Color.parseColor(ThemeColors.backgroundColors[0]));
        helperLayout.setBackgroundColor(Color.TRANSPARENT);

        // Every divider passed in gets the same divider color.
        for (int j = 0; j < dividerArray.length; j++) {
            dividerArray[j].setBackgroundColor(Color.parseColor(ThemeColors.dividerColors[0]));
        }
        // imageId and imageArray are paired by index: backfinish goes to backView, callc to
        // callView, msgc to msgView.
        int[] imageId = new int[]{R.drawable.backfinish, R.drawable.callc, R.drawable.msgc};
        ImageView[] imageArray = new ImageView[]{backView, callView, msgView};

        for (i = 0; i < imageArray.length; i++) {

            imageArray[i].setImageBitmap(loadTintedIcon(imageId[i]));
        }
        for (i = 0; i < textViewArray.length; i++) {

            textViewArray[i].setTextColor(Color.parseColor(ThemeColors.accentTextColors[0]));
        }


    }

    /**
     * getPackageInfo throws NameNotFoundException when com.whatsapp is not installed, which is the
     * only path that returns false.
     */
    private boolean isWhatsAppInstalled() {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * When the app is installed, the smsto: intent is restricted to com.whatsapp so it opens that
     * app's chat for the number. Otherwise a toast is shown and the market details page for the
     * package is opened.
     */
    private void openWhatsApp(String mob) {
        if (isWhatsAppInstalled()) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mob));
            intent.setPackage("com.whatsapp");
            intent.putExtra("sms_body", "The text goes here");
            intent.putExtra("chat", true);
            startActivity(intent);
        } else {
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            startActivity(goToMarket);
        }
    }

    /**
     * Collects the numbers stored in the com.whatsapp raw contacts that share this display name
     * and dims the WhatsApp row when none are found. Matching is by display name, so other
     * contacts with the same name also count.
     */
    public void loadWhatsAppStatus(String displayName) {
        String aboutStatus;

        // Cleared first so that calling this again does not add entries to the earlier results.
        whatsAppStatuses.clear();

        Cursor cursor = getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[]{ContactsContract.RawContacts._ID},
                ContactsContract.RawContacts.ACCOUNT_TYPE + "= ? AND " +
                        ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " = ?",
                new String[]{"com.whatsapp", displayName},
                null);

        while (cursor.moveToNext()) {

            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID));

            // For each matching raw contact, reads DATA3 of its rows with the com.whatsapp profile
            // mime type.
            Cursor childCursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.DATA3},
                    ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.RAW_CONTACT_ID + " = ? ",
                    new String[]{"vnd.android.cursor.item/vnd.com.whatsapp.profile", id},
                    null);

            while (childCursor.moveToNext()) {
                aboutStatus = childCursor.getString(0);
                if (!TextUtils.isEmpty(aboutStatus)) {
                    // Only values beginning with "Message " are kept, with that text removed
                    // everywhere in the string; e.g. "Message +15550100" is stored as "+15550100".
                    if (aboutStatus.startsWith("Message ")) {
                        whatsAppStatuses.add(aboutStatus.replace("Message ", ""));
                    }
                    Log.e("whatsapp", String.format("%s - %s", displayName, aboutStatus));
                }
            }
            childCursor.close();
        }
        cursor.close();
        // With no entries, the row is disabled so its clicks never reach openWhatsApp, and its
        // icon and text switch to the dimmed resources.
        if (whatsAppStatuses.size() == 0) {
            whatsAppLayout.setEnabled(false);
            ImageView imageView = findViewById(R.id.img_wapp);
            imageView.setImageResource(R.drawable.ic_des_wapp);
            whatsAppTextView.setTextColor(Color.parseColor(ThemeColors.accentColorBrown[0]));
        }

    }

    /**
     * Filled by loadWhatsAppStatus; only its size is read, to decide whether the WhatsApp row
     * stays enabled.
     */
    final List<String> whatsAppStatuses = new ArrayList<>();


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int pos = item.getItemId();
        // The toolbar home button finishes without the slide animation used by onBackPressed; the
        // item is still passed on to the superclass.
        if (pos == android.R.id.home) finish();

        return super.onOptionsItemSelected(item);
    }
}
