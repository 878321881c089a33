/*
 * Names the top-level sections a parsed file can hold, each with a required flag.
 */
package unnamed;

public enum FileSection {
	HEADER(true),
	COMPONENT(true),
	MODEL_SELECTOR(false),
	MODEL(true),
	SUBMODEL(false),
	TEST_DATA(false),
	TEST_LOAD(false),
	EXTERNAL_CIRCUIT(false),
	DEFINE_PACKAGE_MODEL(true);
	
	private FileSection(boolean required) {
		
	}
}
