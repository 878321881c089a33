/*
 * ANTLR parse-tree node that reports rule index 34 and sends visitors on through accept.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

@SuppressWarnings( "all" )
public final class TableRowsContext extends ParserRuleContext
{
	public TableRowsContext( ParserRuleContext parent, int invokingStateNumber )
    { super( parent, invokingStateNumber ); }
    
    @Override
    public final int getRuleIndex()
    { return 34; }
    
    @Override
	public final Object accept( ParseTreeVisitor pptv ) 
    {
		// A NodeVisitor gets this node directly through its visit method; any other visitor just
		// walks the node's children.
		if( pptv instanceof NodeVisitor< ? > )
			return ( ( NodeVisitor< ? > )pptv ).visit( this );
		return pptv.visitChildren( this );
	}
}
