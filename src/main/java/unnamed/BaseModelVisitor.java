package unnamed;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * Every visit just descends into children; AbstractParseTreeVisitor's default aggregation returns
 * the last child's result, or null with no children. A subclass override that skips visitChildren
 * stops the walk below that node.
 */
public class BaseModelVisitor extends AbstractParseTreeVisitor implements NodeVisitor {
  @Override
  public final Object visit(final Rule0Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final RuleContext1 ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final RuleContext2 ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final RuleContext3 ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final RuleContext4 ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final RuleContext5 ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule6Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final Rule7Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final Rule8Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final RuleContext9 ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule10Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule11Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule12Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule13Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule14Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ModelParamContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule16Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule17Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule18Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final RuleContext19 ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ModelLineContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final RuleContext21 ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule22Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule23Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final RuleContext24 ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule25Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule26Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule27Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final RuleContext28 ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule29Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule30Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule31Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final Rule32Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final Rule33Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final Rule34Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final RuleContext35Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final Rule36Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final RuleContext37 ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final ModelBlockContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ParseRuleContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final Rule40Context ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final Rule41Context ctx) {
    return visitChildren(ctx);
  }
} // BaseModelVisitor
