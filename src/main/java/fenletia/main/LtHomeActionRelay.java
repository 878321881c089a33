package fenletia.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//Dummy class for providing anonymous holder of ActionListener. 
final class LtHomeActionRelay implements ActionListener 
{
	private ConverterPanel owner;
	
	/**
	 * A null panel is accepted here and fails only when an event fires.
	 */
	LtHomeActionRelay( ConverterPanel par ) 
	{
		owner = par;
	}
	
	@Override
	public final void actionPerformed( ActionEvent e ) 
	{
		owner.btnLtHomeActionPerformed(e);
	}
	
}
