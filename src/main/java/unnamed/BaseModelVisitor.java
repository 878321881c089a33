/*
 * A default walk over the parse tree: each visit overload takes one kind of rule node and passes
 * it to visitChildren, so a walk descends through every child without building anything. The node
 * classes call these overloads from accept when the visitor is a NodeVisitor, and Java picks the
 * overload from the node's static type. Subclasses override the non-final overloads to act on
 * chosen nodes; the final ones always just recurse.
 */
package unnamed;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

public class BaseModelVisitor extends AbstractParseTreeVisitor implements NodeVisitor {
  /**
   * Final, so a subclass cannot intercept this node; its children are always visited.
   */
  @Override
  public final Object visit(final IbisFileContext ctx) {
    // AbstractParseTreeVisitor.visitChildren starts from defaultResult(), which is null, calls
    // accept on each child in order and keeps aggregateResult's value, by default the last child's
    // result; a node with no children yields null.
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final RuleContext1 ctx) {
    return visitChildren(ctx);
  }
  
  /**
   * Overridable hook: an override can handle the header and then call super to keep descending, or
   * skip that call to prune the subtree.
   */
  @Override
  public Object visit(final HeaderContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ComponentContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ComponentSpecContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final CircuitCallContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ComponentEntryContext ctx) {
    return visitChildren(ctx);
  }
  
  /**
   * Final overloads such as this one, LineContext and TableRowsContext always recurse, so their
   * children still reach any overridden overloads below them.
   */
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
  
  /**
   * Unless a subclass overrides this, selector nodes pass straight through to their children.
   */
  @Override
  public Object visit(final ModelSelectorContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ModelSelectorEntryContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ModelContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ModelSpecContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ReceiverThresholdsContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ModelParamContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final RampContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final DataTableContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final WaveformContext ctx) {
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
  public Object visit(final SubmodelContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final SubmodelSpecContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final DefinePackageModelContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final PackageModelEntryContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ModelDataContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final MatrixContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final MatrixRowContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ExternalCircuitContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final ExternalCircuitEntryContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final TestDataContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public Object visit(final TestLoadContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final LineContext ctx) {
    return visitChildren(ctx);
  }
  
  @Override
  public final Object visit(final TableRowsContext ctx) {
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
  public Object visit(final FixtureContext ctx) {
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
