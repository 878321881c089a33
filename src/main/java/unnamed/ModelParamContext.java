/*
 * Parse-tree node for rule index 15, sending NodeVisitor visitors to the overload taking this
 * type.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public final class ModelParamContext extends ParserRuleContext {
  public ModelParamContext(final ParserRuleContext parent, final int invokingState) {
    super(parent, invokingState);
  }
  
  @Override
  public final int getRuleIndex() {
    return 15;
  }
  
  @Override
  public final Object accept(final ParseTreeVisitor visitor) {
    // For any other visitor, accept falls back to visiting the children.
    return (visitor instanceof NodeVisitor) ? ((NodeVisitor)visitor).visit(this) : visitor.visitChildren(this);
  }
}
