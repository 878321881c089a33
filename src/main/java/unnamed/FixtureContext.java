/*
 * Child of a WaveformContext that holds the fixture lines, meaning the plain lines containing '='
 * right after the waveform keyword, each as a terminal. It is added even when no such line
 * follows.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

@SuppressWarnings( "all" )
public final class FixtureContext extends ParserRuleContext
{
	public FixtureContext( ParserRuleContext parent, int invokingStateNumber )
    { super( parent, invokingStateNumber ); }
    
    @Override
    public final int getRuleIndex()
    { return 39; }
    
    @Override
	public final Object accept( ParseTreeVisitor pptv ) 
    {
		if( pptv instanceof NodeVisitor< ? > )
			return ( ( NodeVisitor< ? > )pptv ).visit( this );
		return pptv.visitChildren( this );
	}
}
