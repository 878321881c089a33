/*
 * Action listener whose handler does nothing with the event; it only keeps the ConverterPanel
 * reference passed to its constructor.
 */
package fenletia.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener implements ActionListener 
{
	private ConverterPanel owner;
	
	NoOpActionListener( ConverterPanel par ) 
	{
		owner = par;
	}
	
	@Override
	public final void actionPerformed( ActionEvent e ) 
	{
	}
	
}
