/*
 * Binds a list of favorite entries, each a string map with "name", "img", "number", "type" and
 * "id" keys, to rows of a list layout. getView builds a fresh holder from the row's views and
 * writes the map's values into it. It then decodes the image URI into a circular bitmap and makes
 * the info button open FavoriteFullInfo with the same values. The holder field is shared between
 * getView and applyColors, so colors can only be applied after that call has looked up the row's
 * views. Theme colors come from index 0 of the ThemeColors arrays.
 */
package com.welravia.galleryvault.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welravia.galleryvault.activity.FavoriteFullInfo;
import com.welravia.galleryvault.helper.BitmapUtils;
import com.welravia.galleryvault.helper.ThemeColors;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welravia.galleryvaultnew.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FavoriteAdapter extends BaseAdapter {

    /**
     * Shared ImageLoader singleton, initialised in the constructor with the default configuration
     * for the given activity.
     */
    public final ImageLoader imageLoader;
    /**
     * When 1, getView makes the delete button visible; any other value leaves it as the layout or
     * a recycled row had it.
     */
    int mode;
    /**
     * Holder for the row currently being bound; each getView call replaces it, and applyColors
     * reads it.
     */
    FavoriteViewHolder holder;
    /**
     * Row maps, indexed directly by list position.
     */
    private final ArrayList<HashMap<String, String>> items;
    private final Activity activity;
    /**
     * Static, so every adapter instance uses the inflater set by the most recent constructor.
     */
    private static LayoutInflater inflater = null;

    public FavoriteAdapter(final ArrayList<HashMap<String, String>> array_list, final Activity activity) {
        this.items = array_list;
        this.activity = activity;
        FavoriteAdapter.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = ImageLoader.getInstance();
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        final DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.mipmap.ic_launcher);
        optionsBuilder.showImageForEmptyUri(R.mipmap.ic_launcher);
        optionsBuilder.showImageOnFail(R.mipmap.ic_launcher);
        optionsBuilder.resetViewBeforeLoading(false);
        optionsBuilder.delayBeforeLoading(1000);
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.cacheOnDisk(false);
        optionsBuilder.considerExifParams(false);
        optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        optionsBuilder.displayer(new SimpleBitmapDisplayer());
        optionsBuilder.handler(new Handler());
        optionsBuilder.build();
    }

    /**
     * Starts FavoriteFullInfo with the row's values as string extras. The number travels under
     * "num", although the row map stores it under "number". The view argument is not read.
     * overridePendingTransition runs right after startActivity so the slide animation applies to
     * this launch.
     */
    private void openFullInfo(final String id, final String name, final String img, final String num, final String type, final View view) {
        final Intent intent = new Intent(this.activity, FavoriteFullInfo.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("img", img);
        intent.putExtra("num", num);
        intent.putExtra("type", type);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Returns a new bitmap, 14 px wider and 13 px taller than the source, that holds the source
     * cropped to a circle. The radius is half the shorter side, and the circle's center is the
     * source's middle shifted by 4 px. The source is drawn at (4, 4), so the two line up. Example:
     * a 100x80 source gives radius 40, a 114x93 result, and a circle centered at (54, 44).
     */
    private Bitmap makeCircular(final Bitmap bitmap) {
        final Integer width = bitmap.getWidth();
        final Integer height = bitmap.getHeight();
        final Integer halfHeight = height / 2;
        final Integer halfWidth = width / 2;
        final Integer radius = Math.min(halfHeight, halfWidth);
        final Bitmap bitmap2 = Bitmap.createBitmap(width + 14, height + 13, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Canvas canvas = new Canvas(bitmap2);
        // Starts from fully transparent pixels so everything outside the circle stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) (halfWidth + 4), (float) (halfHeight + 4), (float) radius, paint);
        // SRC_IN keeps source pixels only where the filled circle already has alpha, which cuts
        // the bitmap to the circle's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 4.0f, 4.0f, paint);
        // Dropping the transfer mode lets the outline be drawn over the result normally.
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0);
        paint.setStrokeWidth(1.0f);
        canvas.drawCircle((float) (halfWidth + 4), (float) (halfHeight + 4), (float) radius, paint);
        return bitmap2;
    }

    /**
     * Recolors the current holder's name and type text and tints the info and call icons from
     * theme colors. Both drawables are converted to bitmaps and tinted again for every bound row.
     */
    private void applyColors() {
        this.holder.nameView.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        this.holder.typeView.setTextColor(Color.parseColor(ThemeColors.textColors[0]));
        this.holder.infoButton.setImageBitmap(BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(this.activity.getResources().getDrawable(R.drawable.info)), Color.parseColor(ThemeColors.iconColors[0])));
        this.holder.callButton.setImageBitmap(BitmapUtils.tintBitmap(BitmapUtils.drawableToBitmap(this.activity.getResources().getDrawable(R.drawable.callc)), Color.parseColor(ThemeColors.accentTextColors[0])));
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(final int position) {
        return position;
    }

    public long getItemId(final int position) {
        return position;
    }

    @SuppressLint({"DefaultLocale"})
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row is reused as is, but its views are still looked up on every call because
        // no holder is stored on the view.
        if (convertView == null) {
            convertView = FavoriteAdapter.inflater.inflate(R.layout.list_data_format, null);
        }
        this.holder = new FavoriteViewHolder();
        // A key that is missing from the map yields null for that value.
        final HashMap<String, String> hashMap = this.items.get(position);
        final String name = hashMap.get("name");
        final String img = hashMap.get("img");
        final String number = hashMap.get("number");
        final String type = hashMap.get("type");
        final String id = hashMap.get("id");
        this.holder.mainLayout = convertView.findViewById(R.id.main);
        this.holder.nameView = convertView.findViewById(R.id.name);
        this.holder.idView = convertView.findViewById(R.id.id);
        this.holder.mobView = convertView.findViewById(R.id.mob);
        this.holder.typeView = convertView.findViewById(R.id.type);
        this.holder.infoButton = convertView.findViewById(R.id.info);
        this.holder.deleteButton = convertView.findViewById(R.id.delete);
        this.holder.callButton = convertView.findViewById(R.id.img_call_fav);
        // Only mode 1 touches visibility here, so the delete button is never hidden by this
        // adapter.
        if (this.mode == 1) {
            this.holder.deleteButton.setVisibility(View.VISIBLE);
        }
        this.holder.contactImage = convertView.findViewById(R.id.img_con1);
        this.holder.idView.setText(id);
        this.holder.nameView.setText(name);
        this.holder.mobView.setText(number);
        this.holder.typeView.setText(type);
        // The layout's default picture is set first, because convertView may be a recycled row.
        // Without an image URI it stays. Load or decode failures are logged, and the row keeps
        // the default picture.
        this.holder.contactImage.setImageResource(R.drawable.contacticon_dialer);
        if (img != null) {
            try {
                // Decodes the full image at the URI synchronously, then crops it with makeCircular
                // before showing it.
                final Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), Uri.parse(img));
                this.holder.contactImage.setImageBitmap(this.makeCircular(bitmap));
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
        // The lambda captures this row's own values, so a click opens the entry that was shown,
        // even after the holder field has moved on to another row.
        this.holder.infoButton.setOnClickListener(view -> FavoriteAdapter.this.openFullInfo(id, name, img, number, type, view));
        this.holder.deleteButton.setOnClickListener(new FavoriteDeleteListener());
        // Must come after the holder's views are assigned above, since applyColors reads them
        // through the shared holder field.
        this.applyColors();
        return convertView;
    }

    public static class FavoriteViewHolder {
        RelativeLayout mainLayout;
        TextView nameView;
        TextView idView;
        TextView mobView;
        TextView typeView;
        ImageView infoButton;
        ImageView deleteButton;
        ImageView contactImage;
        ImageView callButton;
    }

    static class FavoriteDeleteListener implements View.OnClickListener {
        public void onClick(final View view) {
            Log.e("delete", "clicked");
        }
    }
}
