package unnamed;

//Enum for representing model data sections
public enum ModelSectionKind
{
	/**
	 * Only MODEL_DATA is flagged true; the three matrix sections pass false.
	 */
	MODEL_DATA( true ), RESISTANCE_MATRIX( false ), 
	INDUCTANCE_MATRIX( false ), CAPACITANCE_MATRIX( false );
	
	ModelSectionKind( boolean mul ) { }

}
