package unnamed;

/**
 * Sections of a table: WVFM holds the keyword, DATA the rows, and its values are the fixture
 * names, so they render as the FixtureField constants.
 */
public enum WaveformSection {
 WVFM(null),
 DATA(new Object[] {
  FixtureField.R_FIXTURE.name(), FixtureField.V_FIXTURE.name(), FixtureField.V_FIXTURE_MIN.name(), FixtureField.V_FIXTURE_MAX.name(),
  FixtureField.C_FIXTURE.name(), FixtureField.L_FIXTURE.name(), FixtureField.R_DUT.name(), FixtureField.L_DUT.name(), FixtureField.C_DUT.name()
 });

 private final Object[] values;

 WaveformSection(final Object[] values) {
  this.values = values;
 }

 public final Object[] getValues() {
  return values;
 }
} // WaveformSection
