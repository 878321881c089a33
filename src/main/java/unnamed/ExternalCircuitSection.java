package unnamed;

/**
 * The [External Circuit] section with the names of its subparameters.
 */
public enum ExternalCircuitSection {
 EXTERNAL_CIRCUIT(new Object[] {"LANGUAGE", "CORNER", "PARAMETERS", "PORTS", "D_TO_A", "A_TO_D"});

 private final Object[] values;

 ExternalCircuitSection(final Object[] values) {
  this.values = values;
 }

 public final Object[] getValues() {
  return values;
 }
} // ExternalCircuitSection
