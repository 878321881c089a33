/*
 * Makes the dialog that holds a ConverterPanel resizable and gives it a bundled icon when the
 * panel's component hierarchy changes.
 */
package fenletia.main;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

final class DialogIconHierarchyListener implements HierarchyListener
{
	private ConverterPanel owner;
	
	DialogIconHierarchyListener( ConverterPanel par ) 
	{
		owner = par;
	}
	
	@Override
	public final void hierarchyChanged( HierarchyEvent event ) 
	{
		Dialog dlg;
		Window window = SwingUtilities.getWindowAncestor( owner );
		// A non-resizable dialog counts as not yet handled: after the first pass, later events
		// skip it, and a dialog that is already resizable never gets the icon.
		if( ( window instanceof Dialog ) && 
			!( dlg = ( ( Dialog )window ) ).isResizable() ) 
		{
			dlg.setResizable( true );
			URL url = this.getClass().
					getResource( "/fenletia/main/SPIIcon16.gif" );
			dlg.setIconImage( new ImageIcon( url ).getImage() );
		}
	}
}
