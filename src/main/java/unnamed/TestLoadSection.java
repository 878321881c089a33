package unnamed;

/**
 * The [Test Load] line itself; its subparameters are TestLoadField constants.
 */
public enum TestLoadSection {
 DATA
} // TestLoadSection
