/*
 * Holds theme colour tables as hex strings, plus one table of search-box drawable ids; they are
 * constants only, with no logic.
 */
package com.welravia.galleryvault.helper;

import com.welravia.galleryvaultnew.R;

public class ThemeColors {

    /**
     * This and the other multi-entry tables below each hold thirteen entries, so a position that
     * exists in one exists in all; adding a theme means appending to every one of them.
     */
    public static final String[] backgroundColors = {"#ffffff", "#000000", "#D5B74D", "#5AC8FA", "#ff2c55","#795548","#EF6C00","#ffffff","#ffffff","#ffffff","#ffffff","#ffffff","#ffffff"};

    /**
     * Single-entry tables such as this one, accentColorBrown and dividerColor hold one value that
     * is not tied to a position.
     */
    public static final String[] accentColorsB = {"#FD6651"};


    public static final String[] tabColors = {"#929292", "#929292", "#024741", "#E3E1F0", "#E3E1F0", "#ffffff", "#ffffff","#929292","#26A69A","#43A047","#FFC107","#795548","#607D8B"};
    public static final String[] iconColors = {"#007aff", "#1EA8FF", "#0079FF", "#0079FF", "#E4AAB5", "#2196F3", "#0079FF","#1EA8FF","#1EA8FF","#1EA8FF","#1EA8FF","#1EA8FF","#1EA8FF"};

    public static final String[] accentTextColors = {"#007aff", "#1EA8FF", "#0079FF", "#0079FF", "#E4AAB5", "#2196F3", "#0079FF","#1EA8FF","#1EA8FF","#1EA8FF","#1EA8FF","#1EA8FF","#1EA8FF"};

    /**
     * Eight-digit values such as "#80ffffff" carry an alpha byte before the colour, in #AARRGGBB
     * form.
     */
    public static final String[] dividerColors = {"#a19692", "#80ffffff", "#024741", "#80ffffff", "#80ffffff", "#80ffffff", "#80ffffff","#d4d4d4","#d4d4d4","#d4d4d4","#d4d4d4","#d4d4d4","#d4d4d4"};

    public static final String[] searchBarColors = {"#c9c8cd", "#ffffff", "#BEA54A", "#50B1DD", "#B72743","#613D37","#CF5E00","#CAC9CF","#CAC9CF","#CAC9CF","#CAC9CF","#CAC9CF","#CAC9CF"};

    /**
     * Resource ids rather than colour strings; position 1 is the only one using the black
     * search-box drawable.
     */
    public static final int[] searchBoxIcons = new int[]{R.drawable.searchbox, R.drawable.searchbox_black, R.drawable.searchbox, R.drawable.searchbox, R.drawable.searchbox, R.drawable.searchbox, R.drawable.searchbox, R.drawable.searchbox,R.drawable.searchbox,R.drawable.searchbox,R.drawable.searchbox,R.drawable.searchbox,R.drawable.searchbox};

    public static final String[] themeColorsI = {"#CAC9CF", "#EAEAEA", "#CAC9CF", "#EAEAEA", "#CAC9CF","#CAC9CF","#CAC9CF","#CAC9CF","#CAC9CF","#CAC9CF","#CAC9CF","#CAC9CF","#CAC9CF"};
    public static final String[] searchHintColors = {"#929292", "#ffffff", "#024741", "#929292", "#929292","#929292","#929292","#929292","#929292","#929292","#929292","#929292","#929292"};
    public static final String[] accentColorBrown = {"#D7CCC8"};

    public static final String[] textColors = {"#4A4A4A", "#ffffff", "#024741", "#ffffff", "#ffffff","#ffffff","#ffffff","#4A4A4A","#4A4A4A","#4A4A4A","#4A4A4A","#4A4A4A","#4A4A4A"};

    public static final String[] dividerColor = {"#C8C8C8"};
}
