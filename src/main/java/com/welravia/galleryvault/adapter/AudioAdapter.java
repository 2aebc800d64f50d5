/*
 * Backs a list of hidden audio files, each row an absolute path string kept in a list that the
 * caller also holds. getView shows each file's name and binds its more icon to showPopupMenu. That
 * method opens a centered popup offering restore, delete and share. Each choice closes the popup
 * and asks for confirmation in an AlertDialog. Restore and delete remove the entry at the bound
 * position from the list and call notifyDataSetChanged, and share passes the path to shareAudio.
 * Every handler reads the list by the position captured when the row was bound.
 */
package com.welravia.galleryvault.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.welravia.galleryvault.service.FileMover;
import com.welravia.galleryvaultnew.R;

import java.io.File;
import java.util.ArrayList;

public class AudioAdapter extends BaseAdapter {
 /**
  * Rows are this same list object, not a copy, so removals made here are visible to whoever passed
  * it in.
  */
 final ArrayList<String> audioPaths;
 final Context context;

 public AudioAdapter(Context context, ArrayList<String> audioPaths2) {
  this.context = context;
  this.audioPaths = audioPaths2;
 }

 /**
  * Sends the file at filePath through the system chooser, with shareText as the text part.
  * Nothing is started when the file no longer exists.
  */
 public void shareAudio(String shareText, String filePath) {
  Intent share = new Intent("android.intent.action.SEND");
  File fileToShare = new File(filePath);
  // The authority is the package name plus ".provider", which must match a FileProvider declared
  // by the app; otherwise getUriForFile throws.
  Uri fileShareURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", fileToShare);
  if (fileToShare.exists()) {
   share.setType("audio/*");
   share.putExtra("android.intent.extra.STREAM", fileShareURI);
   share.putExtra("android.intent.extra.SUBJECT", "Sharing File...");
   share.putExtra("android.intent.extra.TEXT", shareText);
   context.startActivity(Intent.createChooser(share, "Share File"));
  }
 }

 public void showPopupMenu(View view, final int position) {
  Context wrapper = view.getContext();
  // Inflated with no parent because the PopupWindow, not a view group, hosts it.
  View popupView = ((LayoutInflater) wrapper.getSystemService("layout_inflater")).inflate(R.layout.pop_up_layout, null);
  // -2 is WRAP_CONTENT for width and height; the true flag makes the popup focusable so it can
  // take touches and the back key.
  final PopupWindow popupWindow = new PopupWindow(popupView, -2, -2, true);
  // 17 is Gravity.CENTER, so the popup appears centered in the window wherever the anchor icon
  // sits.
  popupWindow.showAtLocation(view, 17, 0, 0);
  // A touch on the popup body that no child consumes closes it; returning true consumes the event.
  popupView.setOnTouchListener(new View.OnTouchListener() {
   public boolean onTouch(View v, MotionEvent event) {
    popupWindow.dismiss();
    return true;
   }
  });
  popupView.findViewById(R.id.tvRestore).setOnClickListener(new View.OnClickListener() {
   public void onClick(View v) {
    popupWindow.dismiss();
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AudioAdapter.this.context);
    alertDialogBuilder.setTitle("Restore!");
    alertDialogBuilder.setMessage("Do you wanna restore this file?").setCancelable(false)
     .setPositiveButton("Restore", (dialog, id) -> restoreFile(position, dialog, id))
     .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
    alertDialogBuilder.create().show();
   }

   // The path is read before the entry is removed, because removal shifts later entries down one
   // index. FileMover gets the source path, the bare file name and the public Music directory as
   // the destination.
   private void restoreFile(int position, DialogInterface dialog, int id) {
    final File file = new File(AudioAdapter.this.audioPaths.get(position));
    // Concatenating with an empty string turns the File into its path text.
    String restoreDirPath = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
    AudioAdapter.this.audioPaths.remove(position);
    FileMover.moveFile(AudioAdapter.this.context, file.toString(), file.getName(), restoreDirPath);
    AudioAdapter.this.notifyDataSetChanged();
    // Once the last row is gone the list shows nothing, so a toast reports the empty state.
    if (AudioAdapter.this.audioPaths.size() == 0) {
     Toast.makeText(AudioAdapter.this.context, "No Image Found..", Toast.LENGTH_LONG).show();
    }
   }
  });
  popupView.findViewById(R.id.tvDelete).setOnClickListener(new DeleteClickListener(this, popupWindow, position));
  popupView.findViewById(R.id.tvShare).setOnClickListener(new ShareClickListener(this, popupWindow, position));
 }

 /**
  * Static nested class that carries the adapter, popup and row position explicitly instead of
  * capturing them from an enclosing instance.
  */
 private static class DeleteClickListener implements View.OnClickListener {

  final AudioAdapter adapter;
  final PopupWindow popupWindow;
  final int position;

  DeleteClickListener(AudioAdapter adapter2, PopupWindow popupWindow2, int i) {
   adapter = adapter2;
   popupWindow = popupWindow2;
   position = i;
  }

  public void onClick(View v) {
   this.popupWindow.dismiss();
   AlertDialog.Builder alertDialogBuilderDelete = new AlertDialog.Builder(this.adapter.context);
   alertDialogBuilderDelete.setTitle("Warning!");
   // setCancelable(false) means only the Delete or Cancel button can close the dialog.
   alertDialogBuilderDelete.setMessage("If you delete this audio it will delete permanently from your phone?").setCancelable(false).setPositiveButton("Delete", new ConfirmDeleteListener(this)).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int id) {
     dialog.dismiss();
    }
   });
   alertDialogBuilderDelete.create().show();
  }

  private static class ConfirmDeleteListener implements DialogInterface.OnClickListener {

   final DeleteClickListener deleteListener;

   ConfirmDeleteListener(DeleteClickListener deleteListener2) {
    deleteListener = deleteListener2;
   }

   public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // The file is deleted only if it still exists, but the row is removed either way. For example,
    // a file already removed elsewhere still drops its row here.
    File file = new File(deleteListener.adapter.audioPaths.get(deleteListener.position));
    if (file.exists()) {
     file.delete();
    }
    deleteListener.adapter.audioPaths.remove(deleteListener.position);
    deleteListener.adapter.notifyDataSetChanged();
    if (deleteListener.adapter.audioPaths.size() == 0) {
     Toast.makeText(deleteListener.adapter.context, "No audio Found..", Toast.LENGTH_LONG).show();
    }
   }
  }
 }

 private static class ShareClickListener implements View.OnClickListener {

  final AudioAdapter adapter;
  final PopupWindow popupWindow;
  final int position;

  ShareClickListener(AudioAdapter adapter2, PopupWindow popupWindow2, int i) {
   adapter = adapter2;
   popupWindow = popupWindow2;
   position = i;
  }

  public void onClick(View v) {
   this.popupWindow.dismiss();
   AlertDialog.Builder alertDialogBuilderShare = new AlertDialog.Builder(this.adapter.context);
   alertDialogBuilderShare.setTitle("Share!");
   // Local class whose constructor argument is ignored; it only cancels the dialog.
   class CancelListener implements DialogInterface.OnClickListener {
    CancelListener(ShareClickListener shareClickListener) {
    }

    public void onClick(DialogInterface dialog, int id) {
     dialog.cancel();
    }
   }

   alertDialogBuilderShare.setMessage("Do You Want to Share this audio file?").setCancelable(false).setPositiveButton("Yes", new ConfirmShareListener(this)).setNegativeButton("No", new CancelListener(this));
   alertDialogBuilderShare.create().show();
  }

  private static class ConfirmShareListener implements DialogInterface.OnClickListener {

   final ShareClickListener shareListener;

   ConfirmShareListener(ShareClickListener shareListener2) {
    shareListener = shareListener2;
   }

   public void onClick(DialogInterface dialog, int which) {
    // The share text ends with the app's own package name, and the path is taken from the list at
    // the position stored when the popup opened.
    shareListener.adapter.shareAudio(" Download this app and hide your private data \nhttps://play.google.com/store/apps/details?id=" + shareListener.adapter.context.getPackageName(), shareListener.adapter.audioPaths.get(shareListener.position));
   }
  }
 }

 public int getCount() {
  return this.audioPaths.size();
 }

 public Object getItem(int position) {
  // Returns the boxed position rather than the path, so callers that need the path must read the
  // list themselves.
  return Integer.valueOf(position);
 }

 public long getItemId(int position) {
  return (long) position;
 }

 /**
  * Recycled rows keep their ViewHolder in the view tag, so only nameLabel and moreIcon are looked
  * up once per inflated view.
  */
 public View getView(int position, View view, ViewGroup parent) {
  ViewHolder holder;
  if (view == null) {
   view = LayoutInflater.from(this.context).inflate(R.layout.list_audio, parent, false);
   holder = new ViewHolder();
   ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
   TextView imgDelete = (TextView) view.findViewById(R.id.imgDelete);
   TextView imgShare = (TextView) view.findViewById(R.id.imgShare);
   TextView imgRestore = (TextView) view.findViewById(R.id.imgRestore);
   holder.nameLabel = (TextView) view.findViewById(R.id.lblname);
   holder.moreIcon = (ImageView) view.findViewById(R.id.ivMore);
   view.setTag(holder);
  } else {
   holder = (ViewHolder) view.getTag();
  }
  // The listener is replaced on every bind so that a recycled row opens the popup for its current
  // position, not an earlier one.
  holder.moreIcon.setOnClickListener(new View.OnClickListener() {
   public void onClick(View v) {
    AudioAdapter.this.showPopupMenu(v, position);
   }
  });
  String path = this.audioPaths.get(position);
  // Keeps the text after the last slash; "/a/b/song.mp3" gives "song.mp3". A path with no slash
  // gives index -1 + 1 = 0, which keeps the whole string.
  String fileName = path.substring(path.lastIndexOf("/") + 1);
  holder.nameLabel.setText(fileName);
  System.gc();
  return view;
 }

 /**
  * Shared with FileAdapter, which binds its rows through this same holder type.
  */
 static class ViewHolder {
  ImageView moreIcon;
  TextView nameLabel;

  ViewHolder() {
  }
 }
}
