package unnamed;

import javax.swing.ImageIcon;

//Node to represent model package file
public final class PackageHeaderNode extends ModelBlock
{
	//Shared icon, loaded once
	private static ImageIcon icon = null;
	
	public PackageHeaderNode( String str ) 
	{
		// The field set is all PackageSectionKind constants, so reordering those constants changes
		// it.
		super( str, PackageSectionKind.values() );
		if( icon == null )
			icon = new ImageIcon( this.getClass().
					getResource( "/fenletia/ext/comm_res/TPkgFile.png" ), "ICON" );
	}
}
