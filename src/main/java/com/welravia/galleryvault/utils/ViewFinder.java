/*
 * Static shorthand that looks up a descendant view by id under a given root.
 */
package com.welravia.galleryvault.utils;

import android.view.View;

public class ViewFinder {

    public static View find(View root, int id) {
        return root.findViewById(id);
    }
}
