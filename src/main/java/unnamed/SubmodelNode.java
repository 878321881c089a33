package unnamed;

import javax.swing.ImageIcon;

//Node to represent submodel sections
public final class SubmodelNode extends ModelBlock
{
	//Shared icon, loaded once
	private static ImageIcon icon = null;
	
	public SubmodelNode( String str ) 
	{
		super( str, SubmodelKind.values() );
		if( icon == null )
			icon = new ImageIcon( this.getClass().
					getResource( "/fenletia/ext/comm_res/TSubModel.png" ), "ICON" );
	}
	
	//Converts string data into arrays before adding the entry
	@Override
	public final void addEntry( Enum field, String label, int len, Object index, Object data )
	{
		// Only String data is reshaped; anything else passes through unchanged.
		if( data instanceof String )
		{
			switch( ( SubmodelKind )field )
			{
			// Both CRLF and LF endings split lines here.
			case SUBMODEL:
				//Split string on multiple lines
				data = ( ( String )data ).split( "\\r?\\n" );
				break;
			case POWER_PULSE_TABLE:
			case GND_PULSE_TABLE:
			// Text " 1 2  3" becomes {{"1","2","3"}}; repeated spaces yield no empty cells.
			case RAMP:
				//Split string on whitespace into a single-row
				//two-dimensional array
				data = new String[][]{ ( ( String )data ).replace( 
						"\\r?\\n", "" ).trim().split( "\\s+" ) } ;
				break;
			}
		}
		super.addEntry( field, label, len, index, data );
	}
}
