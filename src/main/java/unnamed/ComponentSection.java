package unnamed;

/**
 * Sections of a [Component]; COMPONENT and CIRCUIT_CALL list the names of their subparameters.
 */
public enum ComponentSection {
 COMPONENT(new Object[] {"SI_LOCATION", "TIMING_LOCATION"}),
 MANUFACTURER(null),
 PACKAGE(null),
 PIN(null),
 CIRCUIT_CALL(new Object[] {"SIGNAL_PIN", "DIFF_SIGNAL_PINS", "SERIES_PINS", "PORT_MAP"});

 private final Object[] values;

 ComponentSection(final Object[] values) {
  this.values = values;
 }

 public final Object[] getValues() {
  return values;
 }
} // ComponentSection
