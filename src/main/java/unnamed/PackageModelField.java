/*
 * Lists the fields of a package model section; each constant passes a flag and an optional array,
 * and the empty constructor keeps neither.
 */
package unnamed;

//Enum for representing package model section fields
public enum PackageModelField
{
	DEFINE_PACKAGE_MODEL( true, null ), MANUFACTURER( true, null ), OEM( true, null ), 
	DESCRIPTION( true, null ), NUMBER_OF_SECTIONS( true, null ), 
	NUMBER_OF_PINS( true, null ), PIN_NUMBERS( 
		true, new Object[]{ "LEN", "L", "R", "C", "FORK", "ENDFORK" } ), 
	MODEL_DATA( true, new Object[]{ new ModelDataBlock() } );
	
	PackageModelField( boolean mul, Object[] obs ) { }
}
