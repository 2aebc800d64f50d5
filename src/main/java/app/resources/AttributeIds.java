/*
 * Holds id tables as int arrays, plus int constants that each name one position in the array whose
 * prefix they share. There are no methods and no state beyond these static final fields. Pairing a
 * constant with its array, as in ATTRS_7F040374_7F040377[ATTRS_7F040374_7F040377_INDEX_0], yields
 * one id. The ids in every array run in ascending order, and the same id can sit at different
 * positions in different arrays, so a constant only has meaning for its own array. Inserting,
 * removing or reordering an entry shifts every later position, and that array's INDEX constants
 * must then be renumbered.
 */
package app.resources;

// Attribute arrays are named after their first attribute ids (in hexadecimal);
// each INDEX constant is a position within the array of the same prefix.
public final class AttributeIds {
  /**
   * Selects 2130969384 from ATTRS_01010440_7F04004F. Counting from 0, positions 0 to 9 hold
   * 16843840 and the nine ids from 2130968655 to 2130968674. Positions 10 to 13 then hold
   * 2130969066, 2130969381, 2130969383 and 2130969384.
   */
  public static final int ATTRS_01010440_7F04004F_INDEX_13 = 13;

  /**
   * Picks 2130969648, the second and last entry of the two-entry ATTRS_7F040084_7F040430; any
   * index above 1 on that array throws ArrayIndexOutOfBoundsException.
   */
  public static final int ATTRS_7F040084_7F040430_INDEX_1 = 1;

  /**
   * Resolves to 16843692 in ATTRS_01010095_01010096, the entry right after the run 16843105 to
   * 16843108 at positions 6 through 9.
   */
  public static final int ATTRS_01010095_01010096_INDEX_10 = 10;

  /**
   * Position 46 of the 63-entry ATTRS_0101000E_0101009A holds 2130969397, the end of the run
   * 2130969393 to 2130969397 that starts at position 42.
   */
  public static final int ATTRS_0101000E_0101009A_INDEX_46 = 46;

  public static final int ATTRS_01010440_7F04004F_INDEX_14 = 14;

  /**
   * ATTRS_7F0400E5_7F0400E8 holds exactly the two ids its name spells, so position 0 gives
   * 0x7F0400E5, that is 2130968576 + 229 = 2130968805, and position 1 gives 2130968808.
   */
  public static final int ATTRS_7F0400E5_7F0400E8_INDEX_0 = 0;

  /**
   * First of three entries in ATTRS_01010109_01010200: 16843017, followed by 16843264 at INDEX_1
   * and 2130969062 at INDEX_2.
   */
  public static final int ATTRS_01010109_01010200_INDEX_0 = 0;

  public static final int ATTRS_01010095_01010096_INDEX_12 = 12;

  public static final int ATTRS_0101000E_0101009A_INDEX_47 = 47;

  public static final int ATTRS_7F0400E5_7F0400E8_INDEX_1 = 1;

  public static final int ATTRS_01010109_01010200_INDEX_1 = 1;

  /**
   * Indexes ATTRS_7F040084_7F040430_SECOND, which holds the same two ids in the same order as
   * ATTRS_7F040084_7F040430; the _SECOND suffix keeps the field names distinct, and the two sets
   * of constants agree only while both arrays keep that order.
   */
  public static final int ATTRS_7F040084_7F040430_SECOND_INDEX_0 = 0;

  public static final int ATTRS_01010095_01010096_INDEX_14 = 14;

  public static final int ATTRS_0101000E_0101009A_INDEX_48 = 48;

  /**
   * Position 0 of ATTRS_01010034_01010095 holds 16842804, its smallest id; the same id also opens
   * ATTRS_01010034_0101057F and ATTRS_01010034_7F040199, which is why all three names start with
   * 01010034.
   */
  public static final int ATTRS_01010034_01010095_INDEX_0 = 0;

  public static final int ATTRS_01010109_01010200_INDEX_2 = 2;

  public static final int ATTRS_7F040084_7F040430_SECOND_INDEX_1 = 1;

  public static final int ATTRS_0101000E_0101009A_INDEX_49 = 49;

  public static final int ATTRS_01010034_01010095_INDEX_1 = 1;

  /**
   * Reads 2130968806 from ATTRS_7F0400E6_7F0402CE. Position 1 of that array holds 2130969294,
   * which the one-entry ATTRS_7F0402CE holds at position 0, so an index is only valid with its own
   * array.
   */
  public static final int ATTRS_7F0400E6_7F0402CE_INDEX_0 = 0;

  /**
   * ATTRS_7F0403EC has a single entry, 2130969580, so 0 is its only valid position.
   */
  public static final int ATTRS_7F0403EC_INDEX_0 = 0;

  public static final int ATTRS_0101000E_0101009A_INDEX_50 = 50;

  public static final int ATTRS_01010034_01010095_INDEX_2 = 2;

  public static final int ATTRS_7F0400E6_7F0402CE_INDEX_1 = 1;

  /**
   * Only valid position in the one-entry ATTRS_01010220, which holds 16843296.
   */
  public static final int ATTRS_01010220_INDEX_0 = 0;

  /**
   * Position 0 of ATTRS_7F040374_7F040377 holds 2130969460, while ATTRS_0101000E_0101009A holds
   * that id at 53, ATTRS_01010440_7F04004F at 14 and ATTRS_0101000E_7F04004F at 13. In each of
   * these arrays, 2130969463 follows at the next position.
   */
  public static final int ATTRS_7F040374_7F040377_INDEX_0 = 0;

  public static final int ATTRS_0101000E_0101009A_INDEX_51 = 51;

  public static final int ATTRS_01010034_01010095_INDEX_3 = 3;

  public static final int ATTRS_7F0400E6_7F0402CE_INDEX_2 = 2;

  public static final int ATTRS_7F040374_7F040377_INDEX_1 = 1;

  /**
   * First entry, 16842766, of ATTRS_0101000E_0101009A. ATTRS_0101000E_7F04004F starts with the
   * same id, so only the second hex part of each name tells the two arrays apart.
   */
  public static final int ATTRS_0101000E_0101009A_INDEX_0 = 0;

  public static final int ATTRS_0101000E_0101009A_INDEX_52 = 52;

  public static final int ATTRS_01010034_01010095_INDEX_4 = 4;

  /**
   * Position 0 of the 21-entry ATTRS_010100D4_010101B7 holds 16842964. Its positions 1 to 4 hold
   * the consecutive ids 16843191 to 16843194, which fill positions 0 to 3 of
   * ATTRS_010101B7_010101B8.
   */
  public static final int ATTRS_010100D4_010101B7_INDEX_0 = 0;

  public static final int ATTRS_0101000E_0101009A_INDEX_1 = 1;

  public static final int ATTRS_0101000E_0101009A_INDEX_55 = 55;

  public static final int ATTRS_01010034_01010095_INDEX_5 = 5;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_0 = 0;

  public static final int ATTRS_010100D4_010101B7_INDEX_1 = 1;

  /**
   * ATTRS_010104B6_0101057F holds 16843958, 16844159 and 2130969239. ATTRS_01010034_0101057F
   * differs only at position 0, so INDEX_1 and INDEX_2 pick the same ids from both arrays.
   */
  public static final int ATTRS_010104B6_0101057F_INDEX_0 = 0;

  public static final int ATTRS_0101000E_0101009A_INDEX_2 = 2;

  public static final int ATTRS_0101000E_0101009A_INDEX_56 = 56;

  public static final int ATTRS_01010034_01010095_INDEX_6 = 6;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_1 = 1;

  public static final int ATTRS_010100D4_010101B7_INDEX_2 = 2;

  public static final int ATTRS_010104B6_0101057F_INDEX_1 = 1;

  public static final int ATTRS_0101000E_0101009A_INDEX_3 = 3;

  public static final int ATTRS_0101000E_0101009A_INDEX_57 = 57;

  public static final int ATTRS_01010034_01010095_INDEX_7 = 7;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_2 = 2;

  public static final int ATTRS_010100D4_010101B7_INDEX_3 = 3;

  public static final int ATTRS_010104B6_0101057F_INDEX_2 = 2;

  public static final int ATTRS_0101000E_0101009A_INDEX_4 = 4;

  public static final int ATTRS_0101000E_0101009A_INDEX_58 = 58;

  public static final int ATTRS_01010034_01010095_INDEX_8 = 8;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_3 = 3;

  public static final int ATTRS_010100D4_010101B7_INDEX_4 = 4;

  public static final int ATTRS_0101000E_0101009A_INDEX_5 = 5;

  public static final int ATTRS_0101000E_0101009A_INDEX_59 = 59;

  public static final int ATTRS_01010034_01010095_INDEX_9 = 9;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_4 = 4;

  public static final int ATTRS_010100D4_010101B7_INDEX_5 = 5;

  /**
   * Position 0 here holds 16842804, the smallest id, which is why this array's name starts with
   * 01010034 even though its later entries match ATTRS_010104B6_0101057F.
   */
  public static final int ATTRS_01010034_0101057F_INDEX_0 = 0;

  public static final int ATTRS_0101000E_0101009A_INDEX_6 = 6;

  public static final int ATTRS_0101000E_0101009A_INDEX_60 = 60;

  public static final int ATTRS_01010034_01010095_INDEX_10 = 10;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_5 = 5;

  public static final int ATTRS_010100D4_010101B7_INDEX_6 = 6;

  public static final int ATTRS_01010034_0101057F_INDEX_1 = 1;

  public static final int ATTRS_0101000E_0101009A_INDEX_7 = 7;

  public static final int ATTRS_0101000E_0101009A_INDEX_61 = 61;

  public static final int ATTRS_01010034_01010095_INDEX_11 = 11;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_6 = 6;

  public static final int ATTRS_010100D4_010101B7_INDEX_7 = 7;

  public static final int ATTRS_01010034_0101057F_INDEX_2 = 2;

  public static final int ATTRS_0101000E_0101009A_INDEX_8 = 8;

  public static final int ATTRS_0101000E_0101009A_INDEX_62 = 62;

  public static final int ATTRS_01010034_01010095_INDEX_12 = 12;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_7 = 7;

  public static final int ATTRS_010100D4_010101B7_INDEX_8 = 8;

  public static final int ATTRS_0101000E_0101009A_INDEX_9 = 9;

  public static final int ATTRS_01010034_01010095_INDEX_13 = 13;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_8 = 8;

  public static final int ATTRS_010100D4_010101B7_INDEX_9 = 9;

  /**
   * ATTRS_7F040313 holds the single id 2130969363, so position 0 is its only one.
   */
  public static final int ATTRS_7F040313_INDEX_0 = 0;

  public static final int ATTRS_0101000E_0101009A_INDEX_10 = 10;

  /**
   * Position 0 of ATTRS_01010034_7F040199 holds 16842804. Position 1 holds the id named by the
   * second hex part: 0x7F040199 = 2130968576 + 409 = 2130968985.
   */
  public static final int ATTRS_01010034_7F040199_INDEX_0 = 0;

  public static final int ATTRS_01010034_01010095_INDEX_14 = 14;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_9 = 9;

  public static final int ATTRS_010100D4_010101B7_INDEX_10 = 10;

  public static final int ATTRS_0101000E_0101009A_INDEX_11 = 11;

  public static final int ATTRS_01010034_7F040199_INDEX_1 = 1;

  public static final int ATTRS_01010034_01010095_INDEX_15 = 15;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_10 = 10;

  public static final int ATTRS_010100D4_010101B7_INDEX_11 = 11;

  public static final int ATTRS_7F0402CE_INDEX_0 = 0;

  public static final int ATTRS_0101000E_0101009A_INDEX_12 = 12;

  public static final int ATTRS_01010034_7F040199_INDEX_2 = 2;

  public static final int ATTRS_01010034_01010095_INDEX_16 = 16;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_11 = 11;

  public static final int ATTRS_010100D4_010101B7_INDEX_12 = 12;

  public static final int ATTRS_0101000E_0101009A_INDEX_13 = 13;

  public static final int ATTRS_01010034_01010095_INDEX_17 = 17;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_12 = 12;

  public static final int ATTRS_010100D4_010101B7_INDEX_13 = 13;

  public static final int ATTRS_7F04005F_INDEX_0 = 0;

  public static final int ATTRS_0101000E_0101009A_INDEX_14 = 14;

  public static final int ATTRS_01010034_01010095_INDEX_18 = 18;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_13 = 13;

  public static final int ATTRS_010100D4_010101B7_INDEX_14 = 14;

  public static final int ATTRS_0101000E_0101009A_INDEX_15 = 15;

  public static final int ATTRS_01010034_01010095_INDEX_19 = 19;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_14 = 14;

  public static final int ATTRS_010100D4_010101B7_INDEX_15 = 15;

  /**
   * ATTRS_7F040128_7F040129 has ten entries running from 2130968872 to 2130968882 without
   * 2130968877. Positions 0 to 4 therefore hold 2130968872 plus the position, and positions 5 to 9
   * hold one more than that, for example 8 gives 2130968881.
   */
  public static final int ATTRS_7F040128_7F040129_INDEX_0 = 0;

  public static final int ATTRS_0101000E_0101009A_INDEX_16 = 16;

  public static final int ATTRS_01010034_01010095_INDEX_20 = 20;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_15 = 15;

  public static final int ATTRS_010100D4_010101B7_INDEX_16 = 16;

  public static final int ATTRS_7F040128_7F040129_INDEX_1 = 1;

  public static final int ATTRS_0101000E_0101009A_INDEX_17 = 17;

  public static final int ATTRS_01010034_01010095_INDEX_21 = 21;

  public static final int ATTRS_7F0400F4_7F0400F5_INDEX_16 = 16;

  /**
   * Resolves to 2130969507, and INDEX_20 resolves to 2130969508; these are the last two of the 21
   * entries in ATTRS_010100D4_010101B7, after 2130969460 and 2130969463 at positions 17 and 18.
   */
  public static final int ATTRS_010100D4_010101B7_INDEX_19 = 19;

  public static final int ATTRS_7F040128_7F040129_INDEX_2 = 2;

  public static final int ATTRS_0101000E_0101009A_INDEX_18 = 18;

  public static final int ATTRS_01010034_01010095_INDEX_22 = 22;

  public static final int ATTRS_010100D4_010101B7_INDEX_20 = 20;

  public static final int ATTRS_7F040128_7F040129_INDEX_3 = 3;

  public static final int ATTRS_0101000E_0101009A_INDEX_19 = 19;

  public static final int ATTRS_01010034_01010095_INDEX_23 = 23;

  /**
   * ATTRS_7F040259_7F04025A holds the adjacent ids 2130969177 and 2130969178 at positions 0 and 1.
   */
  public static final int ATTRS_7F040259_7F04025A_INDEX_0 = 0;

  public static final int ATTRS_7F040128_7F040129_INDEX_4 = 4;

  public static final int ATTRS_0101000E_0101009A_INDEX_20 = 20;

  /**
   * ATTRS_010100D4_0101048F also starts with 16842964, like ATTRS_010100D4_010101B7. Its position
   * 1 holds 16843919 rather than 16843191, so the two arrays agree only at position 0.
   */
  public static final int ATTRS_010100D4_0101048F_INDEX_0 = 0;

  public static final int ATTRS_01010034_01010095_INDEX_24 = 24;

  public static final int ATTRS_7F040259_7F04025A_INDEX_1 = 1;

  /**
   * ATTRS_7F0400BF_7F040372 holds 2130968767, 2130969458 and 2130969477; the last two sit at
   * positions 4 and 6 of ATTRS_7F0400C0_7F0400D3, not at 1 and 2.
   */
  public static final int ATTRS_7F0400BF_7F040372_INDEX_0 = 0;

  public static final int ATTRS_7F040128_7F040129_INDEX_5 = 5;

  public static final int ATTRS_0101000E_0101009A_INDEX_21 = 21;

  public static final int ATTRS_010100D4_0101048F_INDEX_1 = 1;

  public static final int ATTRS_01010034_01010095_INDEX_25 = 25;

  public static final int ATTRS_7F0400BF_7F040372_INDEX_1 = 1;

  public static final int ATTRS_7F040128_7F040129_INDEX_6 = 6;

  public static final int ATTRS_0101000E_0101009A_INDEX_22 = 22;

  public static final int ATTRS_010100D4_0101048F_INDEX_2 = 2;

  public static final int ATTRS_01010034_01010095_INDEX_26 = 26;

  /**
   * ATTRS_7F040058_7F040059 holds 2130968664 and 2130968665. The one-entry ATTRS_7F040058 holds
   * the same 2130968664, so INDEX_0 yields that id from either array.
   */
  public static final int ATTRS_7F040058_7F040059_INDEX_0 = 0;

  public static final int ATTRS_7F0400BF_7F040372_INDEX_2 = 2;

  public static final int ATTRS_7F040128_7F040129_INDEX_7 = 7;

  public static final int ATTRS_0101000E_0101009A_INDEX_23 = 23;

  public static final int ATTRS_010100D4_0101048F_INDEX_3 = 3;

  public static final int ATTRS_01010034_01010095_INDEX_27 = 27;

  public static final int ATTRS_7F040058_7F040059_INDEX_1 = 1;

  public static final int ATTRS_7F040128_7F040129_INDEX_8 = 8;

  public static final int ATTRS_0101000E_0101009A_INDEX_24 = 24;

  public static final int ATTRS_010100D4_0101048F_INDEX_4 = 4;

  public static final int ATTRS_01010034_01010095_INDEX_28 = 28;

  /**
   * Position 1 of ATTRS_0101020D_7F040166 holds 2130968934, the id the name's second part spells:
   * 0x7F040166 = 2130968576 + 358.
   */
  public static final int ATTRS_0101020D_7F040166_INDEX_1 = 1;

  public static final int ATTRS_7F040128_7F040129_INDEX_9 = 9;

  public static final int ATTRS_0101000E_0101009A_INDEX_25 = 25;

  public static final int ATTRS_010100D4_0101048F_INDEX_5 = 5;

  public static final int ATTRS_01010034_01010095_INDEX_29 = 29;

  /**
   * Opens the 17-entry ATTRS_0101000E_7F04004F with 16842766. Position 1 holds 2130968655, which
   * is also position 1 of ATTRS_01010440_7F04004F, hence their shared 7F04004F suffix.
   */
  public static final int ATTRS_0101000E_7F04004F_INDEX_0 = 0;

  public static final int ATTRS_0101020D_7F040166_INDEX_2 = 2;

  public static final int ATTRS_0101000E_0101009A_INDEX_26 = 26;

  public static final int ATTRS_010100D4_0101048F_INDEX_6 = 6;

  public static final int ATTRS_01010034_01010095_INDEX_30 = 30;

  public static final int ATTRS_0101000E_7F04004F_INDEX_1 = 1;

  public static final int ATTRS_0101020D_7F040166_INDEX_3 = 3;

  /**
   * ATTRS_0101011F_7F040022 runs from 16843039 at position 0 to 2130969300 at position 7; 16843039
   * also sits at position 4 of ATTRS_01010034_01010095.
   */
  public static final int ATTRS_0101011F_7F040022_INDEX_0 = 0;

  public static final int ATTRS_0101000E_0101009A_INDEX_27 = 27;

  public static final int ATTRS_010100D4_0101048F_INDEX_7 = 7;

  public static final int ATTRS_01010034_01010095_INDEX_31 = 31;

  public static final int ATTRS_0101000E_7F04004F_INDEX_2 = 2;

  public static final int ATTRS_0101020D_7F040166_INDEX_4 = 4;

  public static final int ATTRS_0101011F_7F040022_INDEX_1 = 1;

  public static final int ATTRS_0101000E_0101009A_INDEX_28 = 28;

  public static final int ATTRS_01010034_01010095_INDEX_32 = 32;

  public static final int ATTRS_0101000E_7F04004F_INDEX_3 = 3;

  public static final int ATTRS_0101020D_7F040166_INDEX_6 = 6;

  public static final int ATTRS_0101011F_7F040022_INDEX_2 = 2;

  public static final int ATTRS_0101000E_0101009A_INDEX_29 = 29;

  /**
   * ATTRS_7F040292_7F040293 holds the adjacent ids 2130969234 and 2130969235.
   */
  public static final int ATTRS_7F040292_7F040293_INDEX_0 = 0;

  public static final int ATTRS_01010034_01010095_INDEX_33 = 33;

  public static final int ATTRS_0101000E_7F04004F_INDEX_4 = 4;

  public static final int ATTRS_0101020D_7F040166_INDEX_7 = 7;

  public static final int ATTRS_0101011F_7F040022_INDEX_3 = 3;

  public static final int ATTRS_0101000E_0101009A_INDEX_30 = 30;

  public static final int ATTRS_7F040292_7F040293_INDEX_1 = 1;

  public static final int ATTRS_01010034_01010095_INDEX_34 = 34;

  public static final int ATTRS_0101000E_7F04004F_INDEX_5 = 5;

  public static final int ATTRS_0101020D_7F040166_INDEX_8 = 8;

  public static final int ATTRS_0101011F_7F040022_INDEX_4 = 4;

  public static final int ATTRS_0101000E_0101009A_INDEX_31 = 31;

  public static final int ATTRS_01010034_01010095_INDEX_35 = 35;

  public static final int ATTRS_0101000E_7F04004F_INDEX_6 = 6;

  public static final int ATTRS_0101020D_7F040166_INDEX_9 = 9;

  public static final int ATTRS_0101011F_7F040022_INDEX_5 = 5;

  public static final int ATTRS_0101000E_0101009A_INDEX_32 = 32;

  /**
   * Position 0 of ATTRS_01010440_7F04004F holds 16843840, its smallest id; the other fifteen ids
   * all lie between 2130968655 and 2130969463.
   */
  public static final int ATTRS_01010440_7F04004F_INDEX_0 = 0;

  public static final int ATTRS_01010034_01010095_INDEX_36 = 36;

  public static final int ATTRS_0101000E_7F04004F_INDEX_7 = 7;

  public static final int ATTRS_0101011F_7F040022_INDEX_6 = 6;

  public static final int ATTRS_0101000E_0101009A_INDEX_33 = 33;

  public static final int ATTRS_01010440_7F04004F_INDEX_1 = 1;

  public static final int ATTRS_01010034_01010095_INDEX_37 = 37;

  public static final int ATTRS_0101000E_7F04004F_INDEX_8 = 8;

  /**
   * ATTRS_010101B7_010101B8 has ten entries: 16843191 to 16843194 at positions 0 to 3, then six
   * ids from 2130969118 to 2130969140 at positions 4 to 9.
   */
  public static final int ATTRS_010101B7_010101B8_INDEX_0 = 0;

  public static final int ATTRS_0101011F_7F040022_INDEX_7 = 7;

  public static final int ATTRS_0101000E_0101009A_INDEX_34 = 34;

  public static final int ATTRS_01010440_7F04004F_INDEX_2 = 2;

  public static final int ATTRS_01010034_01010095_INDEX_39 = 39;

  public static final int ATTRS_0101000E_7F04004F_INDEX_9 = 9;

  public static final int ATTRS_010101B7_010101B8_INDEX_1 = 1;

  public static final int ATTRS_0101000E_0101009A_INDEX_35 = 35;

  public static final int ATTRS_01010440_7F04004F_INDEX_3 = 3;

  public static final int ATTRS_01010034_01010095_INDEX_40 = 40;

  public static final int ATTRS_0101000E_7F04004F_INDEX_10 = 10;

  public static final int ATTRS_010101B7_010101B8_INDEX_2 = 2;

  /**
   * Opens ATTRS_01010095_01010096 with 16842901, which is position 1 of ATTRS_01010034_01010095;
   * the name's 01010096 is 16842902 at position 1 here.
   */
  public static final int ATTRS_01010095_01010096_INDEX_0 = 0;

  public static final int ATTRS_0101000E_0101009A_INDEX_36 = 36;

  public static final int ATTRS_01010440_7F04004F_INDEX_4 = 4;

  public static final int ATTRS_01010034_01010095_INDEX_41 = 41;

  public static final int ATTRS_0101000E_7F04004F_INDEX_11 = 11;

  public static final int ATTRS_010101B7_010101B8_INDEX_3 = 3;

  public static final int ATTRS_01010095_01010096_INDEX_1 = 1;

  public static final int ATTRS_0101000E_0101009A_INDEX_37 = 37;

  public static final int ATTRS_01010440_7F04004F_INDEX_5 = 5;

  public static final int ATTRS_0101000E_7F04004F_INDEX_12 = 12;

  public static final int ATTRS_010101B7_010101B8_INDEX_4 = 4;

  public static final int ATTRS_01010095_01010096_INDEX_2 = 2;

  public static final int ATTRS_0101000E_0101009A_INDEX_38 = 38;

  public static final int ATTRS_01010440_7F04004F_INDEX_6 = 6;

  /**
   * ATTRS_7F0400C0_7F0400D3 holds 2130968768 at 0, the run 2130968787 to 2130968789 at 1 to 3, and
   * 2130969458, 2130969476 and 2130969477 at 4 to 6.
   */
  public static final int ATTRS_7F0400C0_7F0400D3_INDEX_0 = 0;

  public static final int ATTRS_0101000E_7F04004F_INDEX_15 = 15;

  public static final int ATTRS_010101B7_010101B8_INDEX_5 = 5;

  public static final int ATTRS_01010095_01010096_INDEX_3 = 3;

  public static final int ATTRS_0101000E_0101009A_INDEX_39 = 39;

  public static final int ATTRS_01010440_7F04004F_INDEX_7 = 7;

  public static final int ATTRS_7F0400C0_7F0400D3_INDEX_1 = 1;

  public static final int ATTRS_0101000E_7F04004F_INDEX_16 = 16;

  public static final int ATTRS_010101B7_010101B8_INDEX_6 = 6;

  public static final int ATTRS_01010095_01010096_INDEX_4 = 4;

  public static final int ATTRS_0101000E_0101009A_INDEX_40 = 40;

  public static final int ATTRS_01010440_7F04004F_INDEX_8 = 8;

  public static final int ATTRS_7F0400C0_7F0400D3_INDEX_2 = 2;

  public static final int ATTRS_010101B7_010101B8_INDEX_7 = 7;

  public static final int ATTRS_01010095_01010096_INDEX_5 = 5;

  public static final int ATTRS_0101000E_0101009A_INDEX_41 = 41;

  public static final int ATTRS_01010440_7F04004F_INDEX_9 = 9;

  public static final int ATTRS_7F0400C0_7F0400D3_INDEX_3 = 3;

  public static final int ATTRS_7F040058_INDEX_0 = 0;

  public static final int ATTRS_010101B7_010101B8_INDEX_8 = 8;

  public static final int ATTRS_01010095_01010096_INDEX_6 = 6;

  public static final int ATTRS_0101000E_0101009A_INDEX_42 = 42;

  public static final int ATTRS_01010440_7F04004F_INDEX_10 = 10;

  public static final int ATTRS_7F0400C0_7F0400D3_INDEX_4 = 4;

  public static final int ATTRS_010101B7_010101B8_INDEX_9 = 9;

  public static final int ATTRS_01010095_01010096_INDEX_7 = 7;

  public static final int ATTRS_0101000E_0101009A_INDEX_43 = 43;

  public static final int ATTRS_01010440_7F04004F_INDEX_11 = 11;

  public static final int ATTRS_7F0400C0_7F0400D3_INDEX_5 = 5;

  public static final int ATTRS_7F04022E_7F040299_INDEX_0 = 0;

  public static final int ATTRS_01010095_01010096_INDEX_8 = 8;

  public static final int ATTRS_0101000E_0101009A_INDEX_44 = 44;

  public static final int ATTRS_01010440_7F04004F_INDEX_12 = 12;

  public static final int ATTRS_7F0400C0_7F0400D3_INDEX_6 = 6;

  public static final int ATTRS_7F04022E_7F040299_INDEX_1 = 1;

  /**
   * Together with INDEX_1, covers both positions of ATTRS_7F040084_7F040430; position 0 yields
   * 2130968708.
   */
  public static final int ATTRS_7F040084_7F040430_INDEX_0 = 0;

  public static final int ATTRS_01010095_01010096_INDEX_9 = 9;

  /**
   * Position 45 holds 2130969396. Positions 42 to 46 hold 2130969393 to 2130969397, so each of
   * those values equals 2130969351 plus its position.
   */
  public static final int ATTRS_0101000E_0101009A_INDEX_45 = 45;

  /**
   * Eight ascending ids, each with its own INDEX constant, from INDEX_0 (16842964) to INDEX_7
   * (2130969504).
   */
  public static final int[] ATTRS_010100D4_0101048F = new int[] {
    16842964,
    16843919,
    16844096,
    2130968974,
    2130968996,
    2130969236,
    2130969237,
    2130969504,
  };

  public static final int[] ATTRS_7F040292_7F040293 = new int[] {
    2130969234,
    2130969235,
  };

  /**
   * Sixteen ids, positions 0 to 15; INDEX_14 picks 2130969460, the same id that
   * ATTRS_7F040374_7F040377 keeps at position 0.
   */
  public static final int[] ATTRS_01010440_7F04004F = new int[] {
    16843840,
    2130968655,
    2130968666,
    2130968667,
    2130968668,
    2130968669,
    2130968670,
    2130968672,
    2130968673,
    2130968674,
    2130969066,
    2130969381,
    2130969383,
    2130969384,
    2130969460,
    2130969463,
  };

  /**
   * Forty-two ids at positions 0 to 41. The seven ids at 0 to 6 run from 16842804 to 16843237, and
   * the 35 ids after them start at 2130968769. INDEX_41 gives 2130969583, the last position.
   */
  public static final int[] ATTRS_01010034_01010095 = new int[] {
    16842804,
    16842901,
    16842904,
    16842923,
    16843039,
    16843087,
    16843237,
    2130968769,
    2130968770,
    2130968773,
    2130968774,
    2130968776,
    2130968777,
    2130968778,
    2130968780,
    2130968781,
    2130968782,
    2130968783,
    2130968784,
    2130968785,
    2130968786,
    2130968791,
    2130968792,
    2130968793,
    2130968795,
    2130968809,
    2130968810,
    2130968811,
    2130968812,
    2130968813,
    2130968814,
    2130968815,
    2130968987,
    2130969078,
    2130969090,
    2130969094,
    2130969438,
    2130969460,
    2130969463,
    2130969470,
    2130969579,
    2130969583,
  };

  public static final int[] ATTRS_7F0400C0_7F0400D3 = new int[] {
    2130968768,
    2130968787,
    2130968788,
    2130968789,
    2130969458,
    2130969476,
    2130969477,
  };

  public static final int[] ATTRS_7F0400E5_7F0400E8 = new int[] {
    2130968805,
    2130968808,
  };

  public static final int[] ATTRS_7F0400E6_7F0402CE = new int[] {
    2130968806,
    2130969294,
    2130969459,
  };

  /**
   * Seventeen ids; positions 3 to 9 hold the consecutive run 2130968998 to 2130969004, so at those
   * positions the value is 2130968995 plus the position.
   */
  public static final int[] ATTRS_7F0400F4_7F0400F5 = new int[] {
    2130968820,
    2130968821,
    2130968868,
    2130968998,
    2130968999,
    2130969000,
    2130969001,
    2130969002,
    2130969003,
    2130969004,
    2130969305,
    2130969447,
    2130969449,
    2130969505,
    2130969604,
    2130969605,
    2130969617,
  };

  public static final int[] ATTRS_7F040259_7F04025A = new int[] {
    2130969177,
    2130969178,
  };

  public static final int[] ATTRS_7F040058_7F040059 = new int[] {
    2130968664,
    2130968665,
  };

  public static final int[] ATTRS_0101000E_7F04004F = new int[] {
    16842766,
    2130968655,
    2130968656,
    2130968675,
    2130968974,
    2130968987,
    2130969012,
    2130969013,
    2130969078,
    2130969088,
    2130969304,
    2130969418,
    2130969438,
    2130969460,
    2130969463,
    2130969470,
    2130969647,
  };

  public static final int[] ATTRS_7F040058 = new int[] {
    2130968664,
  };

  public static final int[] ATTRS_7F04022E_7F040299 = new int[] {
    2130969134,
    2130969241,
  };

  public static final int[] ATTRS_01010109_01010200 = new int[] {
    16843017,
    16843264,
    2130969062,
  };

  public static final int[] ATTRS_01010220 = new int[] {
    16843296,
  };

  /**
   * Twenty-one ids. Positions 10 to 15 hold 2130969089 and then 2130969091 to 2130969096 without
   * 2130969094; that id appears instead at position 35 of ATTRS_01010034_01010095.
   */
  public static final int[] ATTRS_010100D4_010101B7 = new int[] {
    16842964,
    16843191,
    16843192,
    16843193,
    16843194,
    16843237,
    2130968655,
    2130968656,
    2130968877,
    2130968974,
    2130969089,
    2130969091,
    2130969092,
    2130969093,
    2130969095,
    2130969096,
    2130969438,
    2130969460,
    2130969463,
    2130969507,
    2130969508,
  };

  public static final int[] ATTRS_7F0400BF_7F040372 = new int[] {
    2130968767,
    2130969458,
    2130969477,
  };

  /**
   * Ten ids; positions 1 to 4 hold the consecutive 2130968934 to 2130968937, and positions 7 to 9
   * hold the consecutive 2130969676 to 2130969678.
   */
  public static final int[] ATTRS_0101020D_7F040166 = new int[] {
    16843277,
    2130968934,
    2130968935,
    2130968936,
    2130968937,
    2130969369,
    2130969428,
    2130969676,
    2130969677,
    2130969678,
  };

  public static final int[] ATTRS_010101B7_010101B8 = new int[] {
    16843191,
    16843192,
    16843193,
    16843194,
    2130969118,
    2130969127,
    2130969128,
    2130969135,
    2130969136,
    2130969140,
  };

  public static final int[] ATTRS_7F040084_7F040430 = new int[] {
    2130968708,
    2130969648,
  };

  public static final int[] ATTRS_7F040084_7F040430_SECOND = new int[] {
    2130968708,
    2130969648,
  };

  public static final int[] ATTRS_7F040374_7F040377 = new int[] {
    2130969460,
    2130969463,
  };

  public static final int[] ATTRS_010104B6_0101057F = new int[] {
    16843958,
    16844159,
    2130969239,
  };

  public static final int[] ATTRS_01010034_0101057F = new int[] {
    16842804,
    16844159,
    2130969239,
  };

  public static final int[] ATTRS_7F040313 = new int[] {
    2130969363,
  };

  public static final int[] ATTRS_7F0402CE = new int[] {
    2130969294,
  };

  public static final int[] ATTRS_7F04005F = new int[] {
    2130968671,
  };

  public static final int[] ATTRS_7F040128_7F040129 = new int[] {
    2130968872,
    2130968873,
    2130968874,
    2130968875,
    2130968876,
    2130968878,
    2130968879,
    2130968880,
    2130968881,
    2130968882,
  };

  public static final int[] ATTRS_0101011F_7F040022 = new int[] {
    16843039,
    2130968610,
    2130968632,
    2130968652,
    2130968655,
    2130968656,
    2130968974,
    2130969300,
  };

  /**
   * Sixteen ids: twelve from 16842901 to 16844165 at positions 0 to 11, then four from 2130969045
   * to 2130969582 at positions 12 to 15.
   */
  public static final int[] ATTRS_01010095_01010096 = new int[] {
    16842901,
    16842902,
    16842903,
    16842904,
    16842906,
    16842907,
    16843105,
    16843106,
    16843107,
    16843108,
    16843692,
    16844165,
    2130969045,
    2130969054,
    2130969554,
    2130969582,
  };

  public static final int[] ATTRS_7F0403EC = new int[] {
    2130969580,
  };

  /**
   * Sixty-three ids at positions 0 to 62. Positions 3 to 13 hold the consecutive run 2130968684 to
   * 2130968694, so INDEX_n in that range yields 2130968681 plus n, for example INDEX_7 gives
   * 2130968688.
   */
  public static final int[] ATTRS_0101000E_0101009A = new int[] {
    16842766,
    16842906,
    16843088,
    2130968684,
    2130968685,
    2130968686,
    2130968687,
    2130968688,
    2130968689,
    2130968690,
    2130968691,
    2130968692,
    2130968693,
    2130968694,
    2130968883,
    2130968884,
    2130968885,
    2130968886,
    2130968887,
    2130968888,
    2130968979,
    2130968980,
    2130968981,
    2130968982,
    2130968983,
    2130968984,
    2130968988,
    2130968989,
    2130968990,
    2130968991,
    2130968992,
    2130968993,
    2130968994,
    2130968997,
    2130969073,
    2130969074,
    2130969075,
    2130969076,
    2130969081,
    2130969082,
    2130969083,
    2130969084,
    2130969393,
    2130969394,
    2130969395,
    2130969396,
    2130969397,
    2130969406,
    2130969407,
    2130969408,
    2130969414,
    2130969415,
    2130969416,
    2130969460,
    2130969463,
    2130969492,
    2130969493,
    2130969494,
    2130969495,
    2130969496,
    2130969515,
    2130969516,
    2130969517,
  };

  /**
   * Three ids: 16842804, the id that also opens ATTRS_01010034_01010095, then the consecutive
   * 2130968985 and 2130968986 at positions 1 and 2.
   */
  public static final int[] ATTRS_01010034_7F040199 = new int[] {
    16842804,
    2130968985,
    2130968986,
  };
}
