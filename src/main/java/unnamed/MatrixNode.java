package unnamed;

import java.util.Iterator;

import javax.swing.ImageIcon;

//Node to represent matrix section
public final class MatrixNode extends ModelBlock
{
	//Shared icon, loaded once
	private static ImageIcon icon = null;
	
	public MatrixNode( String str ) 
	{
		super( str, MatrixField.values() );
		if( icon == null )
			icon = new ImageIcon( this.getClass().
					getResource( "/fenletia/ext/comm_res/TRLCMatrix.png" ), "ICON" );
	}
	
	//Add entry overriding method
	@Override
	public final void addEntry( Enum field, String label, int len, Object data )
	{
		String num = null, szNum = null;
		// field must be a MatrixField or the cast throws; only ROW gets a numbered index.
		switch( ( MatrixField )field )
		{
		case ROW:
			num = field.name();
			break;
		}

		//ROW entries get an index equal to the count of existing ROW keys
		if( num != null )
		{
			// Three keys already starting with ROW give this row the index "3".
			int iNum = 0;
			for( Iterator< String > it = entries.keySet().iterator(); it.hasNext(); )
				if( it.next().startsWith( num ) )
					iNum++;
			szNum = String.valueOf( iNum );
		}
		super.addEntry( field, label, len, szNum, data );
	}
}
