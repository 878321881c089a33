package unnamed;

/**
 * Seven-letter names; rising entries come before falling ones in each pair.
 */
enum DvtKeyword {
  DVTRSTR,  // DV/DT_R             keyword
  DVTFSTR,  // DV/DT_F             keyword
  DVTRVAL,  // DV/DT_R             value
  DVTFVAL   // DV/DT_F             value
} // DvtKeyword
