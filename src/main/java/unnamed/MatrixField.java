package unnamed;

//Enum for representing matrix section fields
public enum MatrixField
{
	/**
	 * MATRIX alone carries option values; BANDWIDTH and ROW pass null.
	 */
	MATRIX( true, new String[]{ "BANDED_MATRIX", "SPARSE_MATRIX", "FULL_MATRIX" } ), 
	BANDWIDTH( true, null ), ROW( true, null );

	MatrixField( boolean mul, Object[] obs ) { }
}
