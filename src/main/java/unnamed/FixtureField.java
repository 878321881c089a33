package unnamed;

/**
 * Fixture subparameters of a [Rising Waveform] or [Falling Waveform]; WaveformNode.getFixture
 * returns one value per constant, in this order.
 */
public enum FixtureField {
 R_FIXTURE, V_FIXTURE, V_FIXTURE_MIN, V_FIXTURE_MAX, C_FIXTURE, L_FIXTURE, R_DUT, L_DUT, C_DUT
} // FixtureField
