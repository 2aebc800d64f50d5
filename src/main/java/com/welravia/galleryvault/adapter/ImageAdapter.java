/*
 * Backs an image grid whose cell height is a third of the screen width. For each bind, getView
 * reuses or creates an ImageView and reads the file's dimensions without decoding pixels. It then
 * picks a power-of-two sample size and decodes the reduced bitmap on the calling thread.
 */
package com.welravia.galleryvault.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** Grid adapter over the caller's list of image paths; each cell shows the image decoded at a reduced size. */
public class ImageAdapter extends BaseAdapter {
 final Context context;
 final ArrayList<String> imagePaths;
 final int cellSize;

 public ImageAdapter(Context context, ArrayList<String> imagePaths2) {
  this.context = context;
  this.imagePaths = imagePaths2;
  // max keeps the cell at least 1 pixel. With 0, the sample-size loop condition would always hold.
  this.cellSize = Math.max(1, context.getResources().getDisplayMetrics().widthPixels / 3);
 }

 public int getCount() {
  return this.imagePaths.size();
 }

 public Object getItem(int position) {
  return this.imagePaths.get(position);
 }

 public long getItemId(int position) {
  return (long) position;
 }

 public View getView(int position, View view, ViewGroup parent) {
  ImageView imageView = (ImageView) view;
  if (imageView == null) {
   imageView = new ImageView(this.context);
   imageView.setLayoutParams(new AbsListView.LayoutParams(-1, this.cellSize));
   imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
  }
  String path = this.imagePaths.get(position);
  BitmapFactory.Options options = new BitmapFactory.Options();
  options.inJustDecodeBounds = true;
  BitmapFactory.decodeFile(path, options);
  int sampleSize = 1;
  // The loop doubles the sample while the halved image still covers the cell in both dimensions. A
  // 4000x3000 photo with cellSize 360 goes 1, 2, 4, 8, because at 8 the test 3000/16 = 187 fails,
  // so it decodes at 500x375. For an unreadable file outWidth is -1, so the sample stays 1.
  while (options.outWidth / (sampleSize * 2) >= this.cellSize && options.outHeight / (sampleSize * 2) >= this.cellSize) {
   sampleSize *= 2;
  }
  options.inJustDecodeBounds = false;
  options.inSampleSize = sampleSize;
  imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
  return imageView;
 }
}
