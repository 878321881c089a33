/*
 * Lists the sections of a submodel; each carries a flag and an optional array of entry labels,
 * which getLabels returns.
 */
package unnamed;

//Enum for representing submodel sections
public enum SubmodelKind
{
	SUBMODEL( false, new String[]{ "SUBMODEL_TYPE" } ), 
	SUBMODEL_SPEC( false, new String[]{ "V_TRIGGER_R", "V_TRIGGER_F", "OFF_DELAY" } ), 
	POWER_PULSE_TABLE( false, null ), GND_PULSE_TABLE( false, null ), 
	PULLDOWN( true, null ), PULLUP( true, null ), GND_CLAMP( true, null ), 
	POWER_CLAMP( true, null ), RAMP( true, new String[]{ "DV/DT_R", "DV/DT_F", "R_LOAD" } ), 
	RISING_WAVEFORM( false, null ), FALLING_WAVEFORM( false, null );
	
	private final Object[] labels;
	
	SubmodelKind( boolean mul, Object[] obs ) 
	{
		// The array is stored as passed, so getLabels returns null for constants built with null.
		labels = obs;
	}
	
	//Returns array of field entry labels
	public final Object[] getLabels()
	{ return labels; }
}
