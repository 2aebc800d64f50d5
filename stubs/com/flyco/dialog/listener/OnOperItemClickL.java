package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/** Small list dialog piece written from its callers: told which row of the list dialog was tapped. */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
