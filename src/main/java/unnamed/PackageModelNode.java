package unnamed;

import javax.swing.ImageIcon;

//Node to represent model package's sections
public final class PackageModelNode extends ModelBlock
{
	//Shared icon, loaded once
	private static ImageIcon icon = null;
	
	public PackageModelNode( String str ) 
	{
		// The field set is all PackageModelField constants in declaration order.
		super( str, PackageModelField.values() );
		if( icon == null )
			icon = new ImageIcon( this.getClass().
					getResource( "/fenletia/ext/comm_res/TPkgModel.png" ), "ICON" );
	}
}
