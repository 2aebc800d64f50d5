/*
 * Backs a list of hidden files of any type, each row an absolute path string kept in a list that
 * the caller also holds. getView inflates list_file, shows the file name and binds the more icon
 * to showPopupMenu. That method offers restore, delete and share in a centered popup, each
 * confirmed through an AlertDialog. Restore moves the file into a folder under the public DCIM
 * directory, delete removes it from disk, and both then drop the row and refresh. Share goes
 * through shareFile with a generic MIME type. Rows use AudioAdapter.ViewHolder.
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

public class FileAdapter extends BaseAdapter {
 final Context context;
 /**
  * The same list object the caller passed in; rows removed here disappear from the caller's list
  * too.
  */
 final ArrayList<String> filePaths;

 public FileAdapter(Context context2, ArrayList<String> filePaths2) {
  this.context = context2;
  this.filePaths = filePaths2;
 }

 public void shareFile(String shareText, String filePath) {
  Intent share = new Intent("android.intent.action.SEND");
  File fileToShare = new File(filePath);
  // Authority is the package name plus ".provider" and must match the app's declared FileProvider,
  // or getUriForFile throws.
  Uri fileShareURI = FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".provider", fileToShare);
  if (fileToShare.exists()) {
   share.setType("*/*");
   share.putExtra("android.intent.extra.STREAM", fileShareURI);
   share.putExtra("android.intent.extra.SUBJECT", "Sharing File...");
   share.putExtra("android.intent.extra.TEXT", shareText);
   this.context.startActivity(Intent.createChooser(share, "Share File"));
  }
 }

 public void showPopupMenu(View view, final int position) {
  Context wrapper = view.getContext();
  View popupView = ((LayoutInflater) wrapper.getSystemService("layout_inflater")).inflate(R.layout.pop_up_layout, null);
  // -2 sets both dimensions to WRAP_CONTENT; the true flag makes the popup focusable.
  final PopupWindow popupWindow = new PopupWindow(popupView, -2, -2, true);
  // 17 is Gravity.CENTER, so the popup is centered in the window rather than placed next to the
  // tapped icon.
  popupWindow.showAtLocation(view, 17, 0, 0);
  // A touch on the popup's own area that no child takes closes the popup.
  popupView.setOnTouchListener(new View.OnTouchListener() {
   public boolean onTouch(View v, MotionEvent event) {
    popupWindow.dismiss();
    return true;
   }
  });
  popupView.findViewById(R.id.tvRestore).setOnClickListener(new View.OnClickListener() {
   public void onClick(View v) {
    popupWindow.dismiss();
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FileAdapter.this.context);
    alertDialogBuilder.setTitle("Restore!");
    alertDialogBuilder.setMessage("Do you wanna restore this file?").setCancelable(false)
     .setPositiveButton("Restore", (dialog, id) -> restoreFile(position, dialog, id))
     .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
    alertDialogBuilder.create().show();
   }

   // The path is read before removal because remove shifts the following entries down one index.
   private void restoreFile(int position, DialogInterface dialog, int id) {
    final File file = new File(FileAdapter.this.filePaths.get(position));
    // The destination is the public DCIM directory plus a "WelraVia/" subfolder, with the trailing
    // slash included in the string.
    String restoreDirPath = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/WelraVia/";
    FileAdapter.this.filePaths.remove(position);
    // FileMover receives the source path, the file name and that destination directory.
    FileMover.moveFile(FileAdapter.this.context, file.toString(), file.getName(), restoreDirPath);
    FileAdapter.this.notifyDataSetChanged();
    if (FileAdapter.this.filePaths.size() == 0) {
     Toast.makeText(FileAdapter.this.context, "No Image Found..", Toast.LENGTH_LONG).show();
    }
   }
  });
  popupView.findViewById(R.id.tvDelete).setOnClickListener(new DeleteClickListener(this, position, popupWindow));
  popupView.findViewById(R.id.tvShare).setOnClickListener(new ShareClickListener(this, position, popupWindow));
 }

 /**
  * Holds adapter, position and popup explicitly so the static class needs no enclosing instance.
  */
 private static class DeleteClickListener implements View.OnClickListener {

  final FileAdapter adapter;
  final int position;
  final PopupWindow popupWindow;

  DeleteClickListener(FileAdapter adapter2, int i, PopupWindow popupWindow2) {
   adapter = adapter2;
   position = i;
   popupWindow = popupWindow2;
  }

  public void onClick(View v) {
   this.popupWindow.dismiss();
   AlertDialog.Builder alertDialogBuilderDelete = new AlertDialog.Builder(this.adapter.context);
   alertDialogBuilderDelete.setTitle("Delete");
   // Local class whose constructor argument is ignored; it only cancels the dialog.
   class CancelListener implements DialogInterface.OnClickListener {
    CancelListener(DeleteClickListener deleteClickListener) {
    }

    public void onClick(DialogInterface dialog, int id) {
     dialog.cancel();
    }
   }

   // setCancelable(false) leaves the Yes and No buttons as the only ways to close the dialog.
   alertDialogBuilderDelete.setMessage("Do You Want to Delete ?").setCancelable(false).setPositiveButton("Yes", new ConfirmDeleteListener(this)).setNegativeButton("No", new CancelListener(this));
   alertDialogBuilderDelete.create().show();
  }

  private static class ConfirmDeleteListener implements DialogInterface.OnClickListener {

   final DeleteClickListener deleteListener;

   ConfirmDeleteListener(DeleteClickListener deleteListener2) {
    deleteListener = deleteListener2;
   }

   public void onClick(DialogInterface dialog, int which) {
    // The file is removed from disk only if present; the row is dropped from the list in both
    // cases.
    File file = new File(deleteListener.adapter.filePaths.get(deleteListener.position));
    if (file.exists()) {
     file.delete();
    }
    deleteListener.adapter.filePaths.remove(deleteListener.position);
    deleteListener.adapter.notifyDataSetChanged();
    // An empty list after removal triggers a toast reporting the empty state.
    if (deleteListener.adapter.filePaths.size() == 0) {
     Toast.makeText(deleteListener.adapter.context, "No Image Found..", Toast.LENGTH_LONG).show();
    }
   }
  }
 }

 private static class ShareClickListener implements View.OnClickListener {

  final FileAdapter adapter;
  final int position;
  final PopupWindow popupWindow;

  ShareClickListener(FileAdapter adapter2, int i, PopupWindow popupWindow2) {
   adapter = adapter2;
   position = i;
   popupWindow = popupWindow2;
  }

  public void onClick(View v) {
   this.popupWindow.dismiss();
   AlertDialog.Builder alertDialogBuilderShare = new AlertDialog.Builder(this.adapter.context);
   alertDialogBuilderShare.setTitle("Share");
   class CancelListener implements DialogInterface.OnClickListener {
    CancelListener(ShareClickListener shareClickListener) {
    }

    public void onClick(DialogInterface dialog, int id) {
     dialog.cancel();
    }
   }

   alertDialogBuilderShare.setMessage("Do You Want to Share ?").setCancelable(false).setPositiveButton("Yes", new ConfirmShareListener(this)).setNegativeButton("No", new CancelListener(this));
   alertDialogBuilderShare.create().show();
  }

  private static class ConfirmShareListener implements DialogInterface.OnClickListener {

   final ShareClickListener shareListener;

   ConfirmShareListener(ShareClickListener shareListener2) {
    shareListener = shareListener2;
   }

   public void onClick(DialogInterface dialog, int which) {
    // The text ends with the app's package name, and the file is looked up at the position saved
    // when the popup was opened.
    shareListener.adapter.shareFile("Download this app and hide your private data \nhttps://play.google.com/store/apps/details?id=" + shareListener.adapter.context.getPackageName(), shareListener.adapter.filePaths.get(shareListener.position));
   }
  }
 }

 public int getCount() {
  return this.filePaths.size();
 }

 public Object getItem(int i) {
  // Returns the boxed index, not the path; the list must be read to get the file.
  return Integer.valueOf(i);
 }

 public long getItemId(int i) {
  return (long) i;
 }

 public View getView(int position, View view, ViewGroup viewGroup) {
  // Borrows AudioAdapter's holder type since only the name label and more icon are kept per row.
  AudioAdapter.ViewHolder holder;
  if (view == null) {
   view = LayoutInflater.from(this.context).inflate(R.layout.list_file, viewGroup, false);
   holder = new AudioAdapter.ViewHolder();
   ImageView imgIcon = (ImageView) view.findViewById(R.id.imgIcon);
   TextView imgDelete = (TextView) view.findViewById(R.id.imgDelete);
   TextView imgShare = (TextView) view.findViewById(R.id.imgShare);
   holder.nameLabel = (TextView) view.findViewById(R.id.lblname);
   TextView imgRestore = (TextView) view.findViewById(R.id.imgRestore);
   holder.moreIcon = (ImageView) view.findViewById(R.id.ivMore);
   view.setTag(holder);
  } else {
   holder = (AudioAdapter.ViewHolder) view.getTag();
  }
  // The listener is rebound on every call so a recycled view opens the popup for the position it
  // now shows.
  holder.moreIcon.setOnClickListener(new View.OnClickListener() {
   public void onClick(View v) {
    FileAdapter.this.showPopupMenu(v, position);
   }
  });
  String path = this.filePaths.get(position);
  // The name is the text after the final slash, so "/x/y/doc.pdf" gives "doc.pdf", and a path
  // without any slash is shown whole.
  String fileName = path.substring(path.lastIndexOf("/") + 1);
  holder.nameLabel.setText(fileName);
  System.gc();
  return view;
 }
}
