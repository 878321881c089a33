package unnamed;

/**
 * Subparameters of a [Test Load]; each becomes an entry of its own.
 */
public enum TestLoadField {
 TEST_LOAD_TYPE, C1_NEAR, RS_NEAR, LS_NEAR, C2_NEAR, RP1_NEAR, RP2_NEAR, TD, ZO, RP1_FAR, RP2_FAR, C2_FAR, LS_FAR, RS_FAR, C1_FAR,
 V_TERM1, V_TERM2, RECEIVER_MODEL, RECEIVER_MODEL_INV, R_DIFF_NEAR, R_DIFF_FAR
} // TestLoadField
