package unnamed;

/**
 * The [Test Data] section with the names of its subparameters.
 */
public enum TestDataSection {
 TEST_DATA(new Object[] {"TEST_DATA_TYPE", "DRIVER_MODEL", "DRIVER_MODEL_INV", "TEST_LOAD"});

 private final Object[] values;

 TestDataSection(final Object[] values) {
  this.values = values;
 }

 public final Object[] getValues() {
  return values;
 }
} // TestDataSection
